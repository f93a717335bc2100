/*
 * Gathers the device "about" details shown in settings: model, software, hardware and
 * boot-component versions, CPU frequency and kernel strings. Most values come from system
 * properties. When a property is empty, the code falls back to version files under /etc and
 * /system/etc, to config entries, or to a module-version request, all through one shared static
 * ClientManager. The market and operator codes are read when an instance is built, and several
 * getters reshape their output by that pair. Each getter recomputes its value on every call and
 * stores it in its field before returning it, so the fields act as the last result, not a cache.
 */
package com.android.settings.porting;

import android.os.Build;
import android.os.SystemProperties;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;

/**
 * Instances come only from getAboutInstance, which builds a new object each time, so the market
 * and operator codes are read at that moment.
 */
class AboutSetting implements PrivateSettingCommon.AboutInterface {

	private AboutSetting() {
	}

	public static PrivateSettingCommon.AboutInterface getAboutInstance() {
		return new AboutSetting();
	}

	private static final String TAG = "[Settings]";
	private static final String FILE = "[AboutSetting]";
	private String mSoftVersion;
	private String mDeviceModel;
	private String mHardVersion;
	private String mRecoveryVersion;
	private String mUbootVersion;
	private String mLogoVersion;
	private String mAppsVersion;
	private String mCfgVersion;
	private String mAndroidVersion;

	/**
	 * Both codes are fixed for the life of the instance. Every branch below tests them as a pair,
	 * and the operator code is 1 in most pairs.
	 */
	private int mMarket = PrivateSettingCommon.Utils.getMarketCode();
	private int mOperator = PrivateSettingCommon.Utils.getOperatorsCode();
	private static String mBordInfo = Build.BOARD;

	/**
	 * RECOVERY_ID, UBOOT_ID and LOGO_ID become the 4-byte request payload in ReadVersion when the
	 * matching property is empty.
	 */
	private static final int RECOVERY_ID = 16;
	private static final int UBOOT_ID = 17;
	private static final int LOGO_ID = 18;
	private static final int OTA_ID = 19;
	private static final int STBCFG_ID = 20;
	private static final int APPS_ID = 21;
	/**
	 * A single proxy shared by all instances; it serves config reads and writes and the
	 * synchronous module-version request.
	 */
	private static ClientManager clientManagerProxy = new ClientManager();

	public String getDeviceModel() {

		mDeviceModel = SystemProperties.get("ro.product.model");

		// The rewrite runs only when the property is exactly "B860AV1.1-T2" and the pair is not
		// one of the three excluded ones. Market 46 with operator 1 then gives "B860AV1.1", and an
		// unlisted pair such as market 10 with operator 1 gives "B860AV1.1-T".
		if (mDeviceModel.equals("B860AV1.1-T2")
				&& !((42 == mMarket && 1 == mOperator)
						|| (52 == mMarket && 1 == mOperator)
						|| (35 == mMarket && 1 == mOperator))) {

			if ((36 == mMarket && 1 == mOperator)
					|| (32 == mMarket && 1 == mOperator)
					|| (65 == mMarket && 1 == mOperator)
					|| (45 == mMarket && 1 == mOperator)) {

				mDeviceModel = "B860AV1.1-T2";

			} else if (46 == mMarket && 1 == mOperator) {

				mDeviceModel = "B860AV1.1";

			} else {

				mDeviceModel = "B860AV1.1-T";

			}
		}

		Log.i(TAG, FILE + " [getDeviceModel] -----mDeviceModel="
				+ mDeviceModel);
		// Three bare model names get a fixed prefix added; any other name passes through
		// unchanged.
		if (mDeviceModel.equals("F631")) {

			mDeviceModel = "ZXHN F631";

		} else if (mDeviceModel.equals("F631V1.1")) {

			mDeviceModel = "ZXHN F631V1.1";

		} else if (mDeviceModel.equals("F431V1.1")) {

			mDeviceModel = "ZXHN F431V1.1";

		}
		return mDeviceModel;
	}

	/**
	 * The setters below write the same section and key pairs these getters read, so a set followed
	 * by a get round-trips through the config service.
	 */
	public int getStartMode() {
		int result = clientManagerProxy.GetConfigInteger("Common", "LoginMode");
		return result;
	}

	public int getUiMode() {
		int result = clientManagerProxy.GetConfigInteger("Android",
				"FashionMode");
		return result;
	}

