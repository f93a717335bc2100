/*
 * Reads and writes set-top configuration entries, by section and key, through a ClientManager kept
 * in a static field, and posts change events through the same object. Each instance captures the
 * market and operator codes when it is built. For some code pairs, setServiceProvider first calls
 * setZteHwOtherCfg to copy the entries for the chosen flag into Common, and only then stores the
 * new provider. An integer flag picks the source key for the server-address methods. Several
 * getters also leave their last result in static fields.
 */
package com.android.settings.porting;

import android.text.TextUtils;
import android.util.Log;

class IptvInfo  implements PrivateSettingCommon.IptvInterface{
	/**
	 * Shared by all instances and by the static helpers. It is null until the first constructor
	 * runs, so getMobilePhoneNumber, getServiceUser and the other static methods need an instance
	 * to have been created first.
	 */
	private static ClientManager clientManager = null;
	/**
	 * Captured when the object is built and compared later by setServiceProvider and
	 * setZteHwOtherCfg.
	 */
	private int mMarketCode          = PrivateSettingCommon.Utils.getMarketCode();
	private int mOperatorsCode       = PrivateSettingCommon.Utils.getOperatorsCode();
	private static final String KEY_SECTION_COMMON     = "Common";
	private static final String KEY_SECTION_COMMON_EXT = "Common_ext";
	private static final String KEY_SECTION_OTT        = "ott";
	/**
	 * Holds the last result of getAccountName, getAccountPassword and getServerAddr. Because the
	 * field is static, every instance sees whichever call ran last, and mHomepage stays null until
	 * getServerAddr has run.
	 */
	private static String mAccountnum;
	private static String mAccountpwd;
	private static String mHomepage;
	private static final String TAG = "[Settings]";
	private static final String FILE = "[IptvInfo]";
	
	private IptvInfo() {
		clientManager = new ClientManager();
	}
	
	/**
	 * Builds a new object on every call, and each construction replaces the shared clientManager.
	 */
	public static PrivateSettingCommon.IptvInterface getIPTVInfoInstance(){
		return new IptvInfo();
	}
	
	public int getServiceProvider() {
		return clientManager.GetConfigInteger(KEY_SECTION_COMMON, "ServiceProvider");
	}

	/**
	 * For the six market/operator pairs listed, the entries for this flag are copied first through
	 * setZteHwOtherCfg, then ServiceProvider is stored. Any other pair only stores the flag. The
	 * returned int is whatever SetConfigInteger gives back.
	 */
	public int setServiceProvider(int mainServerFlag) {
		if((13 == mMarketCode && 2 == mOperatorsCode)||
		  (65 == mMarketCode && 1 == mOperatorsCode)||
		  (61 == mMarketCode && 1 == mOperatorsCode)||
		  (42 == mMarketCode && 3 == mOperatorsCode)||
          (46 == mMarketCode && 1 == mOperatorsCode)||
          (21 == mMarketCode && 2 == mOperatorsCode)){
			setZteHwOtherCfg(mainServerFlag);
		}
		return clientManager.SetConfigInteger(KEY_SECTION_COMMON, "ServiceProvider", mainServerFlag);
	}

	/**
	 * Flags 0, 1 and 3 read a home page key from Pltm_option, and 6 reads ottHomePage from the ott
	 * section. Every other value, 4 included, falls back to Common/HomePage. The result is also
	 * kept in mHomepage.
	 */
	public String getServerAddr(int flag) {
		String addr = null;
		if(flag == 0) {
			addr = clientManager.GetConfigString("Pltm_option", "ZTEEPG2HomePage");
		} else if (flag == 1) {
			addr = clientManager.GetConfigString("Pltm_option", "HWEPG2HomePage");
		} else if (flag == 3) {
			addr = clientManager.GetConfigString("Pltm_option", "HWEPG3HomePage");
		} else if (flag == 6) {
            addr = clientManager.GetConfigString(KEY_SECTION_OTT, "ottHomePage");
		} else {
			addr = clientManager.GetConfigString(KEY_SECTION_COMMON, "HomePage");
		}
		mHomepage = addr;
		return addr;
	}

