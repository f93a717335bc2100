/*
 * Keeps the set-top box name and a user-editable list of candidate names. The current name lives
 * in three places: the ini file under /data/etc, the Settings.System keys ItemType, ItemNo and
 * Item-100, and a read-only preset ini under /etc. getStbName checks them in a fixed order. The
 * editable list is held in the settings package's "StbNames" shared preferences as keys
 * StbName0..StbName(N-1) plus an int NameCount. PersonalInfo passes every call to a lazily built
 * inner StbName, and setStbName also sends a change broadcast once the name is stored.
 */
package com.android.settings.porting;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.SystemProperties;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * getPersonalInstance returns a new object on every call, so each caller gets its own StbName
 * helper and its own default-name lookup.
 */
class PersonalInfo implements PrivateSettingCommon.PersonalInterface {
    private static final String TAG = "[Settings]";
    private static final String FILE = "[PersonalInfo]";

    private Context mContext;
    private StbName mStbName = null;
    /**
     * Read by getStbName for the Common/Language config string, which picks the key inside the
     * preset file's Item-0 section.
     */
    private ClientManager clientManagerProxy = new ClientManager("PersonalInfo");
    
    private PersonalInfo(Context context) {
        mContext = context;
    }

    /**
     * Written by setStbName. Whether this file exists decides whether getStbName uses the file or
     * the Settings.System keys.
     */
    static final String STB_NAME_FILE_PATH = "/data/etc/PrivateSetting.ini";
    /**
     * Preset file. Its Item-0 section maps a language key to a default name and is read only while
     * the written file is absent.
     */
    static final String PRESET_STB_NAME_FILE_PATH = "/etc/stbname_default.ini";
    private static final String DATA_ETC_PATH = "/data/etc";

    public static PrivateSettingCommon.PersonalInterface getPersonalInstance(Context context) {
        return new PersonalInfo(context);
    }

    public String getStbName() {
        return getStbNameInstance().getStbName();
    }

    public void setStbName(String stbName) {
        getStbNameInstance().setStbName(stbName);
        Intent intent = new Intent();
        Log.d(TAG, FILE + " sendBroadcast com.android.zte.SETTING_STBNAME_CHANGE ...");
        intent.setAction("com.android.zte.SETTING_STBNAME_CHANGE");
        // The broadcast goes out after the file and the Settings keys are written, so a receiver
        // that calls getStbName gets the new value.
        mContext.sendBroadcast(intent);
    }

    public List<HashMap<String, String>> getStbNameList() {
        return getStbNameInstance().getStbNameList();
    }

    public boolean addStbName(String stbName) {
        return getStbNameInstance().addStbName(stbName);
    }

    public boolean replaceStbName(final String oldName, String newName) {
        return getStbNameInstance().replaceStbName(oldName, newName);
    }

    public void delStbName(String stbName) {
        getStbNameInstance().delStbName(stbName);
    }

    public int getStbNameCount() {
        return getStbNameInstance().getStbNameCount();
    }
    
    public void openMiracast(){
    	
    }
    
    public void closeMiracast(){
    	
    }
    

    /**
     * Built on first use, so the system-property reads and resource lookup in
     * initDefaultDeviceName run at most once per PersonalInfo.
     */
    private StbName getStbNameInstance() {
        if (mStbName == null) {
            mStbName = new StbName(mContext);
        }
        return mStbName;
    }

    /**
     * Non-static inner class. It uses the outer mContext and its own stbContext, which both hold
     * the context given to PersonalInfo.
     */
    private class StbName {

        /**
         * Used in two ways. getStbNameList seeds KEY_ID + 2 = 4 preset names. The ini file stores
         * a custom name under key "2" of section Item-100.
         */
        private static final int KEY_ID = 2;
        private Context stbContext;
        /**
         * Fallback name for every path in getStbName. initDefaultDeviceName may replace it with a
         * string resource.
         */
        private String defaultDeviceName = "Mebox";
        private static final String STB_NAME_PREFERENCES_FILE = "StbNames";
        private final static String PREFERENCE_PACKAGE = "com.android.settings";
        private final static String KEY_DISPLAYNAME = "StbName";
        private Resources mRes;    
        private StbName(Context context) {
            stbContext = context;
            mRes = mContext.getResources();
            initDefaultDeviceName();
        }