	public void setStartMode(int mode) {
		clientManagerProxy.SetConfigInteger("Common", "LoginMode", mode);
	}

	public void setUiMode(int mode) {
		clientManagerProxy.SetConfigInteger("Android", "FashionMode", mode);
	}

	public String getDeviceSerialId() {
		String result = clientManagerProxy.GetConfigString("Common",
				"ProductID");
		return result;
	}

	public String getDeviceId() {
		String result = clientManagerProxy.GetConfigString("Common", "DeviceID");
		return result;
	}

	/**
	 * A non-empty build-version property is returned as-is and skips all market formatting.
	 * Otherwise the incremental property is formatted by the market and operator pair. If that
	 * property is empty, the Software= and Date= lines of /etc/ver.inf are used instead.
	 */
	public String getSWVersion() {
		int len;
		String last;
		String str1;
		String str2;
		String sfstr = SystemProperties.get("ro.build.version.incremental");
		Log.i(TAG, FILE + " [getSWVersion] -----" + sfstr);
		
		String sfstr_byname = SystemProperties.get("ro.build.zte.version");
		Log.i(TAG, FILE + " [getSWVersion] from properties-----" + sfstr_byname);
		if(!TextUtils.isEmpty(sfstr_byname)){
			mSoftVersion = sfstr_byname;
			return mSoftVersion;
		}

		if (!sfstr.equals("") && sfstr != null) {

			if (51 == mMarket && 1 == mOperator) {

				mSoftVersion = sfstr;
				String SoftVersionDate = SystemProperties
						.get("ro.product.build.date");
				if (mSoftVersion != null) {
					String tmp = mSoftVersion;
					// Keeps the first seven characters plus the last dot segment, then turns every
					// dot into 'P'. For example, "1234567.8.9" gives "1234567" plus ".9", which
					// becomes "1234567P9". The value needs at least seven characters.
					mSoftVersion = tmp.substring(0, 7)
							+ tmp.substring(tmp.lastIndexOf("."), tmp.length());
					mSoftVersion = mSoftVersion.replace(".", "P");

				}
				mSoftVersion = "ZT" + mSoftVersion + " " + SoftVersionDate;

			} else if (99 == mMarket && 1 == mOperator) {

				mSoftVersion = sfstr;

			}

			else if (31 == mMarket && 1 == mOperator) {

				mSoftVersion = sfstr;

			}else if (43 == mMarket && 1 == mOperator) {
				String LauncherMode = clientManagerProxy.GetConfigString("Android","LauncherMode");
				Log.d(TAG,"HUNAN DIANXIN,LauncherMode="+LauncherMode);
				// When LauncherMode is "1", the character at index 10 is replaced with '9'. str1
				// holds chars 0 to 9 and str2 starts after index 10, so "ABCDEFGHIJKLMN" becomes
				// "ABCDEFGHIJ9LMN". The value needs at least eleven characters.
				len = sfstr.length();
				if(LauncherMode.equals("1")){
					str1 = sfstr.substring(0,10);
					str2 = sfstr.substring(11,len);
					sfstr = str1+"9"+str2;
					Log.d(TAG,"str1="+str1+",str2="+str2+",SoftVersion_more="+sfstr);
				}
				mSoftVersion = sfstr+ " "+SystemProperties.get("ro.product.build.date");
			}
			else if (51 == mMarket && 3 == mOperator)
            {
				// getDeviceModel is recomputed here, so the model rewrite decides whether the last
				// three or the last four characters follow the fixed prefix. The build string must
				// be at least that long.
				if(getDeviceModel().equals("B860AV1.1"))
            	{
	            	len = sfstr.length();
            		last = sfstr.substring(len-3,len);
                    Log.d(TAG,"SCYD, len="+len+",last="+last);
	            	mSoftVersion = "ZTEV201646P1"+last;
            	}
            	else
            	{
            		len = sfstr.length();
            		last = sfstr.substring(len-4,len);
                    Log.d(TAG,"SCYD, len="+len+",last="+last);
            		if(sfstr.indexOf("81011315.")!=-1)
                	{
                		mSoftVersion = "ZTEV201646P"+last;
                	}
            		else
            		{
                		mSoftVersion = "ZTEV201646P"+last;
            		}
            	}
             	
            }
			else {

				mSoftVersion = sfstr
						+ " "
						+ SystemProperties.get("ro.product.build.date");

			}

		} else {
			// Either read returns null when the file or its line is missing, and a null then shows
			// up as the text "null" in the concatenations below.
			mSoftVersion = readFileByLines("/etc/ver.inf");
			String SoftVersionDate = readFileByLines2("/etc/ver.inf");

			if (51 == mMarket && 1 == mOperator) {
				if (mSoftVersion != null) {
					String tmp = mSoftVersion;
					mSoftVersion = tmp.substring(0, 7)
							+ tmp.substring(tmp.lastIndexOf("."), tmp.length());
					mSoftVersion = mSoftVersion.replace(".", "P");

				}
				mSoftVersion = "ZT" + mSoftVersion + " " + SoftVersionDate;

			} else if (51 == mMarket && 3 == mOperator) {
				if (mSoftVersion != null) {
					// Unlike the branch above, this one converts every dot to 'P' without first
					// shortening the string.
					mSoftVersion = mSoftVersion.replace(".", "P");
				}
				mSoftVersion = "ZT" + mSoftVersion + " " + SoftVersionDate;

			}

			else if (99 == mMarket && 1 == mOperator) {

				mSoftVersion = Build.VERSION.INCREMENTAL;

			}

			else if (31 == mMarket && 1 == mOperator) {

				mSoftVersion = mSoftVersion;

			}

			else {
				mSoftVersion = mSoftVersion + " " + SoftVersionDate;

			}

		}

		Log.i(TAG, FILE + " [getSWVersion] -----mSoftVersion=" + mSoftVersion);
		return mSoftVersion;
	}

