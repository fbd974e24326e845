/*
 * Plays the phone and the printer in tests; the constructor switches on the shadowed adapter and
 * sets up one device at MAC. For classic printing, listen starts a daemon thread that waits for
 * the library's socket field and copies everything written to it into a buffer. received() returns
 * that buffer once writing stops. For LE printing, serveLeService makes BluetoothLeService
 * bindable, and acceptGatt completes the connection the library asked for.
 */
package com.alvevex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothSocket;
import android.content.ComponentName;
import android.os.Looper;

import com.alvevex.thermalAPI.BluetoothLeService;
import com.alvevex.thermalAPI.GattAttributes;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.List;
import java.util.UUID;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothSocket;

/**
 * The host's part, played through Robolectric's Bluetooth shadows: the phone's radio and a printer
 * that keeps every byte it receives over RFCOMM.
 */
public class PrinterHost {
    public static final String MAC = "00:11:22:33:44:55";
    public final Application app = RuntimeEnvironment.getApplication();
    public final BluetoothDevice device;
    private final ByteArrayOutputStream received = new ByteArrayOutputStream();
    /**
     * Set by the reader thread and read by received() on the test thread; volatile makes the
     * assignment visible there.
     */
    private volatile InputStream sink;

    public PrinterHost(int type, String name) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        device = adapter.getRemoteDevice(MAC);
        // Tests pass a classic or an LE device type here to choose the path they exercise.
        shadowOf(device).setType(type);
        shadowOf(device).setName(name);
    }

    /** The printer reads from the socket that the library object's field holds, once it holds one. */
    public void listen(Object library, String socketField) throws NoSuchFieldException {
        // getDeclaredField finds only fields declared on the object's own class, not those of a
        // superclass.
        Field field = library.getClass().getDeclaredField(socketField);
        field.setAccessible(true);
        Thread reader = new Thread(() -> drain(field, library));
        // A daemon thread does not keep the JVM alive after the tests, even while it is blocked in
        // read.
        reader.setDaemon(true);
        reader.start();
    }

    private void drain(Field field, Object library) {
        byte[] buffer = new byte[4096];
        try {
            // Polls every 5 ms until a socket is stored; if none ever appears, the thread waits
            // until the JVM ends.
            while (field.get(library) == null) {
                Thread.sleep(5);
            }
            // The sink is the far end of the socket's output stream, so whatever the library
            // writes can be read here.
            sink = shadowOf((BluetoothSocket) field.get(library)).getOutputStreamSink();
            for (int n; (n = sink.read(buffer)) > 0; ) {
                // Locked because received() copies the buffer from the test thread.
                synchronized (received) {
                    received.write(buffer, 0, n);
                }
            }
        } catch (IOException | InterruptedException | IllegalAccessException ended) {
            // the test is over
        }
    }

    /** What the printer has received, once its socket is drained (5 s at most without one). */
    public byte[] received() throws Exception {
        long deadline = System.currentTimeMillis() + 5000;
        // Starting size at -1 forces at least one 200 ms wait. The loop then continues while the
        // buffer grew during the last wait, no sink has been seen, or the sink holds unread bytes.
        // It stops after 5 s regardless.
        for (int size = -1; size != received.size() || sink == null || sink.available() > 0; ) {
            if (System.currentTimeMillis() > deadline) {
                break;
            }
            size = received.size();
            Thread.sleep(200);
        }
        synchronized (received) {
            return received.toByteArray();
        }
    }

    /** Lets an app bind BluetoothLeService, as the system would. */
    public void serveLeService() {
        // The service is created directly and its binder registered for its component, so a
        // bindService from the library is connected to it.
        BluetoothLeService service = Robolectric.buildService(BluetoothLeService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, BluetoothLeService.class), service.onBind(null));
    }

    /** Delivers the binding, then the printer accepts the newest GATT connection and shows its services. */
    public BluetoothGatt acceptGatt() {
        // Runs the main looper so the pending bind is delivered before the newest GATT connection
        // is looked up.
        idle();
        BluetoothGatt gatt = newestGatt();
        // Carries the UUIDs that BluetoothLeService looks up after discovery, so the service finds
        // its print characteristic.
        BluetoothGattService service = new BluetoothGattService(
                UUID.fromString(GattAttributes.HEART_RATE_MEASUREMENT), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(new BluetoothGattCharacteristic(
                UUID.fromString(GattAttributes.CLIENT_CHARACTERISTIC_CONFIG),
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        shadowOf(gatt).addDiscoverableService(service);
        shadowOf(gatt).notifyConnection(MAC);
        // Runs the work the connection queued on the main looper, such as the service's
        // broadcasts, before the test goes on.
        idle();
        return gatt;
    }

    /** The GATT connection the library asked for last. */
    public BluetoothGatt newestGatt() {
        List<BluetoothGatt> gatts = shadowOf(device).getBluetoothGatts();
        // Throws when no GATT connection has been requested yet.
        return gatts.get(gatts.size() - 1);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A printer that is off or out of range: every RFCOMM connect fails, as the radio reports it. */
    @Implements(BluetoothSocket.class)
    public static class Unreachable extends ShadowBluetoothSocket {
        /**
         * Once installed as a shadow, every connect fails the way an unreachable device does.
         */
        @Implementation
        protected void connect() throws IOException {
            throw new IOException("read failed, socket might closed or timeout");
        }
    }
}
