/*
 * Drives the Bluetooth helper through Robolectric shadows. Found, bond and profile broadcasts feed
 * a device cache and the listener. Pairing, connect and access-reply calls go out to the shadow
 * device, the media profile proxy, or broadcasts. setUp hands MediaProxy to the adapter as the
 * A2DP proxy, so the helper's connect reaches it and its recorded calls and state can be checked.
 * The device helper builds devices with a name and class, and found sends the discovery broadcast
 * and drains the main looper before any assert.
 */
package com.android.settings.porting;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothDevicePicker;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Looper;

import com.android.settings.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BluetoothInstanceTest {
    // service bits RENDER and AUDIO with the headphones device class, and a keyboard
    private static final int HEADPHONES = 0x240418;
    private static final int KEYBOARD = 0x0540;
    private Application app;
    private BluetoothAdapter adapter;
    /**
     * JUnit builds a new test instance per test, so each test starts with an empty call list and a
     * disconnected state.
     */
    private final MediaProxy a2dp = new MediaProxy();
    /**
     * Listener callbacks in arrival order, as short strings.
     */
    private final List<String> heard = new ArrayList<>();

    /** The box's media audio service, as the adapter hands its proxy over. */
    public static class MediaProxy implements BluetoothProfile {
        /**
         * Addresses from connect and disconnect calls, in call order.
         */
        public final List<String> calls = new ArrayList<>();
        /**
         * Returned by getConnectionState, so connect and disconnect change what the helper reads
         * back.
         */
        public int state = STATE_DISCONNECTED;

        /**
         * Returns true and marks the profile connected for any device.
         */
        public boolean connect(BluetoothDevice device) {
            calls.add("connect " + device.getAddress());
            state = STATE_CONNECTED;
            return true;
        }

        public boolean disconnect(BluetoothDevice device) {
            calls.add("disconnect " + device.getAddress());
            state = STATE_DISCONNECTED;
            return true;
        }

        public int getConnectionPolicy(BluetoothDevice device) {
            return CONNECTION_POLICY_ALLOWED;
        }

        @Override
        public List<BluetoothDevice> getConnectedDevices() {
            return Collections.emptyList();
        }

        @Override
        public List<BluetoothDevice> getDevicesMatchingConnectionStates(int[] states) {
            return Collections.emptyList();
        }

        @Override
        public int getConnectionState(BluetoothDevice device) {
            return state;
        }

        @Override
        public void onServiceConnected(android.os.IBinder service) {
        }

        @Override
        public void onServiceDisconnected() {
        }

        @Override
        public BluetoothAdapter getAdapter() {
            return BluetoothAdapter.getDefaultAdapter();
        }
    }

    /**
     * Bond and profile entries carry the raw ints, so expected strings such as "bond 12 0" use the
     * platform constant values.
     */
    private final PrivateSettingCommon.BluetoothListener listener = new PrivateSettingCommon.BluetoothListener() {
        @Override
        public void onLocaleNameChanged(String name) {
            heard.add("name " + name);
        }

        @Override
        public void onBluetoothStateChanged(int state) {
            heard.add("state " + state);
        }

        @Override
        public void onScanningStateChanged(boolean started) {
            heard.add("scanning " + started);
        }

        @Override
        public void onDiscoverableChanged(boolean discoverable) {
            heard.add("discoverable " + discoverable);
        }

        @Override
        public void onDeviceAdded(BluetoothDevice device) {
            heard.add("added " + device.getAddress());
        }

        @Override
        public void onDeviceDeleted(BluetoothDevice device) {
            heard.add("deleted " + device.getAddress());
        }

        @Override
        public void onDeviceBondStateChanged(BluetoothDevice device, int bondState, int reason) {
            heard.add("bond " + bondState + " " + reason);
        }

        @Override
        public void onConnectStateChanged(BluetoothDevice device, int profileType, int state) {
            heard.add("profile " + profileType + " " + state);
        }

        @Override
        public void onPairingCancel(BluetoothDevice device) {
            heard.add("pairing cancel");
        }

        @Override
        public void onConnectPermissionCancel(BluetoothDevice device, int requestType) {
            heard.add("permission cancel " + requestType);
        }
    };

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        adapter = BluetoothAdapter.getDefaultAdapter();
        // Makes the adapter give a2dp whenever the A2DP profile proxy is requested.
        shadowOf(adapter).setProfileProxy(BluetoothProfile.A2DP, a2dp);
    }

    private static BluetoothDevice device(String address, String name, int deviceClass) {
        BluetoothDevice device = ShadowBluetoothDevice.newInstance(address);
        shadowOf(device).setName(name);
        // BluetoothClass has no public int constructor, so reflection builds one from the raw
        // class bits.
        shadowOf(device).setBluetoothClass(ReflectionHelpers.callConstructor(BluetoothClass.class,
                ClassParameter.from(int.class, deviceClass)));
        return device;
    }

    private void found(BluetoothDevice device, short rssi) {
        // RSSI is sent as a short extra. Idling the main looper delivers the broadcast before the
        // caller checks anything.
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, device).putExtra(BluetoothDevice.EXTRA_RSSI, rssi));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void foundDevicesAreCachedAndPairingReportsTheBondState() {
        PrivateSettingCommon.BluetoothInterface bt = PrivateSettingCommon.getBluetoothInstance(app);
        assertTrue(bt.setBluetoothEnabled(true));
        assertEquals(BluetoothAdapter.STATE_ON, bt.getBluetoothState());
        bt.addBluetoothListener(listener);
        assertTrue(bt.startScanning(false));
        BluetoothDevice phones = device("00:11:22:33:44:01", "Phones", HEADPHONES);
        // The same device found twice, at -50 and -45, stays a single cache entry with one "added"
        // callback.
        found(phones, (short) -50);
        found(phones, (short) -45);
        assertEquals(List.of(phones), new ArrayList<>(bt.getCachedDevicesCopy()));

        // Lets createBond succeed so that startPair returns true.
        shadowOf(phones).setCreatedBond(true);
        assertTrue(bt.startPair(phones));
        shadowOf(phones).setBondState(BluetoothDevice.BOND_BONDED);
        // Both bond broadcasts are queued before the looper is drained and arrive in order. BONDED
        // without a reason extra is reported with reason 0; NONE is reported with the rejection
        // reason 2.
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, phones)
                .putExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_BONDED));
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, phones)
                .putExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_NONE)
                .putExtra(BluetoothDevice.EXTRA_REASON, PrivateSettingCommon.BT_UNBOND_REASON_AUTH_REJECTED));
        shadowOf(Looper.getMainLooper()).idle();
        // isPaired is still true after the NONE broadcast, matching the shadow device's BONDED
        // state.
        assertTrue(bt.isPaired(phones));
        assertEquals(List.of("added 00:11:22:33:44:01", "bond 12 0", "bond 10 2"), heard);

        bt.removeBluetoothListener(listener);
        // Once the listener is removed, finding another device adds no callback, so heard keeps
        // its three entries.
        found(device("00:11:22:33:44:02", "Other", KEYBOARD), (short) -60);
        assertEquals(3, heard.size());
    }

    @Test
    public void pairingVariantsAnswerWithPinOrConfirmation() {
        PrivateSettingCommon.BluetoothInterface bt = PrivateSettingCommon.getBluetoothInstance(app);
        BluetoothDevice pinDevice = device("00:11:22:33:44:03", "Keys", KEYBOARD);
        // The PIN variant passes the text to the device as bytes.
        bt.confirmPairing(pinDevice, PrivateSettingCommon.PAIRING_VARIANT_PIN, "0000");
        assertArrayEquals("0000".getBytes(), shadowOf(pinDevice).getPin());
        BluetoothDevice consent = device("00:11:22:33:44:04", "Phones", HEADPHONES);
        // Passkey confirmation needs no key and confirms the pairing.
        bt.confirmPairing(consent, PrivateSettingCommon.PAIRING_VARIANT_PASSKEY_CONFIRMATION, null);
        assertTrue(shadowOf(consent).getPairingConfirmation());
        BluetoothDevice unknown = device("00:11:22:33:44:05", "X", KEYBOARD);
        // An unknown variant, 42, sets neither a PIN nor a confirmation.
        bt.confirmPairing(unknown, 42, "1234");
        assertNull(shadowOf(unknown).getPin());
        assertNull(shadowOf(unknown).getPairingConfirmation());
    }

    @Test
    public void filtersMatchTheirDeviceClasses() {
        PrivateSettingCommon.BluetoothInterface bt = PrivateSettingCommon.getBluetoothInstance(app);
        BluetoothDevice phones = device("00:11:22:33:44:06", "Phones", HEADPHONES);
        BluetoothDevice keys = device("00:11:22:33:44:07", "Keys", KEYBOARD);
        // ALL accepts even the keyboard; AUDIO accepts the headphones but not the keyboard;
        // TRANSFER rejects the headphones; the unknown type 9 gives a filter that rejects them
        // too.
        assertTrue(bt.getFilter(BluetoothDevicePicker.FILTER_TYPE_ALL).matches(keys));
        assertTrue(bt.getFilter(BluetoothDevicePicker.FILTER_TYPE_AUDIO).matches(phones));
        assertFalse(bt.getFilter(BluetoothDevicePicker.FILTER_TYPE_AUDIO).matches(keys));
        assertFalse(bt.getFilter(BluetoothDevicePicker.FILTER_TYPE_TRANSFER).matches(phones));
        assertFalse(bt.getFilter(9).matches(phones));
    }

    @Test
    public void profilesGoThroughTheirProxiesWithTheirCodes() {
        PrivateSettingCommon.BluetoothInterface bt = PrivateSettingCommon.getBluetoothInstance(app);
        bt.addBluetoothListener(listener);
        BluetoothDevice phones = device("00:11:22:33:44:08", "Phones", HEADPHONES);
        // Profiles are looked up by name; "FTP" is not one of them, so the lookup gives null.
        PrivateSettingCommon.LocalBluetoothProfile media = bt.getProfileByName("A2DP");
        assertEquals(PrivateSettingCommon.BLUETOOTH_PROFILE_A2DP, bt.getProfileType(media));
        assertEquals(PrivateSettingCommon.BLUETOOTH_PROFILE_HID, bt.getProfileType(bt.getProfileByName("HID")));
        assertNull(bt.getProfileByName("FTP"));
        // For the headphones, A2DP is offered and HID appears among the removed profiles instead.
        assertTrue(bt.getProfiles(phones).contains(media));
        assertFalse(bt.getProfiles(phones).contains(bt.getProfileByName("HID")));
        assertTrue(bt.getRemovedProfiles(phones).contains(bt.getProfileByName("HID")));
        // The name resource resolves to "Media audio", and the summary resource is the "use for"
        // string.
        assertEquals("Media audio", app.getString(media.getNameResource(phones)));
        assertEquals(R.string.bluetooth_profile_summary_use_for, media.getSummaryResourceForDevice(phones));

        // connect reaches MediaProxy, whose state then reads back as BLUETOOTH_STATE_CONNECTED.
        bt.connect(phones);
        assertEquals(List.of("connect 00:11:22:33:44:08"), a2dp.calls);
        assertEquals(PrivateSettingCommon.BLUETOOTH_STATE_CONNECTED, bt.getProfileConnectionState(phones, media));
        // Only A2DP was given a proxy in setUp, and HEADSET reports itself not ready.
        assertFalse(bt.getProfileByName("HEADSET").isProfileReady());
        // The A2DP state broadcast reaches the listener as "profile 1 2". connect above produced
        // no callback, since heard holds only this entry.
        app.sendBroadcast(new Intent(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, phones)
                .putExtra(BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_CONNECTED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("profile 1 2"), heard);
    }

    @Test
    public void bondedDevicesComeFirstThenTheStrongerSignalThenTheName() {
        PrivateSettingCommon.BluetoothInterface bt = PrivateSettingCommon.getBluetoothInstance(app);
        bt.addBluetoothListener(listener);
        BluetoothDevice near = device("00:11:22:33:44:09", "Near", KEYBOARD);
        BluetoothDevice far = device("00:11:22:33:44:10", "Far", KEYBOARD);
        BluetoothDevice bonded = device("00:11:22:33:44:11", "Zed", KEYBOARD);
        BluetoothDevice alpha = device("00:11:22:33:44:12", "Alpha", KEYBOARD);
        // near is found at -40, and far and alpha at -80 each; bonded is never found and has only
        // its bond state.
        found(near, (short) -40);
        found(far, (short) -80);
        found(alpha, (short) -80);
        shadowOf(bonded).setBondState(BluetoothDevice.BOND_BONDED);
        // A negative result means the first device sorts earlier. Bonded comes first, then the
        // stronger signal (-40 before -80), then, at equal signal, the name: "Alpha" before "Far".
        assertTrue(bt.compareTo(bonded, near) < 0);
        assertTrue(bt.compareTo(near, far) < 0);
        assertTrue(bt.compareTo(alpha, far) < 0);

        // A scan started with true empties the cache and reports removed devices such as far as
        // deleted.
        assertTrue(bt.startScanning(true));
        assertTrue(heard.contains("deleted 00:11:22:33:44:10"));
        assertTrue(bt.getCachedDevicesCopy().isEmpty());
    }

    @Test
    public void connectionAccessRepliesGoToTheAskingClass() {
        PrivateSettingCommon.BluetoothInterface bt = PrivateSettingCommon.getBluetoothInstance(app);
        BluetoothDevice phones = device("00:11:22:33:44:13", "Phones", HEADPHONES);
        // Both replies are broadcasts addressed to the asking class. Confirm sends
        // CONNECTION_ACCESS_YES with the request type; cancel sends CONNECTION_ACCESS_NO.
        bt.confirmConnectPermission(phones, PrivateSettingCommon.BT_REQUEST_TYPE_PHONEBOOK_ACCESS, "com.example.pbap", "com.example.pbap.Access");
        bt.cancelConnectPermission(phones, PrivateSettingCommon.BT_REQUEST_TYPE_MESSAGE_ACCESS, "com.example.pbap", "com.example.pbap.Access");
        // The shadow keeps broadcasts in send order, so index 0 is the confirm and index 1 is the
        // cancel.
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals(BluetoothDevice.ACTION_CONNECTION_ACCESS_REPLY, sent.get(0).getAction());
        assertEquals("com.example.pbap.Access", sent.get(0).getComponent().getClassName());
        assertEquals(BluetoothDevice.CONNECTION_ACCESS_YES, sent.get(0).getIntExtra(BluetoothDevice.EXTRA_CONNECTION_ACCESS_RESULT, -1));
        assertEquals(PrivateSettingCommon.BT_REQUEST_TYPE_PHONEBOOK_ACCESS, sent.get(0).getIntExtra(BluetoothDevice.EXTRA_ACCESS_REQUEST_TYPE, -1));
        assertEquals(BluetoothDevice.CONNECTION_ACCESS_NO, sent.get(1).getIntExtra(BluetoothDevice.EXTRA_CONNECTION_ACCESS_RESULT, -1));
    }
}
