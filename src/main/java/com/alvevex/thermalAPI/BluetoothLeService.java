/*
 * A bound Android service that owns one GATT connection for the printer classes. connect starts
 * the connection, and the callback discovers services once connected and picks the print
 * characteristic; isBTConnected turns true only after that. printData cuts data into pieces and
 * paces them with a one-permit semaphore, released by each write's completion callback.
 * disconnect, or unbinding, closes the connection and forgets the characteristic, so prints return
 * false until a new connect completes discovery.
 */
package com.alvevex.thermalAPI;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

/**
 * Talks to a Bluetooth LE printer over GATT for the printer classes, which bind it. Connection
 * changes, discovered services and data from the printer are broadcast with the actions below.
 * Print data goes to the printer's data characteristic in GattAttributes, in writes of at most
 * 512 bytes, each sent once the one before it has completed. Text goes as ISO-8859-1, one byte a
 * character, so command strings arrive as they were built.
 */
public class BluetoothLeService extends Service {
    public static final String ACTION_GATT_CONNECTED = "com.example.bluetooth.le.ACTION_GATT_CONNECTED";
    public static final String ACTION_GATT_DISCONNECTED = "com.example.bluetooth.le.ACTION_GATT_DISCONNECTED";
    public static final String ACTION_GATT_SERVICES_DISCOVERED = "com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED";
    public static final String ACTION_DATA_AVAILABLE = "com.example.bluetooth.le.ACTION_DATA_AVAILABLE";
    public static final String EXTRA_DATA = "com.example.bluetooth.le.EXTRA_DATA";

    private static final String TAG = "BluetoothLeService";
    /**
     * Data is sliced at this size, so 1200 bytes go as 512, 512 and 176.
     */
    private static final int MAX_WRITE = 512;
    private static final long WRITE_TIMEOUT_MS = 2000;

    private final IBinder mBinder = new LocalBinder();
    /**
     * One initial permit lets the first write go without an earlier callback; after that a permit
     * comes back only when a write completes or is refused.
     */
    private final Semaphore mWriteDone = new Semaphore(1);
    private BluetoothAdapter mBluetoothAdapter;
    private BluetoothGatt mBluetoothGatt;
    private BluetoothGattCharacteristic mPrintCharacteristic;

    public class LocalBinder extends Binder {
        public BluetoothLeService getService() {
            return BluetoothLeService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // When clients unbind, the GATT connection is dropped and closed, so a later bind starts
        // with isBTConnected false.
        disconnect();
        return super.onUnbind(intent);
    }

    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                broadcastUpdate(new Intent(ACTION_GATT_CONNECTED));
                // Discovery starts only here; its result arrives in onServicesDiscovered, which
                // sets the characteristic that printData needs.
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // Clearing the characteristic makes isBTConnected false, so prints after a drop
                // return false.
                mPrintCharacteristic = null;
                broadcastUpdate(new Intent(ACTION_GATT_DISCONNECTED));
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            if (status != BluetoothGatt.GATT_SUCCESS) {
                Log.w(TAG, "Service discovery failed: " + status);
                return;
            }
            // The lookup uses the UUIDs GattAttributes.HEART_RATE_MEASUREMENT and
            // CLIENT_CHARACTERISTIC_CONFIG. When the service is absent, the characteristic stays
            // unset, but the discovered broadcast still goes out.
            BluetoothGattService service = gatt.getService(UUID.fromString(GattAttributes.HEART_RATE_MEASUREMENT));
            if (service != null) {
                mPrintCharacteristic = service.getCharacteristic(UUID.fromString(GattAttributes.CLIENT_CHARACTERISTIC_CONFIG));
                gatt.setCharacteristicNotification(mPrintCharacteristic, true);
            }
            broadcastUpdate(new Intent(ACTION_GATT_SERVICES_DISCOVERED));
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            // Any completion, successful or not, hands back the permit that the next piece in
            // printData waits for.
            mWriteDone.release();
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            broadcastUpdate(new Intent(ACTION_DATA_AVAILABLE).putExtra(EXTRA_DATA, new String(characteristic.getValue())));
        }
    };

    private void broadcastUpdate(Intent intent) {
        // Limiting the broadcast to this app's package keeps the GATT events inside the app.
        sendBroadcast(intent.setPackage(getPackageName()));
    }

    /**
     * Takes the phone's Bluetooth adapter; false when it has none.
     */
    public boolean initialize() {
        BluetoothManager manager = (BluetoothManager) getSystemService(BLUETOOTH_SERVICE);
        mBluetoothAdapter = manager == null ? null : manager.getAdapter();
        return mBluetoothAdapter != null;
    }

    /**
     * Starts a GATT connection to the printer; the result arrives as ACTION_GATT_CONNECTED.
     */
    public boolean connect(String address) {
        if (mBluetoothAdapter == null || address == null) {
            Log.w(TAG, "BluetoothAdapter not initialized or unspecified address.");
            return false;
        }
        // autoConnect false asks for a direct connection; the handle is stored at once, but
        // isBTConnected still waits for discovery.
        mBluetoothGatt = mBluetoothAdapter.getRemoteDevice(address).connectGatt(this, false, mGattCallback);
        return mBluetoothGatt != null;
    }

    /**
     * Drops the connection, if any, and releases it.
     */
    public void disconnect() {
        if (mBluetoothGatt != null) {
            mBluetoothGatt.disconnect();
            // close follows disconnect to release the client handle; clearing the field makes a
            // second disconnect do nothing.
            mBluetoothGatt.close();
            mBluetoothGatt = null;
        }
        mPrintCharacteristic = null;
    }

    /**
     * True once the printer is connected and its data characteristic found.
     */
    public boolean isBTConnected() {
        return mBluetoothGatt != null && mPrintCharacteristic != null;
    }

    public List<BluetoothGattService> getSupportedGattServices() {
        return mBluetoothGatt == null ? null : mBluetoothGatt.getServices();
    }

    /**
     * True when every piece was handed to the printer.
     */
    public boolean printData(byte[] data) {
        if (!isBTConnected()) {
            Log.w(TAG, "Printer not connected; nothing sent.");
            return false;
        }
        boolean sent = true;
        try {
            for (int start = 0; start < data.length; start += MAX_WRITE) {
                // Waits up to 2 s for the previous piece's write to complete before the
                // characteristic's value is overwritten.
                mWriteDone.tryAcquire(WRITE_TIMEOUT_MS, TimeUnit.MILLISECONDS);
                mPrintCharacteristic.setValue(Arrays.copyOfRange(data, start, Math.min(data.length, start + MAX_WRITE)));
                if (!mBluetoothGatt.writeCharacteristic(mPrintCharacteristic)) {
                    // A refused write brings no callback, so the permit is put back here; the
                    // remaining pieces are still tried, and the result is false.
                    mWriteDone.release();
                    Log.w(TAG, "Write refused at byte " + start);
                    sent = false;
                }
            }
        } catch (InterruptedException e) {
            // Restores the interrupt flag so the caller can still see it.
            Thread.currentThread().interrupt();
            return false;
        }
        return sent;
    }

    public boolean printData(String data) {
        // ISO-8859-1 maps chars 0 to 255 to one byte each; any character above that becomes a '?'
        // byte.
        return printData(data.getBytes(StandardCharsets.ISO_8859_1));
    }

    public boolean printImageData(byte[] data) {
        return printData(data);
    }
}
