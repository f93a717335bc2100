/*
 * Turns settings requests into JSON text, sends each one synchronously through a ClientManager to
 * a named agent endpoint, and parses the JSON in the 1024-byte reply back into positional String
 * arrays. Most methods build a {"command":...} object for the GATEWAYACCESS endpoint and pass the
 * reply to one of the strToJsonObj parsers. Each parser picks fields by the same netType, command
 * or key list that built the request, so a request builder and its parser must change together.
 * The NanJing methods instead nest a second, escaped JSON object inside a "Parameter" string and
 * send it to the HGAgentTcp endpoint. Listener registration and the gateway event callback share
 * static state, so every instance returned by getGateWayInstance feeds one listener list and one
 * event subscription.
 */
package com.android.settings.porting;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class GateWayManage implements PrivateSettingCommon.GateWayInterface {

	private final static String TAG = "[Settings]";
	private final static String FILE = "[GateWayManage]";
	private final static String LAN = "lan";
	/**
	 * The value is "wlan": callers pass "wlan" as netType to reach the WAN branches, while the
	 * JSON object those branches send and read is keyed "wan".
	 */
	private final static String WAN = "wlan";
	private final static String AP = "ap";
	private final static String VLAN = "vlan";
	/**
	 * Serves both as the netType that selects the speed parse branch and as the JSON object key in
	 * the speed requests.
	 */
	private final static String SPEED = "speedControl";
	/**
	 * Serves both as the selector in getWanConnectStatus and strToJsonObj and as the top-level key
	 * read from the reply.
	 */
	private final static String CONNECTSTATUS = "wanStatus";
	/**
	 * Endpoint name passed first to cc_syncSend by every request method except the NanJing ones
	 * and the two version queries, which use it too but with another event id.
	 */
	private final static String GATEWAYACCESS = "HGAgent";
	/**
	 * The three event ids below are subscribed through aEventPara_NetEnable and turned into
	 * listener results in notifyGateWayProc.
	 */
	private final static int HG_EVT_NETLINK_UP = 4653073;
	private final static int HG_EVT_NETLINK_DOWN = 4653074;
	private final static int HG_EVT_BASE_OFFSET = 0x00470000;
	private final static int HG_EVT_WIFI_STATUS = 4653075;
	private Context mContext;
	/**
	 * Each instance gets its own ClientManager when it is constructed, while the listener fields
	 * below are static and shared by all instances.
	 */
	private ClientManager cm = new ClientManager();
    /**
     * Endpoint used only by the NanJing get and set methods in place of GATEWAYACCESS.
     */
    public static final String HGAgentTcp = "HGAgentTcp";
	/**
	 * The single listener slot managed by setConnectListener; it is static so the static
	 * notifyGateWayProc callback can reach it, and it is notified before the list entries.
	 */
	private static PrivateSettingCommon.GateWayConnectListener gwListener = null;
	/**
	 * Listeners added through addConnectListener; add, remove and dispatch all synchronize on this
	 * list object.
	 */
	private static final ArrayList<PrivateSettingCommon.GateWayConnectListener> mListeners = new ArrayList<PrivateSettingCommon.GateWayConnectListener>();

	/**
	 * Returns a fresh instance on every call, with no caching; the private constructor makes this
	 * the only way to get one, and the static listener state is shared across all of them.
	 */
	public static PrivateSettingCommon.GateWayInterface getGateWayInstance() {
		return new GateWayManage();
	}
	
	private GateWayManage() {
		
	}


	@Override
	public void SetVlanId(String itvid, String intetid) {
		// Both IDs are escaped by jsonText and sent as JSON strings, even though itvid is also
		// parsed as a number below for the local setting.
		String jsonStr = "{\"command\":\"set\",";
			jsonStr += "\"vlan\":{\"iptv_vlan_ID\":\""+jsonText(itvid)+"\",\"internet_vlan_ID\":\""+jsonText(intetid)+"\"}";
			jsonStr += "}"; 
			Log.i(TAG, "-------SetVlanId-------->jsonStr : " + jsonStr);
			Log.i(TAG, "-------SetVlanId-------->itvid : "+itvid+" intetid=" + intetid);
		try{
			// Parsing runs before both the config write and the send, so a non-numeric itvid such
			// as "abc" throws NumberFormatException, which the catch below prints, and nothing is
			// stored or sent.
			int itmpitvid=Integer.parseInt(itvid);
			Log.i(TAG, "-------SetVlanId-------->itmpitvid : " + itmpitvid);
			// An IPTV VLAN of 1 is stored locally as 2, while the JSON still carries the caller's
			// value: itvid "1" sends "1" but stores 2, and "100" sends and stores 100.
			if(itmpitvid == 1)
				{
					itmpitvid = 2;
				}
			 cm.SetConfigInteger("Vlan", "VLANID_Dhcp", itmpitvid);
			
			// The request goes out as UTF-8 bytes with its exact length; the reply buffer and its
			// one-element length array are passed along but not read afterwards, so the answer to
			// this set is discarded.
			byte[] aData = jsonStr.getBytes("UTF-8");
			Log.i(TAG, "-------tobyte-------->" + Arrays.toString(aData));
			byte[] aReply = new byte[1024];
			int[] iReplyLen = new int[1];
			iReplyLen[0] = 1024;
				
			cm.cc_syncSend(GATEWAYACCESS,PrivateSettingCommon.ProductEvtClass.EVT_SERVICE_GATEWAY_CHANGE,aData,aData.length,aReply,iReplyLen);
		}catch(Exception e){
			e.printStackTrace();
		}
	}


	/**
	 * Sends only the internet VLAN ID together with a fixed "resetWan":"1" flag; unlike SetVlanId
	 * it leaves the local VLANID_Dhcp setting untouched, and the reply is not read.
	 */
	public void ReSetVlan(String intetid) {
		String jsonStr = "{\"command\":\"set\",";
			jsonStr += "\"vlan\":{\"internet_vlan_ID\":\""+jsonText(intetid)+"\",\"resetWan\":\"1\"}";
			jsonStr += "}"; 
			Log.i(TAG, "-------SetVlanId-------->jsonStr : " + jsonStr);
			Log.i(TAG, "-------SetVlanId-------->itvid :  intetid=" + intetid+" itvmultid=");
			
		try{
			byte[] aData = jsonStr.getBytes("UTF-8");
			Log.i(TAG, "-------tobyte-------->" + Arrays.toString(aData));
			byte[] aReply = new byte[1024];
			int[] iReplyLen = new int[1];
			iReplyLen[0] = 1024;
				
			cm.cc_syncSend(GATEWAYACCESS,PrivateSettingCommon.ProductEvtClass.EVT_SERVICE_GATEWAY_CHANGE,aData,aData.length,aReply,iReplyLen);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Writes the value straight to the local VLANID_Dhcp setting, with no message to the gateway
	 * and without the 1-to-2 remap that the two-argument SetVlanId applies; failures are printed
	 * and swallowed.
	 */
	public void SetVlanIdCfg(int vlanid)
	{
		Log.i(TAG, "-------SetVlanIdCfg-------->vlanid : " + vlanid);
		try{
			 cm.SetConfigInteger("Vlan", "VLANID_Dhcp",  vlanid);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

/**
 * Sends only the non-empty IDs and adds commas according to what was already written; for itvid
 * "", intetid "202" and itvmultid "300" the body becomes
 * "vlan":{"internet_vlan_ID":"202","multiptv_vlan_ID":"300"}.
 */
public void SetVlanId(String itvid, String itvmultid,String intetid) {
		// e.g. {"command":"set","vlan":{"iptv_vlan_ID":"100","internet_vlan_ID":"202"}}
		String jsonStr = "{\"command\":\"set\",\"vlan\":{";
		// With all three IDs empty, the method returns before anything is built, stored or sent.
		if(TextUtils.isEmpty(itvid) && TextUtils.isEmpty(itvmultid) && TextUtils.isEmpty(intetid)){
			       return;
			       					    }

		if(!TextUtils.isEmpty(itvid)){
                 jsonStr += "\"iptv_vlan_ID\":\""+jsonText(itvid) +"\"";
                       		    }
		if(!TextUtils.isEmpty(intetid)){
		// The comma before internet_vlan_ID is needed only when iptv_vlan_ID was written first.
		if(!TextUtils.isEmpty(itvid)){
                                jsonStr += ",\"internet_vlan_ID\":\""+jsonText(intetid)+"\"";
				}
                                                 else{
				         jsonStr += "\"internet_vlan_ID\":\""+jsonText(intetid)+"\"";
                                                         }
                                                    }
		 if(!TextUtils.isEmpty(itvmultid)){
                                                        // The multicast id gets a leading comma whenever
                                                        // itvid or intetid was written before it.
                                                        if(TextUtils.isEmpty(itvid) && TextUtils.isEmpty(intetid))
				{
                                jsonStr += "\"multiptv_vlan_ID\":\""+jsonText(itvmultid)+"\"";
                                      }
			else
			{
				jsonStr += ","+"\"multiptv_vlan_ID\":\""+jsonText(itvmultid)+"\"";
			}
				}
        jsonStr += "}}"; 
			Log.i(TAG, "-------SetVlanId--three params------>jsonStr : " + jsonStr);
			Log.i(TAG, "-------SetVlanId-------->itvid : "+itvid+" intetid=" + intetid+" itvmultid="+itvmultid);
		try{
			// Only a non-empty itvid updates VLANID_Dhcp, and here it is stored as given, with no
			// 1-to-2 remap; a non-numeric itvid throws before the send, so the gateway then
			// receives nothing.
			if(!TextUtils.isEmpty(itvid)){
			int itmpitvid=Integer.parseInt(itvid);
				Log.i(TAG, "-------SetVlanId-------->itmpitvid : " + itmpitvid);
				cm.SetConfigInteger("Vlan", "VLANID_Dhcp", itmpitvid);
			}
			
			byte[] aData = jsonStr.getBytes("UTF-8");
			Log.i(TAG, "-------tobyte-------->" + Arrays.toString(aData));
			byte[] aReply = new byte[1024];
			int[] iReplyLen = new int[1];
			iReplyLen[0] = 1024;
				
			
			cm.cc_syncSend(GATEWAYACCESS,PrivateSettingCommon.ProductEvtClass.EVT_SERVICE_GATEWAY_CHANGE,aData,aData.length,aReply,iReplyLen);
		}catch(Exception e){
			e.printStackTrace();
		}
	}


	@Override
	public void SetIptvVlanIdNone() {
		 // Stores 2, the same value the two-argument SetVlanId substitutes for an IPTV VLAN of 1;
		 // nothing is sent, and with no try block here any exception from the config write reaches
		 // the caller.
		 cm.SetConfigInteger("Vlan", "VLANID_Dhcp", 2);
	}


	@Override
	public String[] getVlanId(String netType) {
		// Asks for all three VLAN IDs by sending their keys with empty values, in the same layout
		// the set methods use.
		String jsonStr = "{\"command\":\"get\",";
			jsonStr += "\"vlan\":{\"iptv_vlan_ID\":\"\",\"internet_vlan_ID\":\"\",\"multiptv_vlan_ID\":\"\"}";
				jsonStr += "}"; 
			Log.i(TAG, "-------getVlanId-------->jsonStr : " + jsonStr);
		try{
		 	byte[] aData = jsonStr.getBytes("UTF-8");
			byte[] aReply = new byte[1024];
			int[] iReplyLen = new int[1];
			iReplyLen[0] = 1024;
				
			cm.cc_syncSend(GATEWAYACCESS,PrivateSettingCommon.ProductEvtClass.EVT_SERVICE_GATEWAY_CHANGE,aData,aData.length,aReply,iReplyLen);
			String jsonstr = new String(aReply);
			Log.i(TAG, "-------getVlanId-------->jsonstr : " + jsonstr);
			// netType only selects the parse branch in strToJsonObj: "vlan" returns the iptv,
			// internet and multicast IDs in that order, and a netType matching no branch gives a
			// two-element array of nulls.
			return strToJsonObj(netType,jsonstr);
		}catch(Exception e){
			e.printStackTrace();
		}
		// Reached only when the send or decoding throws; the caller then gets two nulls instead of
		// an exception.
		return new String[2];
	}


	@Override
	public String getGatewaySoftvesion() {
		Log.i(TAG, "-------getGatewaySoftvesion------Pre--> : ");
		// Uses this event id with a 50-byte zero-filled payload instead of a JSON request; only
		// the first byte, 0x01 here, differs from getGatewayUbootVersion, which sets 0x06.
		int HG_SER_HANDLE_CONF = 4655104;
		
		try{
		   byte[] aData = new byte[50];
			aData[0] = 0x01;
		    byte[] aReply = new byte[1024];
			int[] iReplyLen = new int[1];
			iReplyLen[0] = 1024;
			cm.cc_syncSend(GATEWAYACCESS,HG_SER_HANDLE_CONF,aData,aData.length,aReply,iReplyLen);
			 // The reply is decoded with the platform charset and trimmed; trim drops characters
			 // up to U+0020, so the unused zero bytes at the end of the 1024-byte buffer vanish
			 // and only the text before them is returned.
			 String jsonstr = new String(aReply).trim();
				Log.i(TAG, "-------getGatewaySoftvesion-------After->jsonstr : " + jsonstr);
 			return jsonstr;
		   }catch(Exception e){
			e.printStackTrace();
		}
		// Returned only when the send or decoding throws.
		return "error";
	}

	@Override
	public String getGatewayUbootVersion() {
		Log.e(TAG, "-------getGatewayUbootVersion------Pre--> : ");
		int HG_SER_HANDLE_CONF = 4655104;
		
		try{
			 byte[] aData = new byte[50];
			aData[0] = 0x06;
		    byte[] aReply = new byte[1024];
			
			int[] iReplyLen = new int[1];
			iReplyLen[0] = 1024;
			// Decodes the request bytes only for logging, so the 49 trailing zeros appear as NUL
			// characters in that log text.
			String tmppp = new String(aData);
			Log.e(TAG, "-------getGatewaySoftvesion----str--aData = " + tmppp +"; aData.length = " +aData.length);

			cm.cc_syncSend(GATEWAYACCESS,HG_SER_HANDLE_CONF,aData,aData.length,aReply,iReplyLen);
			 String jsonstr = new String(aReply).trim();
				Log.i(TAG, "-------getGatewaySoftvesion-------After->jsonstr : " + jsonstr);
 			return jsonstr;
		   }catch(Exception e){
			e.printStackTrace();
		}
		return "error";
	}
	
	@Override
	public void SetSpeedVlaue(String interEnable, String interBandWith) {
		String jsonStr = "{\"command\":\"set\",";
			jsonStr += "\"speedControl\":{\"interEnable\":\""+jsonText(interEnable)+"\",\"interBandWith\":\""+jsonText(interBandWith)+"\"}";
			jsonStr += "}"; 
			Log.i(TAG, "-------SetSpeedVlaue-------->jsonStr : " + jsonStr);
			Log.i(TAG, "-------SetSpeedVlaue-------->interEnable : "+interEnable+" interBandWith=" + interBandWith);
			
		try
		{  
		    byte[] aData = jsonStr.getBytes("UTF-8");
		    Log.i(TAG,"-------tobyte-------->" + Arrays.toString(aData));
		    byte[] aReply = new byte[1024];
			int[] iReplyLen = new int[1];
			iReplyLen[0] = 1024;
				
			cm.cc_syncSend(GATEWAYACCESS,PrivateSettingCommon.ProductEvtClass.EVT_SERVICE_GATEWAY_CHANGE,aData,aData.length,aReply,iReplyLen);
		 }
		 catch(Exception e)
		 {
		  e.printStackTrace();
		 }
	}

	@Override
	public String[] getSpeedValue(String netType) {
		String jsonStr = "{\"command\":\"get\",";
			jsonStr += "\"speedControl\":{\"interEnable\":\"\",\"interBandWith\":\"\"}";
			jsonStr += "}"; 
			Log.i(TAG, "-------getSpeedValue-------->jsonStr : " + jsonStr);
		try{
		 	byte[] aData = jsonStr.getBytes("UTF-8");
			byte[] aReply = new byte[1024];
			int[] iReplyLen = new int[1];
			iReplyLen[0] = 1024;
				
			cm.cc_syncSend(GATEWAYACCESS,PrivateSettingCommon.ProductEvtClass.EVT_SERVICE_GATEWAY_CHANGE,aData,aData.length,aReply,iReplyLen);
			String jsonstr = new String(aReply);
			Log.i(TAG, "-------getSpeedValue-------->jsonstr : " + jsonstr);
			return strToJsonObj(netType,jsonstr);
		}catch(Exception e){
			e.printStackTrace();
		}
		// Two nulls are returned only when the send or decoding throws.
		return new String[2];
	}
	
	@Override
	public void SetGateWayVlaues(String command, String netType, String[] str) {
		int len = str.length;
		Log.i(TAG, "-------SetGateWayVlaues-------->len : " + len);
		String jsonStr = "{\"command\":\""+jsonText(command)+"\",";
			if(netType.equals(LAN)){
				// dhcpserver is written beside the lan object rather than inside it, which is
				// where strToJsonObj reads it back.
				jsonStr += "\""+LAN+"\":{\"lan1\":\""+jsonText(str[0])+"\",\"lan2\":\""+jsonText(str[1])+"\"},";
				jsonStr += "\"dhcpserver\":\""+jsonText(str[2])+"\"}";
				Log.i(TAG, "-------LAN-------->jsonStr : " + jsonStr);
			}
			else if(netType.equals(WAN)){
				
				// STATIC is matched ignoring case, so "static" also needs six entries (ip, mask,
				// gateway, primary and secondary DNS); any other access type sends a user name and
				// password from str[1] and str[2].
				if(str[0].equalsIgnoreCase("STATIC"))
				{
					jsonStr	+= "\"wan\":{\"accessType\":\""+jsonText(str[0])+"\",\"ip\":\""+jsonText(str[1])+"\",\"mask\":\""+jsonText(str[2])+"\",\"gateway\":\""+jsonText(str[3])+"\",\"pridns\":\""+jsonText(str[4])+"\",\"secdns\":\""+jsonText(str[5])+"\" }}";

				}
				else
				{
					jsonStr += "\"wan\":{\"accessType\":\""+jsonText(str[0])+"\",\"wan_usr\":\""+jsonText(str[1])+"\",\"wan_pwd\":\""+jsonText(str[2])+"\"}}";
				
				}
				Log.i(TAG, "------WAN--------->accessType : " + str[0]);
			}
			else if(netType.equals(AP)){
				// Lengths 3 (wifi, SSID, key), 1 (wifi only), 2 (with str[0] equal to "ssidon")
				// and 6 to 10 are handled; for 6 to 10 only the first six entries are sent and the
				// rest are ignored.
				if(len == 3){
					jsonStr += "\"ap\":{\"wifi\":\""+jsonText(str[0])+"\",\"ap_ssid\":\""+jsonText(str[1])+"\",\"ap_key\":\""+jsonText(str[2])+"\"}}";
					Log.i(TAG, "---len == 3----AP-------->ap_ssid : " + str[1]);
				}else if(len == 1){
					jsonStr += "\"ap\":{\"wifi\":\""+jsonText(str[0])+"\"}}";
					Log.i(TAG, "--len == 1-----AP-------->jsonStr : " + jsonStr);
				}else if(len == 2){
					if(str[0].equals("ssidon"))
						jsonStr += "\"ap\":{\"ssidon\":\""+jsonText(str[1])+"\"}}";
					Log.i(TAG, "--len == 2-----AP-------->jsonStr : " + jsonStr);
				}else if(len >= 6 && len <= 10){
					jsonStr += "\"ap\":{\"wifi\":\""+jsonText(str[0])+"\",\"ap_ssid\":\""+jsonText(str[1])+"\",\"ap_key\":\""+jsonText(str[2])+"\",\"ap_wep_key\":\""+jsonText(str[3])+"\",\"ap_authMode\":\""+jsonText(str[4])+"\",\"ap_keyType\":\""+jsonText(str[5])+"\"}}";
					Log.i(TAG, "-------AP-------->ap_ssid : " + str[1]);
				}
			}
		try{
		 	byte[] aData = jsonStr.getBytes("UTF-8");
			Log.i(TAG, "-------tobyte-------->" + aData.length);
			byte[] aReply = new byte[1024];
			int[] iReplyLen = new int[1];
			iReplyLen[0] = 1024;
				
			cm.cc_syncSend(GATEWAYACCESS,PrivateSettingCommon.ProductEvtClass.EVT_SERVICE_GATEWAY_CHANGE,aData,aData.length,aReply,iReplyLen);
		}catch(Exception e){
			e.printStackTrace();
		}

	}
    @Override
	public void SetWanNetType(String command, String netType, String str) {
		// Only netType "wlan" adds the wan object, carrying str as its accessType; the reply is
		// not read.
		String jsonStr = "{\"command\":\""+jsonText(command)+"\",";
			if(netType.equals(WAN)){
					jsonStr += "\"wan\":{\"accessType\":\""+jsonText(str)+"\"}}";
					Log.i(TAG, "------WAN----SetWanNetType----->jsonStr : " + jsonStr);
			}
		try{
		 	byte[] aData = jsonStr.getBytes("UTF-8");
			Log.i(TAG, "-------tobyte-------->" + Arrays.toString(aData));
			byte[] aReply = new byte[1024];
			int[] iReplyLen = new int[1];
			iReplyLen[0] = 1024;
				
			cm.cc_syncSend(GATEWAYACCESS,PrivateSettingCommon.ProductEvtClass.EVT_SERVICE_GATEWAY_CHANGE,aData,aData.length,aReply,iReplyLen);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	@Override
	public String[] getGateWayVlaues(String netType) {
		String jsonStr = "{\"command\":\"get\",";
			if(netType.equals(LAN)){
				jsonStr += "\""+LAN+"\":{\"lan1\":\"\",\"lan2\":\"\"},";
				jsonStr += "\"dhcpserver\":\"\"}";
				Log.i(TAG, "-------LAN-------->jsonStr : " + jsonStr);
			}else if(netType.equals(WAN)){
				jsonStr += "\"wan\":{\"accessType\":\"\",\"wan_usr\":\"\",\"wan_pwd\":\"\"}}";
				Log.i(TAG, "------WAN--------->jsonStr : " + jsonStr);
			}else if(netType.equals(AP)){
				jsonStr += "\"ap\":{\"wifi\":\"\",\"ap_ssid\":\"\",\"ap_key\":\"\",\"ap_wep_key\":\"\",\"ap_authMode\":\"\",\"ap_keyType\":\"\",\"awifipincode\":\"\",\"ssidon\":\"\"}}";
				Log.i(TAG, "-------AP-------->jsonStr : " + jsonStr);
			}
		try{
		 	byte[] aData = jsonStr.getBytes("UTF-8");
			byte[] aReply = new byte[1024];
			int[] iReplyLen = new int[1];
			iReplyLen[0] = 1024;
				
			cm.cc_syncSend(GATEWAYACCESS,PrivateSettingCommon.ProductEvtClass.EVT_SERVICE_GATEWAY_CHANGE,aData,aData.length,aReply,iReplyLen);
			String jsonstr = new String(aReply);
			Log.i(TAG, "-------getGateWayVlaues-------->jsonstr : " + jsonstr);
			return strToJsonObj(netType,jsonstr);
		}catch(Exception e){
			e.printStackTrace();
		}
		// Three nulls are returned only when the send or decoding throws.
		return new String[3];
	}
	
	@Override
	public String[] getGateWayVlauesForType(String netType, String accessType) {
		String jsonStr = "{\"command\":\"get\",";
			if(accessType.equals("STATIC"))
			{
				jsonStr += "\"wan\":{\"accessType\":\"STATIC\"}}";
				Log.i(TAG, "------WAN--------->jsonStr : " + jsonStr);
			}
			else if(accessType.equals("PPPOE"))
			{
				jsonStr += "\"wan\":{\"accessType\":\"PPPOE\"}}";
				Log.i(TAG, "------WAN--------->jsonStr : " + jsonStr);
			}			
			else if(accessType.equals("DHCP"))
			{
				jsonStr += "\"wan\":{\"accessType\":\"DHCP\"}}";
				Log.i(TAG, "------WAN--------->jsonStr : " + jsonStr);
			}			
		try{
		 	byte[] aData = jsonStr.getBytes("UTF-8");
			byte[] aReply = new byte[1024];
			int[] iReplyLen = new int[1];
			iReplyLen[0] = 1024;
				
			cm.cc_syncSend(GATEWAYACCESS,PrivateSettingCommon.ProductEvtClass.EVT_SERVICE_GATEWAY_CHANGE,aData,aData.length,aReply,iReplyLen);
			String jsonstr = new String(aReply);
			Log.i(TAG, "-------getGateWayVlauesForType-------->jsonstr : " + jsonstr);
			// The branch is chosen again because the parser needs the access type, not a netType,
			// as its selector; an accessType matching none of the three ends in the three-null
			// array below.
			if(accessType.equals("STATIC"))
			{
				return strToJsonObj("STATIC",jsonstr);
			}
			else if(accessType.equals("PPPOE"))
			{
				return strToJsonObj("PPPOE",jsonstr);
			}
			else if(accessType.equals("DHCP"))
			{
				return strToJsonObj("DHCP",jsonstr);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return new String[3];
		
	}
	@Override
	public String[] SetGateWayVlauesForResponse(String command,String netType, String[] str)
	{
		int len = str.length;
		Log.i(TAG, "-------SetGateWayVlauesForResponse-------->len : " + len);
		String jsonStr = "{\"command\":\""+jsonText(command)+"\",";
			if(netType.equals(LAN)){
				jsonStr += "\""+LAN+"\":{\"lan1\":\""+jsonText(str[0])+"\",\"lan2\":\""+jsonText(str[1])+"\"},";
				jsonStr += "\"dhcpserver\":\""+jsonText(str[2])+"\"}";
				Log.i(TAG, "-------LAN-------->jsonStr : " + jsonStr);
			}
			else if(netType.equals(WAN)){
				
				if(str[0].equalsIgnoreCase("STATIC")){
					jsonStr	+= "\"wan\":{\"accessType\":\""+jsonText(str[0])
						+"\",\"ip\":\""+jsonText(str[1])+"\",\"mask\":\""+jsonText(str[2])+"\",\"gateway\":\""
						+jsonText(str[3])+"\",\"pridns\":\""+jsonText(str[4])+"\",\"secdns\":\""+jsonText(str[5])+"\" }}";
				}
				else
				{
					jsonStr += "\"wan\":{\"accessType\":\""
								+jsonText(str[0])+"\",\"wan_usr\":\""+jsonText(str[1])+"\",\"wan_pwd\":\""+jsonText(str[2])+"\"}}";
				}
				Log.i(TAG, "------WAN--------->accessType : " + str[0]);
			}
			else if(netType.equals(AP)){
				if(len == 3){
					jsonStr += "\"ap\":{\"wifi\":\""+jsonText(str[0])+"\",\"ap_ssid\":\""+jsonText(str[1])+"\",\"ap_key\":\""+jsonText(str[2])+"\"}}";
					Log.i(TAG, "-------AP-------->ap_ssid : " + str[1]);
				}else if(len == 1){
					jsonStr += "\"ap\":{\"wifi\":\""+jsonText(str[0])+"\"}}";
					Log.i(TAG, "-------AP-------->jsonStr : " + jsonStr);
				}else if(len >= 6 && len <= 10){
					jsonStr += "\"ap\":{\"wifi\":\""+jsonText(str[0])+"\",\"ap_ssid\":\""+jsonText(str[1])+"\",\"ap_key\":\""+jsonText(str[2])+"\",\"ap_wep_key\":\""+jsonText(str[3])+"\",\"ap_authMode\":\""+jsonText(str[4])+"\",\"ap_keyType\":\""+jsonText(str[5])+"\"}}";
					Log.i(TAG, "-------AP-------->ap_ssid : " + str[1]);
				}
			}
		try{
		 	byte[] aData = jsonStr.getBytes("UTF-8");
			Log.i(TAG, "-------tobyte-------->" + aData.length);
			byte[] aReply = new byte[1024];
			int[] iReplyLen = new int[1];
			iReplyLen[0] = 1024;
				
			 cm.cc_syncSend(GATEWAYACCESS,PrivateSettingCommon.ProductEvtClass.EVT_SERVICE_GATEWAY_CHANGE,aData,aData.length,aReply,iReplyLen);
			 String jsonstrtmp = new String(aReply);
			// RESPONSE selects the parse branch that reads only the top-level "result" field.
			return strToJsonObj("RESPONSE",jsonstrtmp);
		}catch(Exception e){
			e.printStackTrace();
			String[] err = new String[1];
			err[0] = "1";
			return err;
		}
	}

	@Override
	public String[] getWanConnectStatus(String type)
	{
		String jsonStr = "{\"command\":\"get\",";
			if(type.equals(CONNECTSTATUS))
			{
			jsonStr += "\"wanStatus\":\"\"}";
			Log.i(TAG, "-------CONNECTSTATUS-------->jsonStr : " + jsonStr);
			}
		try{
		 	byte[] aData = jsonStr.getBytes("UTF-8");
			byte[] aReply = new byte[1024];
			int[] iReplyLen = new int[1];
			iReplyLen[0] = 1024;
				
			cm.cc_syncSend(GATEWAYACCESS,PrivateSettingCommon.ProductEvtClass.EVT_SERVICE_GATEWAY_CHANGE,aData,aData.length,aReply,iReplyLen);
			String jsonstr = new String(aReply);
			Log.i(TAG, "-------getWanConnectStatus-------->jsonstr : " + jsonstr);
			return strToJsonObj(type,jsonstr);
		}catch(Exception e){
			e.printStackTrace();
		}
		return new String[3];
	}

	/**
	 * Escapes a value for placement inside an already quoted JSON string. JSONObject.quote adds
	 * the escapes plus surrounding quotes, and the substring strips those quotes again. For a"b,
	 * quote gives "a\"b" and this returns a\"b. A null value becomes the four letters null through
	 * String.valueOf.
	 */
	private static String jsonText(String value) {
		String quoted = JSONObject.quote(String.valueOf(value));
		return quoted.substring(1, quoted.length() - 1);
	}

	/**
	 * Parses a gateway reply and copies chosen fields into a fixed-size array whose layout depends
	 * on netType. A missing key or malformed reply raises JSONException, which is logged and
	 * turned into a two-element array of nulls. A netType that matches no branch gives the same
	 * two-null array.
	 */
	private String[] strToJsonObj(String netType,String jsonStr){
		try {
			JSONObject DataJson = new JSONObject(jsonStr);
			Log.d(TAG, "--dataJson--->"+DataJson+" netType="+netType);
			if(netType.equals(LAN)){
				JSONObject jsonLan = DataJson.getJSONObject(LAN);
				Log.d(TAG, "--lan1--->"+jsonLan.getString("lan1"));
				Log.d(TAG, "--lan2--->"+jsonLan.getString("lan2"));
				// dhcpserver is read from the top level, as a sibling of the lan object.
				Log.d(TAG, "--response--->"+DataJson.getString("dhcpserver"));
				String[] lanValues = new String[3];
				lanValues[0] = jsonLan.getString("lan1");
				lanValues[1] = jsonLan.getString("lan2");
				lanValues[2] = DataJson.getString("dhcpserver");
				return lanValues;
			}else if(netType.equals(WAN)){
				JSONObject jsonLan = DataJson.getJSONObject("wan");
				Log.d(TAG, "--wan_accessType--->"+jsonLan.getString("accessType"));
				String[] wlanValues;
				Log.d(TAG, "--wan_ip--->"+jsonLan.isNull("ip"));
				// isNull is true both when ip is absent and when it holds JSON null; in that case
				// three values are returned, otherwise seven, with ip, mask, gateway and dns at
				// indices 3 to 6.
				if(jsonLan.isNull("ip"))
				{
					 wlanValues = new String[3];
					 wlanValues[0] = jsonLan.getString("accessType");
					 wlanValues[1] = jsonLan.getString("wan_usr");
					 wlanValues[2] = jsonLan.getString("wan_pwd");
				}
				else
				{
					wlanValues = new String[7];
					wlanValues[0] = jsonLan.getString("accessType");

					// For STATIC, the user and password slots get empty strings so the address
					// fields stay at the same indices as for other access types.
					if(wlanValues[0].equalsIgnoreCase("STATIC"))
					{
						wlanValues[1] ="" ;
						wlanValues[2] = "";
					}
					else
					{
						wlanValues[1] = jsonLan.getString("wan_usr");
						wlanValues[2] = jsonLan.getString("wan_pwd");
					}		
					 wlanValues[3] = jsonLan.getString("ip");
					 wlanValues[4] = jsonLan.getString("mask");
					 wlanValues[5] = jsonLan.getString("gateway");
					 wlanValues[6] = jsonLan.getString("dns");
				}
				return wlanValues;
			}else if(netType.equals(AP)){
				JSONObject jsonLan = DataJson.getJSONObject("ap");
				Log.d(TAG, "11--wifi--->"+jsonLan.getString("wifi"));
				Log.d(TAG, "--ap_ssid--->"+jsonLan.getString("ap_ssid"));
				Log.d(TAG, "--ap_key--->"+jsonLan.getString("ap_key"));
				String[] apValues = new String[8];
				apValues[0] = jsonLan.getString("wifi");
				apValues[1] = jsonLan.getString("ap_ssid");
				apValues[2] = jsonLan.getString("ap_key");
				// Without ap_authMode, slots 3 to 5 become empty strings; slots 6 and 7 stay null
				// unless the reply carries awifipincode and ssidon.
				if(jsonLan.isNull("ap_authMode"))
				{
					apValues[3] = "";
					apValues[4] = "";
					apValues[5] = "";
				}
				else
				{
					Log.d(TAG, "--ap_wep_key--->"+jsonLan.getString("ap_wep_key"));
					Log.d(TAG, "--ap_authMode--->"+jsonLan.getString("ap_authMode"));
					Log.d(TAG, "--ap_keyType--->"+jsonLan.getString("ap_keyType"));
					apValues[3] = jsonLan.getString("ap_wep_key");
					apValues[4] = jsonLan.getString("ap_authMode");
					apValues[5] = jsonLan.getString("ap_keyType");
				}
				if(!jsonLan.isNull("awifipincode"))
				{
					apValues[6] = jsonLan.getString("awifipincode");
				}
				if(!jsonLan.isNull("ssidon"))
				{
					apValues[7] =jsonLan.getString("ssidon");
				}
				return apValues;
			}
			else if(netType.equals(CONNECTSTATUS))
			{

					// wanStatus is read from the top level of the reply, not from a nested object.
					Log.d(TAG, "--wanStatus--->"+DataJson.getString("wanStatus"));
					String[] statusValues = new String[3];
					statusValues[0] = DataJson.getString("wanStatus");
					return statusValues;				
			}
			else if(netType.equals(VLAN))
			{
				JSONObject jsonLan = DataJson.getJSONObject("vlan");
				Log.d(TAG, "--iptv_vlan_ID--->"+jsonLan.getString("iptv_vlan_ID"));
				Log.d(TAG, "--internet_vlan_ID--->"+jsonLan.getString("internet_vlan_ID"));
				Log.d(TAG, "--multiptv_vlan_ID--->"+jsonLan.getString("multiptv_vlan_ID"));
				String[] lanValues = new String[3];
				lanValues[0] = jsonLan.getString("iptv_vlan_ID");
				lanValues[1] = jsonLan.getString("internet_vlan_ID");
				lanValues[2] = jsonLan.getString("multiptv_vlan_ID");
				return lanValues;
			}
			else if(netType.equals(SPEED))
			{
				JSONObject jsonLan = DataJson.getJSONObject("speedControl");
				Log.d(TAG, "--interEnable--->"+jsonLan.getString("interEnable"));
				Log.d(TAG, "--interBandWith--->"+jsonLan.getString("interBandWith"));
				String[] SpeedValues = new String[2];
				SpeedValues[0] = jsonLan.getString("interEnable");
				SpeedValues[1] = jsonLan.getString("interBandWith");
				return SpeedValues;
			}
			else if(netType.equals("STATIC"))
			{
				// This five-value layout includes mac and differs from the seven-value "wlan" WAN
				// layout above, which has no mac.
				JSONObject jsonLan = DataJson.getJSONObject("wan");
				String[] wlanValues = new String[5];
				wlanValues[0] = jsonLan.getString("ip");
				wlanValues[1] = jsonLan.getString("mask");
				wlanValues[2] = jsonLan.getString("gateway");
				wlanValues[3] = jsonLan.getString("dns");
				wlanValues[4] = jsonLan.getString("mac");
				return wlanValues;
			}
			else if(netType.equals("PPPOE"))
			{
				JSONObject jsonLan = DataJson.getJSONObject("wan");
				String[] wlanValues = new String[3];
				wlanValues[0] = jsonLan.getString("accessType");
				wlanValues[1] = jsonLan.getString("wan_usr");
				wlanValues[2] = jsonLan.getString("wan_pwd");
				return wlanValues;

			}
			else if(netType.equals("DHCP"))
			{
				JSONObject jsonLan = DataJson.getJSONObject("wan");
				// A DHCP reply must carry the user and password keys as well as the addressing and
				// mac fields; if any is missing, getString throws and the two-null fallback is
				// returned.
				String[] dhcpip = new String[8];
				dhcpip[0] = jsonLan.getString("accessType");
				dhcpip[1] = jsonLan.getString("wan_usr");
				dhcpip[2] = jsonLan.getString("wan_pwd");
				dhcpip[3] = jsonLan.getString("ip");
				dhcpip[4] = jsonLan.getString("mask");
				dhcpip[5] = jsonLan.getString("gateway");
				dhcpip[6] = jsonLan.getString("dns");
				dhcpip[7] = jsonLan.getString("mac");
				return dhcpip; 		
			}
				else if(netType.equals("RESPONSE"))
				{
					// Shared by every "ForResponse" caller: a one-element array holding the
					// top-level result.
					Log.d(TAG, "--RESPONSE--->"+DataJson.getString("result"));
					String[] statusValues = new String[1];
					statusValues[0] = DataJson.getString("result");
					return statusValues;				
				}

		} catch (JSONException e) {
			Log.d(TAG, "--error---");
			e.printStackTrace();
		}
		return new String[2];
	}

	/**
	 * Adds a listener to the shared list and makes sure the gateway events are subscribed. The
	 * callback registration runs on every non-null call, even for a listener already in the list.
	 * The subscription happens only when neither the list nor gwListener held anything, so it is
	 * made once, for the first listener. A listener already present is not added twice.
	 */
	public void addConnectListener(PrivateSettingCommon.GateWayConnectListener listener) {
		Log.d(TAG, FILE + " [addConnectListener] listener=" + listener);
		if (listener == null) {
			return;
		}

		// The callbacks are named as strings, so these names must keep matching the static
		// notifyGateWayProc and syncGateWayProc methods declared below.
		String className = getClass().getName();
		String notifyCbName = "notifyGateWayProc";
		String syncProcCbName = "syncGateWayProc";
		int result = cm.cc_registerMethod(this, className, notifyCbName, syncProcCbName);
		Log.d(TAG, FILE + " [addConnectListener] result=" + result);
		// Checked before the add, so only the first listener, with no gwListener set, triggers the
		// subscription.
		if (mListeners.size() == 0 && gwListener == null) {
			cm.cc_evtSubscribe(aEventPara_NetEnable, aEventPara_NetEnable.length);
		}

		synchronized (mListeners) {
			if (!mListeners.contains(listener)) {
				Log.i(TAG, FILE + " [addConnectListener] listener add success listener=" + listener);
				mListeners.add(listener);
			} else {
				Log.w(TAG, FILE + " [addConnectListener] It has exists listener " + listener);
			}
		}
	}

	/**
	 * Removes a listener and drops the event subscription once no listener of either kind remains;
	 * a null or unknown listener returns early and leaves the subscription as it is.
	 */
	public void removeConnectListener(PrivateSettingCommon.GateWayConnectListener listener) {
		Log.d(TAG, FILE + " [removeConnectListener] listener=" + listener);
		if (listener == null) {
			return;
		}

		synchronized (mListeners) {
			if (!mListeners.contains(listener)) {
				Log.w(TAG, FILE + " [removeConnectListener] It does not exists listener " + listener);
				return;
			} else {
				mListeners.remove(listener);
			}
		}

		// Checked after the removal, so removing the last list entry while gwListener is null
		// unsubscribes.
		if (mListeners.size() == 0 && gwListener == null) {
			Log.d(TAG, FILE + " [removeConnectListener] unsubscribe event");
			cm.cc_evtUnsubscribe(aEventPara_NetEnable, aEventPara_NetEnable.length);
		}
	}

	/**
	 * Replaces the single gwListener slot. While the list is empty it also manages the
	 * subscription: an old listener's subscription is dropped first, and a new non-null listener
	 * re-registers the callbacks and subscribes again. Passing null with an empty list leaves no
	 * subscription. When the list has entries, only the slot is swapped, since the list keeps the
	 * subscription in place.
	 */
	public void setConnectListener(PrivateSettingCommon.GateWayConnectListener listener) {
		Log.d(TAG,FILE + " [setConnectListener] listener=" + listener);

        if (mListeners.size() == 0) {
			if (gwListener != null) {
				Log.d(TAG,FILE + " [setConnectListener] unsubscribe event");
				cm.cc_evtUnsubscribe(aEventPara_NetEnable,aEventPara_NetEnable.length);
			}

			gwListener = listener;
			if (listener != null) {
				String className = getClass().getName();
				String notifyCbName = "notifyGateWayProc";
				String syncProcCbName = "syncGateWayProc";
				int result = cm.cc_registerMethod(this,className,notifyCbName,syncProcCbName);
				Log.d(TAG,FILE + " [setConnectListener] result=" + result);

				cm.cc_evtSubscribe(aEventPara_NetEnable,aEventPara_NetEnable.length);
			}
		} else {
			gwListener = listener;
		}

	}
	// gateway connect, link up/down and wifi status events
	private static int[] aEventPara_NetEnable = {
		PrivateSettingCommon.ProductEvtClass.EVT_SERVICE_GATEWAY_CONNECT,
		HG_EVT_NETLINK_UP, HG_EVT_NETLINK_DOWN,
		HG_EVT_WIFI_STATUS};
	/**
	 * Static event callback that turns a gateway event into an integer result and passes it first
	 * to gwListener, then to each list entry in insertion order. Events arriving with no listener
	 * of either kind are dropped before the payload is touched.
	 */
	public static void notifyGateWayProc(int eventId, byte[] aData, int dataLen) {
		Log.d(TAG, FILE + " [notifyGateWayProc] eventId=0x" + Integer.toHexString(eventId)
				+ ", aData.length= " + aData.length + ",aData value is :" + Arrays.toString(aData));

		if (gwListener == null && mListeners.size() == 0) {
			Log.d(TAG, FILE
					+ " [notifyGateWayProc] gwListener for treat event is null, event ignored !!!!!!!!!!!!!!!!!!!");
			return;
		}
		
		// Only the wifi-status case reads the payload: it takes the first four bytes as an int in
		// native byte order, so aData must hold at least four bytes for that event.
		ByteBuffer buffer = ByteBuffer.wrap(aData);
		int msgCmd = -1;
		int iSessionId = -1;
		int netmode = -1;
		int iwifi_status = -1;
		int connectResult = -1;
		Log.e("jmf", " <<=======>> msgCmd= ");
		switch (eventId) {
		case HG_EVT_WIFI_STATUS:
			Log.e("jmf", " <<=======>> msgCmd= " + msgCmd);
			buffer.order(ByteOrder.nativeOrder());
			iwifi_status = buffer.getInt();
			Log.e("jmf", " <<=======>> iwifi_status= " + iwifi_status);
			// A positive status is offset by 10 and any other status collapses to 10, so status 2
			// gives 12 while 0 or -1 gives 10; this keeps wifi results apart from 1, 2 and 3 used
			// for connect, link up and link down.
			if (iwifi_status > 0)
			{
				connectResult =  10 + iwifi_status;
			}
			else
			{
				connectResult =  10;
	
			}
			break;
		case PrivateSettingCommon.ProductEvtClass.EVT_SERVICE_GATEWAY_CONNECT:
			Log.e("jmf", " EVT_SERVICE_GATEWAY_CONNECT ");
			connectResult = 1;
			break;

		case HG_EVT_NETLINK_UP:
			connectResult = 2;
			break;

		case HG_EVT_NETLINK_DOWN:
			connectResult = 3;
			break;

		default:
			break;
		}

		Log.i(TAG, FILE + " [notifyGateWayProc] connectResult is " + connectResult);
		// -1 means the event id matched no case, so no listener is called.
		if (connectResult != -1) {
			Log.i(TAG, FILE + " [notifyGateWayProc] gwListener is " + gwListener+"mListeners.size()="+mListeners.size());
			if (gwListener != null) {
				gwListener.onGwConnectResult(connectResult);

			}

			// Listeners are called while the list lock is held, so an add or remove from another
			// thread waits until every listener has returned.
			synchronized (mListeners) {
				for (int i = 0; i < mListeners.size(); i++) {
					PrivateSettingCommon.GateWayConnectListener listener = mListeners.get(i);
					Log.i(TAG, FILE + " [notifyWiredProc] --> mListeners(" + i + ")="  + mListeners.get(i));
					if (listener != null) {
						listener.onGwConnectResult(connectResult);
						
					}
				}
			}
		}
	}
    /**
     * Registered as the synchronous callback; it ignores its arguments, leaves aReply untouched
     * and always returns 0.
     */
    private static int syncGateWayProc(int cmd, byte[] aData, int dataLen, byte[] aReply, int[] aReplyLen) {
		return 0;
	}

	


	@Override
	public String[] getGateWayVlauesForMultiSSID(String command, String param1, String param2) {
		String jsonStr = "{\"type\":\"1\",\"command\":\"";
		// In this branch param1 is known to be "allssid", so it is appended without escaping.
		if(command.equals("getCommon") && param1.equals("allssid")){
				jsonStr += command;
				jsonStr += "\",\"ap\":{\"";
				jsonStr += param1;
				jsonStr += "\":\"\",\"wifi\":\"\"}}";
				Log.i(TAG, "---MultiSSID---getCommon-->jsonStr : " + jsonStr);
			}
		else if((command.equals("getindex") && param1.equals("ap_ssid"))){
				jsonStr += command;
				jsonStr += "\",\"ap\":{\"ap_ssid\":\"";
				jsonStr += jsonText(param2);
				jsonStr += "\",\"index\":\"\"}}";
				Log.i(TAG, "------MultiSSID----getindex-->jsonStr : " + jsonStr);
			}
		else if(command.equals("getindex") && param1.equals("disenable")){
				jsonStr += command;
				jsonStr += "\",\"ap\":{\"disenable\":\"";
				jsonStr += jsonText(param2);
				jsonStr += "\",\"index\":\"\"}}";
				Log.i(TAG, "------MultiSSID----getindex-->jsonStr : " + jsonStr);
				}
		else if(command.equals("get") && param1.equals("index")){
				jsonStr += command;
				jsonStr += "\",\"";
				jsonStr += param1;
				jsonStr += "\":\"";
				jsonStr += jsonText(param2);
				jsonStr += "\",\"ap\":{\"ap_ssid\":\"\",\"ap_key\":\"\",\"ssidenable\":\"\",\"ap_authMode\":\"\",\"ap_wep_key\":\"\",\"ap_keyType\":\"\"}}";
				Log.i(TAG, "------MultiSSID----getindex-->jsonStr : " + jsonStr);
			}
		else if(command.equals("ap")){
					jsonStr += command;
					jsonStr += "\",\"ap\":{\"wifi\":\"\",\"ap_ssid\":\"\",\"ap_key\":\"\",\"ap_wep_key\":\"\",\"ap_authMode\":\"\",\"ap_keyType\":\"\"}}";
					Log.i(TAG, "-------AP-------->jsonStr : " + jsonStr);
					}
		Log.e("jmf", "--in----gateWayVlauesForMultiSSID: --->>>jsonstr : " + jsonStr);	
		try{
		 	byte[] aData = jsonStr.getBytes("UTF-8");
			byte[] aReply = new byte[1024];
			int[] iReplyLen = new int[1];
			iReplyLen[0] = 1024;
				
			cm.cc_syncSend(GATEWAYACCESS,PrivateSettingCommon.ProductEvtClass.EVT_SERVICE_GATEWAY_CHANGE,aData,aData.length,aReply,iReplyLen);
			String jsonstr = new String(aReply);
			Log.e("jmf", "---out----gateWayVlauesForMultiSSID: <<<---jsonstr : " + jsonstr);
			return strToJsonObjForMultiSSID(command, param1,param2,jsonstr);
		}catch(Exception e){
			e.printStackTrace();
		}
		// Eleven nulls are returned only when the send or decoding throws.
		return new String[11];
	
	}
	/**
	 * Reads everything from the reply's ap object. The allssid branch tests only param1 and splits
	 * the list on semicolons, so "a;b;c" gives three entries and an empty string gives a single
	 * empty entry. Unmatched pairs and JSON errors both give eleven nulls.
	 */
	private String[] strToJsonObjForMultiSSID(String command, String param1, String param2, String jsonStr) {
		try {
			JSONObject dataJson = new JSONObject(jsonStr);
			Log.e("jmf", "---in----strToJsonObjForMultiSSID---jsonStr:" + jsonStr);
			JSONObject jsonMultiSSIDObj = dataJson.getJSONObject("ap");
			if(param1.equals("allssid")){
				Log.e("jmf", "--allssid--->"+jsonMultiSSIDObj.getString("allssid"));
				String[] allssidValues = jsonMultiSSIDObj.getString("allssid").split(";");
				for (int i = 0; i < allssidValues.length; i++){
					Log.e("jmf", "--allssidValues-------->" + allssidValues[i]);
					}
				return allssidValues;
				}
			else if((command.equals("getindex") && param1.equals("ap_ssid"))){
				Log.e("jmf", "--getindex---ap_ssid-->"+jsonMultiSSIDObj.getString("index"));
				String[] ssidToIndexValues = new String[1];
				ssidToIndexValues[0] = jsonMultiSSIDObj.getString("index");
				return ssidToIndexValues;
				}
			else if(command.equals("getindex") && param1.equals("disenable")){
				Log.e("jmf", "--getindex--disenable->"+jsonMultiSSIDObj.getString("index"));
				String[] disableIndexValues = new String[1];
				disableIndexValues[0] = jsonMultiSSIDObj.getString("index");
				return disableIndexValues;
				}
			else if(command.equals("get") && param1.equals("index")){
				Log.e("jmf", "--get--index->");
				String[] getindexValues = new String[6];
				getindexValues[0] = jsonMultiSSIDObj.getString("ap_ssid");
				getindexValues[1] = jsonMultiSSIDObj.getString("ap_key");
				getindexValues[2] = jsonMultiSSIDObj.getString("ssidenable");
				getindexValues[3] = jsonMultiSSIDObj.getString("ap_authMode");
				getindexValues[4] = jsonMultiSSIDObj.getString("ap_wep_key");
				getindexValues[5] = jsonMultiSSIDObj.getString("ap_keyType");
				return getindexValues;
			}
			} catch (JSONException e) {
				Log.d(TAG, "--error---");
				e.printStackTrace();
				}
		return new String[11];
	}
	@Override
	public void setGateWayVlauesForMultiSSID(String command,String[] param) {
		Log.e("jmf","-------setGateWayVlauesForMultiSSID-------->");
		String jsonStr = "{\"type\":\"1\",\"command\":\"";
		// modify needs four entries: index, SSID, key and ssidenable.
		if(command.equals("modify")){
			jsonStr += "set\",\"index\":\"";
			jsonStr += jsonText(param[0]);
			jsonStr += "\",\"ap\":{\"ap_ssid\":\"";
			jsonStr += jsonText(param[1]);
			jsonStr += "\",\"ap_key\":\"";
			jsonStr += jsonText(param[2]);
			jsonStr += "\",\"ssidenable\":\"";
			jsonStr += jsonText(param[3]);
			jsonStr += "\"}}";
			Log.e("jmf", "------MultiSSID---->modify index : " + param[0]);
			}
		else if(command.equals("modifyssid")){
			jsonStr += "set\",\"index\":\"";
			jsonStr += jsonText(param[0]);
			jsonStr += "\",\"ap\":{\"ap_ssid\":\"";
			jsonStr += jsonText(param[1]);
			jsonStr += "\"}}";
			Log.e("jmf", "------MultiSSID---->modifyssid : " + jsonStr);
			}
		else if(command.equals("modifypassword")){
			jsonStr += "set\",\"index\":\"";
			jsonStr += jsonText(param[0]);
			jsonStr += "\",\"ap\":{\"ap_key\":\"";
			jsonStr += jsonText(param[1]);
			jsonStr += "\"}}";
			Log.e("jmf", "------MultiSSID---->modifypassword index : " + param[0]);
			}
		else if(command.equals("del")){
			jsonStr += command;
			jsonStr += "\",\"index\":\"";
			jsonStr += jsonText(param[0]);
			jsonStr += "\"}";
			Log.e("jmf", "------MultiSSID------>del ssid : " + jsonStr);
			}
		else if(command.equals("add")){
			// add is sent only with exactly six entries (index, SSID, key, WEP key, auth mode, key
			// type); with any other length this branch appends nothing.
			if(param.length == 6){
				jsonStr += command;
				jsonStr += "\",\"index\":\""+jsonText(param[0]);
				jsonStr += "\",\"ap\":{\"ap_ssid\":\""+jsonText(param[1]);
				jsonStr += "\",\"ap_key\":\""+jsonText(param[2]);
				jsonStr += "\",\"ap_wep_key\":\""+jsonText(param[3]);
				jsonStr += "\",\"ap_authMode\":\""+jsonText(param[4]);
				jsonStr += "\",\"ap_keyType\":\""+jsonText(param[5]);
				jsonStr += "\"}}";
				Log.e("jmf", "------MultiSSID--->add new ssid : " + param[1]);
				}
			}
		else if(command.equals("setCommon")){
				// setCommon uses param[0] as the key and param[1] as its value, so ["wifi","on"]
				// sends "ap":{"wifi":"on"}.
				jsonStr += command;
				jsonStr += "\",\"ap\":{\"";
				jsonStr += jsonText(param[0]);
				jsonStr += "\":\""+jsonText(param[1])+"\"}}";
				Log.e("jmf", "------MultiSSID------>set ap on/off : " + jsonStr);
				}

		try{
			byte[] aData = jsonStr.getBytes("UTF-8");
			Log.i(TAG, "-------tobyte-------->" + aData.length);
			byte[] aReply = new byte[1024];
			int[] iReplyLen = new int[1];
			iReplyLen[0] = 1024;
				
			cm.cc_syncSend(GATEWAYACCESS,PrivateSettingCommon.ProductEvtClass.EVT_SERVICE_GATEWAY_CHANGE,aData,aData.length,aReply,iReplyLen);
		}catch(Exception e){
			e.printStackTrace();
			}

	}

	@Override
	public String[] getGateWayVlauesForAiWiFi(String command, String[] param) {
		String midStr = "";
		int len = param.length;
		String jsonStr = "{\"type\":\"2\",\"command\":\"getawifi\",\"awifi\":{";
		if(command.equals("getawifi")){
			if(len > 0){
				for(int i = 0; i < len; i++){
					midStr += "\"" + jsonText(param[i]) + "\":\"\",";				
				}
				jsonStr += midStr.substring(0, midStr.length() - 1) + "}}";				
			}

		}
		Log.e("jmf", "--in----getGateWayVlauesForAiWiFi: --->>>jsonstr : " + jsonStr + "; param.length = " + len);
		
		try{
		 	byte[] aData = jsonStr.getBytes("UTF-8");
			byte[] aReply = new byte[1024];
			int[] iReplyLen = new int[1];
			iReplyLen[0] = 1024;
				
			cm.cc_syncSend(GATEWAYACCESS,PrivateSettingCommon.ProductEvtClass.EVT_SERVICE_GATEWAY_CHANGE,aData,aData.length,aReply,iReplyLen);
			String jsonstr = new String(aReply);
			Log.e("jmf", "---out----getGateWayVlauesForAiWiFi: <<<---jsonstr : " + jsonstr);
			return strToJsonObjForAiWiFi(command, param,jsonstr);
		}catch(Exception e){
			e.printStackTrace();
			}
		return new String[11];		
	}

	/**
	 * In the getawifi branch every param key must be present in the awifi object, or the
	 * JSONException fallback of eleven nulls is returned. The RESPONSE branch writes result into
	 * param[0] and returns that same array, so the caller's array is changed.
	 */
	private String[] strToJsonObjForAiWiFi(String command, String[] param, String jsonStr) {
		try {	
			int len = param.length;
			JSONObject dataJson = new JSONObject(jsonStr);
			Log.e("jmf", "---in----strToJsonObjForAiWiFi---jsonStr:" + jsonStr +";command = "+command+";param.length = "+len);
			if(command.equals("getawifi") && len >0){
				
				JSONObject jsonMultiSSIDObj = dataJson.getJSONObject("awifi");
				String getawifiValues[] = new String[len];
				for (int i = 0; i < len; i++)
				{
					getawifiValues[i] = jsonMultiSSIDObj.getString(param[i]);
					Log.e("jmf", "---in----strToJsonObjForAiWiFi---param["+i+"] = " + param[i]);				
					Log.e("jmf", "---in----strToJsonObjForAiWiFi---getawifiValues["+i+"] = " + getawifiValues[i]);				

				}
				return getawifiValues;
			}
			else if(command.equals("RESPONSE"))
			{
				Log.d(TAG, "--RESPONSE--->"+dataJson.getString("result"));
				param[0] = dataJson.getString("result");
				return param;				
			}
		} catch (JSONException e) {
			Log.d(TAG, "--error---");
			e.printStackTrace();
		}
		return new String[11];
		
	}

	@Override
	public String[] setGateWayVlauesForAiWiFiRes(String command, Map<String,String> ms) {
		String midStr = "";
		Log.e("jmf","-------setGateWayVlauesForAiWiFi-------->");
		String jsonStr = "{\"type\":\"2\",\"command\":\"setawifi\",\"awifi\":{";
		if(command.equals("setawifi")){
			for (Map.Entry<String, String> es : ms.entrySet()){
				midStr += "\"" + jsonText(es.getKey()) + "\":\""+jsonText(es.getValue())+"\",";	
				}
				jsonStr += midStr.substring(0, midStr.length() - 1) + "}}";
				Log.e("jmf", "------setGateWayVlauesForAiWiFi : " + ms.keySet());	
			}

		try{
		 	byte[] aData = jsonStr.getBytes("UTF-8");
			Log.i(TAG, "-------tobyte-------->" + aData.length);
			byte[] aReply = new byte[1024];
			int[] iReplyLen = new int[1];
			iReplyLen[0] = 1024;
				
			 cm.cc_syncSend(GATEWAYACCESS,PrivateSettingCommon.ProductEvtClass.EVT_SERVICE_GATEWAY_CHANGE,aData,aData.length,aReply,iReplyLen);
			 String jsonstrtmp = new String(aReply);
			 // A fresh one-element array receives the result, so the RESPONSE branch of the parser
			 // writes into nothing the caller owns.
			 String sendParam[] = new String[1];
			return strToJsonObjForAiWiFi("RESPONSE", sendParam,jsonstrtmp);
		}catch(Exception e){
			e.printStackTrace();
			String[] err = new String[1];
			err[0] = "1";
			// ["1"] is returned when the send or decoding throws; a reply that only fails JSON
			// parsing gives eleven nulls instead.
			return err;
		}
	}

	@Override
	public String[] getGateWayVlauesForNanJing(String command, String[] param) {
		String jsonStr = "{\"RPCMethod\":\"Post1\",\"ID\":1,\"Version\":\"1.0\",\"Parameter\":\"{\\\"CmdType\\\":\\\"";
		int len = param.length;
		if(command.equals("GET_WLAN_CURRENT_INFO") && param[0].equals("1"))
			{
			jsonStr += command;
			jsonStr += "\\\"}\"}";
			Log.i(TAG, "---nanjing gateway---GET_WLAN_CURRENT_INFO-->jsonStr : " + jsonStr);
			}
		else if(command.equals("GET_WIFI_INFO") && param[0].equals("1"))
			{
			jsonStr += command;
			// GET_WIFI_INFO always asks about SSIDIndex "1", whatever else param holds.
			jsonStr += "\\\",\\\"SSIDIndex\\\":\\\"1\\\"}\"}";
			Log.i(TAG, "---nanjing gateway---GET_WIFI_INFO-->jsonStr : " + jsonStr);
			}
		else if(command.equals("GET_PPPOE_ACCOUNT") && param[0].equals("1"))
			{
			jsonStr += command;
			jsonStr += "\\\"}\"}";
			Log.i(TAG, "---nanjing gateway---GET_PPPOE_ACCOUNT-->jsonStr : " + jsonStr);
			}
		else if(command.equals("GET_PON_STATUS") && param[0].equals("1"))
			{
			jsonStr += command;
			jsonStr += "\\\"}\"}";
			Log.i(TAG, "---nanjing gateway---GET_PON_STATUS-->jsonStr : " + jsonStr);
			}
		else if(command.equals("REGISTER_GETSTAT") && param[0].equals("1"))
			{
			jsonStr += command;
			jsonStr += "\\\"}\"}";
			Log.i(TAG, "---nanjing gateway---REGISTER_GETSTAT-->jsonStr : " + jsonStr);
			}
		try{
		 	byte[] aData = jsonStr.getBytes("UTF-8");
			byte[] aReply = new byte[1024];
			int[] iReplyLen = new int[1];
			iReplyLen[0] = 1024;
			cm.cc_syncSend(HGAgentTcp,PrivateSettingCommon.ProductEvtClass.EVT_SERVICE_GATEWAY_CHANGE,aData,aData.length,aReply,iReplyLen);
			String jsonstr = new String(aReply);
			Log.e("jmf", "-----acuqire data from nj gateway : <<<---jsonstr : " + jsonstr);
			return strToJsonObjForNanJing(command,jsonstr);
		}catch(Exception e){
			e.printStackTrace();
			}
		// Eleven nulls are returned only when the send or decoding throws.
		return new String[11];
	}

	@Override
	public String[] setGateWayVlauesForNanJing(String command, String[] param) {
		Log.e("jmf","-------setGateWayVlauesForNanJing-------->");
		String jsonStr = "{\"RPCMethod\":\"Post1\",\"ID\":1,\"Version\":\"1.0\",\"Parameter\":\"{\\\"CmdType\\\":\\\"";
		int len = param.length;
		if(command.equals("SET_WIFI_INFO") && len ==4){
			jsonStr += command;
			// Values are escaped twice because they sit inside the Parameter string: a"b becomes
			// a\"b for the inner object, then a\\\"b for the outer string, and the two parse steps
			// unwrap it back to a"b.
			jsonStr += "\\\",\\\"SSIDIndex\\\":\\\"1\\\",\\\"Enable\\\":\\\""+ jsonText(jsonText(param[1]))
				;
			jsonStr += "\\\",\\\"SSID\\\":\\\"" + jsonText(jsonText(param[2]));
			jsonStr += "\\\",\\\"PWD\\\":\\\"" + jsonText(jsonText(param[3]));
			jsonStr += "\\\"}\"}";
			Log.i(TAG, "---nanjing gateway---SET_WIFI_INFO-->SSID : " + param[2]);
			}
		else if(command.equals("SET_WLAN_SSID_ENABLE") && param[0].equals("1"))
			{
			jsonStr += command;
			// Enable and disable both target only SSIDIndex "1".
			jsonStr += "\\\",\\\"SSIDIndex\\\":\\\"1\\\"}\"}";
			Log.i(TAG, "---nanjing gateway---SET_WLAN_SSID_ENABLE-->jsonStr : " + jsonStr);
			}
		else if(command.equals("SET_WLAN_SSID_DISABLE") && param[0].equals("1"))
			{
			jsonStr += command;
			jsonStr += "\\\",\\\"SSIDIndex\\\":\\\"1\\\"}\"}";
			Log.i(TAG, "---nanjing gateway---SET_WLAN_SSID_DISABLE-->jsonStr : " + jsonStr);
			}
		else if(command.equals("SET_PPPOE_ACCOUNT") && len ==3){
			jsonStr += command;
			jsonStr += "\\\",\\\"Account\\\":\\\""+ jsonText(jsonText(param[1]))
				;
			jsonStr += "\\\",\\\"Password\\\":\\\"" + jsonText(jsonText(param[2]));
			jsonStr += "\\\"}\"}";
			Log.e("jmf", "------MultiSSID---->SET_PPPOE_ACCOUNT");
			}
		else if(command.equals("HG_COMMAND_REBOOT") && param[0].equals("1"))
			{
			jsonStr += command;
			jsonStr += "\\\"}\"}";
			Log.i(TAG, "---nanjing gateway---HG_COMMAND_REBOOT-->jsonStr : " + jsonStr);
			}
		else if(command.equals("HG_LOCAL_RECOVERY") && param[0].equals("1"))
			{
			jsonStr += command;
			jsonStr += "\\\"}\"}";
			Log.i(TAG, "---nanjing gateway---HG_LOCAL_RECOVERY-->jsonStr : " + jsonStr);
			}
		else if(command.equals("REGISTER") && param[0].equals("1"))
			{
			jsonStr += command;
			// REGISTER takes the password from param[1] and needs param[0] equal to "1".
			jsonStr += "\\\",\\\"Password\\\":\\\"" + jsonText(jsonText(param[1]));
			jsonStr += "\\\"}\"}";
			Log.i(TAG, "---nanjing gateway---REGISTER");
			}
		try{
			byte[] aData = jsonStr.getBytes("UTF-8");
			Log.i(TAG, "-------tobyte-------->" + aData.length);
			byte[] aReply = new byte[1024];
			int[] iReplyLen = new int[1];
			iReplyLen[0] = 1024;
				
			cm.cc_syncSend(HGAgentTcp,PrivateSettingCommon.ProductEvtClass.EVT_SERVICE_GATEWAY_CHANGE,aData,aData.length,aReply,iReplyLen);
			String jsonstr = new String(aReply);
			return strToJsonObjForNanJing("response",jsonstr);
		}catch(Exception e){
			e.printStackTrace();
			String[] err = new String[1];
			err[0] = "1";
			// ["1"] is returned when an exception escapes the send or decoding; a reply that fails
			// JSON parsing gives two nulls instead.
			return err;
		}
	}

	/**
	 * Parses in two stages: the reply's return_Parameter is itself a JSON string and is parsed
	 * again into the object whose fields are read. A missing return_Parameter, a malformed inner
	 * object or any missing field returns two nulls, as does a command with no branch.
	 */
	private String[] strToJsonObjForNanJing(String command, String jsonStr) {
		String rtnJson = new String();
		try {
			JSONObject dataJson = new JSONObject(jsonStr);
			Log.d(TAG, "--strToJsonObjForNanJing-->"+dataJson+" command="+command);
			rtnJson = dataJson.getString("return_Parameter");
			// current wlan status
			if(command.equals("GET_WLAN_CURRENT_INFO"))
			{
				Log.d(TAG, "--rtnJson--->"+rtnJson);
				JSONObject dataJson_tmp = new JSONObject(rtnJson);
				Log.d(TAG, "--Enable--->"+dataJson_tmp.getString("Enable"));
				String[] lanValues = new String[1];
				lanValues[0] = dataJson_tmp.getString("Enable");
				return lanValues;
			
			}
			else	if(command.equals("GET_WIFI_INFO"))
				{
					Log.d(TAG, "--rtnJson--->"+rtnJson);
					JSONObject dataJson_tmp = new JSONObject(rtnJson);
					String[] wlanip = new String[4];
					wlanip[0] = dataJson_tmp.getString("Enable");
					// Enable "1" becomes "on"; every other value, including "0", becomes "off".
					if(wlanip[0].equals("1"))
						wlanip[0] = "on";
					else
						wlanip[0] = "off";
					wlanip[1] = dataJson_tmp.getString("SSID");
					wlanip[2] = dataJson_tmp.getString("PWD");
					wlanip[3] = dataJson_tmp.getString("Status");
					return wlanip;
				
				}
			else if(command.equals("GET_PPPOE_ACCOUNT"))
					{
						Log.d(TAG, "--rtnJson--->"+rtnJson);
						JSONObject dataJson_tmp = new JSONObject(rtnJson);
						Log.d(TAG, "--pppoename--->"+dataJson_tmp.getString("Account"));
						Log.d(TAG, "--pppoepwd--->"+dataJson_tmp.getString("Password"));
						Log.d(TAG, "--Status--->"+dataJson_tmp.getString("Status"));						
						String[] pppoeValues = new String[3];
						pppoeValues[0] = dataJson_tmp.getString("Account");
						pppoeValues[1] = dataJson_tmp.getString("Password");
						pppoeValues[2] = dataJson_tmp.getString("Status");
						return pppoeValues;
					}
			else if(command.equals("GET_PON_STATUS"))
					{
						Log.d(TAG, "--rtnJson--->"+rtnJson);
						JSONObject dataJson_tmp = new JSONObject(rtnJson);
						String[] ponValues = new String[1];
						ponValues[0] = dataJson_tmp.getString("PonStatus");
						return ponValues;
					}
			else if(command.equals("REGISTER_GETSTAT"))
					{
						Log.d(TAG, "--rtnJson--->"+rtnJson);
						JSONObject dataJson_tmp = new JSONObject(rtnJson);
						String Status = dataJson_tmp.getString("Status");
						String RegisterStatus = dataJson_tmp.getString("RegisterStatus");
						Log.d(TAG, "--Status--->"+dataJson_tmp.getString("Status"));
						Log.d(TAG, "--RegisterStatus--->"+dataJson_tmp.getString("RegisterStatus"));
						// For REGISTER_GETSTAT the array size follows the status. The first seven
						// listed RegisterStatus values give two entries. The next five give three,
						// ending with RegisterResult. REGISTER_OK gives three, ending with
						// RegisterServiceResult, and REGISTER_OK_DOWN_BUSINESS gives four. Other
						// combinations fall through to two nulls.
						if(Status.equals("0"))
						{	
							if(RegisterStatus.equals("REGISTER_DEFAULT")||RegisterStatus.equals("REGISTER_REGISTED"))
							{
								Log.d(TAG, "return one parameter");
								String[] rtnStr = new String[2];
								rtnStr[0] = dataJson_tmp.getString("Status");
								rtnStr[1] = dataJson_tmp.getString("RegisterStatus");
								return rtnStr;
							}
							else if(RegisterStatus.equals("REGISTER_TIMEOUT")||RegisterStatus.equals("REGISTER_OLT_FAIL")||RegisterStatus.equals("REGISTER_OK_NOW_REBOOT")||RegisterStatus.equals("REGISTER_POK")||RegisterStatus.equals("REGISTER_NOUSER_LIMITED"))
							{										
								Log.d(TAG, "return one parameter");
								String[] rtnStr = new String[2];
								rtnStr[0] = dataJson_tmp.getString("Status");
								rtnStr[1] = dataJson_tmp.getString("RegisterStatus");
								return rtnStr;
							}
							else if(RegisterStatus.equals("REGISTER_NOMATCH_LIMITED")||RegisterStatus.equals("REGISTER_NOACCOUNT_NOLIMITED")||RegisterStatus.equals("REGISTER_NOUSER_NOLIMITED")||RegisterStatus.equals("REGISTER_OLT")||RegisterStatus.equals("REGISTER_NOMATCH_NOLIMITED"))
							{										
								Log.d(TAG, "return two parameter");
								String[] rtnStr = new String[3];
								rtnStr[0] = dataJson_tmp.getString("Status");
								rtnStr[1] = dataJson_tmp.getString("RegisterStatus");	
								rtnStr[2] = dataJson_tmp.getString("RegisterResult");
								Log.d(TAG, "rtnStr[0]="+rtnStr[0]+" ,rtnStr[1]="+rtnStr[1]+",rtnStr[2]="+rtnStr[2]);
								return rtnStr;
							}
							else if(RegisterStatus.equals("REGISTER_OK"))
							{										
								Log.d(TAG, "return REGISTER_OK");
								String[] rtnStr = new String[3];
								rtnStr[0] = dataJson_tmp.getString("Status");
								rtnStr[1] = dataJson_tmp.getString("RegisterStatus");	
								rtnStr[2] = dataJson_tmp.getString("RegisterServiceResult");
								Log.d(TAG, "rtnStr[0]="+rtnStr[0]+" ,rtnStr[1]="+rtnStr[1]+",rtnStr[2]="+rtnStr[2]);
								return rtnStr;
							}
							else if(RegisterStatus.equals("REGISTER_OK_DOWN_BUSINESS"))
							{										
								String[] rtnStr = new String[4];
								rtnStr[0] = dataJson_tmp.getString("Status");
								rtnStr[1] = dataJson_tmp.getString("RegisterStatus");	
								rtnStr[2] = dataJson_tmp.getString("RegisterProgressResult");
								rtnStr[3] = dataJson_tmp.getString("RegisterBussNameResult");
								Log.d(TAG, "rtnStr[0]="+rtnStr[0]+" ,rtnStr[1]="+rtnStr[1]+",rtnStr[2]="+rtnStr[2]+",rtnStr[3]= "+rtnStr[3]);
								return rtnStr;
							}
						}
						else if(Status.equals("1"))
						{																					
								Log.d(TAG, "return REGISTER_OK");
								String[] rtnStr = new String[3];
								rtnStr[0] = dataJson_tmp.getString("Status");
								rtnStr[1] = dataJson_tmp.getString("RegisterStatus");	
								rtnStr[2] = dataJson_tmp.getString("RegisterServiceResult");
								Log.d(TAG, "rtnStr[0]="+rtnStr[0]+" ,rtnStr[1]="+rtnStr[1]+",rtnStr[2]="+rtnStr[2]);
								return rtnStr;
						}
						}
					else if(command.equals("response"))	
							{
								Log.d(TAG, "--rtnJson response--->"+rtnJson);
								JSONObject dataJson_tmp = new JSONObject(rtnJson);
								Log.d(TAG, "--Status--->"+dataJson_tmp.getString("Status"));
								String[] statusValues = new String[1];
								statusValues[0] = dataJson_tmp.getString("Status");
								return statusValues;
							}
		}
		catch (JSONException e) {
			Log.d(TAG, "--error---");
			e.printStackTrace();
		}
		return new String[2];
	
	}

	

	
	@Override
	public String[] getGateWayValues(String netType, String[] params) {
				
		ArrayList<String> keyList = new ArrayList<String>();
		String jsonStr = "{\"command\":\"get\",";
		String midStr = "";
		String[] errArr = new String[3];

		// An empty netType or an empty params array returns three nulls before anything is sent; a
		// null params with a non-empty netType throws NullPointerException here.
		if(TextUtils.isEmpty(netType) || params.length <= 0)
			return errArr;

		// Accepted sections are exactly "lan" or "wan", or any name containing "ap" or "iptv";
		// this checks the literal "wan", not the "wlan" value the WAN constant holds.
		if(!( netType.equals(LAN) || netType.equals("wan") || netType.contains(AP) || netType.contains("iptv") ))
			return new String[3];

		// Replaces the initial value of jsonStr now that netType is known to be accepted.
		jsonStr = "{\"command\":\"get\",\"" + jsonText(netType) + "\":{";

		for(int i = 0; i < params.length; i++){
			midStr += "\"" + jsonText(params[i]) + "\":\"\",";
			keyList.add(params[i]);	
		}	

		jsonStr += midStr.substring(0, midStr.length() - 1) + "}}";

		Log.e("jmf", "--new--getGateWayValues---:\r\nsend--->jsonstr :" + jsonStr + "; param.length =" + params.length);

		try{
		 	byte[] aData = jsonStr.getBytes("UTF-8");
			byte[] aReply = new byte[1024];
			int[] iReplyLen = new int[1];
			iReplyLen[0] = 1024;
				
			cm.cc_syncSend(GATEWAYACCESS,PrivateSettingCommon.ProductEvtClass.EVT_SERVICE_GATEWAY_CHANGE,aData,aData.length,aReply,iReplyLen);
			String jsonstr = new String(aReply);
			// A missing key in the reply gives the parser's one-element null array, not errArr's
			// three nulls.
			return strToJsonObjForNew(netType, jsonstr,keyList);
		}catch(Exception e){
			e.printStackTrace();
			}
		return errArr;
	}


	
	@Override
	public String[] SetGateWayValuesForRes(String cmdType, Map<String, String> lnkmap) {
		String sendJsonStr = "{\"command\":\"set\",";
		String[] errArr = {"1"};
		String midStr = "";
		ArrayList<String> keyList = new ArrayList<String>();
		
		Log.e("jmf", "--new--SetGateWayValuesForRes-------->HashMap.size()= : " + lnkmap.size());

		if(TextUtils.isEmpty(cmdType) || lnkmap.size() <= 0)
			return errArr;

		sendJsonStr += "\"" + jsonText(cmdType) + "\":{";

		for (Map.Entry<String, String> es : lnkmap.entrySet()){
			midStr += "\"" + jsonText(es.getKey()) + "\":\"" + jsonText(es.getValue()) + "\",";
			keyList.add(es.getKey());
			}

		sendJsonStr += midStr.substring(0, midStr.length() - 1) + "}}";

		Log.e("jmf", "--new--SetGateWayValuesForRes---:\r\nSend keys :" + keyList);

		try{
		 	byte[] aData = sendJsonStr.getBytes("UTF-8");
			Log.i(TAG, "---new----tobyte-------->" + aData.length);
			byte[] aReply = new byte[1024];
			int[] iReplyLen = new int[1];
			iReplyLen[0] = 1024;
				
			cm.cc_syncSend(GATEWAYACCESS,PrivateSettingCommon.ProductEvtClass.EVT_SERVICE_GATEWAY_CHANGE,aData,aData.length,aReply,iReplyLen);
			String recvJsonStr = new String(aReply);
			return strToJsonObjForNew("RESPONSE",recvJsonStr,keyList);
		}catch(Exception e){
			e.printStackTrace();
			}		
		return errArr;
	}

	/**
	 * RESPONSE reads only the top-level result. Any other command names the reply object whose
	 * keys are read in keyList order. A JSONException, for example from a single missing key,
	 * gives a one-element null array.
	 */
	private String[] strToJsonObjForNew(String command, String jsonStr, ArrayList<String> keyList) {
		String[] errArr = new String[1];
		try {	
			int len = keyList.size();
			JSONObject dataJson = new JSONObject(jsonStr);
			Log.e("jmf", "--new--strToJsonObjForNew--\r\nrecv <---jsonstr:" + jsonStr + ";command = " + command + ";keyList.size() = " + len);
			if(command.equals("RESPONSE"))
			{
				Log.d(TAG, "--new---RESPONSE--->"+dataJson.getString("result"));
				String[] resValues = {dataJson.getString("result")};
				return resValues;				
			}
			else
			{
				JSONObject jsonKeyObj = dataJson.getJSONObject(command);
				String[]	rtnValues = new String[len];
				for (int i = 0; i < keyList.size(); i++)
				{
					rtnValues[i] = jsonKeyObj.getString(keyList.get(i));
				}
				return rtnValues;
			}

		} catch (JSONException e) {
			Log.d(TAG, "--error---new");
			e.printStackTrace();
		}

		return errArr;
	}
}
