/*
 * Performs factory-reset actions for a set-top box settings screen: blanking stored login fields
 * through a content provider, asking a native service to reboot, and sending the reset broadcast
 * that other components act on. Instances come only from getFactoryInstance, whose private
 * constructor looks up the helper interfaces from the given Context. Each public action catches
 * its own failures or logs progress, so callers get no error back. Static fields read the market
 * and operator codes once, when the class loads, and share one ClientManager across all instances.
 */
package com.android.settings.porting;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.util.List;

class FactoryReset implements PrivateSettingCommon.IFactoryReset {
	private static final String TAG = "[Settings]";
	private static final String FILE = "[FactoryReset]";
	
	static final String CLEAR_FILE_PATH_OLD = "/cache/reset/stbconfig_clear.ini";
	static final String CLEAR_FILE_PATH_NEW = "/data/etc/stbconfig_clear.ini";
	private Context mContext;
	/**
	 * Created once at class load and shared by every instance, so all Restart calls go through
	 * this single client object.
	 */
	private static ClientManager clientManagerProxy = new ClientManager();

	/**
	 * Read once at class initialisation; later changes to the market or operator code are not seen
	 * by these fields, which unInstallUserApk relies on.
	 */
	private static int mMarketCode = PrivateSettingCommon.Utils.getMarketCode();
	private static int mOperatorsCode = PrivateSettingCommon.Utils.getOperatorsCode();
	private static String mBoardInfo = Build.BOARD;
	private PrivateSettingCommon.DateTimeInterface mDateTimeInfo;
	private PrivateSettingCommon.ISysUpgrade mSysUpgrade;
	private PrivateSettingCommon.WiredInterface mWiredInfo;
	private PrivateSettingCommon.IptvInterface mIptvInfo;
	PrivateSettingCommon.LocaleInputInterface mLocaleInput = PrivateSettingCommon.getLocaleInfoInstance();
	private PrivateSettingCommon.NetMgrInterface mNetMgr; 

	
	/**
	 * The constructor is private, so getFactoryInstance is the only way in; every helper but the
	 * system-upgrade one is fetched with this context.
	 */
	private FactoryReset(Context context){
		mContext = context;
		mIptvInfo = PrivateSettingCommon.getIPTVInfoInstance(context);
		mNetMgr = PrivateSettingCommon.getNetmgrInstance(context);
		mDateTimeInfo = PrivateSettingCommon.getDateTimeInstance(context);			
		mSysUpgrade = PrivateSettingCommon.getSysUpgradeInstance();
		mWiredInfo = PrivateSettingCommon.getWiredInterfaceInstance(context);
	}

	/**
	 * Returns a fresh instance on each call with no caching, so each caller gets its own set of
	 * helper references.
	 */
	public static PrivateSettingCommon.IFactoryReset getFactoryInstance(Context context){
		return new FactoryReset(context);		
	}
	
	
	/****
	 * 清除认证信息
	 */
	public void authReset(){
		try{
		// The update has a null selection, so every row the provider serves under this URI gets
		// the six fields set to empty strings; the fields are kept, not removed.
		Uri uri = Uri.parse("content://stbconfig/summary");
		ContentValues values = new ContentValues();
		values.put("UserID", "");
		values.put("UserPassword", "");
		values.put("UserToken", "");
		values.put("LastchannelNum", "");
		values.put("Reserved", "");
		values.put("PlatformName", "");
		Log.d(TAG,FILE + " [authReset] DIALOG_AUTHENTICATION_CLEAR -- update summary");
		// Any exception from the resolver, such as one thrown when no provider answers this URI,
		// is caught and printed, so authReset returns normally even if nothing was cleared.
		mContext.getContentResolver().update(uri, values, null, null);
		}catch(Exception e){e.printStackTrace();}
	}

