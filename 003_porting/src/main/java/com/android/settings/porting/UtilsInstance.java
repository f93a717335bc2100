/*
 * Holds static helpers for the settings porting layer: byte and hex conversions, a UTF-8 guess,
 * and typed access to configuration values through one shared ClientManager. The static
 * initializer reads the market and operator codes from system properties once, when the class
 * loads, and the two getters return those cached values. AdbConnectTool packs an IP and port into
 * a fixed request buffer, sends it through the same proxy, and reads back a status integer.
 */
package com.android.settings.porting;

import android.content.Context;
import android.os.SystemProperties;
import android.text.TextUtils;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

class UtilsInstance {

    private final static String FILE = "[UtilsInstance]";
    private final static String TAG = "[Settings]";

    private static final String KEY_SECTION = "Common";
    private static final String KEY_EXT_SECTION = "Common_ext";
    /**
     * One ClientManager shared by every static method here; all configuration reads, writes and
     * sends go through it.
     */
    private static ClientManager clientManagerProxy = new ClientManager();

    private static int mMarketCode = 0;
    private static int mOperatorsCode = 0;
    private Context mContext;

    public static int getOperatorsCode(){
        return mOperatorsCode;
    }

    public static int getMarketCode(){
        return mMarketCode;
    }
    static {
        // An empty or unset property leaves the code at 0. A non-numeric value makes parseInt
        // throw, which fails class initialization.
        String mark = SystemProperties.get("config.MarketCode");
        String operator = SystemProperties.get("config.OperatorsCode");
        if(!TextUtils.isEmpty(mark)){
            mMarketCode = Integer.parseInt(mark);
        }
        if(!TextUtils.isEmpty(operator)){
            mOperatorsCode = Integer.parseInt(operator);
        }
        Log.d(TAG, FILE + " [static] class UtilsInstance --> mMarketCode = "+mMarketCode + ", mOperatorsCode = "+mOperatorsCode);
    }

