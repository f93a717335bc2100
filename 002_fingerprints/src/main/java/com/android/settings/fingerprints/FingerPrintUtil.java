/*
 * Static helpers that pair the FingerPrintManagerProxy with stored finger data. The
 * enrolled-finger record is one system setting string of semicolon-separated id,time,flag entries,
 * while finger names and an id counter live in a private SharedPreferences file reached through a
 * lazily built singleton holding the application context. getAllSecureFingerIds merges that record
 * with the ids the manager reports, and the remove and rename helpers rewrite the record in place.
 * Other helpers read or write switches in system settings, a system property and an app-lock
 * content provider, and probe device nodes to detect a sensor.
 */
package com.android.settings.fingerprints;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.SystemProperties;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;

public class FingerPrintUtil {

	private Context mContext;
	private static FingerPrintUtil mFingerPrintUtil;
	/**
	 * Provider holding the app-lock switch row; read by isFingerAppLockOpen and written by
	 * updateFingerAppLockSwitch.
	 */
	private static Uri uriManager = Uri.parse("content://cn.nubia.applockmanager/locked_app_manager/finger_applock_switch");
	private static String goodixAdapter = "dev/goodix_fp";
	private static String esfpAdapter = "dev/esfp0";
	private static String fpcAdapter = "dev/fpc_irq";

	/**
	 * Cached probe results: 0 means not yet checked, so each device node is looked at once per
	 * process and the answer is kept even if the node appears later.
	 */
	private static int isSupportFingerFlag = 0; // -1 not support ; 0 default;
												// 1 support;
	private static int isSupportFingerFlag_esfp0 = 0; // -1 not support ; 0
														// default; 1 support;

	public static void abortIdentify(FingerPrintManagerProxy mFMP) {
		Log.i("FingerPrintUtil", "pre abortIdentify");
		if (mFMP != null) {
			mFMP.abortIdentify();
		} else {
			Log.e("FingerPrintUtil", "mFMP is null so abortIdentify failed");
		}
	}

	/**
	 * A null proxy means no bind attempt and no callback at all.
	 */
	public static void bindService(FingerPrintManagerProxy mFMP,IFingerPrintsBind iFingerPrintsBind) {
		if (mFMP != null) {
			mFMP.bindService(iFingerPrintsBind);
		}
	}

