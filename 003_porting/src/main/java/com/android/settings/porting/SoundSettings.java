/*
 * Converts the digital audio output choice, an HDMI and S/PDIF value pair, to and from the integer
 * config Common/AC3OutputMode through ClientManager. writeDigitalOutput also passes the pair to
 * DisplayManager.setDigitalOutput. The integer codes depend on the board: UseNewCfgValue reads
 * Build.BOARD on each call, and both directions use it, so a code written on one board type is
 * decoded by that board type's rules.
 */
package com.android.settings.porting;

import android.content.Context;
import android.os.Build;
import android.os.display.DisplayManager;
import android.util.Log;

/**
 * getSoundInstance builds a new instance each time, and each one looks up the display manager
 * service again.
 */
class SoundSettings implements PrivateSettingCommon.SoundInterface{
    private static final String TAG = "[Settings]";
    private static final String FILE = "[SoundSettings]";
    private Context mContext;
    private ClientManager soundClientManagerProxy = new ClientManager("AP_SOUND_SETTING");
    /**
     * Indexes into the two-element array returned by readDigitalOutput.
     */
    private static final int HDMI_POS = 0;
    private static final int SPDIF_POS = 1;
    private static final int MAX_DIGITAL_POS = 2;
    private static String DigitalRawFile = "/sys/class/audiodsp/digital_raw";
    
    private SoundSettings(Context context) {
        mContext = context;
        // The service is looked up by name and cast, so a missing service leaves mDisplayMgr null
        // until writeDigitalOutput uses it.
        mDisplayMgr = (DisplayManager) mContext.getSystemService("displayManagerService");
    }

    public static PrivateSettingCommon.SoundInterface getSoundInstance(Context context){
        return new SoundSettings(context);
    }
    
    /**
     * Declared after the constructor, but its null initializer runs before the constructor body,
     * so the value set in the constructor is the one kept.
     */
    private DisplayManager mDisplayMgr = null;
    /**
     * Static and public. Every UseNewCfgValue call overwrites it, so all instances share the board
     * string last read.
     */
    public static String mBoardInfo = "";

    /**
     * Legacy boards map (0,0)→0, (0,1)→4, (1,0)→5, (1,1)→3 and (2,2)→99. Other boards map (0,1)→7
     * and (1,0)→6, leave the config unchanged for (1,1), and write 3 for (2,2). Every board writes
     * 6 for (6,6). Any other pair writes 0.
     */
    public void writeDigitalOutput(int hdmiValue,int spdifValue){
        Log.d(TAG, FILE + " [writeDigitalOutput] hdmiValue=" + hdmiValue + ";spdifValue=" + spdifValue);
        if( (hdmiValue == 0)&&(spdifValue == 0))
        {
            setDigitalOutputForPcmAndInvalid();
            }
        else if ((hdmiValue == 0)&&(spdifValue == 1))
            {    
                if (!UseNewCfgValue()) {
                    setDigitalOutputForRaw("4",4,1);
                } else {
                    setDigitalOutputForRaw("7",7,1);
                }
            }
        else if ((hdmiValue ==1)&&(spdifValue == 0))
            {
                if (!UseNewCfgValue()) {
                    setDigitalOutputForRaw("5",5,2);
                } else {
                    setDigitalOutputForRaw("6",6,2);
                }
                
        }else if((hdmiValue ==1)&&(spdifValue==1))
            {
            // On non-legacy boards the (1,1) case writes no config and only reaches the display
            // manager call below.
            if (!UseNewCfgValue()) {
                soundClientManagerProxy.SetConfigInteger("Common","AC3OutputMode", 3);
            }
        }else if ((hdmiValue ==6)&&(spdifValue==6))
        {
            // Code 6 is written, but the display manager receives (1,1).
            hdmiValue = 1;
            spdifValue = 1;
            soundClientManagerProxy.SetConfigInteger("Common","AC3OutputMode", 6);
        }else if ((hdmiValue ==2)&&(spdifValue==2))
        {
            if (!UseNewCfgValue()) {
                soundClientManagerProxy.SetConfigInteger("Common","AC3OutputMode",99);
            } else {
                soundClientManagerProxy.SetConfigInteger("Common","AC3OutputMode", 3);
            }
          
        }            
        else
            {    setDigitalOutputForPcmAndInvalid();
                // An unrecognised pair is reduced to (0,0) before it reaches the display manager.
                hdmiValue = 0;
                spdifValue = 0;
            }
        // Runs after the config write in every branch, with the pair as adjusted above.
        mDisplayMgr.setDigitalOutput(hdmiValue,spdifValue);
    }
    