	/**
	 * Flags other than 0, 1, 3, 4 and 6 return false and write nothing. Only flag 4 stores addr as
	 * given; the other accepted flags replace it with a value read from Pltm_option.
	 */
	public boolean setServerAddr(String addr, int flag) {
		String homePage = addr;
		if(flag != 0 && flag != 1 && flag != 4 && flag != 3 && flag != 6) {
			return false;
		}
		if(flag == 0) {
			homePage = clientManager.GetConfigString("Pltm_option", "ZTEEPG2HomePage");
		} else if (flag == 1){
			homePage = clientManager.GetConfigString("Pltm_option", "HWEPG2HomePage");
		} else if (flag == 3){
			homePage = clientManager.GetConfigString("Pltm_option", "HWEPG3HomePage");
		} else if(flag == 6) {
			// ServiceType decides both the value and, at the write below, where it goes: any value
			// but 1 keeps the Pltm_option home page unchanged, while 1 trims it to a login URL.
			if(1 != clientManager.GetConfigInteger(KEY_SECTION_COMMON, "ServiceType")){
				homePage = clientManager.GetConfigString("Pltm_option", "FHEPGHomePage");
			} else {
				homePage = clientManager.GetConfigString("Pltm_option", "FHEPGHomePage");
				// keep only scheme and host, then point at the login page
				if(homePage.startsWith("http://")){
					homePage = homePage.indexOf("/", 7) == -1 ? homePage + "/" : homePage.substring(0, homePage.indexOf("/", 7)+1);
					homePage = homePage + "aaa/login";
				}
			}
		}
		// ServiceType is read again here, so this branch matches the one above only while the
		// stored value is unchanged. Flag 6 with a ServiceType other than 1 goes to
		// ott/ottHomePage; every other case goes to Common/HomePage.
		if (flag == 6 && 1 != clientManager.GetConfigInteger(KEY_SECTION_COMMON, "ServiceType")){
            clientManager.SetConfigString(KEY_SECTION_OTT, "ottHomePage", homePage);
        } else {
            clientManager.SetConfigString(KEY_SECTION_COMMON, "HomePage", homePage);
        }
		// mHomepage is whatever getServerAddr last left, not the value just written.
		Log.d(TAG, FILE + " [setServerAddr] in addr=" + addr + " mHomepage=" + mHomepage);
		return true;
	}

	/**
	 * Uses the same mapping as getServerAddr for flags 0, 1 and 3, but with the config server
	 * keys. Flag 6 has no case of its own here and, like 4 and any other value, reads
	 * Common/ConfigServer.
	 */
	public String getConfigServerAddr(int flag) {
		String addr = null;
		if(flag == 0) {
			addr = clientManager.GetConfigString("Pltm_option", "ZTEEPG2ConfigServer");
		} else if (flag == 1) {
			addr = clientManager.GetConfigString("Pltm_option", "HWEPG2ConfigServer");
		} else if (flag == 3){
			addr = clientManager.GetConfigString("Pltm_option", "HWEPG3ConfigServer");
		} else {
			addr = clientManager.GetConfigString(KEY_SECTION_COMMON, "ConfigServer");
		}
		return addr;
	}

	/**
	 * Accepts the same five flags as setServerAddr and always writes Common/ConfigServer. Flags 0,
	 * 1 and 3 copy the Pltm_option value, 4 stores addr and 6 stores an empty string. Any other
	 * flag returns false and writes nothing.
	 */
	public boolean setConfigServerAddr(String addr, int flag) {
		String cfgserver = addr;
		if(flag != 0 && flag != 1 && flag != 4 && flag != 3 && flag != 6) {
			return false;
		}
		if(flag == 0) {
			cfgserver = clientManager.GetConfigString("Pltm_option", "ZTEEPG2ConfigServer");
		} else if (flag == 1){
			cfgserver = clientManager.GetConfigString("Pltm_option", "HWEPG2ConfigServer");
		} else if (flag == 3){
			cfgserver = clientManager.GetConfigString("Pltm_option", "HWEPG3ConfigServer");
		} else if(flag == 6) {
			cfgserver = "";
		}
		clientManager.SetConfigString(KEY_SECTION_COMMON, "ConfigServer", cfgserver);
		return true;
	}

