/*
 * Checks the upgrade and storage facades. The upgrade test answers status queries from a BusPeer
 * under the upgrade component's name and records the check command it gets. The storage tests
 * build StorageManager volumes and StatFs figures through Robolectric shadows and compare the
 * facade's sizes, paths, states and types with them. The last test calls the facade's registered
 * storage listener directly.
 */
package com.android.settings.porting;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.os.StatFs;
import android.os.UserHandle;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.os.storage.VolumeInfo;

import com.android.settings.testing.BusPeer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UpgradeAndStorageTest {

    @Test
    public void upgradeServerReachesTheUpgradeComponentThatReportsANewVersion() {
        Application app = RuntimeEnvironment.getApplication();
        PrivateSettingCommon.ISysUpgrade upgrade = PrivateSettingCommon.getSysUpgradeInstance();
        upgrade.setUpgradeServerAddr("http://upgrade.example/");
        // With no upgrade component present, the answer is false.
        assertFalse(upgrade.hasNewUpgradeVersion(app));

        // Held in an array so the reply handler sees changes made after it is built.
        int[] status = {0};
        BusPeer upgrader = new BusPeer(PrivateSettingCommon.ProductEvtClass.J_UPGRADE, (cmd, data, len, reply, replyLen) -> {
            if (cmd == PrivateSettingCommon.ProductEvtClass.CMD_TVCLIENT_QUERY_UPDATE_STATUS) {
                BusPeer.putInts(reply, status[0]);
            }
            return 0;
        });
        // Detection sends the check command carrying the server address set above; later status
        // queries turn a reply of 1 into true and 0 into false.
        upgrade.settingDetectUpgrage(app);
        assertFalse(upgrade.hasNewUpgradeVersion(app));
        status[0] = 1;
        assertTrue(upgrade.hasNewUpgradeVersion(app));
        upgrader.close();
        assertEquals(PrivateSettingCommon.ProductEvtClass.CMD_C_TO_JAVA_CHECK_HTTP_UPGRADE, (int) upgrader.commands.get(0));
        assertEquals("http://upgrade.example/", new String(upgrader.requests.get(0)));
    }

    private static StorageVolume volume(String id, File path, boolean primary, boolean removable, boolean emulated,
            String state) {
        return new StorageVolume(id, path, path, id, primary, removable, emulated, false, false, 0,
                UserHandle.CURRENT, null, null, state);
    }

    @Test
    public void sizesComeFromStatFsAndVolumesFromTheStorageManager() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File sd = new File(app.getCacheDir(), "sdcard1");
        File shared = Environment.getExternalStorageDirectory();
        // registerStats takes block count, free blocks and available blocks. So sd has 300
        // available blocks, shared storage 2000 blocks in all, and data 1000 available.
        ShadowStatFs.registerStats(sd, 1000, 400, 300);
        ShadowStatFs.registerStats(shared, 2000, 900, 800);
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 3000, 1000, 1000);
        StorageManager sm = (StorageManager) app.getSystemService(Context.STORAGE_SERVICE);
        shadowOf(sm).resetStorageVolumeList();
        shadowOf(sm).addStorageVolume(volume("emulated", shared, true, false, true, Environment.MEDIA_MOUNTED));
        shadowOf(sm).addStorageVolume(volume("sd1", sd, false, true, false, Environment.MEDIA_UNMOUNTED));

        PrivateSettingCommon.StorageInfo storage = PrivateSettingCommon.getStorageInfoInstance(app);
        StatFs stat = new StatFs(sd.getPath());
        // Each size is a block count times the block size: the SD available size uses sd's 300
        // blocks, the ROM total the shared storage's 2000 and the data available size its 1000.
        assertEquals(stat.getBlockCountLong() * stat.getBlockSizeLong(), storage.getVolumeTotalSize(sd.getPath()));
        assertEquals(stat.getAvailableBlocksLong() * stat.getBlockSizeLong(), storage.getSDAvailableSize(true));
        assertEquals(2000L * stat.getBlockSizeLong(), storage.getRomTotalSize());
        assertEquals(1000L * stat.getBlockSizeLong(), storage.getDataAvailableSize());
        // true picks the removable volume and false the primary one, even though the SD volume is
        // unmounted.
        assertEquals(sd.getPath(), storage.getSDPath(true));
        assertEquals(shared.getPath(), storage.getSDPath(false));

        // Paths come back in the order the volumes were added.
        assertArrayEquals(new String[] {shared.getPath(), sd.getPath()}, storage.getVolumePaths());
        assertEquals(Environment.MEDIA_MOUNTED, storage.getVolumeState(shared.getPath()));
        assertEquals(Environment.MEDIA_UNMOUNTED, storage.getVolumeState(sd.getPath()));
        assertEquals(VolumeInfo.TYPE_EMULATED, storage.getVolumeType(shared.getPath()));
        assertEquals(VolumeInfo.TYPE_PUBLIC, storage.getVolumeType(sd.getPath()));
        // An unknown path gives type -1 and a total size of 0 rather than an error.
        assertEquals(-1, storage.getVolumeType("/nowhere"));
        assertEquals(0, storage.getVolumeTotalSize("/nowhere/at/all"));

        // With no volumes left there is no SD path, and the SD total is 0.
        shadowOf(sm).resetStorageVolumeList();
        assertNull(storage.getSDPath(true));
        assertEquals(0, storage.getSDTotalSize(true));
    }

    @Test
    public void storageEventsReachTheListener() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<String> heard = new ArrayList<>();
        PrivateSettingCommon.getStorageInfoInstance(app).registerListener(new PrivateSettingCommon.StorageListener() {
            @Override
            public void onStorageStateChanged(String path, String oldState, String newState) {
                heard.add(path + " " + oldState + ">" + newState);
            }

            @Override
            public void onUsbMassStorageConnectionChanged(boolean connected) {
                heard.add("usb " + connected);
            }
        });
        StorageManager sm = (StorageManager) app.getSystemService(Context.STORAGE_SERVICE);
        // registerListener is expected to add a delegate to the StorageManager's mDelegates list;
        // index 0 holds only if no other listener was registered in this sandbox.
        List<?> delegates = ReflectionHelpers.getField(sm, "mDelegates");
        Object delegate = delegates.get(0);
        // Calling the delegate by reflection feeds it the callbacks the platform would make.
        Method state = delegate.getClass().getMethod("onStorageStateChanged", String.class, String.class, String.class);
        state.invoke(delegate, "/mnt/sd", Environment.MEDIA_UNMOUNTED, Environment.MEDIA_MOUNTED);
        delegate.getClass().getMethod("onUsbMassStorageConnectionChanged", boolean.class).invoke(delegate, true);
        // The listener is only expected to have heard both calls once the main looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("/mnt/sd unmounted>mounted", "usb true"), heard);
    }
}
