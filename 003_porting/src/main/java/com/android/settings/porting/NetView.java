/*
 * Reports the box's network state to settings screens. For wired, wireless and one further
 * interface kind it returns address, mask, gateway, DNS and MAC, read mostly from system
 * properties whose keys are built from the interface and a VLAN ID; access mode and account text
 * come from a ClientManager config store. Each instance subscribes to the shared WiredSetting
 * instance and copies its last connect type into a static field, which getConnectedNetType falls
 * back on. Connectivity-change listeners live in one static list shared by all instances: the
 * first add registers a CONNECTIVITY_ACTION receiver, and removing the last listener unregisters
 * it. Static helpers turn LinkProperties into strings, using a reflected DNS getter that the
 * constructor looks up.
 */
package com.android.settings.porting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.NetworkInfo;
import android.net.NetworkUtils;
import android.net.RouteInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.SystemProperties;
import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;


class NetView implements PrivateSettingCommon.NetViewInterface {
    /**
     * Gates only the Log.d calls; the Log.e, Log.w and Log.i calls below are written whatever this
     * is set to.
     */
    private static final boolean DEBUG = true;
    
    private static final String TAG = "[Settings]" ;
    private static final String FILE = "[NetView]";
    private static final String KEY_SECTION = "Common" ;
    private static final String KEY_EXT_SECTION = "Common_ext" ;
    private static final String NETACCESS = "MCSP_NetAccess";
    
    private Context mContext = null;
    private WifiManager mWifiManager;
    private ConnectivityManager mConnectivityManager;
    private ClientManager clientManagerProxy = null;
    private WifiInfo mWifiInfo;
    /**
     * getB760HNetInfo replaces all three collections with the active link's addresses, routes and
     * DNS servers, so these empty lists only hold until it runs.
     */
    private Collection<LinkAddress> mLinkAddresses = new ArrayList<LinkAddress>();
    private Collection<RouteInfo> mRouteInfo = new ArrayList<RouteInfo>();
    private Collection<InetAddress> mInetAddress = new ArrayList<InetAddress>();
    private WiredSetting mWiredInstance;
    /**
     * Every instance builds its own filter and receiver, but only the instance that registers
     * first has its receiver registered and later unregistered.
     */
    private final IntentFilter mFilter;
	private final BroadcastReceiver mReceiver;
	
	/**
	 * Static, so it is shared by every instance. The wired listener overwrites it, and
	 * getConnectedNetType returns it when there is no active network. It starts as
	 * CONNECT_TYPE_UNKNOWN.
	 */
	private static int mConnectNetType = PrivateSettingCommon.CONNECT_TYPE_UNKNOWN;
	/**
	 * Reflective handle to the LinkProperties DNS getter. It stays null if the lookup fails, and
	 * then invoke throws inside the callers' try blocks, so they end up with null DNS values.
	 */
	private static Method getDnses = null;
	private static int SDKINT = Build.VERSION.SDK_INT;
	/**
	 * The connectResult argument is not read; the type is copied from WiredSetting's static field,
	 * and only while this instance still holds a wired instance.
	 */
	private PrivateSettingCommon.WiredConnectListener mWiredConnectListener = new PrivateSettingCommon.WiredConnectListener() {
        @Override
        public void onConnectResult(int connectResult) {
        	if (mWiredInstance != null) {
        		mConnectNetType = WiredSetting.mConnectNetType;
        		if (DEBUG) Log.d(TAG, FILE+" [onConnectResult] NetView mConnectNetType="+mConnectNetType);
        	}
        }
    };
    /*
     * connect-relative listener group
     */
	private static final ArrayList<PrivateSettingCommon.ConnectivityChangeListener> mConnectListeners = new ArrayList<PrivateSettingCommon.ConnectivityChangeListener>();
	// The instance whose receiver is registered; the last removal unregisters that one.
	private static NetView mReceiverRegistrar = null;
    
