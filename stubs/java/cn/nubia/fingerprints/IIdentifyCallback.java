/*
 * Stand-in for the box's fingerprint service binder interface (identify results), which this
 * machine lacks.
 */
package cn.nubia.fingerprints;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IIdentifyCallback extends IInterface {
    void onIdentified(int id) throws RemoteException;

    void onFingerRemoved() throws RemoteException;

    void onReplaceByOther() throws RemoteException;

    void onNoMatch() throws RemoteException;

    void onCaptureFailed(int status) throws RemoteException;

    /**
     * Lacks onTransact, so remote binder calls never reach these methods, unlike an AIDL-generated
     * Stub.
     */
    abstract class Stub extends Binder implements IIdentifyCallback {
        private static final String DESCRIPTOR = "cn.nubia.fingerprints.IIdentifyCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
