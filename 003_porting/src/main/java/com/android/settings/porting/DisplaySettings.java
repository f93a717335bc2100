/*
 * Implements the display settings interface by translating between the interface's resolution,
 * TV-standard and per-thousand screen-position values and the DisplayManager's display-standard
 * codes. Some calls also go to a setting delegate and to a ClientManager. Instances come from the
 * static getDisplayInstance factories, and an instance built without a Context needs setContext()
 * before any DisplayManager call or listener registration. A resolution request goes from
 * setResolution(standard, freq) to a resolution constant, is compared against getResolution(), and
 * then setResolution(int) writes the adaptive-mode flag and passes the matching display code to
 * DisplayManager. HDMI plug and best-resolution broadcasts fan out to static listener lists that
 * all instances share.
 */
package com.android.settings.porting;

import android.app.ActivityManagerNative;
import android.app.IActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.RemoteException;
import android.os.SystemProperties;
import android.os.display.DisplayManager;
import android.util.Log;

import java.util.ArrayList;

/**
 * The constructors are private, so getDisplayInstance is the only way in. Each instance keeps its
 * own context, DisplayManager handle, delegate, receivers and output-size scratch object, while
 * the listener lists and their registrars are static.
 */
public class DisplaySettings implements PrivateSettingCommon.DisplayInterface {
	/**
	 * Every log call uses TAG as the tag and puts FILE in front of the message.
	 */
	private static final String TAG = "[Settings]";
	private static final String FILE = "[DisplaySettings]";
	/**
	 * Full pixel width and height per output format. getOutputsize() copies one pair into
	 * outputsize, and the position conversions divide by that pair.
	 */
	private static final int OUTPUT480_FULL_WIDTH = 720;
	private static final int OUTPUT480_FULL_HEIGHT = 480;
	private static final int OUTPUT576_FULL_WIDTH = 720;
	private static final int OUTPUT576_FULL_HEIGHT = 576;
	private static final int OUTPUT720_FULL_WIDTH = 1280;
	private static final int OUTPUT720_FULL_HEIGHT = 720;
	private static final int OUTPUT1080_FULL_WIDTH = 1920;
	private static final int OUTPUT1080_FULL_HEIGHT = 1080;
	private static final int OUTPUT4k2k_FULL_WIDTH = 3840;
	private static final int OUTPUT4k2k_FULL_HEIGHT = 2160;
	private static final int OUTPUT4k2ksmpte_FULL_WIDTH = 4096;
	private static final int OUTPUT4k2ksmpte_FULL_HEIGHT = 2160;
	public static final String CVBS_MODE = "cvbs";
	public static final String HDMI_MODE = "hdmi";
	/**
	 * Handles scan frequency, output mode, display ratio and per-standard default positions. Every
	 * constructor replaces this null with a new instance, and setContext() forwards the context to
	 * it.
	 */
	private ZTEDisplaySetting mZTEDisplaySetting =null;
	/**
	 * Posts the display-ratio event in setDisplayRatio() and writes the HDMIAdaptiveMode config
	 * value in setAutoOutputModeCfg().
	 */
	private ClientManager mDisplayClient = new ClientManager();
	/**
	 * Scratch pixel size that getOutputsize() rewrites before each conversion. Its value belongs
	 * to whichever standard was converted last.
	 */
	private Outputsize outputsize= new Outputsize() ;
	private ArrayList<String> mValueStrList = null;
	private ArrayList<Integer> mValueIntList = null;
    private static String mUiMode = HDMI_MODE;
	private static boolean mIsOriginWinSet = false;
	private static final double outputsize_per = 0.08;

    /**
     * Full screen extent in position units. Positions and sizes go in and out of this class as
     * thousandths of the output size, so x=50 on a 1280-wide output is 64 pixels.
     */
    final private static float SCREEN_POSITION_MAX_UNIT = 1000;
    /**
     * Font scale for each index used by writeFontSize() and floatToIndex(). An index outside 0..3
     * throws ArrayIndexOutOfBoundsException in writeFontSize().
     */
    private final float[] entryvalues_font_size={0.85f,1.0f,1.15f,1.30f};
    
	/**
	 * Both listener lists are static, so they are shared by every instance, while each instance
	 * has its own receiver. The receiver of whichever instance adds the first listener is
	 * registered, and that same instance's receiver is unregistered when any instance removes the
	 * last one.
	 */
	private static final ArrayList<PrivateSettingCommon.HdmiPlugListener> mHdmiPlugListeners = new ArrayList<PrivateSettingCommon.HdmiPlugListener>();
	private static final ArrayList<PrivateSettingCommon.HdmiAdaptiveListener> mHdmiAdaptiveListeners = new ArrayList<PrivateSettingCommon.HdmiAdaptiveListener>();
	private static DisplaySettings mHdmiPlugRegistrar = null;
	private static DisplaySettings mHdmiAdaptiveRegistrar = null;

    /**
     * Broadcast action whose arrival calls onHdmiAdaptiveResult on every registered adaptive
     * listener.
     */
    private static final String MSTAR_SETBESTRESOLUTION_OK = "com.zte.android.SetBestResolutionOK";

    private Context mContext = null;
    
    /* 
     *   To response hdmi hot plug.
     */
    private IntentFilter mFilter = null;
    private BroadcastReceiver mReceiver = null;

    private IntentFilter mFilter_adpter = null;
    private BroadcastReceiver mReceiver_adpter = null;
    
    /**
     * Stays null until setContext(). The resolution, margin, zoom, HDR, color space, CEC and
     * plug-state calls all go through it, so they throw NullPointerException on an instance that
     * has no context yet.
     */
    private DisplayManager mDisplayMgr = null; 
	/**
	 * Total extent that getOsdDisplayRect() subtracts margins from. It equals
	 * SCREEN_POSITION_MAX_UNIT, so margins read back land in the same per-thousand space that
	 * setOsdDisplayRect() writes.
	 */
	private static int WIDTH_MAX = 1000;
	private static int HEIGHT_MAX =1000;
    /**
     * Action that the plug receiver filters on and checks again in onReceive.
     */
    private String ACTION_HDMI_HW_PLUGGED = "android.intent.action.HDMI_HW_PLUGGED";

    private DisplaySettings(String compName){
    		mZTEDisplaySetting = new ZTEDisplaySetting(compName);
    }
    /**
     * This constructor requires a non-null ctx. Instances from the other constructors have no
     * context, so any method that uses mDisplayMgr or registers listeners fails until setContext()
     * is called.
     */
    private DisplaySettings(String compName, Context ctx){
    		mZTEDisplaySetting = new ZTEDisplaySetting(compName);
        // Comes after the delegate is created, because setContext() forwards the context to it and
        // would fail on a null delegate.
        setContext(ctx);
    }