	/**
	 * Parses the record, keeping the first entry per id (a missing flag field means not renamed),
	 * sorts by time, then keeps only ids the manager also reports. Example: native ids [3,5] and
	 * record 5,200,r;3,100,r;7,50,r;3,300,r give entries 5, 3 and 7 (the second 3 is skipped),
	 * sorted to 7,3,5, filtered to 3 then 5. A non-numeric id or time throws NumberFormatException
	 * out of this method.
	 */
	public static ArrayList<FingerIdEntity> getAllSecureFingerIds(FingerPrintManagerProxy mFMP) {
		ArrayList<FingerIdEntity> fingerIds = new ArrayList<FingerIdEntity>();
		if (mFMP != null) {
			int[] ids = mFMP.getFingerIds();
			ArrayList<Integer> mListNative = new ArrayList<Integer>();
			boolean isGetIdsDone = true;
			if (ids != null) {
				for (int i : ids) {
					mListNative.add(i);
				}
			} else if (!mFMP.isGettingIdsDone()) {
				Log.i("FingerPrintUtil", "! mContext.getFingerPrintManagerProxy().IsGettingIdsDone()");
				isGetIdsDone = false;
			}
			Log.i("FingerPrintUtil", "mListNative " + mListNative);

			ArrayList<Integer> mListDb = new ArrayList<Integer>();

			ArrayList<FingerIdEntity> fingerIdEntities = new ArrayList<FingerIdEntity>();

			String fingerIdsStr = Settings.System.getString(mFMP.getContext().getContentResolver(), "nubia_fingerprint_id_times");
			Log.i("FingerPrintUtil", "getAllSecureFingerIds fingerIdsStr " + fingerIdsStr);
			if (!TextUtils.isEmpty(fingerIdsStr)) {
				String[] idTimes = fingerIdsStr.split(";");
				if (idTimes != null) {
					HashSet<Integer> mTempfingerIdTimes = new HashSet<Integer>();
					for (String fingerIdTimes : idTimes) {
						Log.i("FingerPrintUtil", "getAllSecureFingerIds id " + fingerIdTimes);
						String[] fingerIdTime = fingerIdTimes.split(",");
						if (fingerIdTime != null && fingerIdTime.length > 1) {
							FingerIdEntity fingerIdEntity = new FingerIdEntity();
							fingerIdEntity.fingerId = Integer.parseInt(fingerIdTime[0]);
							if (!mTempfingerIdTimes.contains(fingerIdEntity.fingerId)) {
								mTempfingerIdTimes.add(fingerIdEntity.fingerId);
								fingerIdEntity.time = Long.parseLong(fingerIdTime[1]);
								fingerIdEntity.isRenamed = fingerIdTime.length > 2 ? "renama_yes".equals(fingerIdTime[2]) : false;
								fingerIdEntities.add(fingerIdEntity);
							}
						}
					}
					// Oldest time first, so the returned list follows that order.
					Collections.sort(fingerIdEntities, new FingerIdTimeCom());
					for (FingerIdEntity entity : fingerIdEntities) {
						mListDb.add(entity.fingerId);
					}
				}
			}

			ArrayList<Integer> mListAll = new ArrayList<Integer>();
			mListAll.addAll(mListNative);
			mListAll.addAll(mListDb);

			// Only a finished native query is trusted to drop stored ids the sensor no longer
			// holds.
			if (isGetIdsDone) {
				mListDb.retainAll(mListNative);
			}
			mListAll.removeAll(mListDb);

			// Walks the parsed entities so the output carries their time and rename flag, not just
			// the id.
			for (FingerIdEntity fingerIdEntity : fingerIdEntities) {
				for (Integer id : mListDb) {
					if (id == fingerIdEntity.fingerId) {
						fingerIds.add(fingerIdEntity);
						break;
					}
				}
			}
		}

		return fingerIds;

	}

	/**
	 * Private file holding names keyed by finger id plus the id counter; mContext is the
	 * application context passed in by getInstance.
	 */
	private SharedPreferences getFingerprintParameters() {
		return mContext.getSharedPreferences("fingerprints_parameters",
				Context.MODE_PRIVATE);
	}	
	
	/**
	 * Unlike getAllSecureFingerIds, counts only entries with exactly three fields; the set
	 * collapses duplicate ids.
	 */
	public static Set<Integer> getFingersFromDb(Context context){
		HashSet<Integer> fingers = new HashSet<Integer>();
		String fingerIdsStr = Settings.System.getString(context.getContentResolver(),
				"nubia_fingerprint_id_times");
		if (!TextUtils.isEmpty(fingerIdsStr)) {
			String[] idTimes = fingerIdsStr.split(";");
			if (idTimes != null) {
				for (String fingerIdTimes : idTimes) {
					String[] fingerIdTime = fingerIdTimes.split(",");
					if (fingerIdTime != null && fingerIdTime.length == 3) {
						fingers.add(Integer.parseInt(fingerIdTime[0]));
					}
				}
			}
		}
		return fingers;
	}

	/**
	 * Lazily creates one shared instance under the class lock; the first caller's application
	 * context is kept and later contexts are ignored.
	 */
	public static FingerPrintUtil getInstance(Context context) {
		synchronized (FingerPrintUtil.class) {
			if (mFingerPrintUtil == null) {
				mFingerPrintUtil = new FingerPrintUtil(context.getApplicationContext());
			}
			return mFingerPrintUtil;
		}

	}
	
