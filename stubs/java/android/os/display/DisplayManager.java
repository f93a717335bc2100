/*
 * Stand-in for the box's display service (a device), which this machine lacks. It keeps what is
 * set that the code reads back (other setters just return); the standards the "screen" supports,
 * the best one and the HDMI plug state are given to its constructor. A test or the example
 * registers it as "displayManagerService".
 */
package android.os.display;

public class DisplayManager {
    private final int mBestStandard;
    private final int[] mSupportedStandards;
    private final boolean mHdmiPlugged;
    private int mCurrentStandard;
    private int[] mMargin = {0, 0, 0, 0};
    private int[] mZoom = {100, 100};
    private boolean mCecEnabled;
    private int mHdrMode;
    private String mColorspaceMode = "auto";
    private final String mColorspaceList;

    public DisplayManager(int bestStandard, int[] supportedStandards, boolean hdmiPlugged, String colorspaceList) {
        mBestStandard = bestStandard;
        mCurrentStandard = bestStandard;
        mSupportedStandards = supportedStandards.clone();
        mHdmiPlugged = hdmiPlugged;
        mColorspaceList = colorspaceList;
    }

    public int getCurrentStandard() {
        return mCurrentStandard;
    }

    public int getBestResolution() {
        return mBestStandard;
    }

    public boolean isSupportStandard(int standard) {
        for (int s : mSupportedStandards) {
            if (s == standard) {
                return true;
            }
        }
        return false;
    }

    public int[] getAllSupportStandards() {
        return mSupportedStandards.clone();
    }

    public int setResolution(int standard) {
        if (!isSupportStandard(standard)) {
            return -1;
        }
        mCurrentStandard = standard;
        return 0;
    }

    public void setScreenMargin(int left, int top, int right, int bottom) {
        mMargin = new int[] {left, top, right, bottom};
    }

    public void setScreenRect(int x, int y, int width, int height) {
    }

    public int[] getScreenMargin() {
        return mMargin.clone();
    }

    public void setDisplayRatio(int ratio) {
    }

    public int[] getZoom() {
        return mZoom.clone();
    }

    public void zoomByPercent(int width, int height) {
        mZoom = new int[] {width, height};
    }

    public void savePosition() {
    }

    public boolean isHDMIPlugged() {
        return mHdmiPlugged;
    }

    public boolean isHdmiCecEnabled() {
        return mCecEnabled;
    }

    public void setHdmiCecEnable(boolean enable) {
        mCecEnabled = enable;
    }

    public int getHdrMode() {
        return mHdrMode;
    }

    public void setHdrMode(int mode) {
        mHdrMode = mode;
    }

    public String getSupportColorSpaceList() {
        return mColorspaceList;
    }

    public String getColorspaceMode() {
        return mColorspaceMode;
    }

    public void setColorspaceMode(String mode) {
        mColorspaceMode = mode;
    }

    public void setAutoColorspaceMode() {
        mColorspaceMode = "auto";
    }

    public void setDigitalOutput(int hdmi, int spdif) {
    }
}
