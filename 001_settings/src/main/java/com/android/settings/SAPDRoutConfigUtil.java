package com.android.settings;

import android.os.Environment;
import android.os.SystemProperties;
import android.util.Log;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Helper for PDRout.config, copying it between app storage under external storage and the /system
 * uninstall_app directory, using shell commands and an init service.
 */
public class SAPDRoutConfigUtil {

    private static final String TAG = "SAPRDoutConfigUtil";

    /**
     * Resolved once when the class loads, so all paths below are fixed for the life of the
     * process.
     */
    private static String INTERNAL_STORAGE_ROOT_DIR = Environment.getExternalStorageDirectory().getAbsolutePath();

    /**
     * Fixed environment for the copy shell, so "busybox" is found on this PATH and not on the
     * caller's.
     */
    private static String[] envp = {
            "PATH=/sbin:/system/bin:/system/xbin"
    };

    private static File dir = new File("/");

    private static String PDROUT_CONFIG_PATH = INTERNAL_STORAGE_ROOT_DIR + File.separator + "Android" + File.separator +
            "data" + File.separator + "com.speech" +         File.separator + "files" + File.separator + "settings" + File.separator +
            "PDRout.config"; // in internal storage
    private static String PDROUT_CONFIG_DIR = INTERNAL_STORAGE_ROOT_DIR + File.separator + "Android" + File.separator + "data" +
            File.separator + "com.speech" +         File.separator + "files" + File.separator + "settings"; // in internal storage

    private static String PDROUT_CONFIG_BACKUP_PATH = "/system" + File.separator + "uninstall_app" + File.separator + "PDRout.config"; // in system partition

    /**
     * copy PRDout.config file from internal storage to system partition.
     *
     * @return boolean true if the copy action is done, false if the
     * src file is not exist or the copy fails.
     */
    public static boolean savePDRoutConfigToSystemPartition() {
        // A directory at this path counts as missing, because isFileExists accepts regular files
        // only.
        if (isFileExists(PDROUT_CONFIG_PATH)) {
            return copyFile(PDROUT_CONFIG_PATH, PDROUT_CONFIG_BACKUP_PATH);
        } else {
            Log.e(TAG, "file " + PDROUT_CONFIG_PATH + " is not exists or not a file.");
            return  false;
        }
    }

    /**
     * restore PRDout.config file from system partition to internal storage by starting the
     * restore service. if destination PRDout.config file already exist, then we don't need go any longer
     *
     * @return boolean true if the restore service is started, false if the src file is not exist or the dest
     * file is already exist.
     */
    public static boolean restorePDRoutConfigToInternalStorage() {
        // The settings directory is created before the restore is started, so the restore target's
        // parent exists even when no restore follows.
        File pDroutConfig  = new File(PDROUT_CONFIG_DIR);
        if(!pDroutConfig.exists() || !pDroutConfig.isDirectory()) {
            pDroutConfig.mkdirs();
        }

        if (isFileExists(PDROUT_CONFIG_BACKUP_PATH)) {
            if (!isFileExists(PDROUT_CONFIG_PATH)) {
                // The copy is done by the init service "whtest_restore", not here; true means only
                // that the start was requested, not that the file has been restored.
                SystemProperties.set("ctl.start", "whtest_restore");
                return true;
            } else {
                Log.i(TAG, "file :" + PDROUT_CONFIG_PATH + "already exists.");
                return false;
            }
        } else {
            Log.e(TAG, "restore PRDout.config file: " + PDROUT_CONFIG_BACKUP_PATH + " not exists or not a file.");
            return false;
        }
    }

    /**
     * copy file according the source and target
     *
     * @param src space separated source paths
     * @param target destination path
     * @return true if every copy command succeeded, false on error
     */
    private static boolean copyFile(String src, String target) {
        Log.i(TAG, "src_copy->" + src);
        Log.i(TAG, "target_copy->" + target);
        if (src == null)
            return false;
        Runtime runtime = Runtime.getRuntime();
        Process proc = null;
        // src may hold several paths separated by spaces, e.g. "/a/x /a/y" copies both to target;
        // a path containing a space cannot be passed.
        String[] separatSrc = src.replaceAll("\n", "").split(" ");
        for (String tempSrc : separatSrc) {
            tempSrc = tempSrc.trim().replaceAll("\n", "");
            if (tempSrc.equals(" ") || tempSrc.equals(""))
                continue;
            String copy_sh = null;
            String[] copy_cmd = null;
            File fileTempSrc = new File(tempSrc);
            // A missing source is skipped without error, so the result can still be true when
            // nothing was copied.
            if(!fileTempSrc.exists())
                continue;
            if (fileTempSrc.isDirectory()) {
                String dir_path = tempSrc.trim();
                String last_letter = dir_path.substring(
                        dir_path.length() - 1, dir_path.length());

                if (last_letter.equals("/")) {
                    copy_sh = "busybox cp -R " + tempSrc + "*" + " "
                            + target;
                } else {
                    copy_sh = "busybox cp -R " + tempSrc + " " + target;
                }

            } else {
                copy_sh = "busybox cp " + tempSrc + " " + target;
            }
            copy_cmd = new String[] {
                    "sh", "-c", copy_sh
            };

            Log.i(TAG, "cmd->" + copy_sh);
            try {
                // Runs through "sh -c" so the glob above is expanded, with working directory "/".
                proc = runtime.exec(copy_cmd, envp, dir);
                InputStream is = proc.getInputStream();
                DataInputStream dis = new DataInputStream(is);
                // Only the first line of output is read; the copy counts only once the command
                // has ended with exit status 0.
                dis.readLine();
                is.close();
                dis.close();
                if (proc.waitFor() != 0)
                    return false;
            } catch (IOException e) {
                Log.e(TAG, e.toString());
                return false;
            } catch (Exception x) {
                return false;
            }
        }

        proc.destroy();
        return true;
    }

    /**
     * rename a file name
     *
     * @param orgPath org path
     * @param dstPath destination path
     */
    private static boolean renameFile(String orgPath, String dstPath) {
        File file_original = new File(orgPath);
        if (!file_original.exists()) {
            Log.e(TAG, "renameFile the old file:" + orgPath + " is not exists");
            return false;
        }
        File file_res = new File(dstPath);
        // Never overwrites: an existing destination makes this return false without renaming.
        if (file_res.exists()) {
            Log.e(TAG, "Dst file is already exists,Don't have to reCreate.");
            return false;
        }
        return file_original.renameTo(file_res);
    }

    /**
     * True only for an existing regular file; directories and missing paths both give false.
     */
    private static boolean isFileExists(String path_file) {
        boolean isExists = false;
        File file = new File(path_file);
        if (!file.exists() || !file.isFile()) {
               Log.e(TAG, "isFileExists file : " + path_file + " is not exists or bot a file.");
            isExists = false;
        } else {
            isExists = true;
        }
        return isExists;
    }
}