        /**
         * Does all ini reads and writes, and finds preset names by position and positions by name.
         */
        private StbNameFileUtil mIniFileUtil = new StbNameFileUtil();
        private int mMarketCode;
        private int mOperatorsCode;
        private String mProductModel;
        /**
         * Codes stay 0 when a property is empty. A non-numeric value makes Integer.parseInt throw
         * out of the StbName constructor.
         */
        private void initDefaultDeviceName() {
            String mark = SystemProperties.get("config.MarketCode");
            String operator = SystemProperties.get("config.OperatorsCode");
            mProductModel = SystemProperties.get("ro.product.model", "");
            if (!TextUtils.isEmpty(mark)) {
                mMarketCode = Integer.parseInt(mark);
            }
            
            if (!TextUtils.isEmpty(operator)) {
                mOperatorsCode = Integer.parseInt(operator);
            }
            // Only this one market/operator pair, together with a matching product model, replaces
            // the built-in default. Every other combination keeps it.
            if (mMarketCode == 99 && mOperatorsCode == 10) {
                if(mProductModel.startsWith("HC100")){
                    defaultDeviceName = mRes.getString(mRes.getIdentifier("HC100", "string", stbContext.getPackageName()));
                }else if (mProductModel.equals("B860AV2.1")){
                   defaultDeviceName = mRes.getString(mRes.getIdentifier("meibao2H", "string", stbContext.getPackageName()));
                }
               
            }
            Log.d(TAG, FILE + " [StbName] defaultDeviceName="+defaultDeviceName);
        }

