/*
 * Runs one receipt against a simulated paired classic printer. The host is set up and its reader
 * thread started, then the app connects, sends a font command with text, a QR barcode and a bitmap
 * of mixed-script text, and closes. Only after that are the printer's bytes collected and
 * summarised.
 */
package com.alvevex.example;

import android.bluetooth.BluetoothDevice;
import android.graphics.Typeface;

import com.alvevex.PrinterHost;
import com.alvevex.thermalAPI.Bluetooth_Printer_2inch_prof_ThermalAPI;
import com.alvevex.thermalprinter.AlvevexThermalPrinter;
import com.alvevex.util.AlvevexUtil;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * How an app prints a receipt on a thermal printer with the library. Run it with
 * {@code mvn -q test -Dtest=PrintExample}: Robolectric is the Android host, and PrinterHost plays
 * the phone's radio and the printer through its Bluetooth shadows.
 */
@RunWith(RobolectricTestRunner.class)
public class PrintExample {

    @Test
    public void printReceipt() throws Exception {
        // The host's part: a paired thermal printer, switched on, that keeps what it receives
        PrinterHost host = new PrinterHost(BluetoothDevice.DEVICE_TYPE_CLASSIC, "AT2T Printer");
        AlvevexThermalPrinter printer = new AlvevexThermalPrinter(host.app);
        // Must come before openBT: the reader thread polls the printer's mmSocket field every 5 ms
        // and starts draining once the field holds a socket.
        host.listen(printer, "mmSocket");

        // The app's part
        String address = PrinterHost.MAC;
        Bluetooth_Printer_2inch_prof_ThermalAPI commands = new Bluetooth_Printer_2inch_prof_ThermalAPI();
        printer.openBT(address);
        System.out.println("Connected: " + printer.isConnected());
        printer.printData(commands.font_Courier_24_VIP("Alvevex Store   Total 12.50\n"));
        printer._2DbarcodePrint(host.app, address, "INV-2026-0042");
        printer.multiLingualPrint(address, "Thank you\nनमस्ते\nСпасибо", 24, Typeface.DEFAULT, 4);
        printer.closeBT();

        // Returns only after nothing new has arrived for 200 ms, or 5 s have passed.
        byte[] received = host.received();
        System.out.println("The printer received " + received.length + " bytes, starting "
                + new AlvevexUtil().bytesToHex(Arrays.copyOf(received, Math.min(32, received.length))));
    }
}