    // Every constructor gets the receivers and filters built here.
    {
        mFilter = new IntentFilter();
        mFilter.addAction(ACTION_HDMI_HW_PLUGGED);
        // Each instance builds its own receiver, but every instance's receiver walks the same
        // static list. So whichever instance's receiver is registered notifies all listeners added
        // through any instance.
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
				Log.d(TAG, FILE+" [BroadcastReceiver] action =" + action);
                if (ACTION_HDMI_HW_PLUGGED.equals(action))
                {
	                // Holds the same lock that add and remove take, so the list cannot change size
	                // while the index loop runs.
	                synchronized (mHdmiPlugListeners)
	                {
	                    for (int i = 0; i< mHdmiPlugListeners.size(); i++)
	                    {
	                        PrivateSettingCommon.HdmiPlugListener l = mHdmiPlugListeners.get(i);
	                        if (l != null)
	                        {
	                            l.onHdmiPlugged();
	                        }
	                    }
	                }
                }
            }
        };
        mFilter_adpter = new IntentFilter();
        mFilter_adpter.addAction(MSTAR_SETBESTRESOLUTION_OK);
        // Same pattern as the plug receiver, but for the best-resolution broadcast, calling
        // onHdmiAdaptiveResult on each adaptive listener.
        mReceiver_adpter = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
				Log.d(TAG, FILE+"[BroadcastReceiver] action =" + action);
                if (MSTAR_SETBESTRESOLUTION_OK.equals(action))
                {
	                // Same lock as addHdmiAdaptiveListener and removeHdmiAdaptiveListener, for the
	                // same reason as in the plug receiver.
	                synchronized (mHdmiAdaptiveListeners)
	                {
	                    for (int i = 0; i< mHdmiAdaptiveListeners.size(); i++)
	                    {
	                        PrivateSettingCommon.HdmiAdaptiveListener l = mHdmiAdaptiveListeners.get(i);
	                        if (l != null)
	                        {
	                            l.onHdmiAdaptiveResult();
	                        }
	                    }
	                }
                }
            }
        };
    }
    /**
     * Builds the delegate without a component name and leaves the context unset.
     */
    private DisplaySettings(){
    		mZTEDisplaySetting = new ZTEDisplaySetting();
		}
    /**
     * Each call returns a new instance, and instances share only the static fields.
     */
    public static PrivateSettingCommon.DisplayInterface getDisplayInstance(String compName)
    {
       return new DisplaySettings(compName);
    }
    
    public static PrivateSettingCommon.DisplayInterface getDisplayInstance()
    {
    	return new DisplaySettings();
    }

    public static PrivateSettingCommon.DisplayInterface getDisplayInstance(String compName, Context ctx)
    {
        return new DisplaySettings(compName, ctx);
    }

    /**
     * The context must be non-null, since the DisplayManager is looked up on it by the service
     * name string. Calling this again replaces the context, the delegate's context and the
     * DisplayManager handle.
     */
    public void setContext(Context context){
		mContext = context;
    	mZTEDisplaySetting.setContext(context);
    	mDisplayMgr = (DisplayManager)mContext.getSystemService("displayManagerService");
    	Log.d(TAG, FILE+" [setContext]get DisplayManager.DISPLAY_MANAGER_SERVICE! mDisplayMgr="+mDisplayMgr);  
    }

    /**
     * Add a interrupt listener to the HDMI.
     * 
     * @param listener
     *            The listener to be registered, which will be used to
     *            handle the HDMI interrupts.
     * 
     * @see #removeHdmiPlugListener(HdmiPlugListener)
     * @see HdmiPlugListener
     */
    public void addHdmiPlugListener(PrivateSettingCommon.HdmiPlugListener listener){
		Log.d(TAG, FILE+" [addHdmiPlugListener] listener="+listener);        
        if (listener == null){
            return;
        }
        // Only the first listener registers a receiver, and this instance becomes the registrar.
        // For example, if instance A adds L1 and instance B adds L2, only A's receiver is
        // registered; after B removes L1 and then L2, A's receiver is the one unregistered.
        if (mHdmiPlugListeners.size() == 0)
        {
            mContext.registerReceiver(
                    mReceiver, mFilter);
            mHdmiPlugRegistrar = this;
        }
        synchronized (mHdmiPlugListeners)
        {
            // A duplicate is ignored with a warning, so each listener is called once per broadcast
            // however often it is added.
            if (!mHdmiPlugListeners.contains(listener))
            {
				Log.i(TAG, FILE+" [addHdmiPlugListener] listener add success listener="+listener);              
                mHdmiPlugListeners.add(listener);
            }
            else
            {
                Log.w(TAG, FILE+" [addHdmiPlugListener] It has exists listener " + listener);
            }
        }
    }

    /**
     * Remove a listener of HDMI interrupt.
     * 
     * @param listener
     *            The listener to be removed.
     * 
     * @see #addHdmiPlugListener(HdmiPlugListener)
     * @see HdmiPlugListener
     */
    public void removeHdmiPlugListener(PrivateSettingCommon.HdmiPlugListener listener){
        Log.d(TAG, FILE+" [removeHdmiPlugListener] listener=" + listener);
        if (listener == null)
        {
            return;
        }
        synchronized (mHdmiPlugListeners)
        {
            // An unknown listener returns before the size check, so a remove on an already empty
            // list does not reach unregisterReceiver.
            if (!mHdmiPlugListeners.contains(listener))
            {
                Log.w(TAG, FILE+" [removeHdmiPlugListener] It does not exists listener " + listener);
                return;
            }
            mHdmiPlugListeners.remove(listener);
        }
        // Unregisters, through the instance that registered it, when the last listener is removed.
        if (mHdmiPlugListeners.size() == 0)
        {
            Log.d(TAG, FILE+" [removeHdmiPlugListener] ");
            mHdmiPlugRegistrar.mContext.unregisterReceiver(mHdmiPlugRegistrar.mReceiver);
        }
    }
	
    public void addHdmiAdaptiveListener(PrivateSettingCommon.HdmiAdaptiveListener listener){
        Log.d(TAG, FILE+"[addHdmiAdaptiveListener] listener=" + listener);
        if (listener == null)
        {
            return;
        }
        // Same first-listener rule as the plug list: this instance's adaptive receiver is
        // registered and this instance becomes the adaptive registrar.
        if (mHdmiAdaptiveListeners.size() == 0)
        {
            mContext.registerReceiver(
                    mReceiver_adpter, mFilter_adpter);
            mHdmiAdaptiveRegistrar = this;
        }
        synchronized (mHdmiAdaptiveListeners)
        {
            if (!mHdmiAdaptiveListeners.contains(listener))
            {
                Log.i(TAG, FILE+"[addHdmiAdaptiveListener] listener add success listener=" + listener);
                mHdmiAdaptiveListeners.add(listener);
            }
            else
            {
                Log.w(TAG, FILE+"[addHdmiAdaptiveListener] It has exists listener " + listener);
            }
        }
    }

    public void removeHdmiAdaptiveListener(PrivateSettingCommon.HdmiAdaptiveListener listener){
		Log.d(TAG, FILE+"[removeHdmiAdaptiveListener] listener=" + listener);
        if (listener == null)
        {
            return;
        }
        synchronized (mHdmiAdaptiveListeners)
        {
            if (!mHdmiAdaptiveListeners.contains(listener))
            {
                Log.w(TAG, FILE+"[removeHdmiAdaptiveListener]It does not exists listener " + listener);
                return;
            }
            mHdmiAdaptiveListeners.remove(listener);
        }
        // The last removal unregisters the receiver that the adaptive registrar registered, which
        // need not be this instance's receiver.
        if (mHdmiAdaptiveListeners.size() == 0)
        {
            Log.d(TAG, FILE+"[removeHdmiAdaptiveListener] unregisterReceiver");
            mHdmiAdaptiveRegistrar.mContext.unregisterReceiver(mHdmiAdaptiveRegistrar.mReceiver_adpter);
        }
    }

    public int getScanFreq(){
    		return mZTEDisplaySetting.getScanFreq();
    }


    /**
     * The delegate reports 0 on success, and every other code becomes false.
     */
    public boolean setScanFreq(int scanFreq){
    		int result = mZTEDisplaySetting.setScanFreq(scanFreq);
    		if(0 == result){
    			return true;
    		}else{
    			return false;
    		}
    }
    
    /**
     * Normalises the delegate's mode code. 1, 2, 4, 6, 8, 9 and 11 come back unchanged, 3, 5 and 7
     * move up to 4, 6 and 8, and any other code becomes 4; for example, 5 returns 6 and 10 returns
     * 4.
     */
    public int readOutputMode(){
    		int curMode = mZTEDisplaySetting.getOutputMode();
		switch(curMode){
			case 1:
			case 2:
			case 4:
			case 6:
			case 8:
			case 11:
				break;
			case 3:
				curMode = 4;
				break;
			case 5:
				curMode = 6;
				break;
			case 7:
				curMode = 8;
				break;
			case 9:
				curMode = 9;
				break;
			default:
				curMode = 4;
				break;
		}
    		return curMode;
    }    
    
   /**
    * Passes false as the delegate's second argument, and only a 0 result counts as success.
    */
   public boolean writeOutputMode(int TVStanderd){
		int result = mZTEDisplaySetting.setOutputMode(TVStanderd, false);
		if(0 == result){
    			return true;
    		}else{
    			return false;
    		}
   }

	/**
	 * Maps the active display code back to a resolution constant, and returns -1 when the code has
	 * no entry in convertNDKDefineToResolution().
	 */
	public int getResolution(){ 
		Log.d(TAG, FILE+"[getResolution] getResolution in!");
		int CurrentResolution = mDisplayMgr.getCurrentStandard();	
		int resultresolution=convertNDKDefineToResolution(CurrentResolution);
		Log.d(TAG, FILE+" [getResolution] resolution="+resultresolution);		
		return resultresolution; 
	};

	/**
	 * Same reverse mapping as getResolution(), applied to the code DisplayManager reports as best.
	 */
	public int getBestResolution(){ 
		int BestResolution = mDisplayMgr.getBestResolution();	
		Log.d(TAG, FILE+" [getBestResolution] BestResolution="+BestResolution);		
		int resultresolution=convertNDKDefineToResolution(BestResolution);
		return resultresolution; 
	};
   
   /**
    * AUTO, PAL and NTSC ignore scanFreq, and 576P is accepted with any frequency. Any other
    * unlisted pair, such as 720P with 24 Hz or 1080I with 25 Hz, returns false before the display
    * is touched.
    */
   public boolean setResolution(int TVStanderd,int scanFreq){
		int resolution=PrivateSettingCommon.RESOLUTION_1080I60HZ;


		Log.d(TAG, FILE+" [setResolution] --> -- TVStanderd = "+TVStanderd+", scanFreq = "+scanFreq);
		if(TVStanderd==PrivateSettingCommon.STANDERD_AUTO)
			{resolution=PrivateSettingCommon.RESOLUTION_AUTO;}
		else if(TVStanderd==PrivateSettingCommon.STANDERD_PAL)
			{resolution=PrivateSettingCommon.RESOLUTION_PAL;}
		else if(TVStanderd==PrivateSettingCommon.STANDERD_NTSC)
			{resolution=PrivateSettingCommon.RESOLUTION_NTSC;}
		else if(TVStanderd==PrivateSettingCommon.STANDERD_720P && scanFreq==PrivateSettingCommon.FREQ_50HZ)
			{resolution=PrivateSettingCommon.RESOLUTION_720P50HZ;}
		else if(TVStanderd==PrivateSettingCommon.STANDERD_720P && scanFreq==PrivateSettingCommon.FREQ_60HZ)
			{resolution=PrivateSettingCommon.RESOLUTION_720P60HZ;}
		else if(TVStanderd==PrivateSettingCommon.STANDERD_1080I && scanFreq==PrivateSettingCommon.FREQ_50HZ)
			{resolution=PrivateSettingCommon.RESOLUTION_1080I50HZ;}
		else if(TVStanderd==PrivateSettingCommon.STANDERD_1080I && scanFreq==PrivateSettingCommon.FREQ_60HZ)
			{resolution=PrivateSettingCommon.RESOLUTION_1080I60HZ;}
		else if(TVStanderd==PrivateSettingCommon.STANDERD_1080P && scanFreq==PrivateSettingCommon.FREQ_60HZ)
			{resolution=PrivateSettingCommon.RESOLUTION_1080P60HZ;}
		else if(TVStanderd==PrivateSettingCommon.STANDERD_1080P && scanFreq==PrivateSettingCommon.FREQ_50HZ)
			{resolution=PrivateSettingCommon.RESOLUTION_1080P50HZ;}
		else if(TVStanderd==PrivateSettingCommon.STANDERD_4K2K && scanFreq==PrivateSettingCommon.FREQ_25HZ)
			{resolution=PrivateSettingCommon.RESOLUTION_4K2K25HZ;}
		else if(TVStanderd==PrivateSettingCommon.STANDERD_4K2K && scanFreq==PrivateSettingCommon.FREQ_24HZ)
			{resolution=PrivateSettingCommon.RESOLUTION_4K2K24HZ;}
		else if(TVStanderd==PrivateSettingCommon.STANDERD_4K2K && scanFreq==PrivateSettingCommon.FREQ_30HZ)
			{resolution=PrivateSettingCommon.RESOLUTION_4K2K30HZ;}
		else if(TVStanderd==PrivateSettingCommon.STANDERD_4K2K && scanFreq==PrivateSettingCommon.FREQ_50HZ)
			{resolution=PrivateSettingCommon.RESOLUTION_4K2K50HZ;}
		else if(TVStanderd==PrivateSettingCommon.STANDERD_4K2K && scanFreq==PrivateSettingCommon.FREQ_60HZ)
			{resolution=PrivateSettingCommon.RESOLUTION_4K2K60HZ;}
		else
		{
			if(TVStanderd!=PrivateSettingCommon.STANDERD_576P)
				{return false;}
			resolution=PrivateSettingCommon.RESOLUTION_576P;
		}
		// The comparison is made on resolution constants, so a request that is already active
		// returns true without calling setResolution(int) and therefore without rewriting the
		// adaptive-mode flag.
		int curResolution=getResolution();
		Log.d(TAG, FILE+" [setResolution] --> -- curResolution = "+curResolution+" resolution="+resolution);
		// Nothing to do when the requested resolution is already active
		if(curResolution==resolution)
			{return true;}
		return setResolution(resolution);
   }

   public boolean setResolution(int resolution){
   		String resultMode = null;
		Integer tempMode = null;
		Log.d(TAG, FILE+" [setResolution] resolution="+resolution);
    	// The flag is cleared on every call and set again only for AUTO while HDMI is plugged in.
    	// A fixed resolution, or AUTO with HDMI unplugged, leaves it at 0, and the flag is written
    	// even when the resolution turns out to be unsupported.
    	setAutoOutputModeCfg(false);
    	if(isHDMIPlugged() &&
			(resolution == PrivateSettingCommon.RESOLUTION_AUTO))
		{
			setAutoOutputModeCfg(true);
		}
		int realresolution=-1;
		// Holds the same pairs as convertResolutionToNDKDefine(). Keeping both tables in step
		// keeps isSupportedResolution() in agreement with what this method applies.
		switch(resolution){
			  case PrivateSettingCommon.RESOLUTION_AUTO:
					realresolution=PrivateSettingCommon.DISPLAY_STANDARD_AUTO;
					break;
			  case PrivateSettingCommon.RESOLUTION_NTSC:
					realresolution=PrivateSettingCommon.DISPLAY_STANDARD_NTSC;
					break;
			  case PrivateSettingCommon.RESOLUTION_480P:
					realresolution=PrivateSettingCommon.DISPLAY_STANDARD_480P_60;
					break;
			  case PrivateSettingCommon.RESOLUTION_PAL:
					realresolution=PrivateSettingCommon.DISPLAY_STANDARD_PAL;
					break;
			  case PrivateSettingCommon.RESOLUTION_576P:
					realresolution=PrivateSettingCommon.DISPLAY_STANDARD_576P_50;
					break;
			  case PrivateSettingCommon.RESOLUTION_720P60HZ:
					realresolution=PrivateSettingCommon.DISPLAY_STANDARD_720P_60;
					break;
			  case PrivateSettingCommon.RESOLUTION_720P50HZ:
					realresolution=PrivateSettingCommon.DISPLAY_STANDARD_720P_50;
					break;
			  case PrivateSettingCommon.RESOLUTION_1080I60HZ:
					realresolution=PrivateSettingCommon.DISPLAY_STANDARD_1080I_60;
					break;
			  case PrivateSettingCommon.RESOLUTION_1080I50HZ:
					realresolution=PrivateSettingCommon.DISPLAY_STANDARD_1080I_50;
					break;
			  case PrivateSettingCommon.RESOLUTION_1080P60HZ:
					realresolution=PrivateSettingCommon.DISPLAY_STANDARD_1080P_60;
					break;
			  case PrivateSettingCommon.RESOLUTION_1080P50HZ:
					realresolution=PrivateSettingCommon.DISPLAY_STANDARD_1080P_50;
					break;
			  case PrivateSettingCommon.RESOLUTION_1080P24HZ:
					realresolution=PrivateSettingCommon.DISPLAY_STANDARD_1080P_24;
					break;
			  case PrivateSettingCommon.RESOLUTION_4K2K24HZ:
					realresolution=PrivateSettingCommon.DISPLAY_STANDARD_3840_2160P_24;
					break;
			  case PrivateSettingCommon.RESOLUTION_4K2K25HZ:
					realresolution=PrivateSettingCommon.DISPLAY_STANDARD_3840_2160P_25;
					break;
			  case PrivateSettingCommon.RESOLUTION_4K2K30HZ:
					realresolution=PrivateSettingCommon.DISPLAY_STANDARD_3840_2160P_30;
					break;
			  case PrivateSettingCommon.RESOLUTION_4K2KSMPTE:
					realresolution=PrivateSettingCommon.DISPLAY_STANDARD_4K2KSMPTE;
					break;
			  case PrivateSettingCommon.RESOLUTION_480CVBS:
					realresolution=PrivateSettingCommon.DISPLAY_STANDARD_480CVBS;
					break;
			  case PrivateSettingCommon.RESOLUTION_576CVBS:
					realresolution=PrivateSettingCommon.DISPLAY_STANDARD_576CVBS;
					break;
			  case PrivateSettingCommon.RESOLUTION_4K2K60HZ:
					realresolution=PrivateSettingCommon.DISPLAY_STANDARD_3840_2160P_60;
					break;
			  case PrivateSettingCommon.RESOLUTION_4K2K50HZ:
					realresolution=PrivateSettingCommon.DISPLAY_STANDARD_4K2K50HZ;
					break;
			default:
		break;
		}
		// -1 marks an unmapped resolution. True only means the code was handed to DisplayManager,
		// because its setResolution result is not examined.
		if(-1!=realresolution)
		{
			mDisplayMgr.setResolution(realresolution);
			Log.d(TAG, FILE+" [setResolution] setDisplayStandard ");
			return true;
		}
		else
		{
			Log.d(TAG, FILE+" [setResolution] unsuport resolution ");
			return false;
		}
   	}
   /**
    * Invalid rectangles are dropped with no return value to signal it. With instantSave the
    * rectangle becomes margins, so x=50, y=40, w=900, h=920 gives left 50, top 40, right 50 and
    * bottom 40. Without instantSave it goes to setScreenRect unchanged.
    */
   public void setOsdDisplayRect(int startX,int startY,int width,int height,boolean instantSave){
		boolean paramIsValid = checkPositionValid(startX,startY,width,height);
		if(!paramIsValid)
			return;
        if (instantSave) {
			int right = (int)(SCREEN_POSITION_MAX_UNIT - startX - width);
			int bottom =(int)(SCREEN_POSITION_MAX_UNIT - startY-height);
			mDisplayMgr.setScreenMargin(startX,startY,right,bottom);

		} else {
			mDisplayMgr.setScreenRect(startX,startY,width,height);
		}

    }

   /**
    * Reverses the instantSave path by turning the left, top, right and bottom margins into x, y,
    * width and height. For example, margins 50, 40, 50, 40 give {50, 40, 900, 920}. The margin
    * array needs at least four entries.
    */
   public int[] getOsdDisplayRect(){
	int left=0;
	int top=0;
	int right=0;
	int bottom=0;
	int[] dfp = mDisplayMgr.getScreenMargin();
	left = dfp[0];
	top = dfp[1];
	right = dfp[2];
	bottom = dfp[3];

	Log.d(TAG, FILE+" [getOsdDisplayRect] before change ,left="+left+"  top="+top+"  right="+right + "  bottom= " + bottom ) ;

    int startX;
    int startY;
    int width;
    int height;

	startX=left;
	startY=top;
	width=WIDTH_MAX-left-right;
	height=HEIGHT_MAX-top-bottom;	

	return new int[] {
			startX,
			startY,
			width,
			height };
	};   


     /**
      * Converts the delegate's stored pixel rectangle for a standard into thousandths, rounding to
      * nearest by adding half the full size before dividing. For example, x=65 on a 1280-wide
      * output gives (65000+640)/1280 = 51.3, so 51, where getDefaultX() would truncate 50.8 to 50.
      */
     public int[] getOsdDisplayRect(int TVStanderd){
		int[] curPosition ={0,0,1280,720};
    		DisplayProperties dispInfo = mZTEDisplaySetting.getOutputPropertiesByCfg(TVStanderd);
		Log.d(TAG, FILE+" [getOsdDisplayRect] TVStandard="+TVStanderd);		
        // Must run before the arithmetic below, since it refreshes outputsize for this standard.
        // 720P gives 1280x720, and an unlisted standard such as AUTO falls back to 1920x1080.
        getOutputSizeByTvStandard(TVStanderd);
        curPosition[0] = (int)((dispInfo.outputX * SCREEN_POSITION_MAX_UNIT + outputsize.width / 2)/ outputsize.width);
        curPosition[1] = (int)((dispInfo.outputY * SCREEN_POSITION_MAX_UNIT + outputsize.height / 2)/ outputsize.height);
        curPosition[2] = (int)((dispInfo.outputWidth * SCREEN_POSITION_MAX_UNIT + outputsize.width / 2)/ outputsize.width);
       curPosition[3] = (int)((dispInfo.outputHeight * SCREEN_POSITION_MAX_UNIT + outputsize.height / 2)/ outputsize.height);
		Log.d(TAG, FILE+" [getOsdDisplayRect] TVStandard="+TVStanderd+";x="+ curPosition[0]
																								+ ";y="+ curPosition[1]
																								+ ";width="+ curPosition[2]
																								+ ";height="+ curPosition[3]);
		return curPosition;
    	}
    /**
     * Scales the delegate's default pixel x into thousandths of the output width, truncating. For
     * example, 64 pixels on a 720P output gives 64*1000/1280 = 50. The float unit keeps the
     * product from overflowing int.
     */
    public int getDefaultX(int TVStanderd){
    		int realX = mZTEDisplaySetting.getDefaultX(TVStanderd);
    		getOutputSizeByTvStandard(TVStanderd);
    		return (int)(realX*SCREEN_POSITION_MAX_UNIT/outputsize.width);
    }

    /**
     * Same scaling as getDefaultX() against the output height, so 36 pixels on a 720P output gives
     * 36*1000/720 = 50.
     */
    public int getDefaultY(int TVStanderd){
    		int realY = mZTEDisplaySetting.getDefaultY(TVStanderd);
    		getOutputSizeByTvStandard(TVStanderd);
    		return (int)(realY*SCREEN_POSITION_MAX_UNIT/outputsize.height);
    }

    /**
     * Same truncating scale as getDefaultX(), applied to the default width.
     */
    public int getDefaultWidth(int TVStanderd){
    		int realWidth = mZTEDisplaySetting.getDefaultWidth(TVStanderd);
    		getOutputSizeByTvStandard(TVStanderd);
    		return (int)(realWidth*SCREEN_POSITION_MAX_UNIT/outputsize.width);
    		}

    /**
     * Same truncating scale as getDefaultY(), applied to the default height.
     */
    public int getDefaultHeight(int TVStanderd){
    		int realHeight = mZTEDisplaySetting.getDefaultHeight(TVStanderd);
    		getOutputSizeByTvStandard(TVStanderd);
    		return (int)(realHeight*SCREEN_POSITION_MAX_UNIT/outputsize.height);}

   /**
    * The resolution is first reduced to a TV standard, so its frequency does not matter.
    * Resolutions that convertResolutionToTVStanderd() does not list, such as 480P or 4K2K at 60
    * Hz, are looked up as the 720P standard.
    */
   public int getDefaultResolutionX(int resolution){
	int TVStanderd=convertResolutionToTVStanderd(resolution);
	return getDefaultX(TVStanderd);
   }

   public int getDefaultResolutionY(int resolution){
	int TVStanderd=convertResolutionToTVStanderd(resolution);
   	return getDefaultY(TVStanderd);
   }


   public int getDefaultResolutionWidth(int resolution){
	int TVStanderd=convertResolutionToTVStanderd(resolution);
   	return getDefaultWidth(TVStanderd);
   }


   public int getDefaultResolutionHeight(int resolution){
	int TVStanderd=convertResolutionToTVStanderd(resolution);
   	return getDefaultHeight(TVStanderd);
   }	
   
    /**
     * Reads the global configuration, replaces only fontScale and saves it back through
     * updatePersistentConfiguration. For example, type 2 writes 1.15. A RemoteException is logged,
     * and nothing is reported to the caller.
     */
    public void writeFontSize(int fontSizeType){
        try {
                    IActivityManager am = ActivityManagerNative.getDefault();
                    Configuration curConfig = am.getConfiguration();
                    Log.d(TAG, FILE+" [writeFontSize] write font = " + entryvalues_font_size[fontSizeType] );
                    curConfig.fontScale = entryvalues_font_size[fontSizeType];
                    am.updatePersistentConfiguration(curConfig);
                } catch (RemoteException e) {
			         Log.w(TAG, FILE+" [writeFontSize] Unable to save font size" );
                }

    }

    /**
     * Returns the index nearest to the current scale, or 0 when reading the configuration throws
     * RemoteException.
     */
    public int readFontSize(){
    		int index = 0;
        try {
                            IActivityManager am = ActivityManagerNative.getDefault();
                            Configuration curConfig = am.getConfiguration();
                            Log.d(TAG, FILE+" [readFontSize] now the font fontScale = " + curConfig.fontScale);
                            index = floatToIndex(curConfig.fontScale);
                        } catch (RemoteException e) {
                          Log.w(TAG, FILE+" [readFontSize] Unable to retrieve font size" );
                        }
    		return index;
    }
	
    /**
     * Applies the ratio in three places, in this order: it posts the ratio as a 4-byte event
     * payload, stores it with the delegate, and then applies it through DisplayManager.
     * getDisplayRatio() reads back the delegate's copy.
     */
    public void setDisplayRatio(int ratio)
    {
		byte[] data = UtilsInstance.intToByte(ratio);
		mDisplayClient.cc_evtPost(PrivateSettingCommon.ProductEvtClass.EVT_DISPLAY_RATIO_CHANGE, data, 4);
		mZTEDisplaySetting.setDisplayRatio(ratio);
		mDisplayMgr.setDisplayRatio(ratio);
    }

    public int getDisplayRatio(){
		return mZTEDisplaySetting.getDisplayRatio();
    }
	
    /**
     * Writes the same 0 or 1 to the config.HDMIAdaptiveMode system property and to the
     * HDMIAdaptiveMode key of the Common section, so the two agree after every call.
     */
    private void setAutoOutputModeCfg(boolean openAuto){
    	if (openAuto == true){
			SystemProperties.set("config.HDMIAdaptiveMode", "1");
			mDisplayClient.SetConfigInteger("Common","HDMIAdaptiveMode", 1);
		} else {
			SystemProperties.set("config.HDMIAdaptiveMode", "0");
			mDisplayClient.SetConfigInteger("Common","HDMIAdaptiveMode", 0);
		}
	 }

    /**
     * Picks the nearest table entry by comparing against the midpoints between neighbours, which
     * are 0.925, 1.075 and 1.225. So 1.05 returns 1, 1.1 returns 2 and 2.0 returns 3, while
     * anything below 0.925, including 0, returns 0.
     */
    int floatToIndex(float val) {
        int indexCount = entryvalues_font_size.length;
        float lastVal = entryvalues_font_size[0];
        for (int i = 1; i < indexCount; i++) {
            float thisVal = entryvalues_font_size[i];
            if (val < lastVal + (thisVal - lastVal) * 0.5f) {
                return i - 1;
            }
            lastVal = thisVal;
        }
        return indexCount - 1;
    }

    private final void setScalingMinFreq(int scalingMinFreq) {}


	/**
	 * The log line reads zoom[0] and zoom[1], so DisplayManager must return at least two entries.
	 */
	public int[] getZoom(){
		int[] zoom = mDisplayMgr.getZoom();	
		Log.d(TAG, FILE+" [getZoom] zoom[0]= "+zoom[0]+" zoom[1]="+zoom[1]);
		return zoom;
	}

	public void zoomByPercent(int percentWidth,int percentHight){
		mDisplayMgr.zoomByPercent(percentWidth,percentHight);
	}

	public void savePosition(){
		mDisplayMgr.savePosition();
	}

	/**
	 * Returns -1 for an unlisted resolution. isSupportedResolution() passes that -1 on to
	 * DisplayManager unchanged.
	 */
	private int convertResolutionToNDKDefine(int resolution){
		Log.d(TAG, FILE+" [convertResolutionToNDKDefine] resolution= "+resolution);
		int realresolution=-1;
		switch(resolution){
			  case PrivateSettingCommon.RESOLUTION_AUTO:
					realresolution=PrivateSettingCommon.DISPLAY_STANDARD_AUTO;
					break;
			  case PrivateSettingCommon.RESOLUTION_NTSC:
					realresolution=PrivateSettingCommon.DISPLAY_STANDARD_NTSC;
					break;
			  case PrivateSettingCommon.RESOLUTION_480P:
					realresolution=PrivateSettingCommon.DISPLAY_STANDARD_480P_60;
					break;
			  case PrivateSettingCommon.RESOLUTION_PAL:
					realresolution=PrivateSettingCommon.DISPLAY_STANDARD_PAL;
					break;
			  case PrivateSettingCommon.RESOLUTION_576P:
					realresolution=PrivateSettingCommon.DISPLAY_STANDARD_576P_50;
					break;
			  case PrivateSettingCommon.RESOLUTION_720P60HZ:
					realresolution=PrivateSettingCommon.DISPLAY_STANDARD_720P_60;
					break;
			  case PrivateSettingCommon.RESOLUTION_720P50HZ:
					realresolution=PrivateSettingCommon.DISPLAY_STANDARD_720P_50;
					break;
			  case PrivateSettingCommon.RESOLUTION_1080I60HZ:
					realresolution=PrivateSettingCommon.DISPLAY_STANDARD_1080I_60;
					break;
			  case PrivateSettingCommon.RESOLUTION_1080I50HZ:
					realresolution=PrivateSettingCommon.DISPLAY_STANDARD_1080I_50;
					break;
			  case PrivateSettingCommon.RESOLUTION_1080P60HZ:
					realresolution=PrivateSettingCommon.DISPLAY_STANDARD_1080P_60;
					break;
			  case PrivateSettingCommon.RESOLUTION_1080P50HZ:
					realresolution=PrivateSettingCommon.DISPLAY_STANDARD_1080P_50;
					break;
			  case PrivateSettingCommon.RESOLUTION_1080P24HZ:
					realresolution=PrivateSettingCommon.DISPLAY_STANDARD_1080P_24;
					break;
			  case PrivateSettingCommon.RESOLUTION_4K2K24HZ:
					realresolution=PrivateSettingCommon.DISPLAY_STANDARD_3840_2160P_24;
					break;
			  case PrivateSettingCommon.RESOLUTION_4K2K25HZ:
					realresolution=PrivateSettingCommon.DISPLAY_STANDARD_3840_2160P_25;
					break;
			  case PrivateSettingCommon.RESOLUTION_4K2K30HZ:
					realresolution=PrivateSettingCommon.DISPLAY_STANDARD_3840_2160P_30;
					break;
			  case PrivateSettingCommon.RESOLUTION_4K2KSMPTE:
					realresolution=PrivateSettingCommon.DISPLAY_STANDARD_4K2KSMPTE;
					break;
			  case PrivateSettingCommon.RESOLUTION_480CVBS:
					realresolution=PrivateSettingCommon.DISPLAY_STANDARD_480CVBS;
					break;
			  case PrivateSettingCommon.RESOLUTION_576CVBS:
					realresolution=PrivateSettingCommon.DISPLAY_STANDARD_576CVBS;
					break;
			  case PrivateSettingCommon.RESOLUTION_4K2K60HZ:
					realresolution=PrivateSettingCommon.DISPLAY_STANDARD_3840_2160P_60;
					break;
			  case PrivateSettingCommon.RESOLUTION_4K2K50HZ:
					realresolution=PrivateSettingCommon.DISPLAY_STANDARD_4K2K50HZ;
					break;
			default:
		break;
		}			
		return realresolution;
	}
	/**
	 * Holds the same twenty pairs as the forward table in reverse, so converting a mapped
	 * resolution to a display code and back returns the starting value. An unknown code gives -1.
	 */
	private int convertNDKDefineToResolution(int NDKDefine){
		Log.d(TAG, FILE+" [convertResolutionToNDKDefine] NDKDefine= "+NDKDefine);
		int realresolution=-1;
		switch(NDKDefine){
			  case PrivateSettingCommon.DISPLAY_STANDARD_1080P_60:
					realresolution=PrivateSettingCommon.RESOLUTION_1080P60HZ;
					break;
			  case PrivateSettingCommon.DISPLAY_STANDARD_1080P_50:
					realresolution=PrivateSettingCommon.RESOLUTION_1080P50HZ;
					break;
			  case PrivateSettingCommon.DISPLAY_STANDARD_1080P_24:
					realresolution=PrivateSettingCommon.RESOLUTION_1080P24HZ;
					break;
			  case PrivateSettingCommon.DISPLAY_STANDARD_1080I_60:
					realresolution=PrivateSettingCommon.RESOLUTION_1080I60HZ;
					break;
			  case PrivateSettingCommon.DISPLAY_STANDARD_1080I_50:
					realresolution=PrivateSettingCommon.RESOLUTION_1080I50HZ;
					break;
			  case PrivateSettingCommon.DISPLAY_STANDARD_720P_60:
					realresolution=PrivateSettingCommon.RESOLUTION_720P60HZ;
					break;
			  case PrivateSettingCommon.DISPLAY_STANDARD_720P_50:
					realresolution=PrivateSettingCommon.RESOLUTION_720P50HZ;
					break;
			  case PrivateSettingCommon.DISPLAY_STANDARD_576P_50:
					realresolution=PrivateSettingCommon.RESOLUTION_576P;
					break;
			  case PrivateSettingCommon.DISPLAY_STANDARD_480P_60:
					realresolution=PrivateSettingCommon.RESOLUTION_480P;
					break;
			  case PrivateSettingCommon.DISPLAY_STANDARD_PAL:
					realresolution=PrivateSettingCommon.RESOLUTION_PAL;
					break;
			  case PrivateSettingCommon.DISPLAY_STANDARD_NTSC:
					realresolution=PrivateSettingCommon.RESOLUTION_NTSC;
					break;
			  case PrivateSettingCommon.DISPLAY_STANDARD_3840_2160P_24:
					realresolution=PrivateSettingCommon.RESOLUTION_4K2K24HZ;
					break;
			  case PrivateSettingCommon.DISPLAY_STANDARD_3840_2160P_25:
					realresolution=PrivateSettingCommon.RESOLUTION_4K2K25HZ;
					break;
			  case PrivateSettingCommon.DISPLAY_STANDARD_3840_2160P_30:
					realresolution=PrivateSettingCommon.RESOLUTION_4K2K30HZ;
					break;
			  case PrivateSettingCommon.DISPLAY_STANDARD_3840_2160P_60:
					realresolution=PrivateSettingCommon.RESOLUTION_4K2K60HZ;
					break;
			  case PrivateSettingCommon.DISPLAY_STANDARD_AUTO:
					realresolution=PrivateSettingCommon.RESOLUTION_AUTO;
					break;
			  case PrivateSettingCommon.DISPLAY_STANDARD_4K2KSMPTE:
					realresolution=PrivateSettingCommon.RESOLUTION_4K2KSMPTE;
					break;
			  case PrivateSettingCommon.DISPLAY_STANDARD_480CVBS:
					realresolution=PrivateSettingCommon.RESOLUTION_480CVBS;
					break;
			  case PrivateSettingCommon.DISPLAY_STANDARD_576CVBS:
					realresolution=PrivateSettingCommon.RESOLUTION_576CVBS;
					break;
			  case PrivateSettingCommon.DISPLAY_STANDARD_4K2K50HZ:
					realresolution=PrivateSettingCommon.RESOLUTION_4K2K50HZ;
					break;
			   default:
		break;
		}
		Log.d(TAG, FILE+" [convertResolutionToNDKDefine] realresolution= "+realresolution);
		return realresolution;
	}
	/**
	 * Drops the frequency. Resolutions not listed here, which are 480P, 576P, both CVBS modes,
	 * 1080P at 24 Hz, SMPTE and 4K2K at 24, 50 or 60 Hz, return the 720P standard.
	 */
	private int convertResolutionToTVStanderd(int resolution){
	int TVStanderd=PrivateSettingCommon.STANDERD_720P;
	switch(resolution){
		  case PrivateSettingCommon.RESOLUTION_AUTO:
				TVStanderd=PrivateSettingCommon.STANDERD_AUTO;
				break;
		  case PrivateSettingCommon.RESOLUTION_NTSC:
				TVStanderd=PrivateSettingCommon.STANDERD_NTSC;
				break;
		  case PrivateSettingCommon.RESOLUTION_PAL:
				TVStanderd=PrivateSettingCommon.STANDERD_PAL;
				break;
		  case PrivateSettingCommon.RESOLUTION_720P60HZ:
				TVStanderd=PrivateSettingCommon.STANDERD_720P;
				break;
		  case PrivateSettingCommon.RESOLUTION_720P50HZ:
				TVStanderd=PrivateSettingCommon.STANDERD_720P;
				break;
		  case PrivateSettingCommon.RESOLUTION_1080I60HZ:
				TVStanderd=PrivateSettingCommon.STANDERD_1080I;
				break;
		  case PrivateSettingCommon.RESOLUTION_1080I50HZ:
				TVStanderd=PrivateSettingCommon.STANDERD_1080I;
				break;
		  case PrivateSettingCommon.RESOLUTION_1080P60HZ:
				TVStanderd=PrivateSettingCommon.STANDERD_1080P;
				break;
		  case PrivateSettingCommon.RESOLUTION_1080P50HZ:
				TVStanderd=PrivateSettingCommon.STANDERD_1080P;
				break;
		  case PrivateSettingCommon.RESOLUTION_4K2K25HZ:
		  case PrivateSettingCommon.RESOLUTION_4K2K30HZ:
				TVStanderd=PrivateSettingCommon.STANDERD_4K2K;
				break;
		default:
	break;
	}
		return TVStanderd;
	}
    
	public boolean isHDMIPlugged()
	{
		if (mDisplayMgr.isHDMIPlugged())
			return true;
		else
			return false;
	}

   /**
    * For an unmapped resolution, DisplayManager's answer for code -1 decides the result.
    */
   public boolean isSupportedResolution(int resolution){
	Log.d(TAG, FILE+" [isSupportedResolution]  resolution=" +resolution);
   	int NDKresolution=convertResolutionToNDKDefine(resolution);
	Log.d(TAG, FILE+" [isSupportedResolution]  NDKresolution=" +NDKresolution);
	return mDisplayMgr.isSupportStandard(NDKresolution);
	}
   /**
    * Converts each supported display code to a resolution constant, keeping order and length. A
    * code with no mapping shows up as a -1 entry instead of being dropped.
    */
   public int[] getSupportedResolution(){
	int[] AllSupports=mDisplayMgr.getAllSupportStandards();
	ArrayList<Integer> listresolution=new ArrayList<Integer>();
	int tmp;
	int output;
	for(int i=0;i<AllSupports.length;i++){
		tmp=AllSupports[i];
		output=convertNDKDefineToResolution(tmp);
		listresolution.add(output);
	};
	int size=listresolution.size();
	int[] resultResolution= new int[listresolution.size()];
	Integer[] resultResolutiontmp=listresolution.toArray(new Integer[size]);
	for(int i=0;i<resultResolutiontmp.length;i++){
		resultResolution[i]=resultResolutiontmp[i];
	}

	return resultResolution;

	}
   /**
    * Mutable pixel width and height. There is one per DisplaySettings instance, and only
    * getOutputsize() writes it.
    */
   private class Outputsize{
            private int width;
            private int height;
	}
	/**
	 * Sets the full pixel size by resolution: NTSC is 720x480, PAL is 720x576, both 720P modes are
	 * 1280x720, and the four 1080 modes are 1920x1080. 4K2K at 24, 25, 30 or 60 Hz is 3840x2160.
	 * Anything else, including AUTO, 480P and 4K2K at 50 Hz, uses 1920x1080.
	 */
	private void getOutputsize(int zteResolution) {
		if(zteResolution == PrivateSettingCommon.RESOLUTION_NTSC)
			{outputsize.width = OUTPUT480_FULL_WIDTH;outputsize.height = OUTPUT480_FULL_HEIGHT;}
		else if(zteResolution == PrivateSettingCommon.RESOLUTION_PAL)
			{outputsize.width = OUTPUT576_FULL_WIDTH;outputsize.height = OUTPUT576_FULL_HEIGHT;}
		else if((zteResolution == PrivateSettingCommon.RESOLUTION_720P50HZ)
				||(zteResolution == PrivateSettingCommon.RESOLUTION_720P60HZ))
			{outputsize.width = OUTPUT720_FULL_WIDTH;outputsize.height = OUTPUT720_FULL_HEIGHT;}
		else if((zteResolution == PrivateSettingCommon.RESOLUTION_1080P50HZ)
				||(zteResolution == PrivateSettingCommon.RESOLUTION_1080P60HZ)
				||(zteResolution == PrivateSettingCommon.RESOLUTION_1080I50HZ)
				||(zteResolution == PrivateSettingCommon.RESOLUTION_1080I60HZ))
			{outputsize.width = OUTPUT1080_FULL_WIDTH;outputsize.height = OUTPUT1080_FULL_HEIGHT;}
		else if((zteResolution == PrivateSettingCommon.RESOLUTION_4K2K25HZ)
				||(zteResolution == PrivateSettingCommon.RESOLUTION_4K2K30HZ)
				||(zteResolution == PrivateSettingCommon.RESOLUTION_4K2K60HZ)
				||(zteResolution == PrivateSettingCommon.RESOLUTION_4K2K24HZ))
			{outputsize.width = OUTPUT4k2k_FULL_WIDTH;outputsize.height = OUTPUT4k2k_FULL_HEIGHT;}
		else
			{outputsize.width = OUTPUT1080_FULL_WIDTH;outputsize.height = OUTPUT1080_FULL_HEIGHT;}
		Log.d(TAG, FILE+" [getOutputsize] width:"+outputsize.width+" height:"+outputsize.height+" zteResolution="+zteResolution);
	}

	/**
	 * Picks one representative resolution per standard, since only the pixel size matters here.
	 * Unlisted standards such as AUTO or 576P keep the 1080I 60 Hz start value, which gives
	 * 1920x1080.
	 */
	private void getOutputSizeByTvStandard(int TVStanderd) {
		int zteResolution=PrivateSettingCommon.RESOLUTION_1080I60HZ;
		if(TVStanderd==PrivateSettingCommon.STANDERD_PAL)
			{zteResolution = PrivateSettingCommon.RESOLUTION_PAL;}
		else if(TVStanderd==PrivateSettingCommon.STANDERD_NTSC)
			{zteResolution = PrivateSettingCommon.RESOLUTION_NTSC;}
		else if(TVStanderd==PrivateSettingCommon.STANDERD_720P)
			{zteResolution = PrivateSettingCommon.RESOLUTION_720P50HZ;}
		else if(TVStanderd==PrivateSettingCommon.STANDERD_1080I)
			{zteResolution = PrivateSettingCommon.RESOLUTION_1080I50HZ;}
		else if(TVStanderd==PrivateSettingCommon.STANDERD_1080P)
			{zteResolution = PrivateSettingCommon.RESOLUTION_1080P50HZ;}
		else if(TVStanderd==PrivateSettingCommon.STANDERD_4K2K)
			{zteResolution = PrivateSettingCommon.RESOLUTION_4K2K25HZ;}
		getOutputsize(zteResolution);
	}




	private int[] getOsdDisplayRect(String currentMode) {

		int left=0;

		int top=0;

		int width=0;

		int height=0;


		return null;

	}	
	/**
	 * Accepts x and y from 0 to 200 and w and h from 600 to 1000 thousandths, and requires x+w and
	 * y+h to stay within 1000. For example, x=150 with w=900 fails with 1050. The checks stop at
	 * the first failure, and that failure is the only one logged.
	 */
	public boolean checkPositionValid(int x,int y,int w,int h) {
		if (x<0 || x>SCREEN_POSITION_MAX_UNIT/5){
			Log.i(TAG,FILE+" [checkPositionValid] checkX: values is invalid! value = " + x +"!");
			return false;
		}else if(y<0 || y>SCREEN_POSITION_MAX_UNIT/5){
			Log.i(TAG,FILE+" [checkPositionValid] checkY: values is invalid! value = " + y +"!");
			return false;
		}else if(w<SCREEN_POSITION_MAX_UNIT*3/5 ||w>SCREEN_POSITION_MAX_UNIT){
			Log.i(TAG,FILE+" [checkPositionValid] checkW: values is invalid! value = " + w +"!");
			return false;
		}
		if(h<SCREEN_POSITION_MAX_UNIT*3/5 || h>SCREEN_POSITION_MAX_UNIT){
			Log.i(TAG,FILE+" [checkPositionValid] checkH: values is invalid! value = " + h +"!");
			return false;
		}if(x+w> SCREEN_POSITION_MAX_UNIT){
			Log.i(TAG,FILE+" [checkPositionValid] check X+W: values is invalid! x+w = " + (x+w) +" > 1000!");
			return false;
		}if(y+h> SCREEN_POSITION_MAX_UNIT){
			Log.i(TAG,FILE+" [checkPositionValid] check Y+H: values is invalid! y+h = " + (y+h) +" > 1000!");
			return false;
		}
		return true;
	}
	

    public boolean isHdmiCecEnabled() {
	return mDisplayMgr.isHdmiCecEnabled();
    }
    
    /**
     * Applies the switch through DisplayManager first and then records HDMI_CEC as 1 or 0 in the
     * Common_ext section. An exception from that write is logged and swallowed, and the
     * DisplayManager change stays in effect.
     */
    public void setHdmiCecEnable(boolean on) {
        mDisplayMgr.setHdmiCecEnable(on);
	/*add for HDMI_CEC control*/
	try{
			if(on)
			{
				PrivateSettingCommon.Utils.setConfigInteger("Common_ext", "HDMI_CEC",1);
				Log.i(TAG,"[DisplaySettings]--jmf-setHdmiCecEnable----on");
			}
			else
			{
				PrivateSettingCommon.Utils.setConfigInteger("Common_ext", "HDMI_CEC",0);
				Log.i(TAG,"[DisplaySettings]--jmf-setHdmiCecEnable----off");

			}
	}catch(Exception e){
			e.printStackTrace();
	Log.e("jmf"," setHdmiCecEnable----err");
	}

    }

    public int getHdrMode() {
		return mDisplayMgr.getHdrMode();
	}

	public void setHdrMode(int mode) {
		Log.i(TAG, "[DisplaySettings]setHdrMode  " + mode);
		mDisplayMgr.setHdrMode(mode);
	}

	/**
	 * Returns the list string exactly as DisplayManager gives it, without parsing.
	 */
	public String getSupportColorSpaceList() {
		String colorSpaceList = mDisplayMgr.getSupportColorSpaceList();
		Log.i(TAG, "[DisplaySettings]getSupportColorSpaceList  " + colorSpaceList);
		return colorSpaceList;
	}
	
	public String getColorspaceMode() {
		String colorspaceMode = mDisplayMgr.getColorspaceMode();
		Log.i(TAG, "[DisplaySettings]getColorspaceMode  " + colorspaceMode);
		return colorspaceMode;
		
	}	

	/**
	 * Passes the mode string straight to DisplayManager without checking it against
	 * getSupportColorSpaceList().
	 */
	public void setColorspaceMode(String mode) {
		mDisplayMgr.setColorspaceMode(mode);
	}
	
	public void setAutoColorspaceMode() {
		mDisplayMgr.setAutoColorspaceMode();
	}
}
