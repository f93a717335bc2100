/*
 * Wraps the device's date, time, standby and time zone settings behind one interface. Values go to
 * three stores: a ClientManager configuration section, Android's Settings.System, and system
 * properties or AlarmManager, and some changes are also announced by broadcast, event post or
 * synchronous send. A time zone table is loaded once from the timezones_porting XML resource into
 * a static list that all instances share. Each lookup method loads that table first if it is still
 * null. A zone's offset is then mapped to the integer code kept in the configuration.
 */
package com.android.settings.porting;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.os.SystemProperties;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.util.Log;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

import org.xmlpull.v1.XmlPullParserException;

class DateTimeInstance implements PrivateSettingCommon.DateTimeInterface {
    private final static String TAG = "[Settings]";
    private final static String FILE = "[DateTimeInstance]";
    private final static String KEY_SECTION = "Common";
    /**
     * Command code passed to cc_syncSend when either NTP server address changes.
     */
    private final static int CMD_NTP_CHANGE = 0x160100FF;
    private final static String HOURS_12 = "12";
    private final static String HOURS_24 = "24";
    private static final String XMLTAG_TIMEZONE = "timezone";
    /**
     * Milliseconds in one hour, used to turn zone offsets into hours.
     */
    private static final int HOURS_1 = 3600000;

    private Context mContext;
    /**
     * Read once per instance; setAutoStandbyTime compares these codes to decide whether to send
     * its extra ordered broadcast.
     */
    private int mMarketCode = PrivateSettingCommon.Utils.getMarketCode();
    private int mOperatorsCode = PrivateSettingCommon.Utils.getOperatorsCode();
    private ClientManager clientManagerProxy;

    /**
     * Static, so every instance shares one table; each entry is a map with keys timezoneid, name,
     * gmt and offset.
     */
    static private ArrayList<HashMap<String, Object>> mTimeZoneList;
    /**
     * Filled on the first getAvailableIDs call and reused after that, even if the table was empty.
     */
    private static String[] mAvailableTzIds = null;
    
    /**
     * Loads the zone table only on the first construction in the process, because the list is
     * static.
     */
    private DateTimeInstance(Context context)
    {
        mContext = context;
        String compName = new String("AP_SETTINGS");
        clientManagerProxy = new ClientManager(compName);
        if (null == mTimeZoneList) {
            mTimeZoneList = getZones(mContext);
        }
    }
    
    /**
     * Builds a new instance on every call; only the zone table is shared between instances.
     */
    static public PrivateSettingCommon.DateTimeInterface getDateTimeInstance(Context context)
    {
        PrivateSettingCommon.DateTimeInterface ac = new DateTimeInstance(context);
        return ac;
    }
    
    /**
     * Sets the auto standby time in hours.
     * 
     * @param mScreenTimeOut
     *            standby time in hours (0-23)
     */
    public void setAutoStandbyTime(int mScreenTimeOut){
        // Values outside 0..23 are neither stored nor posted.
        if (0 <= mScreenTimeOut && mScreenTimeOut < 24) {
            clientManagerProxy.SetConfigInteger(KEY_SECTION, "KeyControlTime", mScreenTimeOut);
            //broadcast for time
            byte[] aData = UtilsInstance.intToByte(mScreenTimeOut);
            // Tells listeners about the new value as a 4-byte payload built from the int.
            clientManagerProxy.cc_evtPost(PrivateSettingCommon.ProductEvtClass.EVT_KEYCONTROLTIME_CHANGE, aData, 4);
        }
        
        // Sent whatever the range check decided; the extra holds hours times 60, so 2 gives 120.
        if (34 == mMarketCode
             &&  1 == mOperatorsCode) {
             Intent intent = new Intent();
             intent.setAction("com.zte.autostandby");
             intent.putExtra("time", mScreenTimeOut * 60);// minites
             mContext.sendOrderedBroadcast(intent,null);
     }
    }
    
