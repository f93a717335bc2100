/*
 * Stand-in for the box's fingerprint service binder interface, which this machine lacks.
 * Stub.asInterface gives a binder's local interface.
 */
package cn.nubia.fingerprints;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IFingerprintManager extends IInterface {
    int open(IFingerprintClient client) throws RemoteException;

    int release(IFingerprintClient client) throws RemoteException;

    int startIdentify(IFingerprintClient client, IIdentifyCallback callback, int[] ids, long timeout)
            throws RemoteException;

    int abortIdentify(IFingerprintClient client, IIdentifyCallback callback) throws RemoteException;

    int deleteFingerData(int id) throws RemoteException;

    int[] getIds() throws RemoteException;

    boolean isGettingIdsDone() throws RemoteException;

    abstract class Stub extends Binder implements IFingerprintManager {
        private static final String DESCRIPTOR = "cn.nubia.fingerprints.IFingerprintManager";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A binder from another process gives null here, unlike AIDL-generated stubs, which wrap
         * it in a proxy.
         */
        public static IFingerprintManager asInterface(IBinder binder) {
            return binder == null ? null : (IFingerprintManager) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
