/*
 * Puts the platform Bluetooth adapter and device calls behind the settings' Bluetooth interface
 * and adds two things of its own: a scan cache and three profile wrappers. The constructor asks
 * for each profile's proxy. The answer comes back later, so until then a profile reports
 * disconnected and its proxy calls return null. A broadcast receiver stays registered only while
 * at least one listener or per-device attribute callback exists. For each broadcast it updates the
 * scan cache, passes the event to every listener by its action, and then tells the callbacks
 * registered for the intent's device. The comparator and the picker filter read the cache and each
 * device's class.
 */
package com.android.settings.porting;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothDevicePicker;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothHidHost;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.android.settings.R;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Bluetooth over BluetoothAdapter and BluetoothDevice. The devices found while scanning are kept
 * with their signal as the cached devices. The box offers the media audio (A2DP), phone audio
 * (headset) and input device (HID) profiles, each over the adapter's profile proxy. The
 * framework's bond reasons and profile states have the same numbers as the BT_UNBOND_REASON_* and
 * BLUETOOTH_STATE_* codes.
 */
class BluetoothInstance implements PrivateSettingCommon.BluetoothInterface {
    private static final String TAG = "[Settings]";
    private static final String FILE = "[BluetoothInstance]";

    /**
     * Used to register and unregister the receiver, to send the connection access reply, and to
     * request the profile proxies.
     */
    private final Context mContext;
    /**
     * Null when there is no default adapter; the constructor then requests no proxies.
     */
    private final BluetoothAdapter mAdapter;
    /**
     * Filled in the constructor in the order A2DP, HEADSET, HID; that order sets each profile's
     * ordinal and the order of every profile list returned.
     */
    private final List<Profile> mProfiles = new ArrayList<Profile>();
    /** Devices seen while scanning, with their signal, in the order found. */
    private final Map<BluetoothDevice, Short> mCachedDevices = new LinkedHashMap<BluetoothDevice, Short>();
    /**
     * Holds no nulls and no duplicates, as addBluetoothListener checks both; it is copied before
     * each notification so a listener may remove itself during a callback.
     */
    private final List<PrivateSettingCommon.BluetoothListener> mListeners =
            new ArrayList<PrivateSettingCommon.BluetoothListener>();
    /**
     * A device's entry is removed when its last callback goes, so an empty map means no callback
     * needs the receiver.
     */
    private final Map<BluetoothDevice, List<PrivateSettingCommon.BTAttrCallback>> mAttrCallbacks =
            new HashMap<BluetoothDevice, List<PrivateSettingCommon.BTAttrCallback>>();
    /**
     * Keeps updateReceiver from registering twice or unregistering a receiver that is not
     * registered, which the framework rejects with an exception.
     */
    private boolean mReceiverRegistered = false;

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // All handling happens in onBroadcast, where the instance state is reachable.
            onBroadcast(intent);
        }
    };

    /** One profile the box offers, over the adapter's proxy for it once that is connected. */
    private class Profile implements PrivateSettingCommon.LocalBluetoothProfile {
        /**
         * This is the PrivateSettingCommon profile code that getProfileType returns and that
         * onConnectStateChanged reports.
         */
        final int type;
        /**
         * The framework profile id that getProfileProxy is asked for.
         */
        final int profileId;
        /**
         * The key for getProfileByName and the label in log lines.
         */
        final String name;
        /**
         * The profile's connection-state broadcast; it is added to the receiver's filter and
         * matched in onBroadcast.
         */
        final String action;
        /**
         * The BluetoothClass profile constant that supports() checks the remote device's class
         * against.
         */
        final int deviceClassProfile;
        final int nameRes;
        final int drawableRes;
        /**
         * Set and cleared from the proxy service listener in the constructor; null before the
         * service connects or after it goes away.
         */
        BluetoothProfile proxy;

        Profile(int type, int profileId, String name, String action, int deviceClassProfile, int nameRes,
                int drawableRes) {
            this.type = type;
            this.profileId = profileId;
            this.name = name;
            this.action = action;
            this.deviceClassProfile = deviceClassProfile;
            this.nameRes = nameRes;
            this.drawableRes = drawableRes;
        }

        /** Calls a proxy method that takes the device (and an int); null without a proxy. */
        private Object call(String method, BluetoothDevice device, Integer arg) {
            if (proxy == null) {
                return null;
            }
            try {
                // A null arg picks the one-parameter signature (connect, disconnect,
                // getConnectionPolicy), and an int arg picks the two-parameter one
                // (setConnectionPolicy).
                if (arg == null) {
                    // Looked up by name among public methods; a missing method throws
                    // NoSuchMethodException, which ends in the catch below.
                    Method m = proxy.getClass().getMethod(method, BluetoothDevice.class);
                    return m.invoke(proxy, device);
                }
                Method m = proxy.getClass().getMethod(method, BluetoothDevice.class, int.class);
                return m.invoke(proxy, device, arg);
            } catch (Exception e) {
                Log.e(TAG, FILE + " [" + name + "." + method + "] " + e);
                return null;
            }
        }

        boolean supports(BluetoothDevice device) {
            // A device with no class matches no profile, so getProfiles returns an empty list for
            // it.
            BluetoothClass btClass = device.getBluetoothClass();
            return btClass != null && btClass.doesClassMatch(deviceClassProfile);
        }

        @Override
        public boolean isConnectable() {
            // Both flags are fixed at true, so getConnectableProfiles always returns the same
            // profiles as getProfiles.
            return true;
        }

        @Override
        public boolean isAutoConnectable() {
            return true;
        }

        @Override
        public boolean connect(BluetoothDevice device) {
            // A null from call (no proxy, or a failed call) counts as false.
            return Boolean.TRUE.equals(call("connect", device, null));
        }

        @Override
        public boolean disconnect(BluetoothDevice device) {
            return Boolean.TRUE.equals(call("disconnect", device, null));
        }

        @Override
        public int getConnectionStatus(BluetoothDevice device) {
            // Without a proxy the state is DISCONNECTED, so the summary and isBusy treat the
            // device as idle.
            return proxy == null ? BluetoothProfile.STATE_DISCONNECTED : proxy.getConnectionState(device);
        }

        @Override
        public boolean isPreferred(BluetoothDevice device) {
            // The policy must be above FORBIDDEN: ALLOWED counts as preferred, while FORBIDDEN and
            // the UNKNOWN fallback do not.
            return getPreferred(device) > BluetoothProfile.CONNECTION_POLICY_FORBIDDEN;
        }

        @Override
        public int getPreferred(BluetoothDevice device) {
            Object policy = call("getConnectionPolicy", device, null);
            // Any non-Integer result, null included, becomes UNKNOWN.
            return policy instanceof Integer ? (Integer) policy : BluetoothProfile.CONNECTION_POLICY_UNKNOWN;
        }

        @Override
        public void setPreferred(BluetoothDevice device, boolean preferred) {
            // The result is ignored; without a proxy nothing changes.
            call("setConnectionPolicy", device, preferred ? BluetoothProfile.CONNECTION_POLICY_ALLOWED
                    : BluetoothProfile.CONNECTION_POLICY_FORBIDDEN);
        }

        @Override
        public boolean isProfileReady() {
            return proxy != null;
        }

        @Override
        public int getOrdinal() {
            // The position in mProfiles: 0 for A2DP, 1 for HEADSET, 2 for HID.
            return mProfiles.indexOf(this);
        }

        @Override
        public int getNameResource(BluetoothDevice device) {
            // The device is not consulted; each profile has one fixed name.
            return nameRes;
        }

        @Override
        public int getSummaryResourceForDevice(BluetoothDevice device) {
            // CONNECTED gives "connected". DISCONNECTED gives "use for" when the policy allows the
            // profile, or "not connected" otherwise. CONNECTING and DISCONNECTING also give "not
            // connected".
            switch (getConnectionStatus(device)) {
                case BluetoothProfile.STATE_CONNECTED:
                    return R.string.bluetooth_profile_summary_connected;
                case BluetoothProfile.STATE_DISCONNECTED:
                    return isPreferred(device) ? R.string.bluetooth_profile_summary_use_for
                            : R.string.bluetooth_profile_summary_not_connected;
                default:
                    return R.string.bluetooth_profile_summary_not_connected;
            }
        }

        @Override
        public int getDrawableResource(BluetoothClass btClass) {
            // The class is not consulted; each profile has one fixed icon.
            return drawableRes;
        }
    }

    private BluetoothInstance(Context context) {
        mContext = context;
        mAdapter = BluetoothAdapter.getDefaultAdapter();
        // The add order here sets the ordinals and the order in which profiles are checked and
        // listed.
        mProfiles.add(new Profile(PrivateSettingCommon.BLUETOOTH_PROFILE_A2DP, BluetoothProfile.A2DP, "A2DP",
                BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED, BluetoothClass.PROFILE_A2DP,
                R.string.bluetooth_profile_a2dp, android.R.drawable.ic_media_play));
        mProfiles.add(new Profile(PrivateSettingCommon.BLUETOOTH_PROFILE_HEADSET, BluetoothProfile.HEADSET, "HEADSET",
                BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED, BluetoothClass.PROFILE_HEADSET,
                R.string.bluetooth_profile_headset, android.R.drawable.sym_action_call));
        mProfiles.add(new Profile(PrivateSettingCommon.BLUETOOTH_PROFILE_HID, BluetoothProfile.HID_HOST, "HID",
                BluetoothHidHost.ACTION_CONNECTION_STATE_CHANGED, BluetoothClass.PROFILE_HID,
                R.string.bluetooth_profile_hid, android.R.drawable.stat_sys_data_bluetooth));
        // Without an adapter no proxy is ever set, so every profile stays not ready.
        if (mAdapter != null) {
            for (final Profile profile : mProfiles) {
                // The proxy arrives asynchronously; each listener captures its own final Profile,
                // so each proxy lands on the matching entry.
                mAdapter.getProfileProxy(context, new BluetoothProfile.ServiceListener() {
                    @Override
                    public void onServiceConnected(int id, BluetoothProfile proxy) {
                        profile.proxy = proxy;
                    }

                    @Override
                    public void onServiceDisconnected(int id) {
                        profile.proxy = null;
                    }
                }, profile.profileId);
            }
        }
    }

    public static PrivateSettingCommon.BluetoothInterface getBluetoothInstance(Context context) {
        // Each call builds a separate instance with its own cache, listeners, receiver and
        // proxies.
        return new BluetoothInstance(context);
    }

    // ---- listeners and broadcasts ----

    /** The receiver is registered while a listener or an attribute callback is there. */
    private void updateReceiver() {
        // The receiver is needed while either collection is non-empty, and only the change between
        // needed and not needed does any work.
        boolean needed = !mListeners.isEmpty() || !mAttrCallbacks.isEmpty();
        if (needed && !mReceiverRegistered) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(BluetoothAdapter.ACTION_LOCAL_NAME_CHANGED);
            filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
            filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
            filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
            filter.addAction(BluetoothAdapter.ACTION_SCAN_MODE_CHANGED);
            filter.addAction(BluetoothDevice.ACTION_FOUND);
            filter.addAction(BluetoothDevice.ACTION_NAME_CHANGED);
            filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
            filter.addAction(BluetoothDevice.ACTION_PAIRING_CANCEL);
            filter.addAction(BluetoothDevice.ACTION_CONNECTION_ACCESS_CANCEL);
            // Each profile's connection-state action is added so that onBroadcast can report
            // per-profile state changes.
            for (Profile profile : mProfiles) {
                filter.addAction(profile.action);
            }
            mContext.registerReceiver(mReceiver, filter);
            mReceiverRegistered = true;
        } else if (!needed && mReceiverRegistered) {
            mContext.unregisterReceiver(mReceiver);
            mReceiverRegistered = false;
        }
    }

    @Override
    public void addBluetoothListener(PrivateSettingCommon.BluetoothListener listener) {
        // A null or already present listener is ignored; only the first listener leads to
        // registration.
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
            updateReceiver();
        }
    }

    @Override
    public void removeBluetoothListener(PrivateSettingCommon.BluetoothListener listener) {
        // Removing an absent listener is harmless; removing the last one unregisters the receiver
        // if no attribute callback remains.
        mListeners.remove(listener);
        updateReceiver();
    }

    @Override
    public void registerAttrCallback(BluetoothDevice device, PrivateSettingCommon.BTAttrCallback callback) {
        List<PrivateSettingCommon.BTAttrCallback> callbacks = mAttrCallbacks.get(device);
        if (callbacks == null) {
            callbacks = new ArrayList<PrivateSettingCommon.BTAttrCallback>();
            mAttrCallbacks.put(device, callbacks);
        }
        // Registering the same callback twice for one device keeps a single entry.
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
        updateReceiver();
    }

    @Override
    public void unregisterAttrCallback(BluetoothDevice device, PrivateSettingCommon.BTAttrCallback callback) {
        List<PrivateSettingCommon.BTAttrCallback> callbacks = mAttrCallbacks.get(device);
        if (callbacks != null) {
            callbacks.remove(callback);
            // The empty list is dropped so updateReceiver can unregister once no device has
            // callbacks.
            if (callbacks.isEmpty()) {
                mAttrCallbacks.remove(device);
            }
        }
        updateReceiver();
    }

    private void onBroadcast(Intent intent) {
        String action = intent.getAction();
        // Null for the adapter-wide actions; the attribute callbacks below are then skipped.
        BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        List<PrivateSettingCommon.BluetoothListener> listeners =
                new ArrayList<PrivateSettingCommon.BluetoothListener>(mListeners);
        if (BluetoothDevice.ACTION_FOUND.equals(action)) {
            // Checked before put, since put would make every device look known.
            boolean added = !mCachedDevices.containsKey(device);
            // Re-finding a device refreshes its signal but keeps its first position in the
            // LinkedHashMap. A missing RSSI extra stores Short.MIN_VALUE, which compareTo ranks
            // weakest.
            mCachedDevices.put(device, intent.getShortExtra(BluetoothDevice.EXTRA_RSSI, Short.MIN_VALUE));
            if (added) {
                for (PrivateSettingCommon.BluetoothListener l : listeners) l.onDeviceAdded(device);
            }
        }
        // ACTION_FOUND and ACTION_NAME_CHANGED fall to the last branch and match no profile
        // action. For them the listeners hear nothing more, but the attribute callbacks still run.
        for (PrivateSettingCommon.BluetoothListener l : listeners) {
            if (BluetoothAdapter.ACTION_LOCAL_NAME_CHANGED.equals(action)) {
                l.onLocaleNameChanged(intent.getStringExtra(BluetoothAdapter.EXTRA_LOCAL_NAME));
            } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                l.onBluetoothStateChanged(intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR));
            } else if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)) {
                l.onScanningStateChanged(true);
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                l.onScanningStateChanged(false);
            } else if (BluetoothAdapter.ACTION_SCAN_MODE_CHANGED.equals(action)) {
                // Discoverable only for SCAN_MODE_CONNECTABLE_DISCOVERABLE; a missing extra gives
                // ERROR and therefore false.
                l.onDiscoverableChanged(intent.getIntExtra(BluetoothAdapter.EXTRA_SCAN_MODE, BluetoothAdapter.ERROR)
                        == BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE);
            } else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
                // A missing bond state gives BluetoothDevice.ERROR, and a missing reason gives 0.
                l.onDeviceBondStateChanged(device,
                        intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.ERROR),
                        intent.getIntExtra(BluetoothDevice.EXTRA_REASON, 0));
            } else if (BluetoothDevice.ACTION_PAIRING_CANCEL.equals(action)) {
                l.onPairingCancel(device);
            } else if (BluetoothDevice.ACTION_CONNECTION_ACCESS_CANCEL.equals(action)) {
                // A missing request type is reported as a profile connection request.
                l.onConnectPermissionCancel(device, intent.getIntExtra(BluetoothDevice.EXTRA_ACCESS_REQUEST_TYPE,
                        PrivateSettingCommon.BT_REQUEST_TYPE_PROFILE_CONNECTION));
            } else {
                for (Profile profile : mProfiles) {
                    if (profile.action.equals(action)) {
                        // The profile whose action matched reports its own type; a missing state
                        // is reported as DISCONNECTED.
                        l.onConnectStateChanged(device, profile.type,
                                intent.getIntExtra(BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_DISCONNECTED));
                    }
                }
            }
        }
        // Any action that carries a device wakes that device's callbacks, after all listeners have
        // been told; the list is copied so a callback may unregister itself.
        List<PrivateSettingCommon.BTAttrCallback> callbacks = device == null ? null : mAttrCallbacks.get(device);
        if (callbacks != null) {
            for (PrivateSettingCommon.BTAttrCallback callback : new ArrayList<PrivateSettingCommon.BTAttrCallback>(callbacks)) {
                callback.onDeviceAttributesChanged();
            }
        }
    }

    // ---- adapter ----

    @Override
    public boolean setBluetoothEnabled(boolean enabled) {
        // Returns the adapter's answer to the enable or disable request, not the final state; the
        // change is announced later through ACTION_STATE_CHANGED.
        return enabled ? mAdapter.enable() : mAdapter.disable();
    }

    @Override
    public int getBluetoothState() {
        return mAdapter.getState();
    }

    @Override
    public String getDeviceName() {
        return mAdapter.getName();
    }

    @Override
    public boolean setDeviceName(String name) {
        return mAdapter.setName(name);
    }

    @Override
    public String getAddress() {
        return mAdapter.getAddress();
    }

    @Override
    public boolean setDiscoverableEnabled(boolean enabled) {
        // Discoverable off still leaves the adapter connectable; the returned status is compared
        // with 0 as success.
        return mAdapter.setScanMode(enabled ? BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE
                : BluetoothAdapter.SCAN_MODE_CONNECTABLE) == 0;
    }

    @Override
    public boolean isDiscoverable() {
        return mAdapter.getScanMode() == BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE;
    }

    /** In seconds. */
    @Override
    public void setDiscoverableTimeout(int timeout) {
        // The timeout is passed to the adapter as a Duration of that many seconds.
        mAdapter.setDiscoverableTimeout(Duration.ofSeconds(timeout));
    }

    @Override
    public int getDiscoverableTimeout() {
        Duration timeout = mAdapter.getDiscoverableTimeout();
        // No timeout reads as 0; seconds are cut to int.
        return timeout == null ? 0 : (int) timeout.getSeconds();
    }

    /**
     * A scan already running goes on unless force is given; a forced scan starts again and drops
     * the devices that are not bonded from the cache.
     */
    @Override
    public boolean startScanning(boolean force) {
        // Not forced while a scan runs: returns true and changes nothing. Forced while a scan
        // runs: cancels, purges and starts again. No scan running: purges only when forced, then
        // starts.
        if (mAdapter.isDiscovering()) {
            if (!force) {
                return true;
            }
            mAdapter.cancelDiscovery();
        }
        if (force) {
            // Iterates over a copy of the keys, because removing from the map during its own key
            // iteration would throw ConcurrentModificationException.
            for (BluetoothDevice device : new ArrayList<BluetoothDevice>(mCachedDevices.keySet())) {
                // Bonded devices stay in the cache with their last signal; every removal is
                // reported to each listener.
                if (device.getBondState() != BluetoothDevice.BOND_BONDED) {
                    mCachedDevices.remove(device);
                    for (PrivateSettingCommon.BluetoothListener l : new ArrayList<PrivateSettingCommon.BluetoothListener>(mListeners)) {
                        l.onDeviceDeleted(device);
                    }
                }
            }
        }
        // The new devices come back through ACTION_FOUND broadcasts, and only while the receiver
        // is registered.
        return mAdapter.startDiscovery();
    }

    @Override
    public boolean stopScanning() {
        return mAdapter.cancelDiscovery();
    }

    @Override
    public boolean isScanning() {
        return mAdapter.isDiscovering();
    }

    @Override
    public Set<BluetoothDevice> getBondedDevices() {
        return mAdapter.getBondedDevices();
    }

    @Override
    public Collection<BluetoothDevice> getCachedDevicesCopy() {
        // A snapshot in the order the devices were first found; later scans do not change it.
        return new ArrayList<BluetoothDevice>(mCachedDevices.keySet());
    }

    // ---- devices ----

    @Override
    public boolean startPair(BluetoothDevice device) {
        // Discovery is cancelled first, so bonding does not compete with a running scan.
        mAdapter.cancelDiscovery();
        return device.createBond();
    }

    @Override
    public boolean unPair(BluetoothDevice device) {
        int state = device.getBondState();
        // Bonding in progress: the bond is cancelled. Not bonded: returns false without a call.
        // Bonded: the bond is removed.
        if (state == BluetoothDevice.BOND_BONDING) {
            return device.cancelBondProcess();
        }
        return state != BluetoothDevice.BOND_NONE && device.removeBond();
    }

    /**
     * The PIN variants take value as the PIN (a passkey too is entered as digits); the others
     * confirm the pairing.
     */
    @Override
    public void confirmPairing(BluetoothDevice device, int type, String value) {
        switch (type) {
            case PrivateSettingCommon.PAIRING_VARIANT_PIN:
            case PrivateSettingCommon.PAIRING_VARIANT_PASSKEY:
            case PrivateSettingCommon.PAIRING_VARIANT_DISPLAY_PIN:
                // The framework returns null for a PIN it cannot use, and then nothing is sent.
                byte[] pin = BluetoothDevice.convertPinToBytes(value);
                if (pin != null) {
                    device.setPin(pin);
                }
                break;
            case PrivateSettingCommon.PAIRING_VARIANT_PASSKEY_CONFIRMATION:
            case PrivateSettingCommon.PAIRING_VARIANT_CONSENT:
            case PrivateSettingCommon.PAIRING_VARIANT_DISPLAY_PASSKEY:
            case PrivateSettingCommon.PAIRING_VARIANT_OOB_CONSENT:
                // These variants need only a yes, so true is sent without any value.
                device.setPairingConfirmation(true);
                break;
            default:
                // An unknown variant gets no reply.
                Log.e(TAG, FILE + " [confirmPairing] unknown pairing variant " + type);
                break;
        }
    }

    @Override
    public void cancelPairing(BluetoothDevice device) {
        device.cancelBondProcess();
    }

    @Override
    public boolean isPaired(BluetoothDevice device) {
        return device.getBondState() == BluetoothDevice.BOND_BONDED;
    }

    @Override
    public void connect(BluetoothDevice device) {
        // Tries each connectable profile the device's class has; the per-profile results are not
        // collected.
        for (PrivateSettingCommon.LocalBluetoothProfile profile : getConnectableProfiles(device)) {
            profile.connect(device);
        }
    }

    @Override
    public void disconnect(BluetoothDevice device) {
        // Disconnects every profile the device's class has, whether connected or not.
        for (PrivateSettingCommon.LocalBluetoothProfile profile : getProfiles(device)) {
            profile.disconnect(device);
        }
    }

    private void sendConnectionAccessReply(BluetoothDevice device, int requestType, String packageName,
            String className, boolean allowed) {
        Intent intent = new Intent(BluetoothDevice.ACTION_CONNECTION_ACCESS_REPLY);
        // The reply goes to an explicit component only when both names are given; otherwise it is
        // an implicit broadcast.
        if (packageName != null && className != null) {
            intent.setClassName(packageName, className);
        }
        intent.putExtra(BluetoothDevice.EXTRA_DEVICE, device);
        intent.putExtra(BluetoothDevice.EXTRA_ACCESS_REQUEST_TYPE, requestType);
        // The boolean maps to the framework's CONNECTION_ACCESS_YES or CONNECTION_ACCESS_NO code.
        intent.putExtra(BluetoothDevice.EXTRA_CONNECTION_ACCESS_RESULT,
                allowed ? BluetoothDevice.CONNECTION_ACCESS_YES : BluetoothDevice.CONNECTION_ACCESS_NO);
        mContext.sendBroadcast(intent);
    }

    @Override
    public void confirmConnectPermission(BluetoothDevice device, int requestType, String packageName, String className) {
        sendConnectionAccessReply(device, requestType, packageName, className, true);
    }

    @Override
    public void cancelConnectPermission(BluetoothDevice device, int requestType, String packageName, String className) {
        sendConnectionAccessReply(device, requestType, packageName, className, false);
    }

    @Override
    public boolean isConnected(BluetoothDevice device) {
        return device.isConnected();
    }

    @Override
    public String getRemoteName(BluetoothDevice device) {
        return device.getName();
    }

    @Override
    public int getBondState(BluetoothDevice device) {
        return device.getBondState();
    }

    @Override
    public String getAlias(BluetoothDevice device) {
        return device.getAlias();
    }

    @Override
    public void setAlias(BluetoothDevice device, String alias) {
        device.setAlias(alias);
    }

    /** The offered profiles that the device's class has. */
    @Override
    public List<PrivateSettingCommon.LocalBluetoothProfile> getProfiles(BluetoothDevice device) {
        // Order follows mProfiles; a device without a class gets an empty list.
        List<PrivateSettingCommon.LocalBluetoothProfile> profiles = new ArrayList<PrivateSettingCommon.LocalBluetoothProfile>();
        for (Profile profile : mProfiles) {
            if (profile.supports(device)) {
                profiles.add(profile);
            }
        }
        return profiles;
    }

    @Override
    public List<PrivateSettingCommon.LocalBluetoothProfile> getConnectableProfiles(BluetoothDevice device) {
        List<PrivateSettingCommon.LocalBluetoothProfile> profiles = new ArrayList<PrivateSettingCommon.LocalBluetoothProfile>();
        for (PrivateSettingCommon.LocalBluetoothProfile profile : getProfiles(device)) {
            if (profile.isConnectable()) {
                profiles.add(profile);
            }
        }
        return profiles;
    }

    /** The offered profiles that the device's class does not have. */
    @Override
    public List<PrivateSettingCommon.LocalBluetoothProfile> getRemovedProfiles(BluetoothDevice device) {
        // The complement of getProfiles: a device without a class gets all three profiles.
        List<PrivateSettingCommon.LocalBluetoothProfile> profiles = new ArrayList<PrivateSettingCommon.LocalBluetoothProfile>();
        for (Profile profile : mProfiles) {
            if (!profile.supports(device)) {
                profiles.add(profile);
            }
        }
        return profiles;
    }

    @Override
    public BluetoothClass getBtClass(BluetoothDevice device) {
        return device.getBluetoothClass();
    }

    /** Bonding, or a profile connecting or disconnecting. */
    @Override
    public boolean isBusy(BluetoothDevice device) {
        // Bonding makes the device busy before any profile state is read.
        if (device.getBondState() == BluetoothDevice.BOND_BONDING) {
            return true;
        }
        for (PrivateSettingCommon.LocalBluetoothProfile profile : getProfiles(device)) {
            int state = profile.getConnectionStatus(device);
            // A profile without a proxy reads DISCONNECTED, so it never makes a device busy.
            if (state == BluetoothProfile.STATE_CONNECTING || state == BluetoothProfile.STATE_DISCONNECTING) {
                return true;
            }
        }
        return false;
    }

    /** Bonded devices first, then the stronger signal, then by name. */
    @Override
    public int compareTo(BluetoothDevice deviceA, BluetoothDevice deviceB) {
        // Example: bonded A at -70 against unbonded B at -30 returns -1, because bonding outranks
        // signal.
        boolean bondedA = isPaired(deviceA);
        if (bondedA != isPaired(deviceB)) {
            return bondedA ? -1 : 1;
        }
        // A device missing from the cache counts as Short.MIN_VALUE, so it ranks after every
        // cached device of the same bond state.
        short rssiA = mCachedDevices.containsKey(deviceA) ? mCachedDevices.get(deviceA) : Short.MIN_VALUE;
        short rssiB = mCachedDevices.containsKey(deviceB) ? mCachedDevices.get(deviceB) : Short.MIN_VALUE;
        if (rssiA != rssiB) {
            // The higher RSSI sorts first: -40 against -65 returns -1.
            return rssiA > rssiB ? -1 : 1;
        }
        // A device without a name is compared by its address.
        String nameA = deviceA.getName() == null ? deviceA.getAddress() : deviceA.getName();
        String nameB = deviceB.getName() == null ? deviceB.getAddress() : deviceB.getName();
        // String.compareTo is case-sensitive, so upper-case names sort before lower-case ones.
        return nameA.compareTo(nameB);
    }

    @Override
    public int getProfileType(PrivateSettingCommon.LocalBluetoothProfile profile) {
        // Any profile not built here maps to BLUETOOTH_PROFILE_INVALID.
        return profile instanceof Profile ? ((Profile) profile).type : PrivateSettingCommon.BLUETOOTH_PROFILE_INVALID;
    }

    /** By the profile's name: "A2DP", "HEADSET" or "HID". */
    @Override
    public PrivateSettingCommon.LocalBluetoothProfile getProfileByName(String name) {
        // Exact, case-sensitive match against the names given in the constructor; any other name
        // returns null.
        for (Profile profile : mProfiles) {
            if (profile.name.equals(name)) {
                return profile;
            }
        }
        return null;
    }

    @Override
    public int getProfileConnectionState(BluetoothDevice device, PrivateSettingCommon.LocalBluetoothProfile profile) {
        // Same result as asking the profile directly: DISCONNECTED while it has no proxy.
        return profile.getConnectionStatus(device);
    }

    /** The device picker's filter types: all, audio, transfer, PAN user, network access point. */
    @Override
    public PrivateSettingCommon.BtFilter getFilter(final int filterType) {
        // The filter type is captured, and each match reads the device's class anew.
        return new PrivateSettingCommon.BtFilter() {
            @Override
            public boolean matches(BluetoothDevice device) {
                BluetoothClass btClass = device.getBluetoothClass();
                switch (filterType) {
                    case BluetoothDevicePicker.FILTER_TYPE_ALL:
                        return true;
                    case BluetoothDevicePicker.FILTER_TYPE_AUDIO:
                        // A device without a class matches only FILTER_TYPE_ALL.
                        return btClass != null && (btClass.doesClassMatch(BluetoothClass.PROFILE_A2DP)
                                || btClass.doesClassMatch(BluetoothClass.PROFILE_HEADSET));
                    case BluetoothDevicePicker.FILTER_TYPE_TRANSFER:
                        return btClass != null && btClass.doesClassMatch(BluetoothClass.PROFILE_OPP);
                    case BluetoothDevicePicker.FILTER_TYPE_PANU:
                        return btClass != null && btClass.doesClassMatch(BluetoothClass.PROFILE_PANU);
                    case BluetoothDevicePicker.FILTER_TYPE_NAP:
                        return btClass != null && btClass.doesClassMatch(BluetoothClass.PROFILE_NAP);
                    default:
                        // Unknown filter types match no device.
                        return false;
                }
            }
        };
    }

    @Override
    public PrivateSettingCommon.BtPickerData getBtPickerData(Intent intent) {
        PrivateSettingCommon.BtPickerData data = new PrivateSettingCommon.BtPickerData();
        // Absent extras give no authentication, the ALL filter, and null launch package and class.
        data.mNeedAuth = intent.getBooleanExtra(BluetoothDevicePicker.EXTRA_NEED_AUTH, false);
        data.filterType = intent.getIntExtra(BluetoothDevicePicker.EXTRA_FILTER_TYPE, BluetoothDevicePicker.FILTER_TYPE_ALL);
        data.mLaunchPackage = intent.getStringExtra(BluetoothDevicePicker.EXTRA_LAUNCH_PACKAGE);
        data.mLaunchClass = intent.getStringExtra(BluetoothDevicePicker.EXTRA_LAUNCH_CLASS);
        return data;
    }
}
