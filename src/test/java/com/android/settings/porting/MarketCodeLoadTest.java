package com.android.settings.porting;

import static org.junit.Assert.assertEquals;

import android.os.SystemProperties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * UtilsInstance reads the codes once, when it loads; this class runs in a sandbox of its own
 * (its own instrumentation setting) so that the load happens here, after the properties are set.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.android.settings.porting.marketcodeload")
public class MarketCodeLoadTest {
    @Test
    public void codesComeFromTheConfigPropertiesWhenUtilsLoads() {
        // Both properties have to be set before anything touches PrivateSettingCommon.Utils in
        // this sandbox, because the codes are read only once, at load.
        SystemProperties.set("config.MarketCode", "3901");
        SystemProperties.set("config.OperatorsCode", "2");
        assertEquals(PrivateSettingCommon.Utils.JAZZTEL_MARKET, PrivateSettingCommon.Utils.getMarketCode());
        assertEquals(PrivateSettingCommon.Utils.CHINA_LIANTONG, PrivateSettingCommon.Utils.getOperatorsCode());
    }
}