    public int getAutoStandbyTime(){
    	int mStandbyTime = clientManagerProxy.GetConfigInteger(KEY_SECTION, "KeyControlTime");
        // A stored value outside 0..23 reads back as 0.
        int screenTimeout = (mStandbyTime < 0 || mStandbyTime >= 24) ? 0 : mStandbyTime;
        return screenTimeout;
    }
    
    /**
     * Sets the auto standby time in minutes.
     * 
     * @param mScreenTimeOut
     *            the total time in minutes (0-1380), for example: if set time as 2h30m,the mScreenTimeOut is 150m
     */
    public void setAutoStandbyTimeForMin(int mScreenTimeOut){
    	
        // Accepts 0 to 1380 minutes and writes the same KeyControlTime key as the hourly setter.
        if (0 <= mScreenTimeOut && mScreenTimeOut <= 1380) {
            clientManagerProxy.SetConfigInteger(KEY_SECTION, "KeyControlTime", mScreenTimeOut);
            //broadcast for time
            byte[] aData = UtilsInstance.intToByte(mScreenTimeOut);
            clientManagerProxy.cc_evtPost(PrivateSettingCommon.ProductEvtClass.EVT_KEYCONTROLTIME_CHANGE, aData, 4);
        }        
    }
    
    /**
     * 
     * @return screen time out input by user. Unit is min.
     */
    public int getAutoStandbyTimeForMin(){
        int mStanbyTime = clientManagerProxy.GetConfigInteger(KEY_SECTION, "KeyControlTime");
        // A stored value below 0 or above 1380 reads back as 0.
        int screenTimeout = (mStanbyTime < 0 || mStanbyTime > 1380 ) ? 0 : mStanbyTime;
        return screenTimeout;
    }
    
    
    /**
     * Stores the primary NTP server address and notifies the time services.
     */ 
   
	public void setNTPServerAddr(String NTPServerAddr) {
        clientManagerProxy.SetConfigString(KEY_SECTION, "TimeServer", NTPServerAddr);
        //boardcast for network service changesd
        Intent intent = new Intent();
        intent.setAction("com.zte.ntpchange");
        mContext.sendBroadcast(intent);
        //notify the network time update service
        byte aData[] = new byte[4];
        int aDataLen = 4;
        byte iData[] = new byte[4];
        int iDataLen[] = new int[1];
        // The request carries a zeroed 4-byte buffer; iData and iDataLen receive any reply but are
        // not read.
        clientManagerProxy.cc_syncSend("NetworkTimeUpdateService", CMD_NTP_CHANGE, aData, aDataLen, iData, iDataLen);
    }

	@Override
    public String getNTPServerAddr() {
        return clientManagerProxy.GetConfigString(KEY_SECTION, "TimeServer");
    }
   //setttig the backup  addr
    public void setNTPServer2(String NTPServerIP) {
        // Backup server, kept under its own key; it triggers the same broadcast and sync send as
        // the primary.
        clientManagerProxy.SetConfigString(KEY_SECTION, "TimeServer2", NTPServerIP);
        //boardcast for network service changesd
        Intent intent = new Intent();
        intent.setAction("com.zte.ntpchange");
        mContext.sendBroadcast(intent);
        //notify the network time update service
        byte aData[] = new byte[4];
        int aDataLen = 4;
        byte iData[] = new byte[4];
        int iDataLen[] = new int[1];
        clientManagerProxy.cc_syncSend("NetworkTimeUpdateService", CMD_NTP_CHANGE, aData, aDataLen, iData, iDataLen);
    }
    
    public String getNTPServer2() {
        return clientManagerProxy.GetConfigString(KEY_SECTION, "TimeServer2");
    }

    public void set24Hour(boolean flag) {
        // Stores the literal "24" or "12" in TIME_12_24; the ACTION_TIME_CHANGED broadcast then
        // lets listeners redraw in the new format.
        Settings.System.putString(mContext.getContentResolver(), Settings.System.TIME_12_24,
                flag ? HOURS_24 : HOURS_12);
        Intent timeChanged = new Intent(Intent.ACTION_TIME_CHANGED);
        mContext.sendBroadcast(timeChanged);
    }

