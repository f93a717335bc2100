/*
 * Reports system memory figures and per-package storage sizes using the Context's activity and
 * package managers. getMemoryInfo fills a caller-owned MemInfo synchronously. getPackageSizeInfo
 * is asynchronous: it stores the listener in a field, and the stats observer later forwards the
 * result to whichever listener was stored last.
 */
package com.android.settings.porting;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;

import com.android.internal.util.MemInfoReader;

class AppMgr implements PrivateSettingCommon.IAppMgr {
    
	private AppMgr(Context context)
	{
		mContext = context;
		mPm = mContext.getPackageManager();
		
	}
	
    public static PrivateSettingCommon.IAppMgr getAppMgrInstance(Context context) {
        return new AppMgr(context);
    }
    
    private Context mContext;
    private final PackageManager mPm;
    private MemInfoReader mMemInfoReader = new MemInfoReader();
    private ActivityManager mAm;
    private long SECONDARY_SERVER_MEM;
    
    public void getMemoryInfo(PrivateSettingCommon.MemInfo outMemInfo){
        mAm = (ActivityManager)mContext.getSystemService(Context.ACTIVITY_SERVICE);
    	mMemInfoReader.readMemInfo();
        outMemInfo.totalSize = mMemInfoReader.getTotalSize();
        ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
        mAm.getMemoryInfo(memInfo);
        SECONDARY_SERVER_MEM = memInfo.secondaryServerThreshold;
        
        // Free plus cached memory, minus the secondary-server threshold, clamped at zero. Free
        // 100, cached 50 and threshold 200 give -50, which is reported as 0.
        outMemInfo.availMem = mMemInfoReader.getFreeSize() + mMemInfoReader.getCachedSize() - SECONDARY_SERVER_MEM;
        
        if(outMemInfo.availMem < 0){
        	outMemInfo.availMem = 0;
        }
    }
    public void getPackageSizeInfo(String packageName, PrivateSettingCommon.PackageStatsListener listener){
    	// Only one listener is kept. A second request made before the first completes sends both
    	// results to the second listener.
    	mListener = listener;
		mPm.getPackageSizeInfo(packageName, mStatsObserver);
    }
    
    PrivateSettingCommon.PackageStatsListener mListener;

    final IPackageStatsObserver.Stub mStatsObserver = new IPackageStatsObserver.Stub() {
        // Passes the stats and success flag through unchanged; with no listener set, the result is
        // dropped.
        public void onGetStatsCompleted(PackageStats stats, boolean succeeded) {
        	if(mListener != null){
        		mListener.onGetStatsCompleted(stats, succeeded);
        	}
        }
    };
}