        /**
         * Checks sources in order. With the written file absent and ItemType set, it uses
         * Settings.System. With the written file absent and the preset file present, it uses the
         * preset. With the written file present, it uses that file. With none of these, it returns
         * the default. Any exception also returns the default.
         */
        public String getStbName() {
            File fileDefault = new File(PRESET_STB_NAME_FILE_PATH);
            File fileSet = new File(STB_NAME_FILE_PATH);
            String dbItemType = Settings.System.getString(mContext.getContentResolver(), "ItemType");
            boolean fileDefaultExist = fileDefault.exists();
            boolean fileSetExist = fileSet.exists();
            boolean stbDbExist = (!TextUtils.isEmpty(dbItemType));
            try {
                // Settings.System is used only while the written ini file is missing. Once the
                // file exists, the file takes precedence.
                if (!fileSetExist && stbDbExist) { // db
                    if ("default".equals(dbItemType)) {
                        String DbItemNo = Settings.System.getString(mContext.getContentResolver(), "ItemNo");
                        // A missing ItemNo gives parseInt(null). That throws
                        // NumberFormatException, and the catch below returns the default name.
                        int posDb = Integer.parseInt(DbItemNo);
                        return mIniFileUtil.getNameByPos(posDb, stbContext);
                    } else {
                        return Settings.System.getString(mContext.getContentResolver(), "Item-100");
                    }
                } else if (!fileSetExist && fileDefaultExist ) {
                    String language = clientManagerProxy.GetConfigString("Common","Language");
                    // defaultDeviceName is the fallback when the language key is absent from
                    // Item-0.
                    String defaultName = mIniFileUtil.getKeyValue(PRESET_STB_NAME_FILE_PATH,"Item-0",language, defaultDeviceName);
                    Log.d(TAG, FILE +" [getStbName] defaultName=" + defaultName);
                    return defaultName;
                } else if ( fileSetExist || fileDefaultExist) {
                    String ItemTypeTemp = mIniFileUtil.getKeyValue(STB_NAME_FILE_PATH, "Common", "ItemType", "default");
                    if ("default".equals(ItemTypeTemp)) {
                        // ItemNo defaults to "0", so a file without it resolves to the preset at
                        // position 0.
                        String ItemNo = mIniFileUtil.getKeyValue(STB_NAME_FILE_PATH, "Common", "ItemNo", "0");
                        int pos = Integer.parseInt(ItemNo);
                        return mIniFileUtil.getNameByPos(pos, stbContext);
                    } else {
                        // String.valueOf(KEY_ID) is "2", the same key writeIniFile uses for the
                        // custom name.
                        String ItemName = mIniFileUtil.getKeyValue(STB_NAME_FILE_PATH, "Item-100", String.valueOf(KEY_ID), defaultDeviceName);
                        return ItemName;
                    }
                } else {
                    return defaultDeviceName;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return getDefaultDeviceName();
            }
        }

        /**
         * An empty name becomes the default name. A preset name is stored by position; any other
         * name is stored as custom with ItemNo "100". Both branches write the ini file and
         * Settings.System, so getStbName gives the same name whichever source it reads. Example: a
         * name that matches preset position 1 gives ItemType=default and ItemNo=1 in the file and
         * in Settings.
         */
        public void setStbName(String stbName) {
            if (stbName.equals("")) {
                stbName = getDefaultDeviceName();
            }
            // A result of -1 means the name is not a preset.
            int position = mIniFileUtil.getValueInPreset(stbName);
            if (position != -1) {
                writeIniFile(STB_NAME_FILE_PATH, "default", String.valueOf(position), "");
                Settings.System.putString(mContext.getContentResolver(), "ItemType", "default");
                Settings.System.putString(mContext.getContentResolver(), "ItemNo", String.valueOf(position));
                Settings.System.putString(mContext.getContentResolver(), "Item-100", stbName);
            } else {
                writeIniFile(STB_NAME_FILE_PATH, "custom", "100", stbName);
                Settings.System.putString(mContext.getContentResolver(), "ItemType", "custom");
                Settings.System.putString(mContext.getContentResolver(), "Item-100", stbName);
            }
        }
        
        /**
         * Returns null if the settings package context can't be created. Every call rewrites
         * StbName0..StbName3 from the presets, so any change at those indexes is undone the next
         * time the list is read.
         */
        public List<HashMap<String, String>> getStbNameList() {
			List<HashMap<String, String>> nameList = new ArrayList<HashMap<String, String>>();
			HashMap<String, String> snInfoMap = null;
			String nameTmp = "";
			Context c = null;
			try {
				c = stbContext.createPackageContext(PREFERENCE_PACKAGE,
						Context.CONTEXT_IGNORE_SECURITY);
				
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
				return null;
			}
			SharedPreferences sp = c.getSharedPreferences(STB_NAME_PREFERENCES_FILE,
					Context.MODE_WORLD_READABLE);

			// Read before the seeding commit, so this is the stored count and not one produced by
			// this call.
			int nameCount = getStbNameCount();
			SharedPreferences.Editor editor = sp.edit();
			for (int i = 0; i < KEY_ID+2; i++) {
			    editor.putString(KEY_DISPLAYNAME + i, mIniFileUtil.getNameByPos(i, stbContext));
			}

			// A count of 0 (the list was emptied) or -1 (absent or not an int) is reset to 4, so
			// the presets always show.
			if (0 == nameCount || -1 == nameCount) {
			    nameCount = KEY_ID + 2;
			    editor.putInt("NameCount", KEY_ID + 2);
			}
			
			// Committed before the read loop so that sp returns the newly seeded presets.
			editor.commit();
			for (int i = 0; i < nameCount; i++) {
                snInfoMap = new HashMap<String,String>();
                // A missing slot shows as the literal text "null", not as a null value.
                nameTmp = sp.getString(KEY_DISPLAYNAME + i, "null");
                snInfoMap.put(KEY_DISPLAYNAME, nameTmp);
                nameList.add(snInfoMap);
            }
            return nameList; 
		}
        /**
         * Rejects a null or empty name and a name already in the list. Otherwise it appends the
         * name. Example: with NameCount 4, the name goes into StbName4 and NameCount becomes 5.
         */
        public boolean addStbName(String stbName) {
            if (stbName == null || stbName.equals("")) {
                return false;
            }
            // A list never stored is first seeded with the presets, as getStbNameList does.
            if (-1 == getStbNameCount()) {
                getStbNameList();
            }
            // Matching is an exact, case-sensitive equals against every stored slot.
            int nameIndex = getIndexByName(stbName);
            if( nameIndex != -1){
                return false;
            }

            Context c = null;
            SharedPreferences sp = null;
            try {
                c = stbContext.createPackageContext(PREFERENCE_PACKAGE,
                        Context.CONTEXT_IGNORE_SECURITY);
                
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                return false;
            }
            sp = c.getSharedPreferences(STB_NAME_PREFERENCES_FILE,
                    Context.MODE_WORLD_READABLE);

            SharedPreferences.Editor editor = sp.edit();
            // Read again because the seeding above may have changed NameCount from -1 to 4.
            int nameCount = getStbNameCount();
            editor.putString(KEY_DISPLAYNAME + nameCount, stbName);
            editor.putInt("NameCount", nameCount + 1);
            editor.commit();
            return true;
        }

        /**
         * Succeeds only if oldName is in the list and newName is not. The new name overwrites the
         * old slot in place, and NameCount is unchanged.
         */
        public boolean replaceStbName(String oldName, String newName) {
            if (oldName == null || oldName.equals("") || newName == null || newName.equals("")) {
                return false;
            }
            int nameIndex = getIndexByName(oldName);
            int newNameIndex = getIndexByName(newName);
            if( (nameIndex == -1) || (newNameIndex != -1) ){
                return false;
            }

            Context c = null;
            SharedPreferences sp = null;
            try {
                c = stbContext.createPackageContext(PREFERENCE_PACKAGE,
                        Context.CONTEXT_IGNORE_SECURITY);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                return false;
            }
            sp = c.getSharedPreferences(STB_NAME_PREFERENCES_FILE,
                    Context.MODE_WORLD_READABLE);

            SharedPreferences.Editor editor = sp.edit();
            editor.putString(KEY_DISPLAYNAME + nameIndex, newName);
            editor.commit();
            return true;
        }

        /**
         * Removes the first entry equal to stbName, moves later entries down one slot, and deletes
         * the last key. Example: with a count of 5 and a match at index 2, slots 3 and 4 move to 2
         * and 3, StbName4 is removed, and NameCount becomes 4.
         */
        public void delStbName(String stbName) {
            Context c = null;
            SharedPreferences sp = null;

            int nameIndex = -1;
            String nameTmp = "";
            int nameCount = 0;
            try {
                c = stbContext.createPackageContext(PREFERENCE_PACKAGE,
                        Context.CONTEXT_IGNORE_SECURITY);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                return;
            }
            sp = c.getSharedPreferences(STB_NAME_PREFERENCES_FILE,
                    Context.MODE_WORLD_READABLE);
            try {
                // getInt throws ClassCastException if NameCount was stored as a non-int. A count
                // of 0 then makes the method do nothing.
                nameCount = sp.getInt("NameCount", -1);
            } catch (java.lang.ClassCastException e) {
                nameCount = 0;
                Log.d(TAG, FILE +" [delStbName] StbNamePicker -- getNameList --> get count error");
            }

            // Only the first match is removed. A duplicate later in the list stays.
            for (int i = 0; i < nameCount; i++) {
                nameTmp = sp.getString(KEY_DISPLAYNAME + i, "");
                if (stbName.equals(nameTmp)) {
                    nameIndex = i;
                    break;
                }
            }
            if (nameIndex == -1) {
                return;
            }
            SharedPreferences.Editor editor = sp.edit();
            for (int i = (nameIndex + 1); i < nameCount; i++) {
                nameTmp = sp.getString(KEY_DISPLAYNAME + i, "null");
                editor.putString(KEY_DISPLAYNAME + (i - 1), nameTmp);
            }

            // The old last slot was already copied one place down, so it is removed rather than
            // left as a duplicate.
            editor.remove(KEY_DISPLAYNAME + (nameCount - 1));
            nameCount = nameCount - 1;
            editor.putInt("NameCount", nameCount);
            editor.commit();
        }

        /**
         * Returns the stored count. Returns -1 when the count is absent or not an int, and 0 when
         * the settings package context can't be created. addStbName seeds the list only on -1,
         * while getStbNameList resets on both 0 and -1.
         */
        public int getStbNameCount() {
            Context c = null;
            SharedPreferences sp = null;
            int nameCount = 0;
            try {
                c = stbContext.createPackageContext(PREFERENCE_PACKAGE,
                        Context.CONTEXT_IGNORE_SECURITY);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                return 0;
            }
            sp = c.getSharedPreferences(STB_NAME_PREFERENCES_FILE, Context.MODE_WORLD_READABLE);
            try {
                nameCount = sp.getInt("NameCount", -1);
            } catch (java.lang.ClassCastException e) {
                nameCount = -1;
                Log.d(TAG, FILE + " [getStbNameCount] StbNamePicker -- getNameList --> get count error");
            }
            return nameCount;
        }

        private String getDefaultDeviceName() {
            return defaultDeviceName;
        }

        /**
         * Linear scan that returns the index of the first exact match. Returns -1 when there is no
         * match, when the count is unreadable, or when the package context fails.
         */
        private int getIndexByName(String stbName) {
            Context c = null;
            SharedPreferences sp = null;

            int nameIndex = -1;
            String nameTmp = "";
            int nameCount = 0;
            try {
                c = stbContext.createPackageContext(PREFERENCE_PACKAGE,
                        Context.CONTEXT_IGNORE_SECURITY);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                return -1;
            }
            sp = c.getSharedPreferences(STB_NAME_PREFERENCES_FILE,
                    Context.MODE_WORLD_READABLE);

            try {
                nameCount = sp.getInt("NameCount", -1);
            } catch (java.lang.ClassCastException e) {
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

        /**
         * Creates /data/etc if it is missing (one level only), sets permissions, then writes the
         * file. A missing file gets a full write from initIniFile. An existing file has its three
         * keys updated and is rewritten in full if any update fails.
         */
        private void writeIniFile(String filePath, String ItemType, String ItemNo, String stbName) {
            StringBuffer output = new StringBuffer();
            try {
                File file = new File(DATA_ETC_PATH);
                if (!file.exists()) {
                    Log.d(TAG, FILE +" [writeIniFile] If path not exist, make it.");
                    file.mkdir();
                }
            } catch (Exception e) {
                Log.d(TAG, FILE + " [writeIniFile] writeIniFile --> mkdir fail.");
                e.printStackTrace();
            }

            // Permissions are set so other readers can open the file; each chmod is waited for
            // and released, and exec failures are only logged.
            Runtime rt = Runtime.getRuntime();
            try {
                Process chmod = rt.exec("chmod 755 " + DATA_ETC_PATH);
                chmod.waitFor();
                chmod.destroy();
                chmod = rt.exec("chmod 644 " + filePath);
                chmod.waitFor();
                chmod.destroy();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The only caller passes STB_NAME_FILE_PATH, so filePath and the constant used in the
            // setKeyValue calls below name the same file.
            if (!mIniFileUtil.fileIsExists(filePath)) {
                mIniFileUtil.initIniFile(filePath, ItemType, ItemNo, stbName);
                return;
            }

            try {

                boolean setFlag0 = mIniFileUtil.setKeyValue(STB_NAME_FILE_PATH, "Common", "ItemType", ItemType);
                boolean setFlag1 = mIniFileUtil.setKeyValue(STB_NAME_FILE_PATH, "Common", "ItemNo", ItemNo);
                boolean setFlag2 = mIniFileUtil.setKeyValue(STB_NAME_FILE_PATH, "Item-100", String.valueOf(KEY_ID), stbName);
                // If any single key update fails, the whole file is regenerated so that ItemType,
                // ItemNo and the custom name stay consistent with each other.
                if(!setFlag0 || !setFlag1 || !setFlag2){
                        Log.d(TAG, FILE+" [writeIniFile] setFlag0=" + setFlag0 +"setFlag1=" + setFlag1 +"setFlag2=" + setFlag2);
                        mIniFileUtil.initIniFile(filePath, ItemType, ItemNo, stbName);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }

}