    public boolean is24Hour() {
        // Reads the setting through the platform helper, so an unset value follows the locale
        // default.
        return DateFormat.is24HourFormat(mContext);      
    }

    /**
     * Formats the current time with the device's 12/24-hour time format.
     */
    public String getFomatTime() {
        Calendar calendar = Calendar.getInstance();
        java.text.DateFormat mTimeFormat = DateFormat
                .getTimeFormat(mContext);
        String timeString = mTimeFormat.format(calendar.getTime());
        return timeString;
    }

    public void setDateFormat(String DateFormat) {
        Log.d(TAG, FILE + " [setDateFormat] dateFormat=" + DateFormat);
        // Only the empty string and the three listed patterns are written; null or any other
        // pattern is ignored without notice.
        if (DateFormat != null && (DateFormat.equals("") 
        		|| DateFormat.equals("MM-dd-yyyy") 
        		|| DateFormat.equals("dd-MM-yyyy") 
        		|| DateFormat.equals("yyyy-MM-dd"))) {
            Settings.System.putString(mContext.getContentResolver(), Settings.System.DATE_FORMAT,
                    DateFormat);
        }
    }
    
    @Override
    public String getDateFormat() {
        String curFormat = Settings.System.getString(mContext.getContentResolver(), 
        		Settings.System.DATE_FORMAT);
        // An unset setting is returned as an empty string, never null.
        if(null == curFormat){
        	curFormat = "";
        }
        return curFormat;
    }

    public String getFomatDate(String DateFormat) {
    	Calendar mDummyDate = Calendar.getInstance();
    	SimpleDateFormat sdf = null;
    	// A null or empty pattern falls back to yyyy-MM-dd.
    	if(null != DateFormat && !"".equals(DateFormat)){
    		sdf = new SimpleDateFormat(DateFormat);
    	}else{
    		sdf = new SimpleDateFormat("yyyy-MM-dd");
    	}
    	String dateString = sdf.format(mDummyDate.getTime());
        Log.e(TAG, FILE + " [getFomatDate] format = " + DateFormat + ", dateString = " + dateString);
        return dateString;
    }
    
    @Override
    public String getFomatDate(String DateFormat,int year, int month, int day) {
    	Calendar mDummyDate = Calendar.getInstance();
    	// Only a rough range check; SimpleDateFormat is lenient by default, so a day such as 30 in
    	// February still parses and rolls into the next month.
    	if(month < 1 || month > 12 || day < 1 || day > 31){
    		Log.e(TAG, FILE + " [getFomatDate] param month or date error!year=" + year + ";month=" + month +";date=" + day);
    		return "";
    	}
    	// Builds an unpadded string, e.g. 2024, 3, 5 gives "2024-3-5"; the yyyy-MM-dd parser
    	// accepts it, and formatting with "dd-MM-yyyy" then gives "05-03-2024".
    	String strDate = "" + year + "-" + month + "-" + day;
    	java.text.DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    	Date date = null;
    	try {
			date = dateFormat.parse(strDate);
		} catch (ParseException e) {
			Log.e(TAG, FILE + " [getFomatDate] parse error year=" + year + ";month=" + month +";date=" + day);
			return "";
		}
    	SimpleDateFormat sdf = null;
    	if(null != DateFormat && !"".equals(DateFormat)){
    		sdf = new SimpleDateFormat(DateFormat);
    	}else {
    		sdf = new SimpleDateFormat("yyyy-MM-dd");
    	}
    	
    	String dateString = sdf.format(date);
        Log.e(TAG, FILE + " [getFomatDate] format = " + DateFormat + ", dateString = " + dateString);
        return dateString;
    }
    
