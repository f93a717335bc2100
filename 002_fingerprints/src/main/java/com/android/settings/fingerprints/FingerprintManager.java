/*
 * Wraps a remote fingerprint service reached over Binder. open() requires a main looper and builds
 * an instance, whose constructor looks the service up by name, links a death recipient to it and
 * registers the mClient stub through the service's open call. Identification events from the
 * service arrive on the mIdentifyCallback stub and are forwarded to whichever
 * ILocalIdentifyCallback is currently stored. startIdentify stores that callback, and
 * abortIdentify and release clear it. Every instance method except release first runs globalCheck,
 * so after release or binder death a new instance has to be obtained through open().
 */
package com.android.settings.fingerprints;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

import java.lang.reflect.Method;

import cn.nubia.fingerprints.IFingerprintClient;
import cn.nubia.fingerprints.IFingerprintManager;
import cn.nubia.fingerprints.IIdentifyCallback;

public class FingerprintManager
{

  /**
   * Created and linked in getService. Unlinking in getService's failure paths and in release uses
   * this same instance.
   */
  private BinderDeathHandler deathHandler;
  /**
   * Client stub whose callbacks do nothing. It is passed to open, release, startIdentify and
   * abortIdentify.
   */
  private IFingerprintClient mClient;
  /**
   * Null until getService succeeds and again after release. globalCheck rejects calls while it is
   * null.
   */
  private IFingerprintManager mService;
  /**
   * Static, so shared by all instances. These hold the wall-clock milliseconds of the last open()
   * and of the last release that did not fail remotely.
   */
  static long open_time;
  static long close_time;
  /**
   * 识别回调
   */
  private IIdentifyCallback mIdentifyCallback = new IIdentifyCallback.Stub()
  {

    @Override
    public void onIdentified(int id) throws RemoteException
    {
      // The field is read once into a local, so a concurrent clear by abortIdentify or release
      // between the null check and the call cannot cause a NullPointerException.
      ILocalIdentifyCallback callback = mLocalIdentifyCallback;
      if (callback != null) {
        callback.onIdentified(id);
      }
    }

    @Override
    public void onFingerRemoved()
    {
      ILocalIdentifyCallback callback = mLocalIdentifyCallback;
      if (callback != null) {
        callback.onFingerRemoved();
      }
    }

    @Override
    public void onReplaceByOther()
    {
    }

    @Override
    public void onNoMatch() throws RemoteException
    {
      ILocalIdentifyCallback callback = mLocalIdentifyCallback;
      if (callback != null) {
        callback.onNoMatch();
      }
    }

    @Override
    public void onCaptureFailed(int status) throws RemoteException
    {
      ILocalIdentifyCallback callback = mLocalIdentifyCallback;
      if (callback != null) {
        callback.onCaptureFailed(status);
      }
    }
  };

  /**
   * Set by startIdentify and cleared by abortIdentify and release. While it is null, events from
   * the service are dropped.
   */
  private ILocalIdentifyCallback mLocalIdentifyCallback;

  public static FingerprintManager open() throws FingerprintException
  {
    open_time = System.currentTimeMillis();
    if (Looper.getMainLooper() != null) {
      return new FingerprintManager();
    }
    Log.e("FingerprintManager", "FingerprintManger getMainLooper is null");
    throw new FingerprintException("current getMainLooper is null");
  }

  /**
   * Throws if the service reference is null or its binder is no longer alive, and otherwise
   * returns without effect.
   */
  private void globalCheck() throws FingerprintException
  {
    if (mService == null) {
      Log.e("FingerprintManager", "FingerprintManger get service failed!");
      throw new FingerprintException("binder is null, please reopen FingerprintManager!");
    }

    IBinder tmpService = mService.asBinder();

    if (!tmpService.isBinderAlive()) {
      Log.e("FingerprintManager", "FingerprintManger get service failed!");
      throw new FingerprintException("service binder is died, please reopen FingerprintManager!");
    }
  }

  private FingerprintManager() throws FingerprintException
  {
    mClient = new IFingerprintClient.Stub() {
      public void onMessage(int what, int arg1, int arg2, byte[] data)
              throws RemoteException
      {
      }

      public void onBundleMessage(int what, int arg1, int arg2, Bundle data)
              throws RemoteException
      {
      }

      public void onEnrolInfo(int[] info) throws RemoteException
      {
      }
    };


    getService();
  }

