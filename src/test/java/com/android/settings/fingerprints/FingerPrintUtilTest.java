/*
 * Exercises the fingerprint helper against StandInFingerprintService, which is built with the ids
 * 3, 5 and 7 and registered under the name the proxy binds to. Enrolled-finger records live in one
 * System setting as ";"-joined "id,time,flag" entries. Listing joins these records with the sensor
 * ids, removal rewrites them, and id generation skips recorded ids. The helper caches its instance
 * in a private static field, so setUp clears that field by reflection before each test. Listing
 * and removal run after bindService. The listeners log their callbacks into lists that the tests
 * compare as ordered strings.
 */
package com.android.settings.fingerprints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.provider.Settings;

import cn.nubia.applockmanager.AppLockProvider;
import cn.nubia.fingerprints.IFingerprintManager;
import cn.nubia.fingerprints.StandInFingerprintService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowServiceManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FingerPrintUtilTest {
    /**
     * System settings key that holds the enrolled-finger records.
     */
    private static final String RECORDS = "nubia_fingerprint_id_times";
    private Application app;
    private StandInFingerprintService service;
    private FingerPrintManagerProxy proxy;
    /**
     * Callbacks from bindListener, in arrival order, as "success" or "fail".
     */
    private final List<String> binds = new ArrayList<>();
    /**
     * Identify results in arrival order, each with its number where the callback carries one.
     */
    private final List<String> identified = new ArrayList<>();

    private final IFingerPrintsBind bindListener = new IFingerPrintsBind() {
        @Override
        public void onBindedFail() {
            binds.add("fail");
        }

        @Override
        public void onBindedSuccess() {
            binds.add("success");
        }
    };

    private final FingerPrintManagerProxy.ISettingsIdentifyCallback identifyCallback =
            new FingerPrintManagerProxy.ISettingsIdentifyCallback() {
                @Override
                public void onIdentifyCaptureFailed(int failMsg) {
                    identified.add("failed " + failMsg);
                }

                @Override
                public void onIdentified(int identifyID) {
                    identified.add("identified " + identifyID);
                }

                @Override
                public void onNoMatch() {
                    identified.add("no match");
                }
            };

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Field instance = FingerPrintUtil.class.getDeclaredField("mFingerPrintUtil");
        instance.setAccessible(true);
        // Without this reset, a test would reuse the helper instance built for an earlier test's
        // application.
        instance.set(null, null);
        service = new StandInFingerprintService(3, 5, 7);
        // Registers the service under the name the proxy binds to; the proxy is built only after
        // this.
        ShadowServiceManager.addBinderService("fm_fingerprint_service", IFingerprintManager.class, service);
        proxy = new FingerPrintManagerProxy(app);
    }

    /**
     * Binds first, because the listing compares the records with the sensor ids read through the
     * bound proxy.
     */
    private ArrayList<FingerIdEntity> bindAndList() {
        FingerPrintUtil.bindService(proxy, bindListener);
        return FingerPrintUtil.getAllSecureFingerIds(proxy);
    }

    /**
     * Keeps the list order so tests can assert on ordering as well as on content.
     */
    private static List<Integer> ids(List<FingerIdEntity> entities) {
        List<Integer> ids = new ArrayList<>();
        for (FingerIdEntity e : entities) {
            ids.add(e.fingerId);
        }
        return ids;
    }

    private String records() {
        return Settings.System.getString(app.getContentResolver(), RECORDS);
    }

    @Test
    public void bindGivesOneSuccessPerCallAndUnbindReleases() {
        FingerPrintUtil.bindService(proxy, bindListener);
        // A second bind on a proxy that is already bound still reports success, giving two entries
        // rather than one.
        FingerPrintUtil.bindService(proxy, bindListener);
        assertEquals(List.of("success", "success"), binds);
        assertTrue(FingerPrintUtil.isBinded(proxy));

        FingerPrintUtil.unbindService(proxy);
        assertFalse(FingerPrintUtil.isBinded(proxy));
        // After unbinding, the proxy has no id array at all: null rather than empty.
        assertNull(proxy.getFingerIds());
    }

    @Test
    public void bindFailsWithoutTheService() {
        // The new proxy is built after the service is marked unavailable, so binding reports one
        // failure and the proxy stays unbound.
        ShadowServiceManager.setServiceAvailability("fm_fingerprint_service", false);
        FingerPrintManagerProxy unbound = new FingerPrintManagerProxy(app);
        FingerPrintUtil.bindService(unbound, bindListener);
        assertEquals(List.of("fail"), binds);
        assertFalse(FingerPrintUtil.isBinded(unbound));
    }

    @Test
    public void identifyReportsResultsRestartsOnLiftAndStopsOnAbort() throws Exception {
        FingerPrintUtil.bindService(proxy, bindListener);
        FingerPrintUtil.startIdentify(proxy, identifyCallback);
        // 5 is on the sensor and matches, 9 is not and gives no match, and a capture failure
        // passes its code 2 through. Lifting the finger restarts identification, so the later
        // touch of 3 is still reported.
        service.touch(5);
        service.touch(9);
        service.failCapture(2);
        service.liftFinger();
        service.touch(3);
        assertEquals(List.of("identified 5", "no match", "failed 2", "identified 3"), identified);

        // Once identification is aborted, touching 3 returns false, even though the same id was
        // identified while the session ran.
        FingerPrintUtil.abortIdentify(proxy);
        assertFalse(service.touch(3));
    }

    @Test
    public void listKeepsSensorIdsInTimeOrderWithRenamedFlagsSkippingShortAndRepeatedRecords() {
        // Trace: "6" has one field and "3,400" repeats id 3, so both are skipped; 4 is not a
        // sensor id and drops out; "5,200" has no flag and counts as not renamed. The kept records
        // sort by time: 3 (100), 5 (200), 7 (300). Id 3 keeps its first time, 100.
        Settings.System.putString(app.getContentResolver(), RECORDS,
                "7,300,renama_no;3,100,renama_yes;6;4,50,renama_no;5,200;3,400,renama_no");
        ArrayList<FingerIdEntity> list = bindAndList();
        assertEquals(List.of(3, 5, 7), ids(list));
        assertTrue(list.get(0).isRenamed);
        assertFalse(list.get(1).isRenamed);
        assertEquals(100, list.get(0).time);
    }

    @Test
    public void listKeepsEveryRecordWhileSensorIdsLoad() {
        Settings.System.putString(app.getContentResolver(), RECORDS, "4,50,renama_no;3,100,renama_no");
        // While the service reports its ids as loading, records are not filtered against the
        // sensor, so 4 stays in the list beside 3.
        service.setIdsLoading(true);
        assertEquals(List.of(4, 3), ids(bindAndList()));
    }

    @Test
    public void removeOneRewritesRecordsAndDropsTheName() {
        Settings.System.putString(app.getContentResolver(), RECORDS, "3,100,renama_no;5,200,renama_yes");
        bindAndList();
        // Stores a name under key "5" so the removal below can be seen to delete it.
        FingerPrintUtil.getInstance(app).setNewFingerName(5, "Thumb", false);
        FingerPrintUtil.removeOneSecureFingerId(proxy, 5);
        // Only the entry for 5 is gone from the record string, its stored name is removed, and the
        // sensor keeps two of its three ids.
        assertEquals("3,100,renama_no", records());
        assertNull(FingerPrintUtil.getInstance(app).getString("5", null));
        assertEquals(2, proxy.getFingerIds().length);
    }

    @Test
    public void removeAllClearsRecordsAndSensor() {
        Settings.System.putString(app.getContentResolver(), RECORDS, "3,100,renama_no;5,200,renama_no");
        ArrayList<FingerIdEntity> list = bindAndList();
        // Records become an empty string and the passed list is emptied in place. 7 had no record
        // and was not in the list, so it stays on the sensor.
        FingerPrintUtil.removeAllFingers(proxy, list);
        assertEquals("", records());
        assertTrue(list.isEmpty());
        assertEquals(List.of(7), List.of(proxy.getFingerIds()[0]));
    }

    @Test
    public void newFingerIdSkipsRecordedIdsAndWraps() {
        Settings.System.putString(app.getContentResolver(), RECORDS, "5,100,renama_no;6,200,renama_no");
        // The generator holds the last id handed out. After 4, the candidates 5 and 6 are already
        // recorded, so 7 comes back, and the next call continues at 8.
        FingerPrintUtil.getInstance(app).setInt("fingerid_generator", 4);
        assertEquals(7, FingerPrintUtil.getNewFingerId(app));
        assertEquals(8, FingerPrintUtil.getNewFingerId(app));
        // With the generator this close to the top of the int range, the next id starts over at 1.
        FingerPrintUtil.getInstance(app).setInt("fingerid_generator", 2147483640);
        assertEquals(1, FingerPrintUtil.getNewFingerId(app));
    }

    @Test
    public void renameStoresTheNameAndMarksTheRecord() {
        Settings.System.putString(app.getContentResolver(), RECORDS, "3,100,renama_no;5,200,renama_no");
        // With true, the name is stored under the id's key and that record's flag becomes
        // renama_yes. The list then reports id 5, at index 1, as renamed.
        FingerPrintUtil.getInstance(app).setNewFingerName(5, "Index", true);
        assertEquals("Index", FingerPrintUtil.getInstance(app).getString("5", null));
        assertEquals("3,100,renama_no;5,200,renama_yes", records());
        assertTrue(bindAndList().get(1).isRenamed);
    }

    @Test
    public void switchesAreStoredAndUnlockOffTurnsWakeupOff() {
        FingerPrintUtil.setUnlockSwitch(app, true);
        FingerPrintUtil.setSupprotFingerPrintWakeup(true, app);
        assertTrue(FingerPrintUtil.isUnlockSwitchOn(app));
        assertTrue(FingerPrintUtil.isSupprotFingerPrintWakeup());
        // Turning unlock off also turns wakeup off and writes 0 to the wakeup System setting. The
        // read uses -1 as its default, so an absent key would fail the check.
        FingerPrintUtil.setUnlockSwitch(app, false);
        assertFalse(FingerPrintUtil.isUnlockSwitchOn(app));
        assertFalse(FingerPrintUtil.isSupprotFingerPrintWakeup());
        assertEquals(0, Settings.System.getInt(app.getContentResolver(), "nubia_fingerprint_wakeup", -1));

        FingerPrintUtil.updateFingerPhotoSwitch(app, true);
        assertTrue(FingerPrintUtil.isFingerPhotoOpen(app));
    }

    @Test
    public void appLockSwitchGoesThroughTheAppLockProvider() {
        // With no provider registered under the app-lock authority, the switch reads as off. After
        // registration, each set is read back as stored.
        assertFalse(FingerPrintUtil.isFingerAppLockOpen(app));
        Robolectric.setupContentProvider(AppLockProvider.class, "cn.nubia.applockmanager");
        FingerPrintUtil.updateFingerAppLockSwitch(true, app);
        assertTrue(FingerPrintUtil.isFingerAppLockOpen(app));
        FingerPrintUtil.updateFingerAppLockSwitch(false, app);
        assertFalse(FingerPrintUtil.isFingerAppLockOpen(app));
    }

    @Test
    public void managerRefusesCallsAfterRelease() throws Exception {
        // open() reaches the service registered in setUp, which reports three ids.
        FingerprintManager manager = FingerprintManager.open();
        assertEquals(3, manager.getIds().length);
        manager.release();
        // The AssertionError runs only if getIds returned normally. It is not a
        // FingerprintException, so it escapes the catch and fails the test.
        try {
            manager.getIds();
            throw new AssertionError("expected FingerprintException");
        } catch (FingerprintManager.FingerprintException expected) {
            // the service is gone once released
        }
    }
}