	/****
	 * 机顶盒重启
	 */
	public void Restart(){
		try {
	        	// A four-byte payload goes with the reboot command, and the reply buffer is the
	        	// same size. Its length is passed in a one-element array, the usual Java way to
	        	// let a callee write a length back.
	        	byte[] aData     = {0x00, 0x00, 0x00, 0x00};

	        	int aDataLen = aData.length;
	        	byte[] aReply    = new byte[4];
	        	int[] aReplyLen  = new int[1];
	        	aReplyLen[0] = aReply.length;

	        	Log.i(TAG,FILE + " [Restart] FactoryReset Reset");
	        	// A synchronous send on the main control class; failures are caught and printed,
	        	// so Restart gives the caller no sign of whether the reboot was accepted.
	        	clientManagerProxy.cc_syncSend(PrivateSettingCommon.ProductEvtClass.PRO_C_MAIN_CTR, PrivateSettingCommon.ProductEvtClass.CMD_STBMC_REBOOT, aData, aDataLen, aReply, aReplyLen);

		} catch (Exception e) {e.printStackTrace();}
	}

	/***************************************************************************
	* 函数介绍：广播方式清除数据
	***************************************************************************
	*/
	public void masterClear(){
               Log.d(TAG,FILE + " [masterClear] ###===> resetData begin..");
               String MobilePhoneNumber = null;
               String Account = null;
               String AccountPassword = null;
               String PlatformURL = null;
               String PlatformURLBackup = null;
               String mAcsAddress = null;
               String CMSURLBackup = null;
               String HDCRURL = null;
               String LogServerUrlOne = null;
               String LogServerUrlTwo = null;
               String LogUploadIntervalOne = null;
               String LogUploadIntervalTwo = null;
               String LogRecordIntervalOne = null;
               String LogRecordIntervalTwo = null;
               String EnableOne = null;
               String EnableTwo = null;
               String mHomePage = null;
               String mConfigServer = null;
               int mErrRecoveryMode = -1;
               int mArqBurstMode = -1;
               int mEpgSizeType = -1;
               int mAutoOutFlag = -1;
               String mACSUserName = null; 
               String mACSPassword = null;
               String mTimeServer = null;
               String mTimeServerBak = null;
               String mVersionServer = null;
               String ZTEEPG2HomePage = null;
               String HomePagePltmMarker = null;
               String ZTEEPG2ConfigServer = null;
               String ZTEVersionServer = null;
               String ZTENMG2ACSAddr = null;
               String ZTENMG2ACSUserName = null;
               String ZTENMG2ACSPassword = null;
               String HWEPG2HomePage = null;
               String HWEPG2ConfigServer = null;
               String HWVersionServer = null;
               String HWNMG2ACSAddr = null;
               String HWNMG2ACSUserName = null;
               String HWNMG2ACSPassword = null;
               int mMD5EncodeFlag = -1;
               int mServiceProvider = -1;
               int mEm10Mode = -1;
               int mVendorID = -1;
               int mTrsfForm = -1;
               String mNetRate_Url = null;
               int mLiveStartNO = -1;
               int mHlsLiveMode = -1;
               int mHlsNoRateSwitch = -1;
               int IPTVVersion = 0;
               String OTTCA_Company = null;
               String OTTCA_VCISVRAddr = null;
               String OTTCA_VCISVRPort = null;
               int OTTDRMSupplier = 0;
               String VersionServer = null;

               int mNetType = -1; 
               String mPppoeUser = null;
               String mPppoePwd = null;
               String mDhcpUser = null;
               String mDhcpPwd = null;
               String mIP = null;
               String mNM = null;
               String mGW = null;
               String mDNS = null;
               String mSubDns = null;
               int mDhcpAuthType = -1;
               int mFirstSettingUI = -1;
               int mAutoStartIptv = -1;
               String mACSAddress = null;
               String mCPEUserName = null; 
               String mCPEPassword = null;
               String TimeServer = null;
               int mmarketCode = PrivateSettingCommon.Utils.getMarketCode();
               int mOperatorsCode = PrivateSettingCommon.Utils.getOperatorsCode();
               String AcceptCookie = null;
               String NetLoopTest = null;
               String OperatorsCodeCfg = null;
               String MarketCodeCfg = null;
               int iRtrTime = 0;
               int WaitModemFlag = 0;

               // The broadcast names no target package and no permission, so every receiver
               // registered for this action gets it; the "settings" caller extra is what sets it
               // apart from masterClearAll.
               Intent intent = new Intent();
               Log.d(TAG,FILE + " [masterClear] ###===> new Intent().."); 
               intent.setAction("com.zte.factory.reset");
               Log.d(TAG,FILE + " [masterClear] ###===> setAction.");
               intent.putExtra("reset_caller","settings");
               Log.d(TAG,FILE + " [masterClear] ###===> putExtra.");
               mContext.sendBroadcast(intent);
               Log.d(TAG,FILE + " [masterClear] ###===> sendBroadcast.");
	}