	/**
	 * Reads the same Common/ConfigServer entry that setConfigServerAddr and setSubServerAddr
	 * write, so these methods overwrite each other.
	 */
	public String getSubServerAddr() {
		return clientManager.GetConfigString(KEY_SECTION_COMMON, "ConfigServer");
	}

	public void setSubServerAddr(String addr) {
		clientManager.SetConfigString("Common", "ConfigServer", addr);
	}

	/**
	 * For market 32, operator 3, the phone number in the ott section is tried first. A null or
	 * empty result, or any other market, falls back to Common/ServiceUser. The codes are read
	 * fresh from Utils here, not from the fields.
	 */
	public String getAccountName() {
		
		String accountName = null;
		
		if(PrivateSettingCommon.Utils.getMarketCode() == 32 
				&& PrivateSettingCommon.Utils.getOperatorsCode() == 3){
			accountName = getMobilePhoneNumber();
		}
		
		if(null == accountName || accountName.isEmpty()){
			accountName = getServiceUser();
		}
		
		mAccountnum = accountName;
		
		return accountName;
	}

	/**
	 * Writes only ServiceUser, so in the market 32/3 case a stored phone number still wins in
	 * getAccountName.
	 */
	public void setAccountName(String accountName) {
		setServiceUser(accountName);
	}

	public String getAccountPassword() {
		mAccountpwd = clientManager.GetConfigString(KEY_SECTION_COMMON, "ServicePwd");
		return mAccountpwd;
	}

	public void setAccountPassword(String pwd) {
		clientManager.SetConfigString(KEY_SECTION_COMMON, "ServicePwd", pwd);
	}
	
	/**
	 * Posts EVT_SERVICE_CHANGE with a 256-byte payload that holds the text CFG_CHANGE at the start
	 * and zeros after it. The full 256 is passed as the length.
	 */
	public void sendCfgChangeEvt() {
		Log.d(TAG, FILE + " [sendCfgChangeEvt]  EVT_SERVICE_CHANGE in ");
		int iDataLen = 256;
		byte[] aInData = new byte[iDataLen];
		String strTmp   = "CFG_CHANGE";
		// length() counts chars, which matches the byte count here because the text is ASCII, so
		// 10 bytes are copied.
		System.arraycopy(strTmp.getBytes(), 0, aInData, 0, strTmp.length());
		clientManager.cc_evtPost(PrivateSettingCommon.ProductEvtClass.EVT_SERVICE_CHANGE,aInData, iDataLen);
	}
	
	/**
	 * Posts EVENT_ZC_STATE_CHANGE with 16 bytes. Only offsets 0, 4 and 8 are assigned, four bytes
	 * apart, and the rest stay zero from array creation.
	 */
	public void sendZeroCfgEndEvt() {
		Log.d(TAG, FILE + " [sendZeroCfgEndEvt]  EVENT_ZC_STATE_CHANGE in ");
		int iDataLen = 16;
		byte[] aInData = new byte[iDataLen];
		
		aInData[0] = 4;
		aInData[4] = 0;
		aInData[8] = 2;

		clientManager.cc_evtPost(PrivateSettingCommon.ProductEvtClass.EVENT_ZC_STATE_CHANGE,aInData, iDataLen);
	}
	
/**
 * Posts EVT_SERVICE_ACCOUNT_CHANGE with four zero bytes as payload.
 */
public void sendAccountChangeEvt() {
	Log.d(TAG, FILE + " [sendCfgChangeEvt]  EVT_SERVICE_CHANGE in ");
	byte[] aData = new byte[4];
	int aDataLen = 4;
		clientManager.cc_evtPost(PrivateSettingCommon.ProductEvtClass.EVT_SERVICE_ACCOUNT_CHANGE,
		aData, aDataLen);
	}

	/**
	 * Returns a constant string without reading configuration, and setIPTVPassword below stores
	 * nothing.
	 */
	@Override
	public String getIPTVPassword() {
		return "IPTV_PASSWORD_PLACEHOLDER";
	}
	
