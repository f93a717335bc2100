/*
 * These tests check the display instance against a fake display manager registered as a system
 * service before the instance is built. The instance reads its resolutions from that service,
 * keeps modes and scan frequency in the config and posts change events to bus peers. Font scale
 * goes through the shadowed activity-manager configuration, and HDMI listeners are fed by platform
 * broadcasts. The last test shows that listeners added after every earlier listener was removed,
 * across two instances, still receive broadcasts.
 */
package com.android.settings.porting;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.display.DisplayManager;

import com.android.settings.testing.BusPeer;
import com.android.settings.testing.ShadowActivityManagerNativeWithConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The shadow exposes the activity-manager configuration as a static field, so the font test can
 * read and change fontScale directly.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowActivityManagerNativeWithConfig.class)
public class DisplaySettingsTest {
    private Application app;
    private PrivateSettingCommon.DisplayInterface display;
    /**
     * Reads back, and in one test overwrites, the config values the display instance keeps.
     */
    private final ClientManager cfg = new ClientManager();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // the screen supports 1080p60 (0), 720p60 (7) and 4K60 (259); 1080p60 is best
        shadowOf(app).setSystemService("displayManagerService",
                new DisplayManager(0, new int[] {0, 7, 259}, true, "YCbCr444,RGB"));
        // The instance is created only after the fake service is installed, so every resolution
        // query reaches the fake.
        display = PrivateSettingCommon.getDisplayInstance("AP_SETTINGS", app);
    }

    @Test
    public void resolutionsAreSetThroughTheDisplayServiceAndReadBack() {
        // The current and best resolution both come from the fake's first argument, and the
        // supported list keeps the fake's order. PAL is not among the supported modes.
        assertEquals(PrivateSettingCommon.RESOLUTION_1080P60HZ, display.getResolution());
        assertEquals(PrivateSettingCommon.RESOLUTION_1080P60HZ, display.getBestResolution());
        assertArrayEquals(new int[] {PrivateSettingCommon.RESOLUTION_1080P60HZ, PrivateSettingCommon.RESOLUTION_720P60HZ,
                PrivateSettingCommon.RESOLUTION_4K2K60HZ}, display.getSupportedResolution());
        assertTrue(display.isSupportedResolution(PrivateSettingCommon.RESOLUTION_720P60HZ));
        assertFalse(display.isSupportedResolution(PrivateSettingCommon.RESOLUTION_PAL));

        // An explicit resolution stores adaptive mode 0. 720p at 24 Hz is refused, and choosing
        // AUTO stores adaptive mode 1.
        assertTrue(display.setResolution(PrivateSettingCommon.STANDERD_720P, PrivateSettingCommon.FREQ_60HZ));
        assertEquals(PrivateSettingCommon.RESOLUTION_720P60HZ, display.getResolution());
        assertEquals(0, cfg.GetConfigInteger("Common", "HDMIAdaptiveMode"));
        assertTrue(display.setResolution(PrivateSettingCommon.STANDERD_4K2K, PrivateSettingCommon.FREQ_60HZ));
        assertEquals(PrivateSettingCommon.RESOLUTION_4K2K60HZ, display.getResolution());
        assertFalse(display.setResolution(PrivateSettingCommon.STANDERD_720P, PrivateSettingCommon.FREQ_24HZ));
        assertTrue(display.setResolution(PrivateSettingCommon.RESOLUTION_AUTO));
        assertEquals(1, cfg.GetConfigInteger("Common", "HDMIAdaptiveMode"));
    }

    @Test
    public void scanFrequencyAndOutputModeAreStoredAndAnnounced() {
        // 50 Hz and 1080i are accepted while 48 and 12 are refused, so exactly two change events
        // reach the listener.
        BusPeer listener = new BusPeer("AP_DISPLAY_LISTENER", null);
        listener.subscribe(ZTEDisplaySetting.EVENT_ZTEDISPLAYSETTING_POST_DISPLAYCHANGE);
        assertTrue(display.setScanFreq(PrivateSettingCommon.FREQ_50HZ));
        assertFalse(display.setScanFreq(48));
        assertTrue(display.writeOutputMode(PrivateSettingCommon.STANDERD_1080I));
        assertFalse(display.writeOutputMode(12));
        listener.close();
        assertEquals(PrivateSettingCommon.FREQ_50HZ, display.getScanFreq());
        assertEquals(PrivateSettingCommon.STANDERD_1080I, display.readOutputMode());
        assertEquals(2, listener.events.size());
        // Both getters read the stored config on each call, so writing TVStandard or ScanFreq
        // directly changes what they return.
        cfg.SetConfigInteger("Common", "TVStandard", 3);
        assertEquals(PrivateSettingCommon.STANDERD_720P, display.readOutputMode());
        cfg.SetConfigInteger("Common", "ScanFreq", 9);
        assertEquals(PrivateSettingCommon.FREQ_60HZ, display.getScanFreq());
    }

    @Test
    public void osdRectangleIsKeptAsMarginsAndDefaultsScale() {
        // The rectangle is stored as four margins. A left margin of 150 is not kept, and a call
        // with false as the last argument leaves the stored rectangle as it was.
        display.setOsdDisplayRect(50, 40, 900, 920, true);
        assertArrayEquals(new int[] {50, 40, 900, 920}, display.getOsdDisplayRect());
        display.setOsdDisplayRect(150, 40, 900, 920, true);
        assertArrayEquals(new int[] {50, 40, 900, 920}, display.getOsdDisplayRect());
        display.setOsdDisplayRect(10, 10, 950, 950, false);
        assertArrayEquals(new int[] {50, 40, 900, 920}, display.getOsdDisplayRect());
        // The default X for a standard equals the default X for the matching resolution constant.
        int x = display.getDefaultX(PrivateSettingCommon.STANDERD_1080P);
        assertEquals(x, display.getDefaultResolutionX(PrivateSettingCommon.RESOLUTION_1080P60HZ));
    }

    @Test
    public void ratioAndCecReachTheDisplayServiceAndTheConfig() {
        BusPeer listener = new BusPeer("AP_RATIO_LISTENER", null);
        listener.subscribe(PrivateSettingCommon.ProductEvtClass.EVT_DISPLAY_RATIO_CHANGE);
        // Setting the ratio posts one ratio event and reads back, and enabling CEC stores 1 under
        // Common_ext HDMI_CEC.
        display.setDisplayRatio(PrivateSettingCommon.DISPLAYSCALE_4TO3);
        listener.close();
        assertEquals(PrivateSettingCommon.DISPLAYSCALE_4TO3, display.getDisplayRatio());
        assertEquals(1, listener.events.size());
        display.setHdmiCecEnable(true);
        assertEquals(1, cfg.GetConfigInteger("Common_ext", "HDMI_CEC"));
    }

    @Test
    public void fontSizeGoesThroughTheActivityManagerConfiguration() {
        // FONT_HUGE writes a scale of 1.30. A scale of 1.05, which no setter wrote here, reads
        // back as FONT_NORMAL.
        display.writeFontSize(PrivateSettingCommon.FONT_HUGE);
        assertEquals(1.30f, ShadowActivityManagerNativeWithConfig.configuration.fontScale, 0.001f);
        assertEquals(PrivateSettingCommon.FONT_HUGE, display.readFontSize());
        ShadowActivityManagerNativeWithConfig.configuration.fontScale = 1.05f;
        assertEquals(PrivateSettingCommon.FONT_NORMAL, display.readFontSize());
    }

    @Test
    public void hdmiListenersHearTheirBroadcasts() {
        List<String> heard = new ArrayList<>();
        PrivateSettingCommon.HdmiPlugListener plug = () -> heard.add("plugged");
        PrivateSettingCommon.HdmiAdaptiveListener adaptive = () -> heard.add("adaptive");
        display.addHdmiPlugListener(plug);
        display.addHdmiAdaptiveListener(adaptive);
        // Each broadcast reaches only the listener of its kind. After both are removed, the third
        // broadcast adds nothing to the list.
        app.sendBroadcast(new Intent("android.intent.action.HDMI_HW_PLUGGED"));
        app.sendBroadcast(new Intent("com.zte.android.SetBestResolutionOK"));
        shadowOf(Looper.getMainLooper()).idle();
        display.removeHdmiPlugListener(plug);
        display.removeHdmiAdaptiveListener(adaptive);
        app.sendBroadcast(new Intent("android.intent.action.HDMI_HW_PLUGGED"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("plugged", "adaptive"), heard);

        // the last listener leaves through another instance, one made without a context
        PrivateSettingCommon.DisplayInterface other = DisplaySettings.getDisplayInstance("AP_SETTINGS");
        other.setContext(app);
        PrivateSettingCommon.HdmiPlugListener otherPlug = () -> heard.add("other plugged");
        PrivateSettingCommon.HdmiAdaptiveListener otherAdaptive = () -> heard.add("other adaptive");
        display.addHdmiPlugListener(plug);
        display.addHdmiAdaptiveListener(adaptive);
        // All four listeners are removed, across both instances, before the second instance adds
        // its own again. The broadcasts must still reach those re-added listeners.
        other.addHdmiPlugListener(otherPlug);
        other.addHdmiAdaptiveListener(otherAdaptive);
        display.removeHdmiPlugListener(plug);
        display.removeHdmiAdaptiveListener(adaptive);
        other.removeHdmiPlugListener(otherPlug);
        other.removeHdmiAdaptiveListener(otherAdaptive);
        other.addHdmiPlugListener(otherPlug);
        other.addHdmiAdaptiveListener(otherAdaptive);
        app.sendBroadcast(new Intent("android.intent.action.HDMI_HW_PLUGGED"));
        app.sendBroadcast(new Intent("com.zte.android.SetBestResolutionOK"));
        shadowOf(Looper.getMainLooper()).idle();
        other.removeHdmiPlugListener(otherPlug);
        other.removeHdmiAdaptiveListener(otherAdaptive);
        assertEquals(List.of("plugged", "adaptive", "other plugged", "other adaptive"), heard);
    }
}