	/**
	 * Increments the stored counter (default 1), wrapping to 1 once id+1 reaches 2147483641, then
	 * steps past ids already in the record and saves the result. Example: counter 4 and record ids
	 * {5,6} give 5, then 7, which is saved and returned; with no counter yet the first id is 2.
	 */
	public static int getNewFingerId(Context context){
		int id= getInstance(context).getInt("fingerid_generator", 1);
		if(id+1>=2147483641) {
			id = 1;
		}else{
			id++;
		}
		
		if(context == null){
			return id;
		}else{
			Set<Integer> fingers = getFingersFromDb(context);
			while (fingers.contains(id)) {
				id++;
			}
			
			getInstance(context).setInt("fingerid_generator", id);
		}
		
		return id;
	}

	public static boolean isBinded(FingerPrintManagerProxy mFMP) {
		
		if (mFMP != null) {
			return mFMP.isBinded();
		}
		return false;
	}

	/**
	 * Reads the value column of the provider's first row; no row, a null cursor or any exception
	 * leaves the value empty, so the answer is false. The cursor is closed in finally either way.
	 */
	public static boolean isFingerAppLockOpen(Context context) {
		String onOFF = "";

		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uriManager, null, null, null, null);
			if (cursor != null && cursor.moveToNext()) {
				onOFF = cursor.getString(cursor.getColumnIndex("value"));
			}
		} catch (Exception e) {
			Log.e("FingerPrintUtil", "error ", e);
		}finally{
			if(cursor != null){
				cursor.close();
			}
		}

		return "on".equals(onOFF);
	}

	public static boolean isFingerPhotoOpen(Context mContext) {
		if (mContext == null) {
			Log.i("FingerPrintUtil", "isFingerPhotoOpen WRONG mContext is Null");
			return false;
		}
		return Settings.System.getInt(
				mContext.getContentResolver(),
				"nubia_fingerprint_photo_switch", 0) == 1;
	}

	public static boolean isSupportEsfpFinger() {
		if (isSupportFingerFlag_esfp0 == 0) {
			boolean fingers_esfp0 = new File(esfpAdapter).exists();
			Log.i("jiepp", esfpAdapter + " " + fingers_esfp0);
			isSupportFingerFlag_esfp0 = fingers_esfp0 ? 1 : -1;
		}
		return isSupportFingerFlag_esfp0 == 1;
	}

	public static boolean isSupportFinger() {

		if (isSupportFingerFlag == 0) {
			boolean fingers_goodix = new File(goodixAdapter).exists();
			Log.i("jiepp", goodixAdapter + " " + fingers_goodix);

			boolean fingers_fpc = new File(fpcAdapter).exists();
			Log.i("jiepp", fpcAdapter + " " + fingers_fpc);

			// The conditional applies to the whole or-chain, and the third node is probed only
			// when neither of the first two exists.
			isSupportFingerFlag = fingers_goodix || fingers_fpc || isSupportEsfpFinger() ? 1 : -1;
		}

		return isSupportFingerFlag == 1;

	}

	/**
	 * Reads the property written by setSupprotFingerPrintWakeup; any value other than yes,
	 * including an unset property, means off.
	 */
	public static boolean isSupprotFingerPrintWakeup() {
		String str = SystemProperties.get("persist.sys.fingerprint.wakeup");
		Log.i("FingerPrintUtil", "str " + str);
		return "yes".equals(str);
	}

	public static boolean isUnlockSwitchOn(Context mContext) {
		if (mContext == null)
			return false;
		
		// Defaults to 0, so an unset switch reads as off.
		int switchInt = Settings.System.getInt(mContext.getContentResolver(),
				"nubia_fingerprint_unlock_switch", 0);
		Log.i("jiepp", "switchInt" + switchInt);
		return switchInt == 1;
	}

	/**
	 * Empties the record first, then deletes each id in the manager along with its stored name,
	 * and finally clears the caller's list; a null or empty list leaves everything untouched.
	 */
	public static void removeAllFingers(FingerPrintManagerProxy mFMP,ArrayList<FingerIdEntity> mFingerIdList) {
		
		if (mFMP != null && mFingerIdList != null && mFingerIdList.size() != 0) {
			Settings.System.putString(mFMP.getContext()
					.getContentResolver(),
					"nubia_fingerprint_id_times", "");
			for (FingerIdEntity fingerId : mFingerIdList) {
				removeOneNatvieFingerId(mFMP,fingerId.fingerId);
			}

			mFingerIdList.clear();
		}
	}

	/**
	 * Removes the name saved under the id's decimal string key as well as the finger in the
	 * manager; the record string is left as is.
	 */
	public static void removeOneNatvieFingerId(FingerPrintManagerProxy mFMP,int id) {
		if (mFMP != null) {
			mFMP.removeFingPrintId(id);
			getInstance(mFMP.getContext()).removeKey(id+"");
		}
	}

	/**
	 * Deletes natively, then rewrites the record without that id; entries without exactly three
	 * fields are dropped in the rewrite too.
	 */
	public static void removeOneSecureFingerId(FingerPrintManagerProxy mFMP,int id) {
		
		
		if (mFMP != null) {
			removeOneNatvieFingerId(mFMP,id);
			String fingerIdsStr = Settings.System.getString(mFMP.getContext()
					.getContentResolver(), "nubia_fingerprint_id_times");
			Log.i("FingerPrintUtil", "removeOneSecureFingerId fingerIdsStr "
					+ fingerIdsStr);
			if (!TextUtils.isEmpty(fingerIdsStr)) {
				String[] idTimes = fingerIdsStr.split(";");
				if (idTimes != null) {
					StringBuffer buffer = new StringBuffer();
					for (String fingerIdTimes : idTimes) {
						String[] fingerIdTime = fingerIdTimes.split(",");
						if (fingerIdTime != null && fingerIdTime.length == 3) {
							if (id != Integer.parseInt(fingerIdTime[0])) {
								buffer.append(fingerIdTime[0]).append(",")
										.append(fingerIdTime[1]).append(",")
										.append(fingerIdTime[2]).append(";");
							}
						}
					}
					String newfingerId = buffer.toString();
					// Trims the trailing separator. Example: 3,100,r;5,200,r with id 3 becomes
					// 5,200,r; removing the last entry writes an empty string.
					if (newfingerId.length() > 0
							&& newfingerId.lastIndexOf(";") == (newfingerId
									.length() - 1)) {
						newfingerId = newfingerId.substring(0,newfingerId.length() - 1);
					}

					Log.i("FingerPrintUtil",
							"removeOneSecureFingerId fingerIdsStr "
									+ newfingerId);
					Settings.System.putString(mFMP.getContext()
							.getContentResolver(),
							"nubia_fingerprint_id_times", newfingerId);
				}
			}

		}
	}

	private void setString(String key, String value) {
		SharedPreferences settings = getFingerprintParameters();
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(key, value);
		editor.commit();
	}

	/**
	 * Writes both the system property that isSupprotFingerPrintWakeup reads and a settings
	 * integer, 1 or 0.
	 */
	public static void setSupprotFingerPrintWakeup(boolean flag, Context mContext) {
		if (mContext == null)
			return;
		Log.i("FingerPrintUtil", "setSupprotFingerPrintWakeup " + flag);
		SystemProperties.set("persist.sys.fingerprint.wakeup", flag ? "yes" : "no");
		ContentResolver contentResolver = mContext.getContentResolver();
		Settings.System.putInt(contentResolver, "nubia_fingerprint_wakeup", flag ? 1 : 0);
	}

	public static void setUnlockSwitch(Context mContext, boolean unlockSwitch) {
		if (mContext != null) {
		  Settings.System.putInt(mContext.getContentResolver(),
				"nubia_fingerprint_unlock_switch", unlockSwitch ? 1 : 0);
			// Turning unlock off also turns wakeup off; turning it on leaves wakeup as it was.
			if(!unlockSwitch){
				setSupprotFingerPrintWakeup(unlockSwitch, mContext);
			}
		}
		
	}

	public static void startIdentify(FingerPrintManagerProxy mFMP,FingerPrintManagerProxy.ISettingsIdentifyCallback iIdentifyCallback) {
		if (mFMP != null) {
			mFMP.startIdentify(iIdentifyCallback);
		}
	}

	public static void unbindService(FingerPrintManagerProxy mFMP) {
		if (mFMP != null) {
			mFMP.unbindService(mFMP.getContext());
		} else {
			Log.i("FingerPrintUtil", "mFMP is null so unbindService failed");
		}
	}

	/**
	 * Writes the switch as an inserted name/value row; any exception is printed and swallowed, so
	 * the caller cannot tell whether it was stored.
	 */
	public static void updateFingerAppLockSwitch(boolean onOFF, Context mContext) {
		String value = onOFF ? "on" : "off";
		ContentValues values = new ContentValues();
		values.put("name", "finger_applock_switch");
		values.put("value", value);
		
		try {
			mContext.getContentResolver().insert(uriManager, values);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void updateFingerPhotoSwitch(Context mContext, boolean flag) {
		if (mContext == null) {
			Log.i("FingerPrintUtil", "updateFingerPhotoSwitch WRONG mContext is Null");
			return;
		}
		Settings.System.putInt(mContext.getContentResolver(),
				"nubia_fingerprint_photo_switch", flag ? 1
						: 0);
	}

	public FingerPrintUtil(Context context) {
		mContext = context;
	}
	
	

	public int getInt(String key, int defaultValue) {
		SharedPreferences settings = getFingerprintParameters();
		return settings.getInt(key, defaultValue);
	}

	public String getString(String key, String defaultStr) {
		SharedPreferences settings = getFingerprintParameters();
		return settings.getString(key, defaultStr);
	}

	public void removeKey(String key) {
		SharedPreferences settings = getFingerprintParameters();
		SharedPreferences.Editor editor = settings.edit();
		editor.remove(key);
		editor.commit();
	}

	public void setInt(String key, int value) {
		SharedPreferences settings = getFingerprintParameters();
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(key, value);
		editor.commit();
	}

	/**
	 * Always saves the name under the id's string key; only when isRenamed is true is the record
	 * rewritten with the renamed marker in the matching entry's third field, which
	 * getAllSecureFingerIds later reads into isRenamed. Entries without exactly three fields are
	 * dropped from the rewritten record.
	 */
	public void setNewFingerName(int fingerId,String newName,boolean isRenamed) {
		setString(fingerId + "", newName);
		if(isRenamed){
			String fingerIdsStr = Settings.System.getString(mContext.getContentResolver(),
					"nubia_fingerprint_id_times");
			Log.i("FingerPrintUtil", "setNewFingerName fingerIdsStr " + fingerIdsStr);
			if (!TextUtils.isEmpty(fingerIdsStr)) {
				String[] idTimes = fingerIdsStr.split(";");
				if (idTimes != null) {
					StringBuffer buffer = new StringBuffer();
					for (String fingerIdTimes : idTimes) {
						String[] fingerIdTime = fingerIdTimes.split(",");
						if (fingerIdTime != null && fingerIdTime.length == 3) {
							String reNamed = fingerIdTime[2];
							if(fingerId == Integer.parseInt(fingerIdTime[0])){
								reNamed = "renama_yes";
							}
							buffer.append(fingerIdTime[0]).append(",")
							.append(fingerIdTime[1]).append(",")
							.append(reNamed).append(";");
						}
					}
					String newfingerId = buffer.toString();
					if(newfingerId.length()>0 && newfingerId.lastIndexOf(";") == (newfingerId.length() - 1)){
						newfingerId = newfingerId.substring(0, newfingerId.length() - 1);
					}
					
					Log.i("FingerPrintUtil", "setNewFingerName fingerIdsStr "+newfingerId);
					Settings.System.putString(mContext.getContentResolver(), "nubia_fingerprint_id_times", newfingerId);
				}
			}
		}
		
	}

	/**
	 * Orders entities by ascending time for getAllSecureFingerIds.
	 */
	static class FingerIdTimeCom implements Comparator<FingerIdEntity> {

		@Override
		public int compare(FingerIdEntity lhs, FingerIdEntity rhs) {
			return lhs.time > rhs.time ? 1 : -1;
		}

	}

}