    /**
     * Returns a new list so callers can change its order or size, but it holds the same map
     * objects as the shared table.
     */
    public List<HashMap<String, Object>> getZones() {
        if (null == this.mTimeZoneList) {
            this.mTimeZoneList = getZones(mContext);
        }
        List<HashMap<String, Object>> copyOfTimeZoneList = new ArrayList<HashMap<String, Object>>();
        copyOfTimeZoneList.addAll(this.mTimeZoneList);
        return copyOfTimeZoneList;
    }
    
    /*
     * return valid ID arrays
     */
    public String[] getAvailableIDs() {
        if (null == mAvailableTzIds) {
            if (null == mTimeZoneList) {
                mTimeZoneList = getZones(mContext);
            }
            int size = mTimeZoneList.size();
            mAvailableTzIds = new String[size];
            int index = 0;
            for (index = 0; index < size; index++) {
                // Keeps table order, so index i matches entry i of the zone list.
                mAvailableTzIds[index] = (String) mTimeZoneList.get(index).get("timezoneid");
            }
        }
        return mAvailableTzIds;
    }
    
    /*
     * input:
     *    id: ID which suppose be used to get the GMT
     * output:
     *    null:can't find out
     *    gmt：get GMT by the id
     */
    public String getGMTById(String id) {
        String gmt = null;
        String timezoneID = null;
        int size = 0, index = 0;
        if (null == id) {
            return null;
        }
        if (null == mTimeZoneList) {
            mTimeZoneList = getZones(mContext);
        }
        
        size = mTimeZoneList.size();
        for (index = 0; index < size; index++) {
            timezoneID = (String) mTimeZoneList.get(index).get("timezoneid");
            // Returns the gmt string of the first entry with this id, or null when none matches.
            if (timezoneID != null && id.equals(timezoneID)) {
                gmt = (String) mTimeZoneList.get(index).get("gmt");
                break;
            }
        }
        return gmt;
    }
    
    /*
     * input:
     *    gmt: gmt string which will be used to get the timezone id.
     * output:
     *    null:can't find out
     *    id:one of id list
     */
    public List<String> getIDsByGMT(String gmt) {
        List<String> id = null;
        String cityId = null;
        int size = 0, index = 0;
        String tempGmt = null;
        if (null == gmt) {
            return null;
        }
        if (null == this.mTimeZoneList) {
            this.mTimeZoneList = getZones(this.mContext);
        }
        
        size = this.mTimeZoneList.size();
        for (index = 0; index < size; index++) {
            tempGmt = (String) this.mTimeZoneList.get(index).get("gmt");
            // Every entry with this gmt string is collected in table order; with no match the
            // result stays null, not an empty list.
            if (tempGmt != null && gmt.equals(tempGmt)) {
                cityId = (String) this.mTimeZoneList.get(index).get("timezoneid");
                if (null == id) {
                    id = new ArrayList<String>();
                }
                id.add(cityId);
            }
        }
        return id;
    }
    
    /*
     * return current country gmt
     */
    public String getCurrentGMT() {
        Calendar dummyDate = Calendar.getInstance();
        long when = dummyDate.getTimeInMillis();
        // Offset of the default zone at this moment, so it includes daylight saving when that is
        // in effect.
        int offset = dummyDate.getTimeZone().getOffset(when);
        
        return formatOffsetToGMT(offset);
    }
    
    /*
     * return current timezone name
     */
    public String getCurrentTzName() {

        Calendar dummyDate = Calendar.getInstance();
        TimeZone timezone = dummyDate.getTimeZone();
        
        // Long display name of the default zone in the default locale.
        return timezone.getDisplayName();
    }
    
