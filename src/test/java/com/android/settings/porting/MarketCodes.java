package com.android.settings.porting;

import org.robolectric.util.ReflectionHelpers;

/** Puts the market and operator codes that UtilsInstance read when it loaded. */
final class MarketCodes {
    private MarketCodes() {
    }

    /**
     * This writes static fields, so the codes outlive the test unless set back with set(0, 0).
     */
    static void set(int market, int operator) {
        ReflectionHelpers.setStaticField(UtilsInstance.class, "mMarketCode", market);
        ReflectionHelpers.setStaticField(UtilsInstance.class, "mOperatorsCode", operator);
    }
}
