package com.alvevex.thermalprinter;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.List;
import java.util.UUID;

/**
 * Each print call opens its own RFCOMM socket, sends, waits and closes it. The fields hold only
 * the current call's connection, so calls on one instance must not overlap.
 */
public class AlvevexThermalPrinter {

    BluetoothDevice device = null;
    BluetoothSocket btSocket = null;
    OutputStream outStream = null;
    InputStream inStream = null;
    BluetoothAdapter mBluetoothAdapter = null;
    static final UUID MY_UUID = UUID.randomUUID();
    String data = "";

    public AlvevexThermalPrinter() {
    }

    /**
     * Turns one byte into at least two lowercase hex digits. 0x0A gives "0a", while a negative
     * byte is sign-extended, so (byte) 0x80 gives "ffffff80".
     */
    public String convertStringToHex(byte b) {
        StringBuffer sb = new StringBuffer();
        sb.append(FixLengthOf(Integer.toHexString(b), 2));
        while (sb.toString().length() < 200) {
            break;
        }
        return sb.toString();

    }

    // Pads a single hex digit with a leading zero; nsize is not used
    public String FixLengthOf(String st, int nsize) {
        if (st.length() == 1) {
            st = "0" + st;
        }
        return st;
    }

    /**
     * Each list entry is a hex string, and two digits make one image byte. The call blocks for the
     * connect plus at least five seconds, so it must stay off the UI thread. Returns true on every
     * path that completes.
     */
    public boolean printDynamic2InchImage(String blueAddress, List<String> inchedImages) {
        try {
            mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            // getRemoteDevice throws IllegalArgumentException for a malformed address, and only
            // IOException is caught below.
            device = mBluetoothAdapter.getRemoteDevice(blueAddress);
            // Open an RFCOMM socket on channel 1 through the hidden createRfcommSocket method
            try {
                Method m = device.getClass().getMethod("createRfcommSocket",
                        new Class[]{int.class});
                btSocket = (BluetoothSocket) m.invoke(device, 1);
            } catch (Exception e) {

            }
            // Discovery is a heavyweight process; it should not be in progress
            // when a connection attempt is made.
            mBluetoothAdapter.cancelDiscovery();
            try {
                btSocket.connect();
            } catch (IOException e) {

                e.printStackTrace();
            }
            try {
                outStream = btSocket.getOutputStream();

            } catch (IOException e) {

            }
            StringBuffer buffer = new StringBuffer();
            for (String inchedImage : inchedImages) {
                // This four-byte header goes out before every image, not once per job. Only its
                // last byte differs from the 3-inch method.
                byte[] rf1 = new byte[4];
                rf1[0] = 0x1B;
                rf1[1] = 0x23;
                rf1[2] = (byte) 0xFA;
                rf1[3] = 0x30;
                outStream.write(rf1);
                outStream.flush();
                int t, t1 = 0;
                // Holds at most 12000 bytes, so an entry longer than 24000 hex digits throws
                // ArrayIndexOutOfBoundsException.
                byte[] barray = new byte[12000];

                int count = 0;
                // Each pair of hex digits becomes one byte
                for (int a = 0; a < inchedImage.length() - 1; a = a + 2) {
                    // Example: "A3" gives 10 * 16 + 3 = 163, stored as byte -93. An odd last digit
                    // is skipped. A non-hex digit throws NumberFormatException, which the
                    // IOException handler does not catch.
                    t = Integer.parseInt(inchedImage.substring(a, a + 1), 16);
                    t1 = Integer.parseInt(inchedImage.substring(a + 1, a + 2), 16);
                    barray[count] = (byte) (t * 16 + t1);
                    count++;
                }
                // The whole array is sent, so an entry of 100 hex digits is followed by 11950 zero
                // bytes.
                outStream.write(barray);
                outStream.flush();
            }
            outStream.flush();

            try {
                Thread.sleep(5000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            btSocket.close();
            return true;
        } catch (IOException e) {
            try {
                btSocket.close();
            } catch (IOException e2) {

            }
        }
        return true;
    }

    public boolean Call_PrintertoPrint(String selectedDeviceAddress, String PrintData) {


        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        device = mBluetoothAdapter.getRemoteDevice(selectedDeviceAddress);
        // Open an RFCOMM socket on channel 1 through the hidden createRfcommSocket method
        try {
            Method m = device.getClass().getMethod("createRfcommSocket",
                    new Class[]{int.class});
            btSocket = (BluetoothSocket) m.invoke(device, 1);
        } catch (Exception e) {

        }
        // Discovery is a heavyweight process; it should not be in progress
        // when a connection attempt is made.
        mBluetoothAdapter.cancelDiscovery();
        try {
            btSocket.connect();
        } catch (IOException e) {

            e.printStackTrace();
        }
        try {

            outStream = btSocket.getOutputStream();

        } catch (IOException e) {

        }
        StringBuffer buffer = new StringBuffer();
        try {

            InputStream tmpIn = null;

            mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            tmpIn = btSocket.getInputStream();

            inStream = tmpIn;
            // Encoded with the platform default charset, UTF-8 on Android, so a non-ASCII
            // character may take several bytes.
            outStream.write(PrintData.getBytes());

            outStream.flush();

            try {
                Thread.sleep(5000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            btSocket.close();

        } catch (IOException e) {
            try {

                btSocket.close();
            } catch (IOException e2) {

            }
        }
        return true;
    }

    public boolean printDynamic3inchImage(String blueAddress, List<String> inchedImages) {
        try {
            mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            device = mBluetoothAdapter.getRemoteDevice(blueAddress);
            // Open an RFCOMM socket on channel 1 through the hidden createRfcommSocket method
            try {
                Method m = device.getClass().getMethod("createRfcommSocket",
                        new Class[]{int.class});
                btSocket = (BluetoothSocket) m.invoke(device, 1);
            } catch (Exception e) {

            }
            // Discovery is a heavyweight process; it should not be in progress
            // when a connection attempt is made.
            mBluetoothAdapter.cancelDiscovery();
            try {
                btSocket.connect();
            } catch (IOException e) {

                e.printStackTrace();
            }
            try {

                outStream = btSocket.getOutputStream();

            } catch (IOException e) {

            }
            StringBuffer buffer = new StringBuffer();
            for (String inchedImage : inchedImages) {
                byte[] rf1 = new byte[4];
                rf1[0] = 0x1B;
                rf1[1] = 0x23;
                rf1[2] = (byte) 0xFA;
                rf1[3] = 0x48;
                outStream.write(rf1);
                outStream.flush();
                int t, t1 = 0;
                // Same layout as the 2-inch method but with 18000 bytes, so entries may hold up to
                // 36000 hex digits.
                byte[] barray = new byte[18000];

                int count = 0;
                // Each pair of hex digits becomes one byte
                for (int a = 0; a < inchedImage.length() - 1; a = a + 2) {
                    t = Integer.parseInt(inchedImage.substring(a, a + 1), 16);
                    t1 = Integer.parseInt(inchedImage.substring(a + 1, a + 2), 16);
                    barray[count] = (byte) (t * 16 + t1);
                    count++;
                }
                outStream.write(barray);
                outStream.flush();
            }
            outStream.flush();

            try {
                Thread.sleep(5000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            btSocket.close();
            return true;
        } catch (IOException e) {
            try {

                btSocket.close();
            } catch (IOException e2) {

            }
        }
        return true;
    }

    /**
     * Sends the bytes unchanged, for callers that build printer commands themselves.
     */
    public boolean Call_PrintertoPrint(String selectedDeviceAddress, byte[] PrintData) {


        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        device = mBluetoothAdapter.getRemoteDevice(selectedDeviceAddress);
        // Open an RFCOMM socket on channel 1 through the hidden createRfcommSocket method
        try {
            Method m = device.getClass().getMethod("createRfcommSocket",
                    new Class[]{int.class});
            btSocket = (BluetoothSocket) m.invoke(device, 1);
        } catch (Exception e) {

        }
        // Discovery is a heavyweight process; it should not be in progress
        // when a connection attempt is made.
        mBluetoothAdapter.cancelDiscovery();
        try {
            btSocket.connect();
        } catch (IOException e) {

            e.printStackTrace();
        }
        try {

            outStream = btSocket.getOutputStream();

        } catch (IOException e) {

        }
        StringBuffer buffer = new StringBuffer();
        try {

            InputStream tmpIn = null;

            mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            tmpIn = btSocket.getInputStream();

            inStream = tmpIn;
            outStream.write(PrintData);

            outStream.flush();
            outStream.flush();

            try {
                Thread.sleep(5000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            btSocket.close();

        } catch (IOException e) {
            try {

                btSocket.close();
            } catch (IOException e2) {

            }
        }
        return true;
    }

}
