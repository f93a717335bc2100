/*
 * Stand-in for the box's MCSP config manager, which this machine lacks: a process-wide config
 * store of values by section and key. A missing key gives the caller's default, and
 * UpdateConfigFromFs loads an INI file ([section] lines, then key=value lines) into the store.
 */
package common.android.mscpcfg;

import common.mcspevtmanager.McspCompCommun;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class McspCfgmanager {
    private static final Map<String, Object> STORE = new HashMap<String, Object>();

    private static String key(String section, String key) {
        return section + "/" + key;
    }

    private static Object get(String section, String key) {
        synchronized (STORE) {
            return STORE.get(key(section, key));
        }
    }

    private static int put(String section, String key, Object value) {
        if (section == null || key == null || value == null) {
            return -1;
        }
        synchronized (STORE) {
            STORE.put(key(section, key), value);
        }
        return 0;
    }

    public void newComoCommun(McspCompCommun commun) {
    }

    public int PingCfg() {
        return 0;
    }

    public boolean contains(String section, String key) {
        return get(section, key) != null;
    }

    public String GetString(String section, String key, String defaultValue) {
        Object value = get(section, key);
        if (value instanceof byte[]) {
            return new String((byte[]) value, StandardCharsets.UTF_8);
        }
        return value == null ? defaultValue : (String) value;
    }

    public int GetInteger(String section, String key, int defaultValue) {
        try {
            return Integer.parseInt(GetString(section, key, "").trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public byte[] GetBytes(String section, String key, byte[] defaultValue) {
        Object value = get(section, key);
        if (value instanceof String) {
            return ((String) value).getBytes(StandardCharsets.UTF_8);
        }
        return value == null ? defaultValue : ((byte[]) value).clone();
    }

    public int putString(String section, String key, String value) {
        return put(section, key, value);
    }

    public int putInteger(String section, String key, int value) {
        return put(section, key, String.valueOf(value));
    }

    public int putBytes(String section, String key, byte[] value) {
        return put(section, key, value == null ? null : value.clone());
    }

    public int UpdateConfigFromFs(String fileName) {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                new FileInputStream(fileName), StandardCharsets.UTF_8))) {
            String section = "";
            String line;
            while ((line = in.readLine()) != null) {
                line = line.trim();
                if (line.startsWith("[") && line.endsWith("]")) {
                    section = line.substring(1, line.length() - 1).trim();
                } else if (line.indexOf('=') > 0) {
                    int eq = line.indexOf('=');
                    put(section, line.substring(0, eq).trim(), line.substring(eq + 1).trim());
                }
            }
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }
}