    public void setTimeZoneById(String id) {
        
        HashMap<String, Object> tmpMap = null;
        int size = 0, index = 0;
        String zoneValue = null;
        
        if (null == id) {
            return ;
        }
        
        // The id is written to configuration, AlarmManager and the persist.sys.timezone property
        // before the table is searched, so an id missing from the table still changes the system
        // zone.
        clientManagerProxy.SetConfigString("Android", "SysTimeZone", id);
        
        AlarmManager alarm = (AlarmManager)mContext.getSystemService(Context.ALARM_SERVICE);
        alarm.setTimeZone(id);
        SystemProperties.set("persist.sys.timezone", id);
        
        if (null == mTimeZoneList) {
            mTimeZoneList = getZones(mContext);
        }
        
        size = mTimeZoneList.size();
        for (index = 0; index < size; index++) {
            tmpMap = mTimeZoneList.get(index);
            zoneValue = (String) tmpMap.get("timezoneid");
            if (zoneValue != null && id.equals(zoneValue)) {
                // Offset in milliseconds as computed when the table was loaded; for example
                // -18000000 gives -5.0 hours.
                Integer offset = (Integer) tmpMap.get("offset");
                float gmt_offset = offset.intValue() / (HOURS_1 * 1.0f);
                // An id not found in the table leaves the configured TimeZone code unchanged.
                SetCfgTimeZone(gmt_offset);
                break;
            }
        }
    }
    
    public PrivateSettingCommon.SystemTime getSystemTime() {
        Calendar rightNow = Calendar.getInstance();
        PrivateSettingCommon.SystemTime currentTime = new PrivateSettingCommon.SystemTime(
                rightNow.get(Calendar.YEAR),
                rightNow.get(Calendar.MONTH), 
                rightNow.get(Calendar.DAY_OF_MONTH), 
                rightNow.get(Calendar.HOUR_OF_DAY), 
                rightNow.get(Calendar.MINUTE),
                rightNow.get(Calendar.SECOND));
        return currentTime;
    }
    
    /**
     * Loads the time zone list from the timezones_porting xml resource.
     */
    private static ArrayList<HashMap<String, Object>> getZones(Context context) {
    	ArrayList<HashMap<String, Object>> myData = new ArrayList<HashMap<String, Object>>();
        // One instant is taken for the whole table, so every entry's offset and GMT string are
        // computed at the same moment.
        long date = Calendar.getInstance().getTimeInMillis();
        
        Resources res = context.getResources();
        int timezonesIdentify = res.getIdentifier("timezones_porting", "xml", context.getPackageName());
        
        if (timezonesIdentify == 0) {
            Log.d(TAG, FILE + " [getZones] " + "no timezones_porting.xml resource file in your package "
                    + context.getPackageName());
            // An empty list, so the zone methods find no zone instead of failing on size().
            return myData;
        }
        
        XmlResourceParser xrp = res.getXml(timezonesIdentify);
        try {
            
            // Skips to the root element's start tag; the following next() moves into its children.
            while (xrp.next() != XmlResourceParser.START_TAG)
                continue;
            xrp.next();
            
            // Each pass handles one child element; the loop stops at the root's end tag.
            while (xrp.getEventType() != XmlResourceParser.END_TAG) {
                while (xrp.getEventType() != XmlResourceParser.START_TAG) {
                    // Returns early when the document ends before the root's end tag; the
                    // finally below closes the parser.
                    if (xrp.getEventType() == XmlResourceParser.END_DOCUMENT) {
                        return myData;
                    }
                    xrp.next();
                }
                if (xrp.getName().equals(XMLTAG_TIMEZONE)) {
                    // Uses the first attribute as the zone id, whatever its name is.
                    String id = xrp.getAttributeValue(0);
                    // nextText leaves the parser on the element's end tag, so the skip loop below
                    // ends at once for timezone elements.
                    String displayName = xrp.nextText();
                    addItem(myData, id, displayName, date);
                }
                // Other elements are skipped up to the first end tag reached.
                while (xrp.getEventType() != XmlResourceParser.END_TAG) {
                    xrp.next();
                }
                xrp.next();
            }
            xrp.close();
        } catch (XmlPullParserException xppe) {
            Log.e(TAG, FILE + " [getZones] Ill-formatted timezones.xml file");
        } catch (IOException ioe) {
            Log.e(TAG, FILE + " [getZones] Unable to read timezones.xml file");
        } finally {
            xrp.close();
        }
        // On a parse or read error, the entries read so far are returned.
        return myData;
    }
    
