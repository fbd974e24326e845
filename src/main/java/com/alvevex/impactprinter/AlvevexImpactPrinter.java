/*
 * Sends print data to a Bluetooth printer over one of two transports, chosen each time from the
 * type the adapter reports for the stored address. Classic and dual devices use an RFCOMM socket
 * to the serial port UUID, while LE devices go through a bound BluetoothLeService. openBT stores
 * the address and opens the transport, and printData, printNewlineChar, setPrintCommand and
 * closeBT each look the type up again from that address, so openBT must come first. On the classic
 * path the socket and its streams are shared fields; on the LE path the service reference arrives
 * later through mServiceConnection. Failures are printed and reported as a false return.
 */
package com.alvevex.impactprinter;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.alvevex.thermalAPI.BluetoothLeService;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.UUID;

@SuppressLint("NewApi")
public class AlvevexImpactPrinter {

    Thread workerThread;
    byte[] readBuffer = null;
    int readBufferPosition;
    int counter;
    volatile boolean stopWorker;

    BluetoothAdapter mBluetoothAdapter;
    /**
     * Stays null until a classic openBT creates it. isConnected falls back to it when the LE
     * service reports no link.
     */
    BluetoothSocket mmSocket;
    BluetoothDevice mmDevice;
    OutputStream mmOutputStream;
    InputStream mmInputStream;
    /**
     * Set only by onServiceConnected, and cleared by onServiceDisconnected and by closeBT on the
     * LE path. While it is null, every LE print call returns false.
     */
    public BluetoothLeService mBluetoothLeService;
    private boolean mConnected=false;

    private static String check="no";


    /**
     * The address every later call works on. It is written by openBT and also by each
     * getBluetoothType call, so calling getBluetoothType with another address redirects later
     * prints and closeBT.
     */
    String mBTDeviceAddress="";

    Context mContext;

    Intent gattServiceIntent ;