    /**
     * The steps run in order: attach to the wired instance, build the receiver without registering
     * it, create the config client, then resolve the DNS getter if it is still unset. Registration
     * waits for the first addConnectListener.
     */
    private NetView(Context context) {
    	mContext = context;
    	mWifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
    	mConnectivityManager = (ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
    	mWiredInstance = WiredSetting.getWiredInstance(context);
    	// The returned instance is dereferenced here without a null check, so construction depends
    	// on getWiredInstance returning one.
    	mWiredInstance.addConnectListener(mWiredConnectListener);
    	mFilter = new IntentFilter();
    	mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
    	// The list lock is held for the whole loop, so adds and removes on other threads wait
    	// until every listener has been called. Unless a handler is given, callbacks run on the
    	// main thread.
    	mReceiver = new BroadcastReceiver() {
    		@Override
    		public void onReceive(Context context,Intent intent) {
    		    String action = intent.getAction();
    		    if (DEBUG) Log.d(TAG, FILE+" [onReceive] BroadcastReceiver action ="+action);
    		    if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
    		        /*
    		         * notify all connect changed listener
    		         */
    		        synchronized (mConnectListeners) {
                        for (int i=0; i<mConnectListeners.size(); i++) {
                            PrivateSettingCommon.ConnectivityChangeListener listener = mConnectListeners.get(i);
                            if (listener != null) {
                                listener.onConnectivityChanged();
                            }
                        }
                    }
    		    }
            }
        };
    	clientManagerProxy = new ClientManager();
    	// A failed lookup is only logged and leaves the handle null, so the next construction
    	// tries again.
    	if(getDnses == null) {
    		try	{
    			// At API level 22 and above the getter is getDnsServers; below that it is
    			// getDnses.
    			if (SDKINT >= 22) {
    				getDnses = LinkProperties.class.getMethod("getDnsServers");
    			} else {
    				getDnses = LinkProperties.class.getMethod("getDnses");
	    		}
			} catch (Exception e) {
				if(DEBUG)	Log.d(TAG,FILE+" [NetView] Exception="+e);
			}
    	}
    }
    /**
     * Returns a new instance on every call, and each one adds its own wired listener, so each
     * caller should pair this with release.
     */
    public static PrivateSettingCommon.NetViewInterface getNetViewInstance(Context context) {
    	return new NetView(context);
    }
    
    @Override
    public void addConnectListener(PrivateSettingCommon.ConnectivityChangeListener listener) {
        if (DEBUG) Log.d(TAG, FILE+" [addConnectListener] listener="+listener);
        if (listener == null) return;
        // The registration check runs before the lock is taken. For example, A adds L1 to an empty
        // list and registers A's receiver; then B adds L2 and nothing is registered. Once B
        // removes L2 and A removes L1, the list is empty and A's receiver is unregistered.
        if (mConnectListeners.size() == 0) {
            mContext.registerReceiver(mReceiver, mFilter);
            mReceiverRegistrar = this;
        }
        synchronized (mConnectListeners) {
            // Duplicates are found with equals, so a listener is kept once even if it is added
            // twice.
            if (!mConnectListeners.contains(listener)) {
                Log.i(TAG, FILE+" [addConnectListener] listener add success listener="+listener);
                mConnectListeners.add(listener);
            }else {
                Log.w(TAG,FILE+" [addConnectListener] It has exists listener "+listener);
            }
        }
    }
    