	public String getHWVersion() {
		String hwstr;
		hwstr = SystemProperties.get("ro.product.info.hardware");
		Log.i(TAG, FILE + " [getHWVersion] -----hwstr-->" + hwstr);
		if (!hwstr.equals("") && hwstr != null) {

			mHardVersion = hwstr;
		}

		else {
			try {
				mHardVersion = readFileByLines("/etc/hw.inf");
				int index;
				if (mHardVersion != null) {

					// keep only the text inside the parentheses
					index = mHardVersion.indexOf('(');
					if (index != -1) {
						// The cut assumes the line ends with the closing parenthesis. "Board(V10)"
						// has '(' at index 5, so substring(6, 9) gives "V10".
						mHardVersion = mHardVersion.substring(index + 1,
								mHardVersion.length() - 1);
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		String gw = SystemProperties.get("ro.product.gatewayBuildin");
		Log.i(TAG, FILE + " [getHWVersion] -----ro.product.gatewayBuildin-->"
				+ gw);
		// parseInt throws on a non-numeric property. A version still null after a failed file read
		// gets no prefix unless the gateway property asks for it.
		if(51 == mMarket && 1 == mOperator && ((!TextUtils.isEmpty(gw) && Integer.parseInt(gw) != 0) || (mHardVersion != null && mHardVersion.startsWith("V10")))){
			
			// Under this pair, the "V10" from the example above becomes "HYV10".
			mHardVersion = "HY" + mHardVersion;
		}
		Log.i(TAG, FILE + " [getHWVersion] -----mHardVersion-->" + mHardVersion);

		return mHardVersion;
	}

	public String getRecoveryVersion() {

		String rcstr;
		rcstr = SystemProperties.get("ro.product.version.recovery");
		Log.i(TAG, FILE + " [getRecoveryVersion] -----rcstr-->" + rcstr + " , "
				+ rcstr.indexOf(" "));
		// Only the text before the first space is kept, so "R1.2 build" becomes "R1.2". The module
		// request fallback can return null.
		if (!rcstr.equals("") && rcstr != null) {
			if (rcstr.indexOf(" ") != -1) {
				mRecoveryVersion = rcstr.substring(0, rcstr.indexOf(" "));
			} else {
				mRecoveryVersion = rcstr;
			}
		} else {
			mRecoveryVersion = ReadVersion(RECOVERY_ID);
		}
		return mRecoveryVersion;
	}

	public String getUbootVersion() {

		String ubstr;
		ubstr = SystemProperties.get("ro.product.version.uboot");
		Log.i(TAG, FILE + " [getUbootVersion] -----ubstr-->" + ubstr);

		// The U-boot property is used whole, without the space trimming that the recovery and logo
		// versions get.
		if (!ubstr.equals("") && ubstr != null) {
			mUbootVersion = ubstr;
		} else {
			mUbootVersion = ReadVersion(UBOOT_ID);
		}
		return mUbootVersion;
	}

	public String getLogoVersion() {

		String lgstr;
		lgstr = SystemProperties.get("ro.product.version.logo");
		Log.i(TAG, FILE + " [getLogoVersion] -----lgstr-->" + lgstr);

		if (!lgstr.equals("") && lgstr != null) {
			if (lgstr.indexOf(" ") != -1) {
				mLogoVersion = lgstr.substring(0, lgstr.indexOf(" "));
			} else
				mLogoVersion = lgstr;
		} else {
			mLogoVersion = ReadVersion(LOGO_ID);
		}

		// For market 99 with operator 1, the value always comes from persist.sys.IMG and replaces
		// whatever was computed above. The module request is still sent first when the logo
		// property is empty.
		if (99 == mMarket && 1 == mOperator) {

			mLogoVersion = SystemProperties.get("persist.sys.IMG");

		}

		return mLogoVersion;
	}

	public String getAppsVersion() {
		try {

			mAppsVersion = readFileByLines("/system/etc/apps_ver.inf");
			Log.i(TAG, FILE + " [getAppsVersion] -----mAppsVersion-->"
					+ mAppsVersion);
			// Only the part before the first dot is kept, followed by the Date= value. "5.1.2"
			// with date D gives "5 D". Without a Software= line the method returns null.
			if (mAppsVersion != null && !mAppsVersion.equals("")) {
				String[] temp = mAppsVersion.split("\\.");
				String appsVersionDate = readFileByLines2("/system/etc/apps_ver.inf");
				mAppsVersion = temp[0] + " " + appsVersionDate;
			} else {
				return null;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return mAppsVersion;
	}

	public String getCfgVersion() {

		mCfgVersion = clientManagerProxy.GetConfigString("Version",
				"CfgVersion");
		return mCfgVersion;
	}

	public String getAndroidVersion() {
		mAndroidVersion = Build.VERSION.RELEASE;
		return mAndroidVersion;
	}

	/**
	 * For the two version files this returns the text after "Software=" (9 characters). For
	 * /etc/hw.inf it returns the first line, whatever it holds. Any other path reads to the end
	 * and returns null. The finally block closes the reader on every path, including the early
	 * returns.
	 */
	private static String readFileByLines(String fileName) {
		File file = new File(fileName);
		BufferedReader reader = null;
		String targetString = null;
		try {

			reader = new BufferedReader(new FileReader(file));

			String tempString = reader.readLine();

			while (tempString != null) {
				// ver.inf file
				if (fileName.equals("/etc/ver.inf")
						&& tempString.startsWith("Software=")) {
					targetString = tempString.substring(9);
					return targetString;
				}
				// hw.inf file
				else if (fileName.equals("/etc/hw.inf")) {
					targetString = tempString;
					return targetString;
				} else if (fileName.equals("/system/etc/apps_ver.inf")
						&& tempString.startsWith("Software=")) {
					targetString = tempString.substring(9);
					return targetString;
				}
				tempString = reader.readLine();
			}
			reader.close();

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e1) {
				}
			}
		}
		return targetString;
	}

	/**
	 * The same scan looks for the "Date=" line and strips 5 characters; /etc/hw.inf and any other
	 * path yield null.
	 */
	private static String readFileByLines2(String fileName) {
		File file = new File(fileName);
		BufferedReader reader = null;
		String targetString = null;
		try {

			reader = new BufferedReader(new FileReader(file));

			String tempString = reader.readLine();

			while (tempString != null) {
				if (fileName.equals("/etc/ver.inf")
						&& tempString.startsWith("Date=")) {
					targetString = tempString.substring(5);
					return targetString;
				} else if (fileName.equals("/system/etc/apps_ver.inf")
						&& tempString.startsWith("Date=")) {
					targetString = tempString.substring(5);
					return targetString;
				}
				tempString = reader.readLine();
			}
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e1) {
				}
			}
		}
		return targetString;
	}

	/**
	 * Sends the module id as 4 bytes and accepts up to 32 reply bytes. iReplyLen is a one-element
	 * array so the call can report back the reply length. A negative result or a zero-length reply
	 * gives null.
	 */
	private String ReadVersion(int moduleID) {
		int iRet = 0;

		byte[] aData = new byte[4];
		System.arraycopy(UtilsInstance.intToByte(moduleID), 0, aData, 0, 4);
		int iDataLen = 4;

		byte[] bReply = new byte[32];
		int[] iReplyLen = new int[1];
		iReplyLen[0] = 32;
		iRet = clientManagerProxy.cc_syncSend(PrivateSettingCommon.ProductEvtClass.C_UPGRADE,
				PrivateSettingCommon.ProductEvtClass.CMD_CUP_READ_MODULE_VERSION, aData, iDataLen, bReply, iReplyLen);

		if (iRet < 0 || 0 == iReplyLen[0]) {
			Log.e(TAG, FILE
					+ " [ReadVersion] ====== Sync operation return null, show default.");
			return null;
		}

		byte[] bVersion = new byte[32];
		System.arraycopy(bReply, 0, bVersion, 0, 32);

		// Decodes the 32 reply bytes with the platform charset; the unused zero bytes after the
		// version are trimmed off.
		String version = new String(bVersion).trim();
		return version;
	}

	/**
	 * The property value, or the cpuinfo_max_freq file (in kHz), is divided by 1,000,000 and
	 * formatted to one decimal, so "1500000" becomes "1.5GHz". Any failure, including a read or
	 * parse error, yields "N/A".
	 */
	public String getMaxCpuFreq() {
		String result = "";
		double tempResult = 0.0;
		try {
			String cf = SystemProperties.get("ro.product.cpu.freq");
			Log.i(TAG, FILE + " [getMaxCpuFreq] -----cf -->" + cf + " , "
					+ cf.equals(""));

			if (!cf.equals("") && cf != null) {
				result = cf;

			} else {
				// cat /sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq
				String[] args = { "/system/bin/cat",
						"/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq" };
				ProcessBuilder cmd = new ProcessBuilder(args);

				Process process = cmd.start();
				InputStream in = process.getInputStream();
				byte[] re = new byte[24];
				while (in.read(re) != -1) {
					result = result + new String(re);
				}
				in.close();
				process.destroy();
			}

			tempResult = Double.valueOf(result);
			tempResult = tempResult / 1000000;

			DecimalFormat df = null;
			df = new DecimalFormat("#.0");

			StringBuilder rf = new StringBuilder(df.format(tempResult));
			rf.append("GHz");
			result = rf.toString();
			Log.i(TAG, FILE + " [getMaxCpuFreq] -----------result:" + result);
			// DecimalFormat follows the default locale, whose decimal separator can be a comma;
			// this turns "1,5GHz" back into "1.5GHz".
			if (result.indexOf(",") != -1) {
				result = result.replaceAll(",", ".");
			}

		} catch (Exception ex) {
			ex.printStackTrace();
			result = "N/A";
		}
		return result.trim();
	}

	/**
	 * Returns the first line of /proc/version, or null if it cannot be read. Setting reader to
	 * null after closing keeps the finally block from closing it a second time.
	 */
	public String getLinuxVersion() {

		File file = new File("/proc/version");
		BufferedReader reader = null;
		String targetString = null;
		try {

			reader = new BufferedReader(new FileReader(file));

			String tempString = reader.readLine();

			targetString = tempString;

			reader.close();
			reader = null;

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e1) {
				}
			}
		}
		return targetString;

	}

	/**
	 * Returns the text starting 8 characters past "PREEMPT" (the word plus one separator) on the
	 * first line that contains it. "x PREEMPT rest" gives "rest", and null is returned when no
	 * line matches.
	 */
	public String getCompileTime() {
		File file = new File("/proc/version");
		BufferedReader reader = null;
		String targetString = null;
		try {

			reader = new BufferedReader(new FileReader(file));

			String tempString = reader.readLine();

			while (tempString != null) {
				int index = tempString.indexOf("PREEMPT");
				if (index != -1) {
					targetString = tempString.substring(index + 8);
					break;

				}
				tempString = reader.readLine();
			}
			reader.close();
			reader = null;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e1) {
				}
			}
		}

		return targetString;
	}

	public String getMidlewareVersion() {
		// Returned unchanged; an unset property reads as an empty string.
		String midv = SystemProperties.get("sys.middleware.version");
		return midv;
	}

}