    private static void addItem(List<HashMap<String, Object>> myData, String id, String displayName, long date) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("timezoneid", id);
        map.put("name", displayName);
        // An id the platform does not know maps to GMT, which gives offset 0 and "GMT+0:00".
        TimeZone tz = TimeZone.getTimeZone(id);
        int offset = tz.getOffset(date);
        String gmtname = formatOffsetToGMT(offset);
        
        map.put("gmt", gmtname);
        map.put("offset", offset);
        Log.d(TAG, FILE + " [addItem] " + "offset is " + (offset / HOURS_1));
        myData.add(map);        
    }
    
    
    /**
     * @param offset time zone's offset int mill seconds 
     * @return string
     */
    private static String formatOffsetToGMT(int offset) {
        /* Formats the offset as GMT+H:MM. */
        int p = Math.abs(offset);
        StringBuilder name = new StringBuilder();
        name.append("GMT");
     
        if (offset < 0) {
            name.append('-');
        } else {
            name.append('+');
        }
     
        // Whole hours come from the absolute value, so -12600000 ms gives "GMT-3:30" and 19800000
        // ms gives "GMT+5:30".
        name.append(p / (HOURS_1));
        name.append(':');
     
        // Leftover minutes are zero-padded to two digits, e.g. 5 becomes "05".
        int min = p / 60000;
        min %= 60;
     
        if (min < 10) {
            name.append('0');
        }
        name.append(min);
     
        return name.toString();
    }
    
    /**
     * Stores the code in the Common section under TimeZone.
     */
    private void SetCfgTimeZone(float offsetTimeZone) {
        int result = this.translateZoneValue(offsetTimeZone);
        // translateZoneValue gives -100 for an unlisted fractional offset, which is stored as 0.
        if (result != -100) {
            clientManagerProxy.SetConfigInteger(KEY_SECTION, "TimeZone", result);
        } else {
            clientManagerProxy.SetConfigInteger(KEY_SECTION, "TimeZone", 0);
        }
    }
      
    private int translateZoneValue(float offsetTimeZone) {

        int TimeZone = -100;
        // For negative offsets the remainder is negative, e.g. -9.5 gives -0.5, so those values
        // also skip the whole-hour branch.
        float yushu = offsetTimeZone % 1.0f;
        Log.d(TAG, FILE + " [translateZoneValue] " + "offsetTimeZone is " + offsetTimeZone
                + " yushu is" + yushu);
        if (yushu == 0.0f) {
            // Whole positive offsets keep their hour number, e.g. 8.0 gives 8.
            if (offsetTimeZone >= 0.0f) {
                TimeZone = (int) offsetTimeZone;
            } else {
                // Whole negative offsets map to 13 minus the offset, e.g. -5.0 gives 18 and -12.0
                // gives 25.
                TimeZone = 13 - (int) offsetTimeZone;
            }
        } else if (offsetTimeZone == -9.5f) {
            TimeZone = 48;
        } else if (offsetTimeZone == -4.5f) {
            TimeZone = 43;// 委内瑞拉
        } else if (offsetTimeZone == -3.5f) {
            TimeZone = 42;
        } else if (offsetTimeZone == 3.5f) {
            TimeZone = 29;// 德黑兰
        } else if (offsetTimeZone == 4.5f) {
            TimeZone = 30;// 喀布尔（阿富汗首都）
        } else if (offsetTimeZone == 5.5f) {
            TimeZone = 31;// 孟买
        } else if (offsetTimeZone == 6.5f) {
            TimeZone = 32;
        } else if (offsetTimeZone == 9.5f) {
            TimeZone = 35;// 达尔文
        } else if (offsetTimeZone == 10.5f) {
            TimeZone = 36;// 龙卡西（新南威尔士州市镇）
        } else if (offsetTimeZone == 11.5f) {
            TimeZone = 37;// 诺福克岛
        } else if (offsetTimeZone == 5.75f) {
            TimeZone = 57;// 尼泊尔
        }
        return TimeZone;
    }

}