    /**
     * Returns false for empty or all-ASCII input, so the division below never sees zero.
     */
    public static boolean isUTF8(byte[] rawtext) {
        int score = 0;
        int i, rawtextlen = 0;
        int goodbytes = 0, asciibytes = 0;

        rawtextlen = rawtext.length;
        for (i = 0; i < rawtextlen; i++) {
            // Masking with 0x7F leaves the byte unchanged only when its high bit is clear, meaning
            // values 0 to 127.
            if ((rawtext[i] & (byte) 0x7F) == rawtext[i]) {
                asciibytes++;
            } else if ((byte) 0xC0 <= rawtext[i] && rawtext[i] <= (byte) 0xDF
                && i + 1 < rawtextlen && (byte) 0x80 <= rawtext[i + 1]
                && rawtext[i + 1] <= (byte) 0xBF) {
                // Signed byte comparison still works because 0xC0..0xDF map to -64..-33 in order.
                // The index skip consumes the continuation byte.
                goodbytes += 2;
                i++;
            } else if ((byte) 0xE0 <= rawtext[i] && rawtext[i] <= (byte) 0xEF
                       && i + 2 < rawtextlen && (byte) 0x80 <= rawtext[i + 1]
                       && rawtext[i + 1] <= (byte) 0xBF && (byte) 0x80 <= rawtext[i + 2]
                       && rawtext[i + 2] <= (byte) 0xBF) {
                goodbytes += 3;
                i += 2;
            }
        }

        if (asciibytes == rawtextlen) {
            return false;
        }

        // Example: 'a', 0xC3, 0xA9, 0xFF gives ascii 1, good 2, so score = 200 / 3 = 66, which
        // returns false.
        score = 100 * goodbytes / (rawtextlen - asciibytes);
        // score is the percentage of non-ASCII bytes that form legal UTF-8
        // multibyte sequences
        if (score > 98) {
            return true;
        } else if (score > 95 && goodbytes > 30) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Null or empty input returns null, not an empty string. Each byte becomes two lowercase hex
     * digits, so {0x0A, 0xFF} gives "0aff".
     */
    public static String bytes2HexString(byte[] aData) {

        StringBuilder stringBuilder = new StringBuilder("");
        if (null == aData || aData.length <= 0) {
            return null;
        }

        for (int i = 0; i < aData.length; i++) {
            // Masking stops a negative byte from sign-extending into "ffffff..".
            int v = aData[i] & 0xFF;
            String hv = Integer.toHexString(v);
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }

        //For Log print--start--
        String strHex = stringBuilder.toString();
        Log.d(TAG, FILE + " [bytes2HexString] ====> bytes2HexLog -- strHex = " + strHex);
        //For Log print--end--

        return stringBuilder.toString();
    }

    /**
     * Little-endian: 0x12345678 becomes {0x78, 0x56, 0x34, 0x12}.
     */
    public static byte[] intToByte(int item) {
        byte[] bArray = new byte[4];
        for (int i = 0; i < bArray.length; i++) {
            bArray[i] = (byte) (item & 0xFF);
            item = item >> 8;
        }

        return bArray;
    }

    /**
     * Inverse of intToByte: {0x78, 0x56, 0x34, 0x12} gives 0x12345678.
     */
    public static int byteToInt(byte[] bArray) {
        int value = 0;
        for (int i = 0; i < bArray.length; i++) {
            value += (bArray[i] & 0xFF) << (8 * i);
        }

        return value;
    }

    public static int getIPVersion(ClientManager cm) {
        int ipVersion = 0;
        int configVersion = cm.GetConfigInteger("Common", "IPVersion");
        // Map the configured value to the version code used here
        switch (configVersion) {
            case 0:
                ipVersion = 0;
                break;
            case 1:
                ipVersion = 2;
                break;
            case 2:
                ipVersion = 1;
                break;
            default:
                break;
        }
        return ipVersion;
    }

    public static int getAccessType(ClientManager cm) {
        int accessMode = 1;
        // Reads NetType from the Common section through the shared proxy. Only 0, 1, 3 and 4 pass
        // through; anything else becomes -1.
        accessMode = clientManagerProxy.GetConfigInteger(KEY_SECTION, "NetType");
        if (accessMode != 0 &&
                accessMode != 1
                && accessMode != 3
                && accessMode != 4) {

            accessMode = -1;
        }
        return accessMode;
    }

    public static int GetConfigInteger(String szSection, String szKey) {
        return clientManagerProxy.GetConfigInteger(szSection, szKey);
    }

    public static int SetConfigInteger(String szSection, String szKey, int iValue) {
        return clientManagerProxy.SetConfigInteger(szSection, szKey, iValue);
    }

    public static String GetConfigString(String szSection, String szKey) {
        return clientManagerProxy.GetConfigString(szSection, szKey);
    }

    public static int SetConfigString(String szSection, String szKey, String szValue) {
        return clientManagerProxy.SetConfigString(szSection, szKey, szValue);
    }

    /**
     * Returns -1 if the reply cannot be read as an int.
     */
    public static int AdbConnectTool(String strip, String strport) {
        int result = -1;

        String strColon = ":";

        // Output buffer
        int iDataLen = 4;
        int[] iOutDataLen = new int[1];
        byte[] aOutData = new byte[iDataLen];
        iOutDataLen[0] = iDataLen;

        // Get content from IP & Port
        byte[] ip = strip.getBytes();
        byte[] port = strport.getBytes();
        byte[] colon = strColon.getBytes();

        Log.d(TAG, "ip=" + ip);
        Log.d(TAG, "port=" + port);
        // Make the content
        byte[] data = new byte[256];
        for (int i = 0; i < data.length; i++) {
            data[i] = 0;
        }
        System.arraycopy(ip, 0, data, 8, ip.length);
        System.arraycopy(colon, 0, data, 8 + ip.length, colon.length);
        System.arraycopy(port, 0, data, 8 + ip.length + colon.length, port.length);

        Log.d(TAG, "ip.length=" + ip.length + ".port.length=" + port.length + ",data.length=" + data.length);
        // Log print
        String strIP = new String(ip);
        String strPort = new String(port);
        String strData = new String(data);
        Log.d(TAG, "strIP=" + strIP);
        Log.d(TAG, "strPort=" + strPort);
        Log.d(TAG, "strData=" + strData);
        Log.d(TAG, "!!!data=" + data);

        clientManagerProxy.cc_syncSend("Mcsp_Remotecfgagent", 4685825, data, data.length, aOutData, iOutDataLen);

        // Read the status integer from the output buffer.
        Log.d(TAG, "get result begin");
        try {
            ByteBuffer buffer = ByteBuffer.wrap(aOutData);
            // The 4-byte reply is decoded in the device's native byte order, not big-endian.
            buffer.order(ByteOrder.nativeOrder());
            result = buffer.getInt();
            Log.d(TAG, "status=" + result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