  /**
   * Calls the static android.os.ServiceManager.getService by reflection, so the invoke receiver is
   * null. Any exception in this block is wrapped into one generic FingerprintException, including
   * the null-binder one thrown inside it. The method returns 100 only after the service's open
   * accepts mClient.
   */
  private int getService()
          throws FingerprintException
  {
    IBinder mIBinderRaw;
    try
    {
      Method method = Class.forName("android.os.ServiceManager").getMethod(
              "getService", String.class);

      mIBinderRaw = (IBinder)method.invoke(null, "fm_fingerprint_service");
      if (mIBinderRaw == null) {
        throw new FingerprintException("FingerprintManager getService return null Exception");
      }
      this.deathHandler = new BinderDeathHandler(mIBinderRaw);

      mIBinderRaw.linkToDeath(this.deathHandler, 0);
    }
    catch (Exception e)
    {
      e.printStackTrace();
      throw new FingerprintException("FingerprintManager get service Exception");
    }

    mService = IFingerprintManager.Stub.asInterface(mIBinderRaw);
    if (mService == null) {
      throw new FingerprintException("get serviceImpl interface is failed");
    }
    try {
      int ret = mService.open(mClient);
      // The death link is removed before throwing, so a failed open leaves no recipient registered
      // on the binder.
      if (ret == -1) {
        Log.e("FingerprintManager", "FingerprintManager serviceImpl open failed");
        mIBinderRaw.unlinkToDeath(this.deathHandler, 0);
        throw new FingerprintException("FingerprintManager serviceImpl open failed");
      }
    } catch (RemoteException e) {
      e.printStackTrace();
      mIBinderRaw.unlinkToDeath(this.deathHandler, 0);
      throw new FingerprintException("FingerprintManager serviceImpl open Exception");
    }
    return 100; }

  /**
   * Clears the local callback first so no further events are forwarded. It returns 101 when there
   * is no live service, and otherwise returns the service's own result. If the remote release
   * throws, mService stays set and close_time is not updated.
   */
  public int release() throws FingerprintException {
    int ret = 101;
    this.mLocalIdentifyCallback = null;
    try {
      if ((mService != null) && (mService.asBinder().isBinderAlive())) {
        ret = mService.release(mClient);
        mService.asBinder().unlinkToDeath(this.deathHandler, 0);
      }
    }
    catch (RemoteException e)
    {
      e.printStackTrace();
      throw new FingerprintException("FingerprintManager release Exception");
    }
    close_time = System.currentTimeMillis();
    mService = null;

    return ret;
  }

  /**
   * globalCheck runs before the null-callback check. The callback is stored before the remote
   * call, so events that arrive early still reach it. The last two arguments are always null and
   * -1L.
   */
  public int startIdentify(ILocalIdentifyCallback identifyCallback)
          throws FingerprintException
  {
    globalCheck();
    if (identifyCallback == null) {
      throw new FingerprintException("FingerprintManger identifyCallback is null");
    }
    this.mLocalIdentifyCallback = identifyCallback;
    try {
      mService.startIdentify(this.mClient, this.mIdentifyCallback, null, -1L);
    } catch (RemoteException e) {
      e.printStackTrace();
      throw new FingerprintException("FingerprintManager startIdentify Exception");
    }
    return 100;
  }

  /**
   * A RemoteException here is only printed, and 100 is still returned.
   */
  public int abortIdentify() throws FingerprintException {
    globalCheck();
    this.mLocalIdentifyCallback = null;
    try
    {
      mService.abortIdentify(this.mClient, this.mIdentifyCallback);
    } catch (RemoteException e) {
      e.printStackTrace();
    }
    return 100;
  }

  public int deleteFingerId(int id) throws FingerprintException
  {
    Log.d("FingerprintManager", "FingerprintManger deleteFingerId");
    globalCheck();
    try {
      return mService.deleteFingerData(id);
    } catch (RemoteException e) {
      e.printStackTrace();
      throw new FingerprintException("FingerprintManager deleteFingerId Exception");
    }
  }

  public int[] getIds() throws FingerprintException {
    Log.d("FingerprintManager", "FingerprintManger getIds");
    globalCheck();
    try {
      return mService.getIds();
    } catch (RemoteException e) {
      e.printStackTrace();
      throw new FingerprintException("FingerprintManager getIds Exception");
    }
  }

  public boolean isGettingIdsDone() throws FingerprintException {
    Log.d("FingerprintManager", "FingerprintManger isGettingIdsDone");
    globalCheck();
    try {
      return mService.isGettingIdsDone();
    } catch (RemoteException e) {
      e.printStackTrace();
      throw new FingerprintException("FingerprintManager isGettingIdsDone Exception");
    }
  }

  /**
   * Checked exception used for every failure this class reports.
   */
  public static class FingerprintException extends Exception
  {
    private static final long serialVersionUID = -7034891234745765678L;

    public FingerprintException()
    {
    }

    public FingerprintException(String detailMessage)
    {
      super(detailMessage);
    }
  }

  /**
   * Recipient linked to the raw service binder. binderDied does nothing, so a dead service is
   * noticed only when globalCheck tests isBinderAlive.
   */
  private class BinderDeathHandler
          implements IBinder.DeathRecipient
  {
    private IBinder mBinder;

    public BinderDeathHandler(IBinder binder)
    {
      this.mBinder = binder;
    }

    public void binderDied()
    {
    }
  }

  /**
   * Receives the events forwarded by mIdentifyCallback. onReplaceByOther has no counterpart here.
   */
  public interface ILocalIdentifyCallback
  {
    void onIdentified(int id);

    void onFingerRemoved();

    void onNoMatch();

    void onCaptureFailed(int status);
  }
}
