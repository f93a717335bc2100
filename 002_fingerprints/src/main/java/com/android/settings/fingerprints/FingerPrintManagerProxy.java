/*
 * Wraps a FingerprintManager handle so settings screens can bind, list and delete finger ids, and
 * run identification with their own callback. bindService must open the handle first; until then,
 * and after unbindService nulls it, the manager-facing calls return early or a default. Results
 * from the manager reach an internal adapter that forwards them to whichever
 * ISettingsIdentifyCallback the last startIdentify call stored. A lifted finger makes the adapter
 * abort and restart identification so it keeps listening, and unbindService aborts identification
 * before releasing the handle.
 */
package com.android.settings.fingerprints;

import android.content.Context;
import android.util.Log;

public class FingerPrintManagerProxy {
    /**
     * Null until FingerprintManager.open succeeds in bindService and set back to null by
     * unbindService; the null checks in the other methods depend on this.
     */
    FingerprintManager fingerManagerService;
    private boolean isBind;
    private Context mContext;
    IFingerPrintsBind iFingerPrintsBind;

    /**
     * May be null; the adapter then logs identify results and drops them.
     */
    ISettingsIdentifyCallback mIIdentifyCallback;

    public interface ISettingsIdentifyCallback {
        void onIdentifyCaptureFailed(int failMsg);

        void onIdentified(int identifyID);

        void onNoMatch();

    }

    /**
     * Registered with the manager on every start, so each identify result passes through here
     * before reaching mIIdentifyCallback.
     */
    private FingerprintManager.ILocalIdentifyCallback mIdentifyCallback = new FingerprintManager.ILocalIdentifyCallback() {
        @Override
        public void onFingerRemoved() {
            Log.i("FingerPrintManagerProxy", "onFingerRemoved to abortIdentify currentThread " + Thread.currentThread().getName());
            // Aborting before starting again restarts identification with the same adapter and
            // callback, so the screen keeps matching the next touch.
            abortIdentify();
            startIdentify();
            Log.i("FingerPrintManagerProxy", "onFingerRemoved to startIdentify currentThread " + Thread.currentThread().getName());
        }

        @Override
        public void onIdentified(int identifyID) {
            Log.i("FingerPrintManagerProxy", "onIdentified mIIdentifyCallback "
                    + mIIdentifyCallback + " currentThread " + Thread.currentThread().getName());
            if (mIIdentifyCallback != null) {
                mIIdentifyCallback.onIdentified(identifyID);
            }
        }

        @Override
        public void onNoMatch() {
            Log.i("FingerPrintManagerProxy", "onNoMatch mIIdentifyCallback " + mIIdentifyCallback);
            if (mIIdentifyCallback != null) {
                mIIdentifyCallback.onNoMatch();
            }
        }

        @Override
        public void onCaptureFailed(int failMsg) {
            Log.i("FingerPrintManagerProxy", "onCaptureFailed mIIdentifyCallback " + mIIdentifyCallback);
            if (mIIdentifyCallback != null) {
                mIIdentifyCallback.onIdentifyCaptureFailed(failMsg);
            }
        }
    };

    public FingerPrintManagerProxy(Context mContext){
        this.mContext = mContext;
    }

    /**
     * Does nothing while unbound; any exception from the manager is logged and not rethrown, so
     * the caller gets no sign of failure.
     */
    private void startIdentify() {

        if (fingerManagerService == null) {
            return;
        }
        Log.e("jiepp", "startIdentify begin currentThread " + Thread.currentThread().getName());
        try {
            fingerManagerService.startIdentify(mIdentifyCallback);
        } catch (Exception e) {
            Log.i("jiepp", "RemoteException", e);
        }
        Log.e("jiepp", "startIdentify end currentThread " + Thread.currentThread().getName());
    }

