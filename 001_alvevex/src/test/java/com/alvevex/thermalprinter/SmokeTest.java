package com.alvevex.thermalprinter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import com.alvevex.PrinterHost;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void classic() throws Exception {
        PrinterHost host = new PrinterHost(BluetoothDevice.DEVICE_TYPE_CLASSIC, "AT2T-1");
        AlvevexThermalPrinter p = new AlvevexThermalPrinter(host.app);
        host.listen(() -> p.mmSocket);
        p.openBT(PrinterHost.MAC);
        assertTrue(p.isConnected());
        assertTrue(p.printData("hello\n"));
        assertEquals("hello\n", new String(host.received()));
        p.closeBT();
        assertFalse(p.isConnected());
    }
    @Test
    public void le() throws Exception {
        PrinterHost host = new PrinterHost(BluetoothDevice.DEVICE_TYPE_LE, "AT2T-1");
        host.serveLeService();
        AlvevexThermalPrinter p = new AlvevexThermalPrinter(host.app);
        p.openBT(PrinterHost.MAC);
        BluetoothGatt gatt = host.acceptGatt();
        assertTrue(p.isConnected());
        p.printData("hello\n");
        assertEquals("hello\n", new String(shadowOf(gatt).getLatestWrittenBytes()));
        p.closeBT();
        assertFalse(p.isConnected());
    }
}
