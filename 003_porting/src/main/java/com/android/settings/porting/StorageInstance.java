/*
 * Reports total and available bytes for the data, system, cache, shared and removable storage, and
 * lists, mounts and unmounts volumes. Each size call builds a fresh StatFs on a path taken from
 * Environment or StorageManager, and multiplies block count by block size to get bytes. A
 * RuntimeException from StatFs is logged and gives 0. The removable card is looked up again on
 * every call, so a card inserted or removed between calls is seen without any cached state.
 * Registering a listener relays StorageManager's events unchanged.
 */
package com.android.settings.porting;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageEventListener;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.os.storage.VolumeInfo;
import android.util.Log;

import java.io.File;

/**
 * Storage sizes read with StatFs, and the volumes, their states and mounting through
 * StorageManager. A path that cannot be read has the size 0.
 */
class StorageInstance implements PrivateSettingCommon.StorageInfo {
    private static final String TAG = "[Settings]";
    private static final String FILE = "[StorageInstance]";

    /**
     * The only state; every volume query, listener registration and mount request goes through
     * this service.
     */
    private final StorageManager mStorageManager;

    private StorageInstance(Context context) {
        mStorageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
    }

    /**
     * Returns a new instance on every call; nothing is cached or shared between callers.
     */
    public static PrivateSettingCommon.StorageInfo getStorageInfoInstance(Context context) {
        return new StorageInstance(context);
    }

    @Override
    public void registerListener(final PrivateSettingCommon.StorageListener listener) {
        // The wrapper only relays both callbacks with their arguments unchanged; it is not stored,
        // so each call adds a separate registration.
        mStorageManager.registerListener(new StorageEventListener() {
            @Override
            public void onStorageStateChanged(String path, String oldState, String newState) {
                listener.onStorageStateChanged(path, oldState, newState);
            }

            @Override
            public void onUsbMassStorageConnectionChanged(boolean connected) {
                listener.onUsbMassStorageConnectionChanged(connected);
            }
        });
    }

    private static long totalSize(File path) {
        try {
            StatFs stat = new StatFs(path.getPath());
            // The multiplication is in long arithmetic: 1,000,000 blocks of 4096 bytes give
            // 4,096,000,000 bytes, which is past the int range.
            return stat.getBlockCountLong() * stat.getBlockSizeLong();
        } catch (RuntimeException e) {
            Log.w(TAG, FILE + " [totalSize] cannot read " + path);
            return 0;
        }
    }

    private static long availableSize(File path) {
        try {
            StatFs stat = new StatFs(path.getPath());
            // Counts only the blocks available to applications, which can be fewer than the free
            // blocks counted by the file system.
            return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
        } catch (RuntimeException e) {
            Log.w(TAG, FILE + " [availableSize] cannot read " + path);
            return 0;
        }
    }

    /** The box's internal storage is the primary shared storage. */
    @Override
    public long getRomTotalSize() {
        return totalSize(Environment.getExternalStorageDirectory());
    }

    @Override
    public long getRomAvailableSize() {
        return availableSize(Environment.getExternalStorageDirectory());
    }

    @Override
    public long getDataTotalSize() {
        return totalSize(Environment.getDataDirectory());
    }

    @Override
    public long getDataAvailableSize() {
        return availableSize(Environment.getDataDirectory());
    }

    @Override
    public long getSystemTotalSize() {
        return totalSize(Environment.getRootDirectory());
    }

    @Override
    public long getSystemAvailableSize() {
        return availableSize(Environment.getRootDirectory());
    }

    @Override
    public long getCacheTotalSize() {
        return totalSize(Environment.getDownloadCacheDirectory());
    }

    @Override
    public long getCacheAvailableSize() {
        return availableSize(Environment.getDownloadCacheDirectory());
    }

    /** The first removable volume, or null when there is none. */
    private StorageVolume removableVolume() {
        // Follows the order of StorageManager's volume list, so with two removable volumes the
        // first one listed wins.
        for (StorageVolume volume : mStorageManager.getVolumeList()) {
            if (volume.isRemovable()) {
                return volume;
            }
        }
        return null;
    }

    /** external: the removable SD card; otherwise the primary shared storage. */
    @Override
    public String getSDPath(boolean external) {
        if (!external) {
            return Environment.getExternalStorageDirectory().getPath();
        }
        StorageVolume volume = removableVolume();
        // A null result flows into the size methods, which turn it into 0.
        return volume == null ? null : volume.getPath();
    }

    @Override
    public long getSDTotalSize(boolean external) {
        String path = getSDPath(external);
        // For example, external=true with no card gives a null path, so 0 is returned without
        // calling StatFs.
        return path == null ? 0 : totalSize(new File(path));
    }

    @Override
    public long getSDAvailableSize(boolean external) {
        String path = getSDPath(external);
        return path == null ? 0 : availableSize(new File(path));
    }

    @Override
    public String[] getVolumePaths() {
        return mStorageManager.getVolumePaths();
    }

    @Override
    public String getVolumeState(String path) {
        return mStorageManager.getVolumeState(path);
    }

    @Override
    public long getVolumeTotalSize(String path) {
        // Any path works, not only a volume root; StatFs reports the file system that holds it.
        return totalSize(new File(path));
    }

    @Override
    public long getVolumeAvailableSize(String path) {
        return availableSize(new File(path));
    }

    private void mount(StorageVolume volume, boolean mount) {
        // Covers both a missing card and a path that StorageManager cannot map to a volume.
        if (volume == null) {
            Log.w(TAG, FILE + " [mount] no such volume");
        } else if (mount) {
            // Mount and unmount take the volume id, not its path.
            mStorageManager.mount(volume.getId());
        } else {
            mStorageManager.unmount(volume.getId());
        }
    }

    @Override
    public void mountSD() {
        mount(removableVolume(), true);
    }

    @Override
    public void unmountSD() {
        mount(removableVolume(), false);
    }

    @Override
    public void mountVolume(String path) {
        // getStorageVolume returns the volume containing the path, or null, which mount only logs.
        mount(mStorageManager.getStorageVolume(new File(path)), true);
    }

    @Override
    public void unmountVolume(String path) {
        mount(mStorageManager.getStorageVolume(new File(path)), false);
    }

    /** A VolumeInfo.TYPE_* value: emulated, public for a removable volume, else private; -1 if unknown. */
    @Override
    public int getVolumeType(String path) {
        StorageVolume volume = mStorageManager.getStorageVolume(new File(path));
        if (volume == null) {
            return -1;
        }
        // Emulated is checked before removable, so a volume that is both reports TYPE_EMULATED.
        if (volume.isEmulated()) {
            return VolumeInfo.TYPE_EMULATED;
        }
        return volume.isRemovable() ? VolumeInfo.TYPE_PUBLIC : VolumeInfo.TYPE_PRIVATE;
    }
}