    /**
     * Public so unbindService and FingerPrintUtil can stop identification; like the start, it
     * swallows exceptions.
     */
    public void abortIdentify() {
        if (fingerManagerService == null) {
            Log.e("FingerPrintManagerProxy", "abortIdentify failed");
            return;
        }
        Log.e("jiepp", "abortIdentify begin currentThread " + Thread.currentThread().getName());
        try {
            fingerManagerService.abortIdentify();
        } catch (Exception e) {
            Log.i("jiepp", "RemoteException", e);
        }
        Log.e("jiepp", "abortIdentify end currentThread " + Thread.currentThread().getName());
    }

    /**
     * If already bound, onBindedSuccess fires at once and no new open is tried. Otherwise open is
     * attempted; on FingerprintException the handle stays null and the final check calls
     * onBindedFail. The callback is stored either way.
     */
    public void bindService(IFingerPrintsBind iFingerPrintsBind) {

        Log.i("FingerPrintManagerProxy", "bindService currentThread" +   Thread.currentThread().getName());
        this.iFingerPrintsBind = iFingerPrintsBind;
        if (isBinded() && iFingerPrintsBind != null) {
            iFingerPrintsBind.onBindedSuccess();
        }
        if (fingerManagerService == null) {
            try {
                fingerManagerService = FingerprintManager.open();
                isBind = true;
                if(iFingerPrintsBind != null) iFingerPrintsBind.onBindedSuccess();
            } catch (FingerprintManager.FingerprintException e) {
                e.printStackTrace();
            }
        }


        if (fingerManagerService == null && iFingerPrintsBind != null) {
            iFingerPrintsBind.onBindedFail();
        }
    }

    public Context getContext(){
        return mContext;
    }

    /**
     * Returns null both when unbound and when the manager throws; getAllSecureFingerIds then asks
     * isGettingIdsDone to decide whether an empty native list can be trusted.
     */
    public int[] getFingerIds() {
        if (fingerManagerService != null) {
            try {
                return fingerManagerService.getIds();
            } catch (Exception e) {
                Log.i("FingerPrintManagerProxy", "getFingerIds", e);
            }
        }
        return null;
    }

    public boolean isBinded() {
        Log.i("FingerPrintManagerProxy", "isBinded " + isBind
                + "  fingerManagerService "
                + fingerManagerService);
        if (fingerManagerService != null && isBind) {
            return true;
        }
        return false;
    }

    boolean isGettingIdsDone() {
        if (fingerManagerService != null) {
            try {
                return fingerManagerService.isGettingIdsDone();
            } catch (Exception e) {
                Log.i("FingerPrintManagerProxy", "getFingerIds", e);
            }
        }

        return false;
    }

    /**
     * Deletes only in the manager; stored names and the settings record are left to
     * FingerPrintUtil.
     */
    void removeFingPrintId(int id) {
        Log.i("FingerPrintManagerProxy", "removeFingPrintId " + id);
        if (fingerManagerService != null) {
            try {
                fingerManagerService.deleteFingerId(id);
            } catch (Exception e) {
                Log.i("FingerPrintManagerProxy", "ERROR ", e);
            }

        }
    }

    public void startIdentify(ISettingsIdentifyCallback iIdentifyCallback) {
        // Stored before starting so the first forwarded result already reaches the new callback;
        // it replaces any earlier one.
        this.mIIdentifyCallback = iIdentifyCallback;
        startIdentify();
    }

    public void unbindService(Context context) {

        if (fingerManagerService != null) {
            Log.i("FingerPrintManagerProxy", "unbindService to abortIdentify");
            // Identification is aborted before release, and the handle is nulled even if release
            // throws FingerprintException.
            abortIdentify();
            try {
                fingerManagerService.release();
            } catch (FingerprintManager.FingerprintException e) {
                e.printStackTrace();
            }
            fingerManagerService = null;
            Log.i("FingerPrintManagerProxy", "unbindService");

        } else {
            Log.i("FingerPrintManagerProxy", "has been unbindService");
        }
        // Cleared in both branches, so isBinded reports false after any unbind.
        isBind= false;
    }
}
