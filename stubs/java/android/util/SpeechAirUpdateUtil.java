/*
 * Stand-in for the vendor framework's SA_out config update, which this machine lacks. It keeps the
 * setting names it was handed, newest last.
 */
package android.util;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class SpeechAirUpdateUtil {
    public static final List<String> UPDATED_SETTINGS = new ArrayList<String>();

    public static void updateSAoutConfig(Context context, String settingName) {
        UPDATED_SETTINGS.add(settingName);
    }
}
