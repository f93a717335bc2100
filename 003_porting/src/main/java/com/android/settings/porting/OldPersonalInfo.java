/*
 * Manages the device's display name and a user-editable list of candidate names. The current name
 * is a "DeviceName=" line in an ini file under /data/etc, which the inner StbName helper reads and
 * rewrites in place. The candidate list sits in a private SharedPreferences file as indexed keys
 * StbName0..StbName(n-1) plus a NameCount entry. The outer class forwards each interface call to
 * one StbName that it creates on first use and then keeps. The list methods keep the indexes
 * contiguous: adding appends at NameCount, deleting shifts later entries down by one, and
 * replacing overwrites in place.
 */
package com.android.settings.porting;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class OldPersonalInfo implements PrivateSettingCommon.PersonalInterface {
    private static final String TAG = "[Settings]";
    private static final String FILE = "[OldPersonalInfo]";
    private Context mContext;
    /**
     * Created by getStbNameInstance on first use, then shared by every delegating method of this
     * object.
     */
    private StbName mStbName = null;

    static final String STB_NAME_FILE_PATH = "/data/etc/PrivateSetting.ini";
    private static final String DATA_ETC_PATH = "/data/etc";

    private OldPersonalInfo(Context context) {
        mContext = context;
    }

    public static PrivateSettingCommon.PersonalInterface getPersonalInstance(
            Context context) {
        return new OldPersonalInfo(context);
    }

    @Override
    public String getStbName() {
        return getStbNameInstance().getStbName();
    }

    @Override
    public void setStbName(String stbName) {
        getStbNameInstance().setStbName(stbName);
    }

    @Override
    public List<HashMap<String, String>> getStbNameList() {
        return getStbNameInstance().getStbNameList();
    }

    @Override
    public boolean addStbName(String stbName) {
        return getStbNameInstance().addStbName(stbName);
    }

    @Override
    public boolean replaceStbName(String oldName, String newName) {
        return getStbNameInstance().replaceStbName(oldName, newName);
    }

    @Override
    public void delStbName(String stbName) {
        getStbNameInstance().delStbName(stbName);
    }

    @Override
    public int getStbNameCount() {
        return getStbNameInstance().getStbNameCount();
    }

    @Override
    public void openMiracast() {
    }

    @Override
    public void closeMiracast() {
    }

    /**
     * All the delegating methods reach the helper only through here, so the first call of any of
     * them creates it.
     */
    private StbName getStbNameInstance() {
        if (mStbName == null) {
            mStbName = new StbName(mContext);
        }
        return mStbName;
    }

    private class StbName {

        private static final String STB_NAME_PREFERENCES_FILE = "StbNames";
        private static final String KEY_DISPLAYNAME = "StbName";
        private String defaultDeviceName = "Mebox";
        /**
         * Set by readFile when a line contains "DeviceName="; writeFile uses it to choose between
         * rewriting that line and inserting a new one after "[Basic]".
         */
        private boolean mContainsDeviceName = false;

        // Full contents of the ini file as last read
        private String stbIni = "";

        private Context stbContext;

        private StbName(Context context) {
            stbContext = context;
        }

        public String getStbName() {
            String retName = "";
            // readFile returns "" both when the file is missing and when it has no DeviceName
            // line, so either case falls back to the default name.
            retName = readFile(STB_NAME_FILE_PATH);
            if (retName.equals("")) {
                retName = getDefaultDeviceName();
            }
            return retName;
        }

        public void setStbName(String stbName) {
            // The argument must be non-null because equals is called on it; an empty name is
            // written as the default name.
            if (stbName.equals("")) {
                stbName = getDefaultDeviceName();
            }
            writeFile(stbName);
        }

        public List<HashMap<String, String>> getStbNameList() {
            List<HashMap<String, String>> nameList = new ArrayList<HashMap<String, String>>();

            SharedPreferences sp = stbContext.getSharedPreferences(
                    STB_NAME_PREFERENCES_FILE, Context.MODE_PRIVATE);

            // A count of -1 means the NameCount entry is absent or stored with another type.
            int nameCount = getStbNameCount();
            SharedPreferences.Editor editor = sp.edit();

            // A count of 0 or -1 (absent or unreadable) means the list is reset to the four
            // built-in names; otherwise the stored names, edits included, are listed.
            if (0 == nameCount || -1 == nameCount) {
                editor.putString(KEY_DISPLAYNAME + 0, "Mebox");
                editor.putString(KEY_DISPLAYNAME + 1, "Drawing room");
                editor.putString(KEY_DISPLAYNAME + 2, "Bedroom");
                editor.putString(KEY_DISPLAYNAME + 3, "Book room");
                nameCount = 4;
                editor.putInt("NameCount", nameCount);
            }
            // commit writes synchronously and runs even when nothing was put.
            editor.commit();

            HashMap<String, String> snInfoMap = null;
            String nameTmp = "";
            for (int i = 0; i < nameCount; i++) {
                snInfoMap = new HashMap<String, String>();
                // An index with no stored entry reads back as the literal text "null", so a
                // NameCount larger than the stored keys shows "null" items.
                nameTmp = sp.getString(KEY_DISPLAYNAME + i, "null");
                snInfoMap.put(KEY_DISPLAYNAME, nameTmp);
                nameList.add(snInfoMap);
            }
            return nameList;
        }

        public boolean addStbName(String stbName) {
            if (stbName == null || stbName.equals("")) {
                return false;
            }

            // A list never stored is first filled with the built-in names. Duplicate names are
            // rejected; the new name is appended at index NameCount.
            if (-1 == getStbNameCount()) {
                // Only an absent count triggers seeding; a stored count of 0 skips it, so the
                // added name becomes StbName0 and NameCount 1, and the later list shows just that
                // name.
                getStbNameList();
            }
            int nameIndex = getIndexByName(stbName);
            if (nameIndex != -1) {
                return false;
            }

            SharedPreferences sp = stbContext.getSharedPreferences(
                    STB_NAME_PREFERENCES_FILE, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            // Re-read after any seeding: after the four built-ins the count is 4, so the new name
            // is stored as StbName4 and NameCount becomes 5.
            int nameCount = getStbNameCount();

            editor.putString(KEY_DISPLAYNAME + nameCount, stbName);
            editor.putInt("NameCount", nameCount + 1);
            editor.commit();
            return true;
        }

        public boolean replaceStbName(String oldName, String newName) {
            if (oldName == null || oldName.equals("") || newName == null
                    || newName.equals("")) {
                return false;
            }

            int nameIndex = getIndexByName(oldName);
            // The new name must not already be in the list, which also rejects replacing a name
            // with itself.
            int newNameIndex = getIndexByName(newName);

            if (nameIndex == -1 || newNameIndex != -1) {
                return false;
            }

            SharedPreferences sp = stbContext.getSharedPreferences(
                    STB_NAME_PREFERENCES_FILE, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();

            editor.putString(KEY_DISPLAYNAME + nameIndex, newName);
            editor.commit();

            return true;
        }

        public void delStbName(String stbName) {
            int nameIndex = -1;
            SharedPreferences sp = stbContext.getSharedPreferences(
                    STB_NAME_PREFERENCES_FILE, Context.MODE_PRIVATE);
            String nameTmp = "";
            int nameCount = 0;
            try {
                // A count stored with another type gives 0 here and an absent one gives -1; either
                // way the search loop finds nothing and the method returns without changes.
                nameCount = sp.getInt("NameCount", -1);
            } catch (ClassCastException ex) {
                nameCount = 0;
                Log.d(TAG, FILE
                        + " [delStbName] StbNamePicker -- getNameList --> get count error");
            }

            for (int i = 0; i < nameCount; i++) {
                nameTmp = sp.getString(KEY_DISPLAYNAME + i, "");
                // stbName must be non-null because equals is called on it; only the first match is
                // deleted.
                if (stbName.equals(nameTmp)) {
                    nameIndex = i;
                    break;
                }
            }

            if (nameIndex == -1) {
                return;
            }

            SharedPreferences.Editor editor = sp.edit();
            // The entries after the deleted one move down: with 4 names and index 1 deleted,
            // StbName2 goes to 1 and StbName3 to 2, then StbName3 is removed and NameCount becomes
            // 3.
            for (int i = nameIndex + 1; i < nameCount; i++) {
                nameTmp = sp.getString(KEY_DISPLAYNAME + i, "null");
                editor.putString(KEY_DISPLAYNAME + (i - 1), nameTmp);
            }
            editor.remove(KEY_DISPLAYNAME + (nameCount - 1));
            nameCount--;
            editor.putInt("NameCount", nameCount);
            editor.commit();
        }

        public int getStbNameCount() {
            int nameCount = 0;
            SharedPreferences sp = stbContext.getSharedPreferences(
                    STB_NAME_PREFERENCES_FILE, Context.MODE_PRIVATE);
            try {
                nameCount = sp.getInt("NameCount", -1);
            } catch (ClassCastException ex) {
                nameCount = -1;
                Log.d(TAG, FILE
                        + " [getStbNameCount] StbNamePicker -- getNameList --> get count error");
            }
            return nameCount;
        }

        private String getDefaultDeviceName() {
            defaultDeviceName = "Mebox";
            return defaultDeviceName;
        }

        /**
         * Returns the first index whose stored name equals stbName, or -1; a missing or mistyped
         * count makes the loop run zero times.
         */
        private int getIndexByName(String stbName) {
            int nameIndex = -1;
            SharedPreferences sp = stbContext.getSharedPreferences(
                    STB_NAME_PREFERENCES_FILE, Context.MODE_PRIVATE);
            String nameTmp = "";
            int nameCount = 0;
            try {
                nameCount = sp.getInt("NameCount", -1);
            } catch (ClassCastException ex) {
                nameCount = -1;
            }

            for (int i = 0; i < nameCount; i++) {
                nameTmp = sp.getString(KEY_DISPLAYNAME + i, "");
                if (stbName.equals(nameTmp)) {
                    nameIndex = i;
                    break;
                }
            }
            return nameIndex;
        }

        private String readFile(String filePath) {
            String retName = "";
            // The value taken is everything after these 11 characters, so "DeviceName=Bedroom"
            // yields "Bedroom".
            String nameSection = "DeviceName=";
            FileReader stbFileReader = null;
            try {
                stbFileReader = new FileReader(filePath);
            } catch (FileNotFoundException e1) {
                e1.printStackTrace();
                return "";
            }
            BufferedReader stbBufferedReader = new BufferedReader(
                    stbFileReader);
            String stbRead;
            try {
                // The flag and the cached text are reset only once the file has opened; a missing
                // file returns early and leaves the values from the last read.
                mContainsDeviceName = false;
                stbIni = "";
                // Every line is kept in stbIni and rejoined with "\r\n", and when several lines
                // match, the last one gives the name.
                while ((stbRead = stbBufferedReader.readLine()) != null) {
                    stbIni = stbIni + stbRead + "\r\n";
                    if (stbRead.contains(nameSection)) {
                        retName = stbRead.substring(nameSection.length());
                        mContainsDeviceName = true;
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                // Closing the BufferedReader also closes the FileReader it wraps.
                stbBufferedReader.close();
            } catch (IOException ee) {
                ee.printStackTrace();
            }

            return retName;
        }

        @SuppressWarnings("resource")
        private void writeFile(String srcData) {
            try {
                // Creates /data/etc if needed; mkdir makes only that last folder level.
                File file = new File(DATA_ETC_PATH);
                if (!file.exists()) {
                    Log.d(TAG, FILE
                            + " [writeFile] If path not exist, make it.");
                    file.mkdir();
                }
            } catch (Exception e) {
                Log.d(TAG, FILE + " [writeFile] writeFile --> mkdir fail.");
                e.printStackTrace();
            }

            FileWriter fwStb;
            String oldName = "";
            // Re-reading refreshes stbIni and mContainsDeviceName and gives the current name, so
            // the replace can target the exact line: old "Mebox" and new "Bedroom" turn
            // "DeviceName=Mebox" into "DeviceName=Bedroom".
            oldName = readFile(STB_NAME_FILE_PATH);
            String stbIniNew = stbIni.replace("DeviceName=" + oldName,
                    "DeviceName=" + srcData);
            File stbPathFile = new File(STB_NAME_FILE_PATH);
            // A newly created file gets only a [Basic] section holding the name, and the text
            // built from the earlier read is discarded.
            if (!stbPathFile.exists()) {
                try {
                    stbPathFile.createNewFile();
                    stbIniNew = "[Basic]\n" + "DeviceName=" + srcData + "\n";
                    mContainsDeviceName = true;
                } catch (IOException ee) {
                    Log.d(TAG, FILE
                            + " [writeFile] @@@===> file create fail..");
                }
            } else {
                // The file exists but has no DeviceName line, so the line is inserted directly
                // after the "[Basic]" header instead of replaced.
                if (!mContainsDeviceName) {
                    stbIniNew = stbIni.replace("[Basic]", "[Basic]\n"
                            + "DeviceName=" + srcData);
                }
            }
            stbIni = stbIniNew;
            Runtime rt = Runtime.getRuntime();
            try {
                // Other readers may open the folder and file; only the owner writes them. Each
                // chmod is waited for and released.
                Process chmod = rt.exec("chmod 755 " + DATA_ETC_PATH);
                // waitFor blocks until chmod exits, so the modes are set before the file is
                // rewritten.
                chmod.waitFor();
                chmod.destroy();
                chmod = rt.exec("chmod 644 " + STB_NAME_FILE_PATH);
                chmod.waitFor();
                chmod.destroy();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // FileWriter truncates the file, so the whole rebuilt text replaces the old
                // contents.
                fwStb = new FileWriter(STB_NAME_FILE_PATH);
                fwStb.write(stbIniNew, 0, stbIniNew.length());
                fwStb.flush();
                fwStb.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

}
