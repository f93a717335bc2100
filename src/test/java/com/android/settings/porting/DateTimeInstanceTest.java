/*
 * These tests check the date and time instance against the Robolectric application. A
 * ClientManager reads back the config it writes, bus peers record the events it posts, and
 * shadowOf(app) records its broadcasts. MarketCodes is reset to 0, 0 around each test, so
 * region-specific behaviour applies only where a test sets a pair explicitly.
 */
package com.android.settings.porting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.SystemProperties;

import com.android.settings.testing.BusPeer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class DateTimeInstanceTest {
    private Application app;
    private PrivateSettingCommon.DateTimeInterface dateTime;
    /**
     * Used only to read back config values that the date and time instance stored.
     */
    private final ClientManager cfg = new ClientManager();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        MarketCodes.set(0, 0);
        dateTime = PrivateSettingCommon.getDateTimeInstance(app);
    }

    @After
    public void tearDown() {
        MarketCodes.set(0, 0);
    }

    @Test
    public void standbyTimeIsStoredAndAnnouncedInHoursOrMinutes() {
        // The listener must be subscribed before the setters run, or their events are not
        // recorded.
        BusPeer listener = new BusPeer("AP_STANDBY_LISTENER", null);
        listener.subscribe(PrivateSettingCommon.ProductEvtClass.EVT_KEYCONTROLTIME_CHANGE);
        // 4 hours is kept and 24 is not. Likewise 150 minutes is kept and 1381 is not, so only two
        // events are posted.
        dateTime.setAutoStandbyTime(4);
        dateTime.setAutoStandbyTime(24);
        assertEquals(4, dateTime.getAutoStandbyTime());
        dateTime.setAutoStandbyTimeForMin(150);
        dateTime.setAutoStandbyTimeForMin(1381);
        listener.close();
        assertEquals(150, dateTime.getAutoStandbyTimeForMin());
        // Once the time is set in minutes, 150 minutes reads back as 0 whole hours.
        assertEquals(0, dateTime.getAutoStandbyTime());
        assertEquals(2, listener.events.size());
        // The second recorded event, the minutes one, carries 150 as a 4-byte int.
        assertEquals(150, UtilsInstance.byteToInt(listener.eventData.get(1)));

        // With this market and operator pair, a new instance also broadcasts the standby time,
        // converted to minutes: 2 hours gives a "time" extra of 120.
        MarketCodes.set(PrivateSettingCommon.Utils.ANHUI, PrivateSettingCommon.Utils.CHINA_DIANXIN);
        PrivateSettingCommon.getDateTimeInstance(app).setAutoStandbyTime(2);
        Intent standby = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals("com.zte.autostandby", standby.getAction());
        assertEquals(120, standby.getIntExtra("time", 0));
    }

    @Test
    public void ntpServersAreStoredAnnouncedAndSentToTheTimeService() {
        // The time service peer receives command 0x160100FF once for each server set, and the
        // second recorded broadcast is the NTP change action.
        BusPeer timeService = new BusPeer("NetworkTimeUpdateService", null);
        dateTime.setNTPServerAddr("ntp1.example");
        dateTime.setNTPServer2("ntp2.example");
        timeService.close();
        assertEquals("ntp1.example", dateTime.getNTPServerAddr());
        assertEquals("ntp2.example", dateTime.getNTPServer2());
        assertEquals(List.of(0x160100FF, 0x160100FF), timeService.commands);
        assertEquals("com.zte.ntpchange", shadowOf(app).getBroadcastIntents().get(1).getAction());
    }

    @Test
    public void hourAndDateFormats() {
        // Turning 24-hour mode off is read back, and the first broadcast recorded is the
        // platform's time-changed action.
        dateTime.set24Hour(true);
        assertTrue(dateTime.is24Hour());
        dateTime.set24Hour(false);
        assertFalse(dateTime.is24Hour());
        assertEquals(Intent.ACTION_TIME_CHANGED, shadowOf(app).getBroadcastIntents().get(0).getAction());

        // The second date format is not kept. In getFomatDate the month is 1-based, so 2020, 2, 3
        // gives 03-02-2020.
        dateTime.setDateFormat("dd-MM-yyyy");
        dateTime.setDateFormat("yyyy/MM/dd");
        assertEquals("dd-MM-yyyy", dateTime.getDateFormat());
        assertEquals("03-02-2020", dateTime.getFomatDate("dd-MM-yyyy", 2020, 2, 3));
        // An empty pattern falls back to year-month-day, month 13 gives an empty string, and a
        // null pattern formats the current date in 10 characters.
        assertEquals("2020-02-03", dateTime.getFomatDate("", 2020, 2, 3));
        assertEquals("", dateTime.getFomatDate("dd-MM-yyyy", 2020, 13, 3));
        assertEquals(10, dateTime.getFomatDate(null).length());

        // in a zone where it is now about three in the afternoon
        TimeZone saved = TimeZone.getDefault();
        // The zone offset puts local time near 15:00. For example, at 20 UTC the offset is (15 -
        // 20 + 24) % 24 = 19, and GMT+19:00 makes 20 + 19 = 39, which is 15 modulo 24.
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT+%02d:00", (15 - utcHour + 24) % 24)));
        try {
            assertTrue((int) ReflectionHelpers.getField(dateTime.getSystemTime(), "hour") >= 12);
        } finally {
            // The default zone is restored in finally so later tests are not run in the shifted
            // zone.
            TimeZone.setDefault(saved);
        }
    }

    @Test
    public void zonesComeFromTheResourceListAndSetTheZoneCode() {
        List<HashMap<String, Object>> zones = dateTime.getZones();
        // The zone list has 21 entries, and the one at index 17 has the id "Asia/Shanghai" and the
        // display name "Beijing".
        assertEquals(21, zones.size());
        assertEquals("Asia/Shanghai", zones.get(17).get(PrivateSettingCommon.KEY_TIMEZONE_ID));
        assertEquals("Beijing", zones.get(17).get(PrivateSettingCommon.KEY_TIMEZONE_DISPLAYNAME));
        assertEquals(21, dateTime.getAvailableIDs().length);
        assertEquals("GMT+8:00", dateTime.getGMTById("Asia/Shanghai"));
        assertEquals("GMT+5:30", dateTime.getGMTById("Asia/Kolkata"));
        // An unknown id and an offset no zone uses both give null, while GMT+9:00 matches only
        // Tokyo.
        assertNull(dateTime.getGMTById("Mars/Base"));
        assertEquals(List.of("Asia/Tokyo"), dateTime.getIDsByGMT("GMT+9:00"));
        assertNull(dateTime.getIDsByGMT("GMT+9:45"));

        // Setting a zone writes its id to the config and to the system property, and writes a
        // numeric zone code: 31, 16 and 9 for the three ids tried here.
        dateTime.setTimeZoneById("Asia/Kolkata");
        assertEquals("Asia/Kolkata", cfg.GetConfigString("Android", "SysTimeZone"));
        assertEquals("Asia/Kolkata", SystemProperties.get("persist.sys.timezone"));
        assertEquals(31, cfg.GetConfigInteger("Common", "TimeZone"));
        dateTime.setTimeZoneById("America/Sao_Paulo");
        assertEquals(16, cfg.GetConfigInteger("Common", "TimeZone"));
        dateTime.setTimeZoneById("Asia/Tokyo");
        assertEquals(9, cfg.GetConfigInteger("Common", "TimeZone"));
    }
}