    public AlvevexImpactPrinter(Context mcontext){
        mContext = mcontext;

        gattServiceIntent = new Intent(mContext , BluetoothLeService.class);

    }
    /**
     * Asks the LE service first, where a null service or any exception counts as false. Only then
     * is the classic socket asked, and again any exception, such as no socket yet, gives false.
     */
    public boolean isConnected(){
        boolean status =false;
        try {
            status = mBluetoothLeService.isBTConnected();
        } catch (Exception e) {
            status = false;
        }
            /*false: Connectivity status may also be true if it is connected using classic bluetooth(SPP) */
        if(!status)
        {
            try {
                return mmSocket.isConnected();

            } catch (Exception e) {
                return false;
            }
        }else{
            return status;
        }
    }
    /**
     * Reads the device type the adapter reports for the address: DEVICE_TYPE_CLASSIC,
     * DEVICE_TYPE_LE, DEVICE_TYPE_DUAL or DEVICE_TYPE_UNKNOWN. Callers branch on it, and an
     * UNKNOWN result makes them take neither transport.
     */
    public  int getBluetoothType(Context mContext,String mDeviceAddress)
    {
        // Side effect: this becomes the address used by every later print and close.
        mBTDeviceAddress = mDeviceAddress;
        int type=BluetoothDevice.DEVICE_TYPE_UNKNOWN;
        BluetoothAdapter mBluetoothAdapter = null;

        BluetoothManager mBluetoothManager =null;
        if (mBluetoothManager == null) {
            mBluetoothManager = (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
            if (mBluetoothManager == null) {
                Log.e("Status", "Unable to initialize BluetoothManager.");
            }
        }

        mBluetoothAdapter = mBluetoothManager.getAdapter();
        if (mBluetoothAdapter == null) {
            Log.e("Status", "Unable to obtain a BluetoothAdapter.");
        }
        // getRemoteDevice throws IllegalArgumentException for a malformed address, such as the
        // empty one before openBT, so such an address gives DEVICE_TYPE_UNKNOWN.
        if (!BluetoothAdapter.checkBluetoothAddress(mDeviceAddress))
            return type;
        BluetoothDevice mBluetoothDevice = mBluetoothAdapter.getRemoteDevice(mDeviceAddress);
        mBluetoothDevice.getName();
        type = mBluetoothDevice.getType();
        mBluetoothAdapter =null;
        mBluetoothManager = null;
        mBluetoothDevice =null;

        return type;
    }
    /**
     * A classic printer that can't be reached throws IOException, its socket closed. Other
     * exceptions from the classic path are swallowed.
     */
    public void openBT(String address) throws IOException
    {
        // Stored before the type lookup, so the LE callback in mServiceConnection connects to this
        // address even if it fires later.
        mBTDeviceAddress = address;

        int bt_Type = getBluetoothType(mContext,address);

        // An address of unknown type matches neither branch, so openBT returns without opening
        // anything or throwing.
        if(bt_Type == BluetoothDevice.DEVICE_TYPE_CLASSIC || bt_Type == BluetoothDevice.DEVICE_TYPE_DUAL)
        {
            // Leaves the device in mmDevice. If that is null, the socket call below throws the
            // NullPointerException caught further down, and openBT returns without a socket.
            findBT(address);
            try
            {
                UUID uuid = UUID.fromString("00001101-0000-1000-8000-00805f9b34fb"); //Standard SerialPortService ID
                // The socket of an earlier openBT is closed before it is replaced
                if (mmSocket != null)
                    mmSocket.close();
                // The insecure variant needs no authenticated link key for the serial port
                // connection.
                mmSocket = mmDevice.createInsecureRfcommSocketToServiceRecord(uuid);
                // connect blocks until the link is up or throws IOException; the streams are
                // fetched only after it succeeds.
                mmSocket.connect();
                mmOutputStream = mmSocket.getOutputStream();
                mmInputStream = mmSocket.getInputStream();

            }
            catch (NullPointerException e)
            {

            }
            catch (IOException e)
            {
                // The close comes before the rethrow. mmSocket still points at the closed socket,
                // so isConnected then reports false.
                if (mmSocket != null)
                    mmSocket.close();
                throw e;
            }
            catch (Exception e)
            {

            }
        }

        if(bt_Type==BluetoothDevice.DEVICE_TYPE_LE)
        {
            // BIND_AUTO_CREATE starts the service if needed. bindService returns at once, and
            // mBluetoothLeService is set only when onServiceConnected runs, which then connects to
            // mBTDeviceAddress by itself.
            mContext.bindService(gattServiceIntent, mServiceConnection,Context.BIND_AUTO_CREATE);

            mContext.registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());

            try {
                // One-second wait before checking whether the service reference has arrived.
                Thread.sleep(1000);
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            }
            // Non-null here when an earlier bind has already delivered the service, in which case
            // it is initialized and told to connect straight away.
            if (mBluetoothLeService != null) {
                mBluetoothLeService.initialize();

                // The result is only logged; whether the LE link came up is not returned to the
                // caller.
                final boolean result = mBluetoothLeService.connect(mBTDeviceAddress);
                Log.d("BT>>","Connect request result=" + result);
            }
            else
            {

                Log.d("BT>>","Connect request result=" + "no");
                // Still null: the bind and receiver registration are issued again, up to two more
                // times, each followed by the same check without another wait.
                gattServiceIntent = new Intent(mContext , BluetoothLeService.class);

                mContext.bindService(gattServiceIntent, mServiceConnection,Context.BIND_AUTO_CREATE);

                mContext.registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());

                if (mBluetoothLeService != null) {
                    mBluetoothLeService.initialize();
                    final boolean result = mBluetoothLeService.connect(mBTDeviceAddress);
                    Log.d("BT>>","Connect request result=" + result);
                }
                else
                {

                    Log.d("BT>>","Connect request result=" + "no");
                    gattServiceIntent = new Intent(mContext , BluetoothLeService.class);

                    mContext.bindService(gattServiceIntent, mServiceConnection,Context.BIND_AUTO_CREATE);

                    mContext.registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());

                    if (mBluetoothLeService != null) {
                        mBluetoothLeService.initialize();
                        final boolean result = mBluetoothLeService.connect(mBTDeviceAddress);
                        Log.d("BT>>","Connect request result=" + result);
                    }
                    else
                    {
                        Log.d("BT>>","Connect request result=" + "no");
                    }

                }
        }

        }
    }
    /**
     * The four actions onReceive tests for; no other broadcasts reach the receiver.
     */
    private static IntentFilter makeGattUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothLeService.ACTION_GATT_CONNECTED);
        intentFilter.addAction(BluetoothLeService.ACTION_GATT_DISCONNECTED);
        intentFilter
                .addAction(BluetoothLeService.ACTION_GATT_SERVICES_DISCOVERED);
        intentFilter.addAction(BluetoothLeService.ACTION_DATA_AVAILABLE);
        return intentFilter;
    }
    public ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service) {
            // The binder is cast to BluetoothLeService.LocalBinder, so this connection only fits
            // that service.
            mBluetoothLeService = ((BluetoothLeService.LocalBinder) service).getService();
            if (!mBluetoothLeService.initialize()) {
                Log.e(">>>", "Unable to initialize Bluetooth");
            }
            // Disconnects first so any earlier GATT link is dropped, then connects to the address
            // stored when the callback runs.
            mBluetoothLeService.disconnect();
            mBluetoothLeService.connect(mBTDeviceAddress);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // After this, LE print calls return false until the service is bound again.
            mBluetoothLeService = null;
        }
    };
    public final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        @SuppressLint("NewApi")
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            // mConnected follows the latest connect or disconnect broadcast.
            if (BluetoothLeService.ACTION_GATT_CONNECTED.equals(action)) {
                mConnected = true;
            } else if (BluetoothLeService.ACTION_GATT_DISCONNECTED.equals(action)) {
                mConnected = false;
            } else if (BluetoothLeService.ACTION_GATT_SERVICES_DISCOVERED
                    .equals(action)) {
                mBluetoothLeService.getSupportedGattServices();

            } else if (BluetoothLeService.ACTION_DATA_AVAILABLE.equals(action)) {
                intent.getStringExtra(BluetoothLeService.EXTRA_DATA);

            }
        }
    };
    /**
     * Resolves the address to a BluetoothDevice in mmDevice and asks it to bond. Exceptions are
     * printed and swallowed, so openBT can't tell whether this succeeded.
     */
    public void findBT(String address)
    {
        try
        {
            mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if(!mBluetoothAdapter.isEnabled())
            {
                // enable only requests the switch-on, so the adapter may still be off when the
                // next lines run.
                mBluetoothAdapter.enable();
            }

            Set<BluetoothDevice> pairedDevices = mBluetoothAdapter.getBondedDevices();
            if(pairedDevices.size() > 0)
            {
                for(BluetoothDevice mDevice : pairedDevices)
                {
                    if(mDevice.getAddress().equals(address))
                    {
                        mmDevice = mDevice;
                        break;
                    }
                }
            }

            mmDevice = mBluetoothAdapter.getRemoteDevice(address);
            // createBond starts pairing in the background and returns immediately.
            mmDevice.createBond();

        }
        catch (NullPointerException e)
        {
            e.printStackTrace();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    /**
     * Closes whichever transport the stored address's type points to. On the classic path the
     * output stream, input stream and socket are closed in that order, and an exception at any
     * step skips the rest. On the LE path the receiver is unregistered, the service unbound and
     * mBluetoothLeService cleared.
     */
    public void closeBT() throws IOException
    {

        int bt_Type = getBluetoothType(mContext,mBTDeviceAddress);
        System.out.println("BT_Type>>>"+bt_Type);
        if(bt_Type == BluetoothDevice.DEVICE_TYPE_CLASSIC || bt_Type == BluetoothDevice.DEVICE_TYPE_DUAL) {
            try {
                mmOutputStream.close();
                mmInputStream.close();
                mmSocket.close();

            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if(bt_Type==BluetoothDevice.DEVICE_TYPE_LE) {
            try {
                mContext.unregisterReceiver(mGattUpdateReceiver);
                mContext.unbindService(mServiceConnection);
                mBluetoothLeService =null;


            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Returns true once the printer has the data, over either path.
     */
    public boolean printData(byte[] msg)
    {
        // Stays false for an UNKNOWN type, since neither branch runs.
        boolean status=false;
        int bt_Type = getBluetoothType(mContext,mBTDeviceAddress);

        if(bt_Type == BluetoothDevice.DEVICE_TYPE_CLASSIC || bt_Type == BluetoothDevice.DEVICE_TYPE_DUAL )
        {

            try
            {
                // A write that throws, including on a null stream before openBT, leaves status
                // false.
                mmOutputStream.write(msg);

                try {
                    // The 100 ms pause follows every write, so back-to-back calls take at least
                    // that long each.
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                status=true;
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        try
        {
            if(bt_Type == BluetoothDevice.DEVICE_TYPE_LE)
            {
                // On an LE device the service's own return value becomes the result.
                if(mBluetoothLeService!=null)
                    status=mBluetoothLeService.printData(msg);

            }
        }catch(Exception e)
        {
            e.printStackTrace();
        }
        return status;
    }
    /**
     * Sends two spaces and a newline over whichever path matches the device type.
     */
    public boolean printNewlineChar()
    {
        boolean status=false;
        int bt_Type = getBluetoothType(mContext,mBTDeviceAddress);

        if(bt_Type == BluetoothDevice.DEVICE_TYPE_CLASSIC || bt_Type == BluetoothDevice.DEVICE_TYPE_DUAL )
        {

            try
            {
                String s="  \n";
                // getBytes uses the default charset, which gives the same three bytes for this
                // all-ASCII text.
                mmOutputStream.write(s.getBytes());

                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                status=true;
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        try
        {
            if(bt_Type == BluetoothDevice.DEVICE_TYPE_LE)
            {
                // The LE path sends the same three bytes.
                if(mBluetoothLeService!=null)
                    status=mBluetoothLeService.printData("  \n".getBytes());

            }
        }catch(Exception e)
        {
            e.printStackTrace();
        }
        return status;
    }
    /**
     * Writes a command String, such as one built by ESC_POS_2T_BTPrinterAPI, with the same pacing
     * and result rules as printData.
     */
    public boolean setPrintCommand(String msg)
    {
        boolean status=false;
        int bt_Type = getBluetoothType(mContext,mBTDeviceAddress);

        if(bt_Type == BluetoothDevice.DEVICE_TYPE_CLASSIC || bt_Type == BluetoothDevice.DEVICE_TYPE_DUAL )
        {

            try
            {

                // ISO-8859-1 gives one byte a character, so control strings built from byte arrays
                // arrive as they were built.
                mmOutputStream.write(msg.getBytes(StandardCharsets.ISO_8859_1));

                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                status=true;
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        try
        {
            if(bt_Type == BluetoothDevice.DEVICE_TYPE_LE)
            {
                // The LE path passes the String itself, not the ISO-8859-1 bytes, to the service's
                // printData overload.
                if(mBluetoothLeService!=null)
                    status=mBluetoothLeService.printData(msg);

            }
        }catch(Exception e)
        {
            e.printStackTrace();
        }
        return status;
    }
    /**
     * Same steps as setPrintCommand, so both send identical bytes for the same String on the
     * classic path.
     */
    public boolean printData(String msg)
    {
        boolean status=false;
        int bt_Type = getBluetoothType(mContext,mBTDeviceAddress);

        if(bt_Type == BluetoothDevice.DEVICE_TYPE_CLASSIC || bt_Type == BluetoothDevice.DEVICE_TYPE_DUAL )
        {

            try
            {

                mmOutputStream.write(msg.getBytes(StandardCharsets.ISO_8859_1));

                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                status=true;
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        try
        {
            if(bt_Type == BluetoothDevice.DEVICE_TYPE_LE)
            {
                if(mBluetoothLeService!=null)
                    status=mBluetoothLeService.printData(msg);

            }
        }catch(Exception e)
        {
            e.printStackTrace();
        }
        return status;
    }


}
