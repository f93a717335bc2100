/*
 * Declares two no-argument callbacks, for a failed bind and a successful bind.
 */
package com.android.settings.fingerprints;

public interface IFingerPrintsBind{
   void onBindedFail();
   void onBindedSuccess();
}
