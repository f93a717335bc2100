/*
 * Holds string constants for board identifiers. SoundSettings compares Build.BOARD with
 * BORAD_TYPE_860AV2 by prefix and with BORAD_TYPE_860AV11 ignoring case to choose its audio config
 * encoding.
 */
package com.android.settings.porting;

public class ProductHAL {
    public static final String BORAD_TYPE_760D = "AML8726-M3";
    public static final String BORAD_TYPE_760E = "MTK-8638T";
    public static final String BORAD_TYPE_760H = "MT8685";
    public static final String BORAD_TYPE_860A = "AMLS812";
    public static final String BORAD_TYPE_860B =  "STBSD-RTK-RTD1195PB";
    public static final String BORAD_TYPE_760EV3 = "zx296702";
    public static final String BORAD_TYPE_860AV11 = "Mstar mso9280";
    //860AV2: amlogic S905
    public static final String BORAD_TYPE_860AV2 = "AMLS905";
    public static final String BORAD_TYPE_800S2 = "bcm_platform";
    //860AV2.1: amlogic S905L  
    public static final String BORAD_TYPE_860AV2_1 = "AMLS905L-B";
    public static final String BORAD_TYPE_860AV2_2 = "ZX296716";
    public static final String BORAD_TYPE_860AV2_3 = "ZX296716V2";
    
    public static final String BORAD_TYPE_ODM = "ODM";
    public static final String BORAD_TYPE_860H = "AMLS905X-BV";

}