	/***************************************************************************
	* 函数介绍：广播方式清除所有
	***************************************************************************
	*/
	public void masterClearAll(){
               // Same action as masterClear; only the reset_caller value "settings_clearall"
               // differs, and receivers must branch on it to clear everything.
               Intent intent = new Intent();
               intent.setAction("com.zte.factory.reset");
               Log.i("cqdx", "-----------0------------");
               intent.putExtra("reset_caller","settings_clearall");
               Log.i("cqdx", "-----------1-------------");
               mContext.sendBroadcast(intent);
               Log.i("cqdx", "-----------2-------------");
	}

	private void unInstallUserApk() {
		int iPackageNum = 0;
		List<PackageInfo> list;
		PackageInfo info;

		Log.d(TAG,FILE + " [unInstallUserApk] ###===> unInstallUserApk begin..");
		// Runs only when the operator code is 3 and the market code is 32, both taken from the
		// static fields; for any other pair the method logs its start and end and does nothing
		// else.
		if ((3 == mOperatorsCode) && (32 == mMarketCode))
		{
			list = mContext.getPackageManager().getInstalledPackages(0);
			iPackageNum = list.size();
			Log.d(TAG, FILE + " [unInstallUserApk] ###===> iPackageNum = " + iPackageNum);
			for(int i=0; i<iPackageNum; i++)
			{
				info = list.get(i);
				// A package without FLAG_SYSTEM counts as a user app and is removed; updated
				// system apps keep FLAG_SYSTEM and stay. deletePackage gets a null observer, so
				// the loop does not wait for removal to finish.
				if (0 == (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM))
				{
					Log.d(TAG, FILE + " [unInstallUserApk] ###===> " + info.packageName + ", user apk, uninstall it.");
					mContext.getPackageManager().deletePackage(info.packageName, null, 0);
				}
			}
		}
		Log.d(TAG,FILE + " [unInstallUserApk] ###===> end.");
	}
	
	/***************************************************************************
	* 函数介绍：	删除private setting 文件
	***************************************************************************
	*/	
	private static void delStbNameFile()
	{
		// A missing file ends the method at once, and only a regular file is deleted, so a
		// directory at this path is left alone. File.delete reports failure through its return
		// value, so the catch covers only thrown exceptions such as a SecurityException.
		File file = new File("/data/etc/PrivateSetting.ini");
		if(!file.exists()){
			return;
		}
		try{
			if(file.isFile()) {
			Log.i(TAG,FILE + " [delStbNameFile] ----delete stb name file.");
			file.delete();
			}
		}catch(Exception e){
			Log.i(TAG,FILE + " [delStbNameFile] ----delete stb name file fail.");
			e.printStackTrace();
		}
	}

	private static final String MAXCOM_OTT="/system/etc/maxcomOTT";
       /**
        * Returns true when the marker file exists and false otherwise; an exception from the
        * existence check is printed and also gives false.
        */
       private boolean  checkMaxcomOTT(){
            try{
                  File file = new File(MAXCOM_OTT);
                  if(!file.exists()){
                        return false;
                   }else{
                        return true;
                   }
            }catch(Exception e){
                  e.printStackTrace();
                  return false;
            }
        }
}
