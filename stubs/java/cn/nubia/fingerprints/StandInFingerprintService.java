/*
 * Stand-in for the box's fingerprint service and its sensor (a device), which this machine lacks.
 * It keeps the enrolled ids and the open clients, holds the identify callback between startIdentify
 * and abortIdentify, and lets a test or the example touch the sensor: an enrolled finger is
 * identified, an unknown one does not match, a bad capture fails, and a lifted finger is reported.
 * A test registers it as "fm_fingerprint_service" the way the box's framework would.
 */
package cn.nubia.fingerprints;

import android.os.RemoteException;

import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;

public class StandInFingerprintService extends IFingerprintManager.Stub {
    private final Set<Integer> mEnrolled = new TreeSet<Integer>();
    private final Set<IFingerprintClient> mClients = new HashSet<IFingerprintClient>();
    private IIdentifyCallback mIdentifyCallback;
    private boolean mIdsDone = true;

    public StandInFingerprintService(int... enrolledIds) {
        for (int id : enrolledIds) {
            mEnrolled.add(id);
        }
    }

    /** While the sensor's ids are loading, getIds gives null and isGettingIdsDone false. */
    public synchronized void setIdsLoading(boolean loading) {
        mIdsDone = !loading;
    }

    @Override
    public synchronized int open(IFingerprintClient client) {
        mClients.add(client);
        return 0;
    }

    @Override
    public synchronized int release(IFingerprintClient client) {
        return mClients.remove(client) ? 0 : -1;
    }

    @Override
    public synchronized int startIdentify(IFingerprintClient client, IIdentifyCallback callback, int[] ids,
            long timeout) {
        if (!mClients.contains(client)) {
            return -1;
        }
        mIdentifyCallback = callback;
        return 0;
    }

    @Override
    public synchronized int abortIdentify(IFingerprintClient client, IIdentifyCallback callback) {
        if (mIdentifyCallback == callback) {
            mIdentifyCallback = null;
        }
        return 0;
    }

    @Override
    public synchronized int deleteFingerData(int id) {
        return mEnrolled.remove(id) ? 0 : -1;
    }

    @Override
    public synchronized int[] getIds() {
        if (!mIdsDone) {
            return null;
        }
        int[] ids = new int[mEnrolled.size()];
        int i = 0;
        for (int id : mEnrolled) {
            ids[i++] = id;
        }
        return ids;
    }

    @Override
    public synchronized boolean isGettingIdsDone() {
        return mIdsDone;
    }

    /** A finger on the sensor; false when nobody is identifying. */
    public boolean touch(int fingerId) throws RemoteException {
        IIdentifyCallback callback = identifying();
        if (callback == null) {
            return false;
        }
        boolean enrolled;
        synchronized (this) {
            enrolled = mEnrolled.contains(fingerId);
        }
        if (enrolled) {
            callback.onIdentified(fingerId);
        } else {
            callback.onNoMatch();
        }
        return true;
    }

    public void failCapture(int status) throws RemoteException {
        IIdentifyCallback callback = identifying();
        if (callback != null) {
            callback.onCaptureFailed(status);
        }
    }

    public void liftFinger() throws RemoteException {
        IIdentifyCallback callback = identifying();
        if (callback != null) {
            callback.onFingerRemoved();
        }
    }

    private synchronized IIdentifyCallback identifying() {
        return mIdentifyCallback;
    }
}
