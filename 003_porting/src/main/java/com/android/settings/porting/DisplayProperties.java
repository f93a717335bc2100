/*
 * Holds one display output setting: a mode plus an X/Y position and a width and height. It also
 * defines default rectangles for each video standard and numeric bounds for the on-screen display
 * area. The class has no logic of its own.
 */
package com.android.settings.porting;

public class DisplayProperties {

    /**
     * Public fields with no checks of their own.
     */
    public int outputMode;
    public int outputWidth;
    public int outputHeight;
    public int outputX;
    public int outputY;

    /**
     * Defaults come in groups of four per standard, X, Y, width and height, e.g. 720p starts at
     * 26,15 with 1226x690.
     */
    public final static int DEFAULT576IX = 21;
    public final static int DEFAULT576IY = 14;
    public final static int DEFAULT576IWIDTH = 684;
    public final static int DEFAULT576IHEIGHT = 544;

    public final static int DEFAULT480IX = 21;
    public final static int DEFAULT480IY = 12;
    public final static int DEFAULT480IWIDTH = 682;
    public final static int DEFAULT480IHEIGHT = 456;

    public final static int DEFAULT576PX = 11;
    public final static int DEFAULT576PY = 12;
    public final static int DEFAULT576PWIDTH = 694;
    public final static int DEFAULT576PHEIGHT = 550;

    public final static int DEFAULT480PX = 11;
    public final static int DEFAULT480PY = 10;
    public final static int DEFAULT480PWIDTH = 694;
    public final static int DEFAULT480PHEIGHT = 460;

    public final static int DEFAULT720PX = 26;
    public final static int DEFAULT720PY = 15;
    public final static int DEFAULT720PWIDTH = 1226;
    public final static int DEFAULT720PHEIGHT = 690;

    public final static int DEFAULT1080IX = 42;
    public final static int DEFAULT1080IY = 32;
    public final static int DEFAULT1080IWIDTH = 1834;
    public final static int DEFAULT1080IHEIGHT = 1020;

    public final static int DEFAULT1080PX = 46;
    public final static int DEFAULT1080PY = 26;
    public final static int DEFAULT1080PWIDTH = 1826;
    public final static int DEFAULT1080PHEIGHT = 1026;

    /**
     * Unlike the other standards, the 4K default starts at 0,0 and covers the full 3840x2160.
     */
    public final static int DEFAULT4K2KX = 0;
    public final static int DEFAULT4K2KY = 0;
    public final static int DEFAULT4K2KWIDTH = 3840;
    public final static int DEFAULT4K2KHEIGHT = 2160;

    /**
     * Limits for the OSD rectangle, separate from the per-standard defaults.
     */
    public final static int OSD_DISPLAY_X_MIN = 0;
    public final static int OSD_DISPLAY_X_MAX = 200;

    public final static int OSD_DISPLAY_Y_MIN = 0;
    public final static int OSD_DISPLAY_Y_MAX = 200;

    public final static int OSD_DISPLAY_WIDTH_MIN = 600;
    public final static int OSD_DISPLAY_WIDTH_MAX = 1000;

    public final static int OSD_DISPLAY_HEIGHT_MIN = 600;
    public final static int OSD_DISPLAY_HEIGHT_MAX = 1000;

    public final static int OSD_DISPLAY_BOTTOM_MAX = 1000;
    public final static int OSD_DISPLAY_RIGHT_MAX = 1000;
}
