/*
 * Stand-in for the box's fingerprint service binder interface (a client of the service), which
 * this machine lacks.
 */
package cn.nubia.fingerprints;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IFingerprintClient extends IInterface {
    void onMessage(int what, int arg1, int arg2, byte[] data) throws RemoteException;

    void onBundleMessage(int what, int arg1, int arg2, Bundle data) throws RemoteException;

    void onEnrolInfo(int[] info) throws RemoteException;

    /**
     * Unlike AIDL stubs, no onTransact, so remote calls aren't dispatched.
     */
    abstract class Stub extends Binder implements IFingerprintClient {
        private static final String DESCRIPTOR = "cn.nubia.fingerprints.IFingerprintClient";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
