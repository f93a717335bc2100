/*
 * Runs the library end to end in one Robolectric test: it registers the display and fingerprint
 * services and a stored fingerprint record, then calls the personal, date-time, display and wired
 * interfaces and the fingerprint helpers. Each value is read back after it is set and printed.
 */
package com.android.settings.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.display.DisplayManager;
import android.provider.Settings;

import cn.nubia.fingerprints.IFingerprintManager;
import cn.nubia.fingerprints.StandInFingerprintService;

import com.android.settings.fingerprints.FingerIdEntity;
import com.android.settings.fingerprints.FingerPrintManagerProxy;
import com.android.settings.fingerprints.FingerPrintUtil;
import com.android.settings.fingerprints.IFingerPrintsBind;
import com.android.settings.porting.PrivateSettingCommon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowServiceManager;

/**
 * Uses the library as the box's Settings app would, under Robolectric as the Android host. It is
 * run by `mvn -B -q -Pexample test`, prints what came back and checks nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsExample {

    @Test
    public void run() {
        // The Robolectric application serves as the Context for every library call below.
        Application app = RuntimeEnvironment.getApplication();

        // The host's part: the box's framework would register its display and fingerprint services.
        shadowOf(app).setSystemService("displayManagerService",
                new DisplayManager(0, new int[] {0, 7}, true, "RGB"));
        ShadowServiceManager.addBinderService("fm_fingerprint_service", IFingerprintManager.class,
                new StandInFingerprintService(1, 2));
        // Two fingers enrolled earlier, as the enrolment screen records them.
        Settings.System.putString(app.getContentResolver(), "nubia_fingerprint_id_times",
                "1,1700000000000,renama_no;2,1700000100000,renama_no");

        // The Settings app's part.
        System.out.println("Box name: " + PrivateSettingCommon.getPersonalInstance(app).getStbName());

        PrivateSettingCommon.DateTimeInterface dateTime = PrivateSettingCommon.getDateTimeInstance(app);
        // The zone is set first, so the offset printed next is read for the zone that was just
        // applied.
        dateTime.setTimeZoneById("Asia/Shanghai");
        System.out.println("Time zone Asia/Shanghai: " + dateTime.getGMTById("Asia/Shanghai")
                + " (" + dateTime.getZones().size() + " zones listed)");

        PrivateSettingCommon.DisplayInterface display = PrivateSettingCommon.getDisplayInstance("AP_SETTINGS", app);
        // The ratio is set and then read back, so the print shows what the display instance kept.
        display.setDisplayRatio(PrivateSettingCommon.DISPLAYSCALE_4TO3);
        System.out.println("Display ratio: " + display.getDisplayRatio());

        PrivateSettingCommon.WiredInterface wired = PrivateSettingCommon.getWiredInterfaceInstance(app);
        // The name is written through the wired interface and read back, so the print shows what
        // the config store holds.
        wired.setPppoeUserName("living-room");
        System.out.println("PPPoE user: " + wired.getPppoeUserName());

        FingerPrintManagerProxy proxy = new FingerPrintManagerProxy(app);
        // Both callbacks only print, and the example carries on after either one.
        FingerPrintUtil.bindService(proxy, new IFingerPrintsBind() {
            @Override
            public void onBindedFail() {
                System.out.println("Fingerprint service bound: false");
            }

            @Override
            public void onBindedSuccess() {
                System.out.println("Fingerprint service bound: true");
            }
        });
        // Prints one line for each recorded finger, with its id and time.
        for (FingerIdEntity finger : FingerPrintUtil.getAllSecureFingerIds(proxy)) {
            System.out.println("Fingerprint " + finger.fingerId + " recorded at " + finger.time);
        }
        // Releases the binding made by bindService above once the list has been read.
        FingerPrintUtil.unbindService(proxy);
    }
}