	@Override
	public void setIPTVPassword(String pwd) {
		
	}
	
	/**
	 * The main, backup and HDC URLs live in the ott section under PlatformURL, PlatformURLBackup
	 * and HDCURL. Each getter reads the key its setter writes.
	 */
	@Override
	public String getMainEGPAddr() {
		
		return clientManager.GetConfigString(KEY_SECTION_OTT, "PlatformURL");
	}
	
	@Override
	public void setMainEPGAddr(String addr) {
		
		clientManager.SetConfigString(KEY_SECTION_OTT, "PlatformURL",addr);
	}
	
	@Override
	public String getSubEGPAddr() {

		return clientManager.GetConfigString(KEY_SECTION_OTT, "PlatformURLBackup");
	}
	
	@Override
	public void setSubEPGAddr(String addr) {
		clientManager.SetConfigString(KEY_SECTION_OTT, "PlatformURLBackup",addr);
		
	}

		@Override
	public String getHDCAddr() {
		
		return clientManager.GetConfigString(KEY_SECTION_OTT, "HDCURL");
	}
	
	@Override
	public void setHDCAddr(String addr) {
		clientManager.SetConfigString(KEY_SECTION_OTT, "HDCURL",addr);
		
	}

	public static String getMobilePhoneNumber(){
		return clientManager.GetConfigString(KEY_SECTION_OTT, "MobilePhoneNumber");
	}

	public static void setMobilePhoneNumber(String phoneNumber){
		clientManager.SetConfigString(KEY_SECTION_OTT, "MobilePhoneNumber", phoneNumber);
	}
	
	public static void setServiceUser(String userName){
		clientManager.SetConfigString(KEY_SECTION_COMMON, "ServiceUser", userName);
	}
	
	public static String getServiceUser(){
		return clientManager.GetConfigString(KEY_SECTION_COMMON, "ServiceUser");
	}
	
	public void setZeroCfgState(String userName){
		clientManager.SetConfigString(KEY_SECTION_COMMON, "ZcState", userName);
	}
	
	public String getZeroCfgState(){
		return clientManager.GetConfigString(KEY_SECTION_COMMON, "ZcState");
	}

	public int getLoginMode(){
		return clientManager.GetConfigInteger(KEY_SECTION_COMMON, "LoginMode");
	}

	public void setLoginMode(int mode){
		clientManager.SetConfigInteger(KEY_SECTION_COMMON, "LoginMode", mode);
	}

	/**
	 * Cache filled by setZteHwOtherCfg. These are instance fields, so a value loaded for one flag
	 * survives into later calls on the same object, and a field stays null until its flag has been
	 * loaded.
	 */
	private String mZteServer        = null;
	private String mZteVersion       = null;
	private String mZteAcsAddr       = null;
	private String mZteAcsUser       = null;
	private String mZteAcsPwd        = null;
	private String mZteCpeUser       = null;
	private String mZteCpePwd        = null;
	private String mZteTimeServer    = null;
	
	private String mHwServer         = null;
	private String mHwVersion        = null;
	private String mHwAcsAddr        = null;
	private String mHwAcsUser        = null;
	private String mHwAcsPwd         = null;
	private String mHwCpeUser        = null;
	private String mHwCpePwd         = null;
	private String mHwPInform        = null;
	private String mHwNetRateUrl     = null;
	private String mHwTimeServer     = null;
	
	private String mFhVersion        = null;
	private String mFhAcsAddr        = null;
	private String mFhAcsUser        = null;
	private String mFhAcsPwd         = null;
	private String mFhCpeUser        = null;
	private String mFhCpePwd         = null;
	private String mFhPInform        = null;
	private String mFhNetRateUrl     = null;
	private String mFhTimeServer     = null;
	private String mOttTimeServer    = null;
	
