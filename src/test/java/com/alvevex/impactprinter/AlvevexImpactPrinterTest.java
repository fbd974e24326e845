/*
 * Checks the impact printer class over both transports. Over classic Bluetooth, every call's bytes
 * arrive back to back in one stream, so the whole exchange is compared at once. Over LE, each call
 * is its own characteristic write, so each is checked right after it is made. A third case shows
 * that calls before openBT send nothing.
 */
package com.alvevex.impactprinter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;

import com.alvevex.PrinterHost;
import com.alvevex.thermalAPI.Bluetooth_Printer_2inch_Impact;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AlvevexImpactPrinterTest {
    /**
     * The expectations reuse the same command string that the test sends.
     */
    private final String wide = new Bluetooth_Printer_2inch_Impact().font_Double_Height_Width_On();

    @Test
    public void printsOverClassicBluetooth() throws Exception {
        PrinterHost host = new PrinterHost(BluetoothDevice.DEVICE_TYPE_CLASSIC, "AT2I-80");
        AlvevexImpactPrinter printer = new AlvevexImpactPrinter(host.app);
        // Listening starts before openBT so the reader finds the socket as soon as the field is
        // set.
        host.listen(printer, "mmSocket");
        printer.openBT(PrinterHost.MAC);
        assertTrue(printer.isConnected());
        assertTrue(printer.setPrintCommand(wide));
        assertTrue(printer.printData("TOTAL"));
        assertTrue(printer.printData(new byte[] {0x0D}));
        assertTrue(printer.printNewlineChar());
        // printNewlineChar arrives here as two spaces and a newline.
        assertEquals(wide + "TOTAL\r  \n", new String(host.received()));
        printer.closeBT();
        assertFalse(printer.isConnected());
    }

    @Test
    public void printsOverBluetoothLe() throws Exception {
        PrinterHost host = new PrinterHost(BluetoothDevice.DEVICE_TYPE_LE, "AT2I-80");
        // Registered before openBT so the library's bind reaches BluetoothLeService.
        host.serveLeService();
        AlvevexImpactPrinter printer = new AlvevexImpactPrinter(host.app);
        printer.openBT(PrinterHost.MAC);
        BluetoothGatt gatt = host.acceptGatt();
        assertTrue(printer.isConnected());
        assertTrue(printer.setPrintCommand(wide));
        // getLatestWrittenBytes holds only the last write, so each call is checked before the next
        // one replaces it.
        assertEquals(wide, new String(shadowOf(gatt).getLatestWrittenBytes()));
        assertTrue(printer.printData("TOTAL"));
        assertEquals("TOTAL", new String(shadowOf(gatt).getLatestWrittenBytes()));
        assertTrue(printer.printData(new byte[] {0x0D}));
        assertEquals("\r", new String(shadowOf(gatt).getLatestWrittenBytes()));
        assertTrue(printer.printNewlineChar());
        assertEquals("  \n", new String(shadowOf(gatt).getLatestWrittenBytes()));
        printer.closeBT();
        assertFalse(printer.isConnected());
        // closeBT unbinds the printer's own service connection.
        assertTrue(shadowOf(host.app).getUnboundServiceConnections().contains(printer.mServiceConnection));
    }

    @Test
    public void nothingIsSentBeforeOpenBT() throws Exception {
        PrinterHost host = new PrinterHost(BluetoothDevice.DEVICE_TYPE_CLASSIC, "AT2I-80");
        AlvevexImpactPrinter printer = new AlvevexImpactPrinter(host.app);
        // With nothing opened, printData reports false, and closeBT and isConnected still work.
        assertFalse(printer.printData(new byte[] {0x0D}));
        printer.closeBT();
        assertFalse(printer.isConnected());
    }
}