    @Override
    public void removeConnectListener(PrivateSettingCommon.ConnectivityChangeListener listener) {
        if (DEBUG) Log.d(TAG, FILE+" [removeConnectListener] listener="+listener);
        if (listener == null) return;
        synchronized (mConnectListeners) {
            // Removing a listener that is not in the list returns early, so the receiver
            // registration is left as it is.
            if (!mConnectListeners.contains(listener)) {
                Log.w(TAG,FILE+" [removeConnectListener] It does not exists listener "+listener);
                return;
            }else {
                mConnectListeners.remove(listener);
            }
        }
        try {
            // The receiver is unregistered only after the last listener is gone, through the
            // instance that registered it.
            if (mConnectListeners.size() == 0) {
                if (DEBUG) Log.d(TAG, FILE+" [removeConnectListener]");
                // unregisterReceiver throws IllegalArgumentException for a receiver that is not
                // registered; the catch below prints that and swallows it.
                mReceiverRegistrar.mContext.unregisterReceiver(mReceiverRegistrar.mReceiver);
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
    
    @Override
    public int getIPVersion() {
        return UtilsInstance.getIPVersion(clientManagerProxy);
    }
    
    @Override
    public boolean isDoublePlane() {
        // Only the exact config value 1 counts as double-plane; every other value, including 0,
        // returns false.
        int gwType = clientManagerProxy.GetConfigInteger("Common","GWType");
    	return gwType == 1;
    }
    
    @Override
    public PrivateSettingCommon.NetInfo getNetInfo(int netType) {
        if (DEBUG) Log.d(TAG, FILE+" [getNetInfo] getNetInfo!!!!!!!!!!!!!!!!!!!!");
        return getB760ENetInfo(netType);
    }
    
    @Override
    public PrivateSettingCommon.NetInfo getNetInfoForGW(int netType) {
        if (DEBUG) Log.d(TAG, FILE+" [getNetInfo] getNetInfo!!!!!!!!!!!!!!!!!!!!");
        return getB760ENetInfoForGW(netType);
    }
    
    @Override
    public int getNetMode() {
    	int ret = 1;
        // An unset property reads as an empty string and keeps the default of 1. Otherwise the
        // text is parsed as decimal, so "2" gives 2, and non-numeric text throws
        // NumberFormatException to the caller.
        String coexistModeStr = SystemProperties.get("zte.stb.net.coexistmode");
        if (coexistModeStr != null && !coexistModeStr.equalsIgnoreCase("")) {
            ret = Integer.parseInt(coexistModeStr);
        }else {
            ret = 1;
        }
        return ret;
    }
    
    @Override
    public int getConnectedNetType(){
    	int ret = PrivateSettingCommon.CONNECT_TYPE_UNKNOWN;
    	// With no active network the last wired connect type is returned. Active networks other
    	// than ethernet or wifi, such as mobile, map to CONNECT_TYPE_UNKNOWN.
    	NetworkInfo netInfo = mConnectivityManager.getActiveNetworkInfo();
    	if (netInfo == null) {
    		if (DEBUG) Log.d(TAG, FILE+" [getConnectedNetType] netInfo is null! mConnectNetType="+mConnectNetType);
    		return mConnectNetType;
    	}
    	int netType = netInfo.getType();
    	if(netType == ConnectivityManager.TYPE_ETHERNET){
			ret = PrivateSettingCommon.CONNECT_TYPE_ETHERNET;
		}else if(netType == ConnectivityManager.TYPE_WIFI){
			ret = PrivateSettingCommon.CONNECT_TYPE_WIFI;
		}else{
			ret = PrivateSettingCommon.CONNECT_TYPE_UNKNOWN;
		}
    	if (DEBUG) Log.d(TAG, FILE+" [getConnectedNetType] netInfo netType = "+ret);
    	return ret;
    }

    @Override
    public int getNetAccessMode(boolean isWired) {
    	int ret = 1;
    	// The wired mode is delegated. The wireless mode is read from config and kept only if it
    	// is 0, 1, 3 or 4; any other value, for example 2, becomes -1.
    	if(true == isWired){
			ret = UtilsInstance.getAccessType(clientManagerProxy);
    	}else{
    		ret = clientManagerProxy.GetConfigInteger("NetWork_wlan","NetType");
    		if(ret!=0 && ret!=1 && ret!=3 && ret!=4){
    			ret = -1;
    		}
    	}
    	return ret;
    }
    
    @Override
    public String getNetAccount(int accessMode) {
    	String retStr = "";
        // Modes 0, 1 and 4 each select a config key, with 1 and 4 sharing the DHCP user key. Any
        // other mode returns the empty string.
        if(0 == accessMode){
        	retStr = clientManagerProxy.GetConfigString("Common","PppoeUser");
        } else if(1 == accessMode) {
        	retStr = clientManagerProxy.GetConfigString("Common","DHCPPUser");
        } else if(4 == accessMode) {
        	retStr = clientManagerProxy.GetConfigString("Common","DHCPPUser");
        }
        return retStr;
    }
    
    /**
     * Wired reads netType 0 and wireless reads netType 3. Each call builds a fresh NetInfo from
     * the properties, so the fields can be null, for instance when the wireless state is not
     * CONNECTED.
     */
    public String getIpAddr(boolean isWired) {
    	PrivateSettingCommon.NetInfo netInfo = null;
    	if(isWired){
			netInfo = getNetInfo(0);
		}else{
			netInfo = getNetInfo(3);
		}
    	if(netInfo != null){
			return netInfo.ipAddr;
		}
    	return "";
    }
    
    /**
     * Same type selection as getIpAddr; it returns the mask field, which can be null when nothing
     * was read for that interface.
     */
    public String getNetMask(boolean isWired) {
    	PrivateSettingCommon.NetInfo netInfo = null;
    	if(isWired){
			netInfo = getNetInfo(0);
		}else {
			netInfo = getNetInfo(3);
		}
    	if(netInfo != null){
			return netInfo.subMask;
		}
    	return "";
    }
    
    /**
     * Same type selection as getIpAddr; it returns the gateway field from a fresh read of the
     * properties.
     */
    public String getGateWay(boolean isWired) {
    	PrivateSettingCommon.NetInfo netInfo = null;
    	if(isWired){
			netInfo = getNetInfo(0);
		}else {
			netInfo = getNetInfo(3);
		}
    	if(netInfo != null){
			return netInfo.gateway;
		}
    	return "";
    }
    
    /**
     * Same type selection as getIpAddr; it returns the first DNS server field.
     */
    public String getDns(boolean isWired) {
    	PrivateSettingCommon.NetInfo netInfo = null;
    	if(isWired){
			netInfo = getNetInfo(0);
		}else {
			netInfo = getNetInfo(3);
		}
    	if(netInfo != null){
			return netInfo.dns;
		}
    	return "";
    }
    
    /**
     * Same type selection as getIpAddr; it returns the second DNS server field, which stays null
     * when no second one is reported.
     */
    public String getBackupDns(boolean isWired) {
    	PrivateSettingCommon.NetInfo netInfo = null;
    	if(isWired){
			netInfo = getNetInfo(0);
		}else {
			netInfo = getNetInfo(3);
		}
    	if(netInfo != null){
			return netInfo.backupDns;
		}
    	return "";
    }
    
	/**
	 * Variant for the gateway path. Types 0 to 2 read VLAN-keyed eth0 properties and type 3 reads
	 * wlan0 properties; any other type returns a NetInfo with every field null.
	 */
	private PrivateSettingCommon.NetInfo getB760ENetInfoForGW(int netType){
		String stbIP=null;
		String stbMask=null;
		String stbGW=null;
		String stbDNS=null;
		String stbDNSbackup=null;
		String stbMAC = null;
		SystemProperties.get("net.zte.eth.netstate");
		PrivateSettingCommon.NetInfo netInfo = new PrivateSettingCommon.NetInfo();
		
		String strtemp=null;
		String DNStmp=null;
		byte[] aData = new byte[4];
		int[] iDataLen = new int[1];
		iDataLen[0] = 4;
		int   IPV4Len = 108;
		byte[] NetIPV4Info = new byte[IPV4Len];
		iDataLen[0] = IPV4Len;
		
		switch(netType) {
		case 0:
		case 1:
		case 2:
		{
			Log.e(TAG,FILE+"--------------------------------------->><<----------------------------------------------------"+"netType = "+netType);
			int vlanID_Dhcp =clientManagerProxy.GetConfigInteger("Vlan", "VLANID_Dhcp");
			Log.e(TAG,FILE+"--------------------------------------->><<--------------------------vlanID_Dhcp = "+vlanID_Dhcp);
			
			// The VLAN ID is read as text and placed in the key. For example, 100 gives the key
			// "dhcp.eth0.100.ipaddress"; an unset one is empty, which the fixed ID below replaces.
			String vlanID_Dhcps = clientManagerProxy.GetConfigString("Vlan", "VLANID_Dhcp");
			// For any other market/operator pair an empty ID stays empty, so the keys become, for
			// example, "dhcp.eth0..ipaddress" with two dots in a row.
			if( 98==PrivateSettingCommon.Utils.getMarketCode() && 1==PrivateSettingCommon.Utils.getOperatorsCode() && TextUtils.isEmpty(vlanID_Dhcps)){
				vlanID_Dhcps = "2685";
			}
			Log.e(TAG,FILE+"--------------------------------------->><<--------------------------vlanID_Dhcps = "+vlanID_Dhcps);
			stbIP = SystemProperties.get("dhcp.eth0."+vlanID_Dhcps+".ipaddress");
			Log.e(TAG,FILE+"--------------------------------------->><<--------------------------stbIP = "+stbIP);
			stbMask = SystemProperties.get("dhcp.eth0."+vlanID_Dhcps+".mask");
			stbGW=SystemProperties.get("dhcp.eth0."+vlanID_Dhcps+".gateway");
			stbDNS = SystemProperties.get("dhcp.eth0."+vlanID_Dhcps+".dns1");
			stbDNSbackup = SystemProperties.get("dhcp.eth0."+vlanID_Dhcps+".dns2");
			// The wired MAC comes from the config store, not from the interface.
			stbMAC = clientManagerProxy.GetConfigString("Common", "MacAddr");
			Log.e(TAG,FILE+"----stbIP"+stbIP+" stbMask="+stbMask+" stbGW="+stbGW+" stbDNS="+stbDNS+" stbDNSbackup="+stbDNSbackup);
		}
		break;
		case 3:
			// The state is compared case-insensitively with CONNECTED. An unset property reads as
			// empty, so the addresses stay null while the MAC below is still filled in.
			String stbWlanNetStat = SystemProperties.get("net.zte.wifi.netstate");
			Log.e(TAG,FILE+" [getB760ENetInfo] getNetInfo stbWlanNetStat = "+stbWlanNetStat);
	        // The WifiInfo is kept in the field and replaced on every call; if it is null, the MAC
	        // becomes an empty string.
	        mWifiInfo = mWifiManager.getConnectionInfo();
	        stbMAC = mWifiInfo == null ? "" : mWifiInfo.getMacAddress();
	        if (DEBUG)Log.d(TAG, FILE+" [getB760ENetInfo] NET_TYPE_WLAN:stbMAC = "+stbMAC);
	        if(stbWlanNetStat.equalsIgnoreCase("CONNECTED")){
	        	LinkProperties prop = mConnectivityManager.getLinkProperties(ConnectivityManager.TYPE_WIFI);
	        	Log.e(TAG,FILE+" [getB760ENetInfo] getNetInfo LinkProperties = "+prop);
				stbIP = SystemProperties.get("dhcp.wlan0.ipaddress");
				stbMask = SystemProperties.get("dhcp.wlan0.mask");
				stbGW = SystemProperties.get("dhcp.wlan0.gateway");
				stbDNS=SystemProperties.get("dhcp.wlan0.dns1");
				stbDNSbackup = SystemProperties.get("dhcp.wlan0.dns2");
	        }
		break;
		}
		Log.e(TAG,FILE+" [getB760ENetInfo] getNetInfo ipAddr = "+stbIP+";subMask="+stbMask+";gateway="+stbGW+";dns="+stbDNS+";subDns="+stbDNSbackup+";mac="+stbMAC);
		netInfo.ipAddr = stbIP;
		netInfo.subMask = stbMask;
		netInfo.gateway = stbGW;
		netInfo.dns = stbDNS;
		netInfo.backupDns = stbDNSbackup;
		netInfo.stbMAC = stbMAC;
		return netInfo;
	}
	
	/**
	 * Picks property keys by netType: 0 to 2 are wired eth0, 3 and 4 are wireless wlan0, and 5 is
	 * peth0. Any other type leaves every field null.
	 */
	private PrivateSettingCommon.NetInfo getB760ENetInfo(int netType){
		String stbIP=null;
		String stbMask=null;
		String stbGW=null;
		String stbDNS=null;
		String stbDNSbackup=null;
		String stbMAC = null;
		SystemProperties.get("net.zte.eth.netstate");
		PrivateSettingCommon.NetInfo netInfo = new PrivateSettingCommon.NetInfo();
		
		String strtemp=null;
		String DNStmp=null;
		byte[] aData = new byte[4];
		int[] iDataLen = new int[1];
		iDataLen[0] = 4;
		int   IPV4Len = 108;
		byte[] NetIPV4Info = new byte[IPV4Len];
		iDataLen[0] = IPV4Len;
		
		switch(netType) {
		case 0:
		case 1:
		case 2:
	
		Log.e(TAG,FILE+"--------------------------------------->><<----------------------------------------------------");
		// Market code 31 with operator code 1 reads the fixed VLAN 85 keys for type 0 only; types
		// 1 and 2 read the plain eth0 keys.
		if( 31==PrivateSettingCommon.Utils.getMarketCode() && 1==PrivateSettingCommon.Utils.getOperatorsCode()){
				if (netType==0) {
					stbIP = SystemProperties.get("dhcp.eth0.85.ipaddress");
					stbMask = SystemProperties.get("dhcp.eth0.85.mask");
					stbGW=SystemProperties.get("dhcp.eth0.85.gateway");
					stbDNS = SystemProperties.get("dhcp.eth0.85.dns1");
					stbDNSbackup = SystemProperties.get("dhcp.eth0.85.dns2");
				}else{
					stbIP = SystemProperties.get("dhcp.eth0.ipaddress");
					stbMask = SystemProperties.get("dhcp.eth0.mask");
					stbGW=SystemProperties.get("dhcp.eth0.gateway");
					stbDNS = SystemProperties.get("dhcp.eth0.dns1");
					stbDNSbackup = SystemProperties.get("dhcp.eth0.dns2");
				}
			}else{
			
			String gw = SystemProperties.get("ro.product.gatewayBuildin");
			// An unset property reads as empty, never "1", so the plain eth0 keys are used. With
			// "1", the config VLAN ID is put into the keys, for example "100" gives
			// "dhcp.eth0.100.gateway". Here an empty ID has no fallback.
			if(gw.equals("1")){
				String vlanID = clientManagerProxy.GetConfigString("Vlan","VLANID_Dhcp");
				String ip = "dhcp.eth0."+vlanID+".ipaddress";
				String mask = "dhcp.eth0."+vlanID+".mask";
				String gateway = "dhcp.eth0."+vlanID+".gateway";
				String dns1 = "dhcp.eth0."+vlanID+".dns1";
				String dns2 = "dhcp.eth0."+vlanID+".dns2";
				stbIP = SystemProperties.get(ip);
				stbMask = SystemProperties.get(mask);
				stbGW=SystemProperties.get(gateway);
				stbDNS = SystemProperties.get(dns1);
				stbDNSbackup = SystemProperties.get(dns2);
			}else{
				stbIP = SystemProperties.get("dhcp.eth0.ipaddress");
				stbMask = SystemProperties.get("dhcp.eth0.mask");
				stbGW=SystemProperties.get("dhcp.eth0.gateway");
				stbDNS = SystemProperties.get("dhcp.eth0.dns1");
				stbDNSbackup = SystemProperties.get("dhcp.eth0.dns2");
		 		}
		}
			// Every wired type, whichever keys were chosen, takes the MAC from the config store.
			stbMAC = clientManagerProxy.GetConfigString("Common", "MacAddr");
       		 Log.e(TAG,FILE+"----stbIP"+stbIP+" stbMask="+stbMask+" stbGW="+stbGW+" stbDNS="+stbDNS+" stbDNSbackup="+stbDNSbackup);
		break;
		case 3:
		case 4:
	        String stbWlanNetStat = SystemProperties.get("net.zte.wifi.netstate");
		Log.e(TAG,FILE+" [getB760ENetInfo] getNetInfo stbWlanNetStat = "+stbWlanNetStat);
	        mWifiInfo = mWifiManager.getConnectionInfo();
	        stbMAC = mWifiInfo == null ? "" : mWifiInfo.getMacAddress();
	        if (DEBUG)Log.d(TAG, FILE+" [getB760ENetInfo] NET_TYPE_WLAN:stbMAC = "+stbMAC);
	        	// The addresses are read only when the wireless state is CONNECTED. Market code 31
	        	// uses VLAN 85 for type 3, and market code 98 uses the config VLAN ID for type 4.
	        	// Every other combination reads the plain wlan0 keys.
	        	if(stbWlanNetStat.equalsIgnoreCase("CONNECTED")){
		        	LinkProperties prop = mConnectivityManager.getLinkProperties(ConnectivityManager.TYPE_WIFI);
		        	Log.e(TAG,FILE+" [getB760ENetInfo] getNetInfo LinkProperties = "+prop);
		        	if((31 == PrivateSettingCommon.Utils.getMarketCode()) && (1 == PrivateSettingCommon.Utils.getOperatorsCode())){
		        		if(netType==3){
		        			stbIP = SystemProperties.get("dhcp.wlan0.85.ipaddress");
		        			stbMask = SystemProperties.get("dhcp.wlan0.85.mask");
		        			stbGW=SystemProperties.get("dhcp.wlan0.85.gateway");
		        			stbDNS = SystemProperties.get("dhcp.wlan0.85.dns1");
		        			stbDNSbackup = SystemProperties.get("dhcp.wlan0.85.dns2");
		        		}else{
		        			stbIP = SystemProperties.get("dhcp.wlan0.ipaddress");
		        			stbMask = SystemProperties.get("dhcp.wlan0.mask");
		        			stbGW=SystemProperties.get("dhcp.wlan0.gateway");
		        			stbDNS = SystemProperties.get("dhcp.wlan0.dns1");
		        			stbDNSbackup = SystemProperties.get("dhcp.wlan0.dns2");
		        		}
		        	}else
		        	if((98 == PrivateSettingCommon.Utils.getMarketCode()) && (1 == PrivateSettingCommon.Utils.getOperatorsCode())){
		        		Log.d(TAG, FILE+" ---> netType " + netType);
		        		if(netType==4){
		        			String num = clientManagerProxy.GetConfigString("Vlan", "VLANID_Dhcp");
		        			// An empty config ID is replaced with the fixed ID, so the keys never
		        			// contain an empty VLAN part on this path.
		        			if (TextUtils.isEmpty(num)) {
		        				num = "2685";
		        			}
		        			String ip = "dhcp.wlan0."+num+".ipaddress";
		        			String mask = "dhcp.wlan0."+num+".mask";
		        			String gateway = "dhcp.wlan0." + num + ".gateway";
		        			String dns1 = "dhcp.wlan0." + num + ".dns1";
		        			String dns2 = "dhcp.wlan0." + num + ".dns2";

		        			stbIP = SystemProperties.get(ip);
		        			stbMask = SystemProperties.get(mask);
		        			stbGW=SystemProperties.get(gateway);
		        			stbDNS = SystemProperties.get(dns1);
		        			stbDNSbackup = SystemProperties.get(dns2);
		        		}else{
		        			stbIP = SystemProperties.get("dhcp.wlan0.ipaddress");
		        			stbMask = SystemProperties.get("dhcp.wlan0.mask");
		        			stbGW=SystemProperties.get("dhcp.wlan0.gateway");
		        			stbDNS = SystemProperties.get("dhcp.wlan0.dns1");
		        			stbDNSbackup = SystemProperties.get("dhcp.wlan0.dns2");
		        		}
		        	}else{
		        		stbIP = SystemProperties.get("dhcp.wlan0.ipaddress");
		        		stbMask = SystemProperties.get("dhcp.wlan0.mask");
		        		stbGW=SystemProperties.get("dhcp.wlan0.gateway");
		        		stbDNS = SystemProperties.get("dhcp.wlan0.dns1");
		        		stbDNSbackup = SystemProperties.get("dhcp.wlan0.dns2");
		        	}
	        }
		break;
		case 5:
			Log.e(TAG,FILE+" [getB760ENetInfo] getNetInfo NET_TYPE_FLAG_NETINFO enter");
			// Unlike the other types, the MAC here comes from a system property rather than from
			// config or WifiInfo.
			stbIP = SystemProperties.get("dhcp.peth0.ipaddress");
            		stbMAC = SystemProperties.get("dhcp.peth0.mac");
            		stbMask = SystemProperties.get("dhcp.peth0.mask");
			stbGW=SystemProperties.get("dhcp.peth0.gateway");
			stbDNS = SystemProperties.get("dhcp.peth0.dns1");
			stbDNSbackup = SystemProperties.get("dhcp.peth0.dns2");
		break;
		}
		Log.e(TAG,FILE+" [getB760ENetInfo] getNetInfo ipAddr = "+stbIP+";subMask="+stbMask+";gateway="+stbGW+";dns="+stbDNS+";subDns="+stbDNSbackup+";mac="+stbMAC);
		netInfo.ipAddr = stbIP;
		netInfo.subMask = stbMask;
		netInfo.gateway = stbGW;
		netInfo.dns = stbDNS;
		netInfo.backupDns = stbDNSbackup;
		netInfo.stbMAC = stbMAC;
		return netInfo;
	}

    private PrivateSettingCommon.NetInfo getB760HNetInfo() {
    	String stbIP = null;
    	String stbMask = null;
        String stbGW = null;
        String stbDNS = null;
        String stbDNSbackup = null;
        String stbMAC = null;
        String tempstr = null;
        int tmpindex = -1;
        String prefixStr = null;
        int prefixLength = -1;
        int netMaskInt = -1;
        PrivateSettingCommon.NetInfo netInfo = new PrivateSettingCommon.NetInfo();
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        LinkProperties lp;
        try {
        	lp = cm.getActiveLinkProperties();
        	mLinkAddresses = lp.getLinkAddresses();
        	for (LinkAddress addr : mLinkAddresses) {
        		if (!(addr.getAddress() instanceof Inet4Address)) {
        			continue;
        		}
        		stbIP = addr.getAddress().getHostAddress();
        		prefixLength = addr.getNetworkPrefixLength();
        		netMaskInt = NetworkUtils.prefixLengthToNetmaskInt(prefixLength);
	        	stbMask = NetworkUtils.intToInetAddress(netMaskInt).getHostAddress();
        		break;
        	}
        	mRouteInfo = lp.getRoutes();
        	for (RouteInfo route : mRouteInfo) {
        		if (route.isDefaultRoute()) {
        			stbGW = route.getGateway().getHostAddress();
        			break;
        		}
        	}
        	// The reflected getter's result is cast unchecked to a collection of addresses.
        	mInetAddress = (Collection<InetAddress>)getDnses.invoke(lp);
        	Iterator<InetAddress> dnsIterator = mInetAddress.iterator();
            if (dnsIterator.hasNext()) {
                stbDNS = dnsIterator.next().getHostAddress();
            }
            if (dnsIterator.hasNext()) {
                stbDNSbackup = dnsIterator.next().getHostAddress();
            }
            if (DEBUG)Log.d(TAG, FILE+" [getB760HNetInfo] stbDNS=" + stbDNS + " stbDNSbackup=" + stbDNSbackup);
            stbMAC = clientManagerProxy.GetConfigString("Common", "MacAddr");
		} catch (Exception e) {
			if (DEBUG) Log.d(TAG, FILE+" [getB760HNetInfo] get net info  error!!!!!");
		}
		if (DEBUG)Log.d(TAG, FILE+" [getB760HNetInfo] stbIP=" + stbIP + " stbMask=" + stbMask + " stbGW=" + stbGW);
		netInfo.ipAddr = stbIP;
		netInfo.subMask = stbMask;
		netInfo.gateway = stbGW;
		netInfo.dns = stbDNS;
		netInfo.backupDns = stbDNSbackup;
		netInfo.stbMAC = stbMAC;
		return netInfo;
    }
    
    /**
     * Returns only the first address, of any family. It returns null when prop is null or has no
     * addresses.
     */
    public static String formatIpAddresses(LinkProperties prop) {
        if (prop == null) return null;
        Iterator<InetAddress> iter = prop.getAddresses().iterator();
        if (!iter.hasNext()) {
            return null;
        }

        String addresses = "";
        if (iter.hasNext()) {
            addresses += iter.next().getHostAddress();
        }
        return addresses;
    }
    /**
     * Builds a dotted mask from a prefix length. Zero is special-cased because Java takes int
     * shift counts mod 32, so shifting by 32 would leave all ones. For example, 20 gives
     * 0xfffff000, which is 255.255.240.0. Lengths outside 0 to 32 are not checked.
     */
    public static String calcMaskByPrefixLength(int length) {
        int mask = length == 0 ? 0 : 0xffffffff << (32 - length);
        int partsNum = 4;
        int bitsOfPart = 8;
        int[] maskParts = new int[partsNum];
        int selector = 0x000000ff;

        for (int i = 0; i < maskParts.length; i++) {
            int pos = maskParts.length - 1 - i;
            // Byte i, counted from the low end, goes to position 3 - i, so the most significant
            // byte comes first. The 0xff mask discards the sign bits that >> copies in.
            maskParts[pos] = (mask >> (i * bitsOfPart)) & selector;
        }

        String result = "";
        result = result + maskParts[0];
        for (int i = 1; i < maskParts.length; i++) {
            result = result + ("." + maskParts[i]);
        }
        return result;
    }
    /**
     * Returns the gateway of the first default route. It returns an empty string when there is no
     * such route and null when prop is null.
     */
    public static String formatGateway(LinkProperties prop) {
        if(prop == null){
        	return null;
        }
        String addresses = "";
        for (RouteInfo r : prop.getRoutes()) {
            if (r.isDefaultRoute()) {
                InetAddress gateway = r.getGateway();
                addresses = gateway.getHostAddress();
                break;
            }
        }
        if (DEBUG)Log.d(TAG, FILE+" [formatGateway] formatGateway "+addresses);
        return addresses;
    }

    /**
     * Returns the prefix of the first link address, whatever its family. It returns 0 when prop is
     * null or has no addresses.
     */
    public static int formatPrefixLength(LinkProperties prop) {
    	if(prop == null){
    		return 0;
    	}
    	
    	Iterator<LinkAddress> iter = prop.getLinkAddresses().iterator();
        if(!iter.hasNext()){
        	return 0;
        }
        int prefixLength = 0;
        if (iter.hasNext()){
        	prefixLength = iter.next().getNetworkPrefixLength();
        }
        return prefixLength;
    }

    /**
     * Returns a two-slot array, with slot 1 null when only one server is listed. It returns null
     * when prop is null, when there are no servers, or when the reflective call throws, which
     * includes getDnses still being null because no instance has been constructed yet.
     */
    public static String[] formatDnses(LinkProperties prop) {
    	if(prop == null){
    		return null;
    	}
    	Iterator<InetAddress> iter = null;
    	try {
    		Collection<InetAddress> mInetAddress = new ArrayList<InetAddress>();
    		mInetAddress = (Collection<InetAddress>)getDnses.invoke(prop);
    		iter = mInetAddress.iterator();
    	}catch (Exception e) {
    		if(DEBUG)	Log.d(TAG,FILE+" [formatGateway] Exception ="+e);
    	}
        if(iter == null || !iter.hasNext()){
        	return null;
        }
        String[] dns = new String[2];
        if (iter.hasNext()) {
        	dns[0] = iter.next().getHostAddress();
        }
        if (iter.hasNext()) {
        	dns[1] = iter.next().getHostAddress();
        }
        return dns;
   }
    
    /**
     * Detaches the wired listener when the object is collected, in case release was not called.
     * Both methods null the field afterwards.
     */
    @Override
    protected void finalize() {
        if (DEBUG) Log.d(TAG, FILE+" [finalize] removeConnectListener mWiredConnectListener="+mWiredConnectListener);
        if (mWiredInstance != null) {
        	mWiredInstance.removeConnectListener(mWiredConnectListener);
        	mWiredConnectListener = null;
        }
    }
    
    @Override
    public void release() {
        if (DEBUG) Log.d(TAG, FILE+" [finalize] release IN");
        Log.d("Test", FILE+" [finalize] add for ndk test ttttbb");
        if (mWiredInstance != null) {
        	mWiredInstance.removeConnectListener(mWiredConnectListener);
        	mWiredConnectListener = null;
        }
    }
}