	/**
	 * Works in two stages. First it loads the Pltm_option entries for flag 0, 1, 3 or 6 into the
	 * cache fields. Then each market/operator block copies the subset it needs into Common, and
	 * for 42/3 also into netmanagercfg. A flag that a block does not handle writes nothing there.
	 * setServiceProvider reaches this only for the pairs it lists, so the 65/2 and 65/3 blocks run
	 * only on a direct call.
	 */
	public void setZteHwOtherCfg(int flag){
		if(flag == 0){
			mZteServer     = clientManager.GetConfigString("Pltm_option", "ZTEEPG2ConfigServer");
			mZteVersion    = clientManager.GetConfigString("Pltm_option", "ZTEVersionServer");
			mZteAcsAddr    = clientManager.GetConfigString("Pltm_option", "ZTENMG2ACSAddr");
			mZteAcsUser    = clientManager.GetConfigString("Pltm_option", "ZTENMG2ACSUserName");
			mZteAcsPwd     = clientManager.GetConfigString("Pltm_option", "ZTENMG2ACSPassword");
			mZteCpeUser    = clientManager.GetConfigString("Pltm_option", "ZTENMG2CPEUserName");
			mZteCpePwd     = clientManager.GetConfigString("Pltm_option", "ZTENMG2CPEPassword");
			mZteTimeServer = clientManager.GetConfigString("Pltm_option", "ZTETimeServer");
		}else if(flag == 1){
			mHwServer      = clientManager.GetConfigString("Pltm_option", "HWEPG2ConfigServer");
			mHwVersion     = clientManager.GetConfigString("Pltm_option", "HWVersionServer");
			mHwTimeServer  = clientManager.GetConfigString("Pltm_option", "HWTimeServer");
			mHwAcsAddr     = clientManager.GetConfigString("Pltm_option", "HWNMG2ACSAddr");
			mHwAcsUser     = clientManager.GetConfigString("Pltm_option", "HWNMG2ACSUserName");
			mHwAcsPwd      = clientManager.GetConfigString("Pltm_option", "HWNMG2ACSPassword");
			mHwCpeUser     = clientManager.GetConfigString("Pltm_option", "HWNMG2CPEUserName");
			mHwCpePwd      = clientManager.GetConfigString("Pltm_option", "HWNMG2CPEPassword");
			mHwPInform     = clientManager.GetConfigString("Pltm_option", "HWNMG2PeriodicInformInterval");
			mHwNetRateUrl  = "http://203.0.113.31:8082/EDS/test.ts";
			mOttTimeServer = clientManager.GetConfigString("Pltm_option", "OTTTimeServer");
		}else if(flag == 3){
			mHwVersion    = clientManager.GetConfigString("Pltm_option", "HWVersionServer");
			mHwTimeServer = clientManager.GetConfigString("Pltm_option", "HWTimeServer");
			mHwAcsAddr     = clientManager.GetConfigString("Pltm_option", "HWNMG3ACSAddr");
			mHwAcsUser     = clientManager.GetConfigString("Pltm_option", "HWNMG3ACSUserName");
			mHwAcsPwd      = clientManager.GetConfigString("Pltm_option", "HWNMG3ACSPassword");
			mHwCpeUser     = clientManager.GetConfigString("Pltm_option", "HWNMG3ACSUserName");
			mHwCpePwd      = clientManager.GetConfigString("Pltm_option", "HWNMG3ACSPassword");
		}else if(flag == 6){
			mFhVersion    = clientManager.GetConfigString("Pltm_option", "FHVersionServer");
			mFhTimeServer = clientManager.GetConfigString("Pltm_option", "FHTimeServer");
			mFhAcsAddr     = clientManager.GetConfigString("Pltm_option", "FHNMGACSAddr");
			mFhAcsUser     = clientManager.GetConfigString("Pltm_option", "FHNMGACSUserName");
			mFhAcsPwd      = clientManager.GetConfigString("Pltm_option", "FHNMGACSPassword");
			mFhCpeUser     = clientManager.GetConfigString("Pltm_option", "FHNMGCPEUserName");
			mFhCpePwd      = clientManager.GetConfigString("Pltm_option", "FHNMGCPEPassword");
			mFhPInform     = clientManager.GetConfigString("Pltm_option", "FHNMGPeriodicInformInterval");
			mFhNetRateUrl  = "http://203.0.113.10/speedtest/speedtest.ts";
		}
		// The time servers for this pair are fixed literals, not the loaded time server values.
		if(mMarketCode == 65 && 3 == mOperatorsCode){
			if(flag == 0){
				clientManager.SetConfigString(KEY_SECTION_COMMON, "ConfigServer", mZteServer);
				clientManager.SetConfigString(KEY_SECTION_COMMON, "VersionServer", mZteVersion);
				clientManager.SetConfigString(KEY_SECTION_COMMON, "TimeServer", "203.0.113.196");
			}else if(flag == 1){
				clientManager.SetConfigString(KEY_SECTION_COMMON, "ConfigServer", mHwServer);
				clientManager.SetConfigString(KEY_SECTION_COMMON, "VersionServer", mHwVersion);
				clientManager.SetConfigString(KEY_SECTION_COMMON, "TimeServer", "203.0.113.146");
			}
		}
		if(mMarketCode == 65 && 1 == mOperatorsCode){
			if(flag == 0){
				clientManager.SetConfigString(KEY_SECTION_COMMON, "VersionServer", mZteVersion);
				// MD5EncodeFlag is written as a string and TrsfForm as an integer. Both pair 0
				// with flag 0 and the other value with flag 1, as in the 61/1 block.
				clientManager.SetConfigString(KEY_SECTION_COMMON, "MD5EncodeFlag", "0"); 
				clientManager.SetConfigInteger(KEY_SECTION_COMMON, "TrsfForm", 0);
			}else if(flag == 1){
				clientManager.SetConfigString(KEY_SECTION_COMMON, "VersionServer", mHwVersion);
				clientManager.SetConfigString(KEY_SECTION_COMMON, "MD5EncodeFlag", "2"); 
				clientManager.SetConfigInteger(KEY_SECTION_COMMON, "TrsfForm", 1);
			}
		}
		if(mMarketCode == 65 && 2 == mOperatorsCode){
			if(flag == 0){
				clientManager.SetConfigString(KEY_SECTION_COMMON, "ConfigServer", mZteServer);
				clientManager.SetConfigString(KEY_SECTION_COMMON, "VersionServer", mZteVersion);
				// a value of the form "server1;server2" fills both time servers
				if(!TextUtils.isEmpty(mZteTimeServer)){
					// Only the first semicolon splits. "t1;t2" gives TimeServer t1 and TimeServer2
					// t2, and "t1;t2;t3" gives t1 and "t2;t3". "t1" alone clears TimeServer2. A
					// null or empty value leaves both entries as they were.
					int iPos = mZteTimeServer.indexOf(";");
					if(iPos != -1){
						String str1 = mZteTimeServer.substring(0, iPos);
						String str2 = mZteTimeServer.substring(iPos+1, mZteTimeServer.length());
						clientManager.SetConfigString(KEY_SECTION_COMMON, "TimeServer", str1);
						clientManager.SetConfigString(KEY_SECTION_COMMON, "TimeServer2", str2);
					}else{
						clientManager.SetConfigString(KEY_SECTION_COMMON, "TimeServer", mZteTimeServer);
						clientManager.SetConfigString(KEY_SECTION_COMMON, "TimeServer2", "");
					}
				}
			}else if(flag == 1){
				clientManager.SetConfigString(KEY_SECTION_COMMON, "ConfigServer", mHwServer);
				clientManager.SetConfigString(KEY_SECTION_COMMON, "VersionServer", mHwVersion);
				if(!TextUtils.isEmpty(mHwTimeServer)){
					int iPos = mHwTimeServer.indexOf(";");
					if(iPos != -1){
						String str1 = mHwTimeServer.substring(0, iPos);
						String str2 = mHwTimeServer.substring(iPos+1, mHwTimeServer.length());
						clientManager.SetConfigString(KEY_SECTION_COMMON, "TimeServer", str1);
						clientManager.SetConfigString(KEY_SECTION_COMMON, "TimeServer2", str2);
					}else{
						clientManager.SetConfigString(KEY_SECTION_COMMON, "TimeServer", mHwTimeServer);
						clientManager.SetConfigString(KEY_SECTION_COMMON, "TimeServer2", "");
					}
				}
			}
		}
		// Only the ACS entries and NmgProvider change for this pair; the version and time servers
		// are left alone.
		if(13 == mMarketCode && 2 == mOperatorsCode){
			if(flag == 0){
				clientManager.SetConfigString(KEY_SECTION_COMMON,     "ACSAddress", mZteAcsAddr);
				clientManager.SetConfigString(KEY_SECTION_COMMON,     "ACSUserName", mZteAcsUser);
				clientManager.SetConfigString(KEY_SECTION_COMMON,     "ACSPassword", mZteAcsPwd);
				clientManager.SetConfigString(KEY_SECTION_COMMON_EXT, "NmgProvider", "0");//nmg_zte:0,config_hw:1.
			}else if(flag == 1){
				clientManager.SetConfigString(KEY_SECTION_COMMON,     "ACSAddress", mHwAcsAddr);
				clientManager.SetConfigString(KEY_SECTION_COMMON,     "ACSUserName", mHwAcsUser);
				clientManager.SetConfigString(KEY_SECTION_COMMON,     "ACSPassword", mHwAcsPwd);
				clientManager.SetConfigString(KEY_SECTION_COMMON_EXT, "NmgProvider", "1");
			}
		}
		// VersionServer is overwritten only when the loaded value is non-empty, while the ACS and
		// CPE entries are written even if null or empty.
		if(mMarketCode == 61 && 1 == mOperatorsCode){
			if(flag == 0){
				if(!TextUtils.isEmpty(mZteVersion)){
					clientManager.SetConfigString(KEY_SECTION_COMMON, "VersionServer", mZteVersion);
				}
				clientManager.SetConfigString(KEY_SECTION_COMMON, "ACSAddress", mZteAcsAddr);
				clientManager.SetConfigString(KEY_SECTION_COMMON, "ACSUserName", mZteAcsUser);
				clientManager.SetConfigString(KEY_SECTION_COMMON, "ACSPassword", mZteAcsPwd);
				clientManager.SetConfigString(KEY_SECTION_COMMON, "CPEUserName", mZteCpeUser);
				clientManager.SetConfigString(KEY_SECTION_COMMON, "CPEPassword", mZteCpePwd);
				clientManager.SetConfigString(KEY_SECTION_COMMON, "MD5EncodeFlag", "0"); 
				clientManager.SetConfigInteger(KEY_SECTION_COMMON, "TrsfForm", 0);
			}else if(flag == 1){
				if(!TextUtils.isEmpty(mHwVersion)){
					clientManager.SetConfigString(KEY_SECTION_COMMON, "VersionServer", mHwVersion);
				}
				clientManager.SetConfigString(KEY_SECTION_COMMON, "ACSAddress", mHwAcsAddr);
				clientManager.SetConfigString(KEY_SECTION_COMMON, "ACSUserName", mHwAcsUser);
				clientManager.SetConfigString(KEY_SECTION_COMMON, "ACSPassword", mHwAcsPwd);
				clientManager.SetConfigString(KEY_SECTION_COMMON, "CPEUserName", mHwCpeUser);
				clientManager.SetConfigString(KEY_SECTION_COMMON, "CPEPassword", mHwCpePwd);
				clientManager.SetConfigString(KEY_SECTION_COMMON, "MD5EncodeFlag", "2"); 
				clientManager.SetConfigInteger(KEY_SECTION_COMMON, "TrsfForm", 1);
			}
		}
		// This pair has no flag 0 branch. Flag 6 uses the values loaded in the first stage, and
		// PeriodicInformInterval goes to the netmanagercfg section rather than Common.
		if(mMarketCode == 42 && 3 == mOperatorsCode){
		   if(flag == 1){
			   clientManager.SetConfigString(KEY_SECTION_COMMON,       "VersionServer",       mHwVersion);
			   clientManager.SetConfigString(KEY_SECTION_COMMON,       "TimeServer",          mHwTimeServer);
			   clientManager.SetConfigString(KEY_SECTION_COMMON,       "ACSAddress",          mHwAcsAddr);
			   clientManager.SetConfigString(KEY_SECTION_COMMON,       "ACSUserName",         mHwAcsUser);
			   clientManager.SetConfigString(KEY_SECTION_COMMON,       "ACSPassword",         mHwAcsPwd);
			   clientManager.SetConfigString(KEY_SECTION_COMMON,       "CPEUserName",         mHwCpeUser);
			   clientManager.SetConfigString(KEY_SECTION_COMMON,       "CPEPassword",         mHwCpePwd);
			   clientManager.SetConfigString("netmanagercfg",          "PeriodicInformInterval", mHwPInform);
			   clientManager.SetConfigString(KEY_SECTION_COMMON,       "NetRate_Url",            mHwNetRateUrl);
		   }else if(flag == 6){
			   clientManager.SetConfigString(KEY_SECTION_COMMON,       "VersionServer",       mFhVersion);
			   clientManager.SetConfigString(KEY_SECTION_COMMON,       "TimeServer",          mFhTimeServer);
			   clientManager.SetConfigString(KEY_SECTION_COMMON,       "ACSAddress",          mFhAcsAddr);
			   clientManager.SetConfigString(KEY_SECTION_COMMON,       "ACSUserName",         mFhAcsUser);
			   clientManager.SetConfigString(KEY_SECTION_COMMON,       "ACSPassword",         mFhAcsPwd);
			   clientManager.SetConfigString(KEY_SECTION_COMMON,       "CPEUserName",         mFhCpeUser);
			   clientManager.SetConfigString(KEY_SECTION_COMMON,       "CPEPassword",         mFhCpePwd);
			   clientManager.SetConfigString("netmanagercfg",          "PeriodicInformInterval", mFhPInform);
			   clientManager.SetConfigString(KEY_SECTION_COMMON,       "NetRate_Url",            mFhNetRateUrl);
		   }
		}
		// For flag 1, TimeServer takes the OTT time server loaded in the first stage, not the flag
		// 1 time server.
		if(mMarketCode == 21 && 2 == mOperatorsCode){
		   if(flag == 1){
			   clientManager.SetConfigString(KEY_SECTION_COMMON,   "TimeServer",   mOttTimeServer);
			   clientManager.SetConfigString(KEY_SECTION_COMMON,   "ACSAddress",   mHwAcsAddr);
			   clientManager.SetConfigString(KEY_SECTION_COMMON,   "ACSUserName",  mHwAcsUser);
			   clientManager.SetConfigString(KEY_SECTION_COMMON,   "ACSPassword",  mHwAcsPwd);
			   clientManager.SetConfigInteger(KEY_SECTION_COMMON,  "TrsfForm", 1);
		   }else if(flag == 0){
			   clientManager.SetConfigString(KEY_SECTION_COMMON,   "TimeServer",   mZteTimeServer);
			   clientManager.SetConfigString(KEY_SECTION_COMMON,   "ACSAddress",   mZteAcsAddr);
			   clientManager.SetConfigString(KEY_SECTION_COMMON,   "ACSUserName",  mZteAcsUser);
			   clientManager.SetConfigString(KEY_SECTION_COMMON,   "ACSPassword",  mZteAcsPwd);
			   clientManager.SetConfigInteger(KEY_SECTION_COMMON,  "TrsfForm", 0);
		   }
		}
		// Only TrsfForm changes for this pair: 0 for flag 0, 1 for flag 1.
		if(mMarketCode == 46 && 1 == mOperatorsCode){
		   if(flag == 0){
			   clientManager.SetConfigInteger(KEY_SECTION_COMMON,  "TrsfForm", 0);
		   }else if(flag == 1){
			   clientManager.SetConfigInteger(KEY_SECTION_COMMON,  "TrsfForm", 1);
		   }
		}
	}
	
	/**
	 * Passes any section and key straight through, with no flag mapping or checks.
	 */
	public void reWriteCfg(String section, String item, String value){
	clientManager.SetConfigString(section, item, value);
	}
	
	public String readCfgValue(String section, String item){
	return clientManager.GetConfigString(section, item);
	}
	
	/**
	 * Reads the mode as an integer from the Android section, key ADapkMode.
	 */
	@Override
	public int getHotelmode(){
		return clientManager.GetConfigInteger("Android", "ADapkMode");
	}
}