    /**
     * Reverses writeDigitalOutput's encoding. Code 3 depends on the board: legacy boards read it
     * as (1,1) and others as (2,2). Any unknown code reads as (0,0).
     */
    public int[] readDigitalOutput(){
        int[] digitalResult = new int[2];
        int iDigitalOutput =  0;
        iDigitalOutput = soundClientManagerProxy.GetConfigInteger("Common","AC3OutputMode");
        Log.d(TAG, FILE + " [readDigitalOutput] iDigitalOutput=" + iDigitalOutput);
        if (0 == iDigitalOutput) {
            digitalResult[HDMI_POS] = 0;
            digitalResult[SPDIF_POS] = 0;
        } else if ((4 == iDigitalOutput) || (7 == iDigitalOutput)) {
            digitalResult[HDMI_POS] = 0;
            digitalResult[SPDIF_POS] = 1;
        } else if ((5 == iDigitalOutput) || (6 == iDigitalOutput)) {
            digitalResult[HDMI_POS] = 1;
            digitalResult[SPDIF_POS] = 0;
        } else if (3 == iDigitalOutput) {
            if (!UseNewCfgValue()) {
                digitalResult[HDMI_POS] = 1;
                digitalResult[SPDIF_POS] = 1;
            } else {
                digitalResult[HDMI_POS] = 2;
                digitalResult[SPDIF_POS] = 2;
            }     
        } else if (99 == iDigitalOutput) {
            digitalResult[HDMI_POS] = 2;
            digitalResult[SPDIF_POS] = 2;
        } else {
            digitalResult[HDMI_POS] = 0;
            digitalResult[SPDIF_POS] = 0;
        }
        Log.d(TAG, FILE + " [readDigitalOutput] digitalResult[HDMI_POS]=" + digitalResult[HDMI_POS] + ";digitalResult[SPDIF_POS]=" + digitalResult[SPDIF_POS]);
        return digitalResult;
    }

    public void changeSpdifmode(int iflag){
        return ;
    }
    
    private void setDigitalOutputForPcmAndInvalid(){
        soundClientManagerProxy.SetConfigInteger("Common","AC3OutputMode", 0);
    }
    
    /**
     * Only iConfigValue is written, as AC3OutputMode.
     */
    private void setDigitalOutputForRaw(String PropValue,int iConfigValue,int iDigita){
        soundClientManagerProxy.SetConfigInteger("Common","AC3OutputMode", iConfigValue);
    }

    private void openAutoVoice(){
        soundClientManagerProxy.SetConfigInteger("Common","AC3OutputMode", 99);
    }

    /**
     * Returns false, meaning the legacy encoding, when Build.BOARD starts with BORAD_TYPE_860AV2
     * or equals BORAD_TYPE_860AV11 ignoring case. Any other board returns true.
     */
    private boolean UseNewCfgValue() {
        Log.d(TAG, "new DevicePath");
        mBoardInfo = android.os.Build.BOARD;
        Log.i(TAG, "--------------mBoardInfo=" + mBoardInfo);

        if (mBoardInfo.startsWith(ProductHAL.BORAD_TYPE_860AV2) || mBoardInfo.equalsIgnoreCase(ProductHAL.BORAD_TYPE_860AV11)){ 
            return false;
        }
    
        return true;
        
    }
}
