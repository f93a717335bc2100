/*
 * Checks the sound and factory-reset facades. setUp installs a DisplayManager subclass under
 * "displayManagerService" that records every setDigitalOutput pair it receives. writeAndRead
 * writes an HDMI/SPDIF pair, checks the AC3OutputMode stored for it and reads the pair back.
 * Build.BOARD chooses which table of modes applies.
 */
package com.android.settings.porting;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.display.DisplayManager;

import com.android.settings.testing.BusPeer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import stbconfig.StbConfigProvider;

@RunWith(RobolectricTestRunner.class)
public class SoundAndFactoryResetTest {
    private Application app;
    /**
     * Every pair passed to the display manager, in call order, so tests can index into it.
     */
    private final List<int[]> outputs = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).setSystemService("displayManagerService",
                new DisplayManager(0, new int[] {0}, true, "") {
                    @Override
                    public void setDigitalOutput(int hdmi, int spdif) {
                        outputs.add(new int[] {hdmi, spdif});
                    }
                });
    }

    private int[] writeAndRead(int hdmi, int spdif, int expectedMode) {
        PrivateSettingCommon.SoundInterface sound = PrivateSettingCommon.getSoundInstance(app);
        sound.writeDigitalOutput(hdmi, spdif);
        assertEquals(expectedMode, new ClientManager().GetConfigInteger("Common", "AC3OutputMode"));
        return sound.readDigitalOutput();
    }

    @Test
    public void digitalOutputPairsAreStoredAsTheirModeOnNewBoards() {
        ReflectionHelpers.setStaticField(Build.class, "BOARD", "newboard");
        // On this board (0,1), (1,0) and (2,2) are stored as 7, 6 and 3 and read back unchanged;
        // (6,6) is stored as 6 and reads as (1,0), and (5,1) becomes 0 and reads as (0,0).
        assertArrayEquals(new int[] {0, 1}, writeAndRead(0, 1, 7));
        assertArrayEquals(new int[] {1, 0}, writeAndRead(1, 0, 6));
        assertArrayEquals(new int[] {2, 2}, writeAndRead(2, 2, 3));
        assertArrayEquals(new int[] {1, 0}, writeAndRead(6, 6, 6));
        assertArrayEquals(new int[] {0, 0}, writeAndRead(5, 1, 0));
        // The fourth and fifth recorded pairs are expected to be (1,1) and (0,0).
        assertArrayEquals(new int[] {1, 1}, outputs.get(3));
        assertArrayEquals(new int[] {0, 0}, outputs.get(4));
    }

    @Test
    public void digitalOutputPairsAreStoredAsTheirModeOnOldBoards() {
        // BORAD_TYPE_860AV2 uses another table: (0,1) is 4, (1,0) is 5 and (1,1) is 3, while (2,2)
        // is stored as 99 yet still reads back as (2,2).
        ReflectionHelpers.setStaticField(Build.class, "BOARD", ProductHAL.BORAD_TYPE_860AV2);
        assertArrayEquals(new int[] {0, 1}, writeAndRead(0, 1, 4));
        assertArrayEquals(new int[] {1, 0}, writeAndRead(1, 0, 5));
        assertArrayEquals(new int[] {1, 1}, writeAndRead(1, 1, 3));
        assertArrayEquals(new int[] {2, 2}, writeAndRead(2, 2, 99));
        assertArrayEquals(new int[] {2, 2}, outputs.get(3));
    }

    @Test
    public void factoryResetBroadcastsRestartsAndClearsTheAuthentication() {
        PrivateSettingCommon.IFactoryReset reset = PrivateSettingCommon.getFactoryInstance(app);
        // Both calls broadcast the same action; only the reset_caller extra tells them apart.
        reset.masterClear();
        reset.masterClearAll();
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals("com.zte.factory.reset", sent.get(0).getAction());
        assertEquals("settings", sent.get(0).getStringExtra("reset_caller"));
        assertEquals("settings_clearall", sent.get(1).getStringExtra("reset_caller"));

        // The peer is created before Restart so the reboot command sent to the main controller is
        // recorded.
        BusPeer mainController = new BusPeer(PrivateSettingCommon.ProductEvtClass.PRO_C_MAIN_CTR, null);
        reset.Restart();
        mainController.close();
        assertEquals(List.of(PrivateSettingCommon.ProductEvtClass.CMD_STBMC_REBOOT), mainController.commands);

        // authReset is expected to blank the authentication columns of the stbconfig summary row,
        // PlatformName included, though that column was never inserted.
        Robolectric.setupContentProvider(StbConfigProvider.class, "stbconfig");
        Uri summary = Uri.parse("content://stbconfig/summary");
        ContentValues row = new ContentValues();
        row.put("UserID", "u1");
        row.put("UserToken", "token");
        app.getContentResolver().insert(summary, row);
        reset.authReset();
        try (Cursor c = app.getContentResolver().query(summary, null, null, null, null)) {
            c.moveToFirst();
            assertEquals("", c.getString(c.getColumnIndex("UserID")));
            assertEquals("", c.getString(c.getColumnIndex("UserToken")));
            assertEquals("", c.getString(c.getColumnIndex("PlatformName")));
        }
    }
}
