package com.alvevex.thermalprinter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;

import com.alvevex.Dots;
import com.alvevex.PrinterHost;
import com.alvevex.thermalAPI.Bluetooth_Printer_2inch_prof_ThermalAPI;
import com.alvevex.thermalAPI.ESC_POS_2T_BTPrinterAPI;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class AlvevexThermalPrinterTest {
    private static final String MAC = PrinterHost.MAC;
    private static final String TEXT = "Invoice 42\nनमस्ते\nДобрый день\nMerci\nDanke\nThank you\nGracias\nObrigado";

    private static AlvevexThermalPrinter openClassic(PrinterHost host) throws Exception {
        AlvevexThermalPrinter printer = new AlvevexThermalPrinter(host.app);
        host.listen(printer, "mmSocket");
        printer.openBT(MAC);
        return printer;
    }

    private static AlvevexThermalPrinter oneShot(PrinterHost host) throws Exception {
        AlvevexThermalPrinter printer = new AlvevexThermalPrinter();
        host.listen(printer, "btSocket");
        return printer;
    }

    @Test
    public void printsOverClassicBluetooth() throws Exception {
        PrinterHost host = new PrinterHost(BluetoothDevice.DEVICE_TYPE_DUAL, "AT2T-58");
        AlvevexThermalPrinter printer = openClassic(host);
        assertTrue(printer.isConnected());
        assertTrue(printer.printData("Total 10.00\n"));
        assertTrue(printer.printData(new byte[] {0x1B, 0x40}));
        assertTrue(printer.setPrintCommand("\u001B!\u0000"));
        assertTrue(printer.printNewlineChar());
        assertTrue(printer.printImageData(new byte[] {0x1B, 0x23, 0x01, 0x30}));
        // command bytes of 0x80 and over arrive as they were built
        Bluetooth_Printer_2inch_prof_ThermalAPI api = new Bluetooth_Printer_2inch_prof_ThermalAPI();
        assertTrue(printer.printData(new ESC_POS_2T_BTPrinterAPI().printAndFeedFront(200)));
        assertTrue(printer.setPrintCommand(api.barcode_UPC_A_VIP("036000291452")
                + api.barcode_EAN_JAN_13_VIP("4006381333931") + api.barcode_Codabar_VIP("1234")));
        assertEquals("Total 10.00\n\u001B@\u001B!\u0000  \n\u001B#\u00010\u001BJ\u00C8"
                + "\u001BZ4\u000C\u00F0036000291452\u001BZ4\r\u00F04006381333931\u001Bz5\u0004\u00A0\n1234T",
                new String(host.received(), StandardCharsets.ISO_8859_1));
        printer.closeBT();
        assertFalse(printer.isConnected());
    }

    @Test
    public void printsOverBluetoothLe() throws Exception {
        PrinterHost host = new PrinterHost(BluetoothDevice.DEVICE_TYPE_LE, "AT2T-58");
        host.serveLeService();
        AlvevexThermalPrinter printer = new AlvevexThermalPrinter(host.app);
        printer.openBT(MAC);
        assertFalse(printer.isConnected());
        BluetoothGatt gatt = host.acceptGatt();
        assertTrue(printer.isConnected());

        assertTrue(printer.printData("Total 10.00\n"));
        assertEquals("Total 10.00\n", new String(shadowOf(gatt).getLatestWrittenBytes()));
        assertTrue(printer.printData(new byte[] {0x1B, 0x40}));
        assertArrayEquals(new byte[] {0x1B, 0x40}, shadowOf(gatt).getLatestWrittenBytes());
        assertTrue(printer.setPrintCommand(new ESC_POS_2T_BTPrinterAPI().setLineSpacing(200)));
        assertArrayEquals(new byte[] {0x1B, 0x33, (byte) 200}, shadowOf(gatt).getLatestWrittenBytes());
        assertTrue(printer.printNewlineChar());
        assertEquals("  \n", new String(shadowOf(gatt).getLatestWrittenBytes()));
        byte[] image = new byte[1100];
        image[1099] = 7;
        assertTrue(printer.printImageData(image));
        // written in pieces of 512 bytes: the last holds the last 76
        assertArrayEquals(Arrays.copyOfRange(image, 1024, 1100), shadowOf(gatt).getLatestWrittenBytes());

        printer.closeBT();
        assertFalse(printer.isConnected());
        assertTrue(shadowOf(host.app).getUnboundServiceConnections().contains(printer.mServiceConnection));
    }

    @Test
    public void qrCodePrintsDecodeBackToTheData() throws Exception {
        PrinterHost host = new PrinterHost(BluetoothDevice.DEVICE_TYPE_CLASSIC, "AT2T-58");
        AlvevexThermalPrinter printer = openClassic(host);
        printer._2DbarcodePrint(host.app, MAC, "INV-2026-0042");
        printer._2DbarcodePrint_ver_2_0_printer(host.app, MAC, "https://example.com/r/" + "9".repeat(60));
        List<Bitmap> printed = Dots.twoInchImages(host.received(), MAC);
        assertEquals(2, printed.size());
        assertEquals("INV-2026-0042", Dots.qr(printed.get(0)));
        assertEquals(150, printed.get(1).getHeight());
        assertEquals("https://example.com/r/" + "9".repeat(60), Dots.qr(printed.get(1)));

        // 1500 characters and more still print, at the tallest size
        printer._2DbarcodePrint(host.app, MAC, "7".repeat(1500));
        Bitmap longest = Dots.twoInchImages(host.received(), MAC).get(2);
        assertEquals(250, longest.getHeight());
        assertEquals("7".repeat(1500), Dots.qr(longest));
    }

    @Test
    public void multilingualPrintsSendTheTextAsDots() throws Exception {
        PrinterHost host = new PrinterHost(BluetoothDevice.DEVICE_TYPE_CLASSIC, "AT2T-58");
        AlvevexThermalPrinter printer = openClassic(host);
        printer.multiLingualPrint(MAC, TEXT, 24, Typeface.DEFAULT, 4);
        printer.multiLingualPrint_ver_2_0_printer(MAC, TEXT, 24, Typeface.DEFAULT, 4);
        printer.multiLinguallinePrint(MAC, "Merci", 24, Typeface.DEFAULT, 4);
        printer.multiLinguallinePrint_ver_2_0_printer(MAC, "नमस्ते", 24, Typeface.DEFAULT, 4);
        List<Bitmap> printed = Dots.twoInchImages(host.received(), MAC);

        // eight lines make a picture over 200 dots high: two strips a print, then one a line
        assertEquals(6, printed.size());
        assertEquals(printed.get(0).getHeight() + printed.get(1).getHeight(),
                printed.get(2).getHeight() + printed.get(3).getHeight());
        assertTrue(printed.get(0).getHeight() + printed.get(1).getHeight() > 200);
        for (Bitmap strip : printed) {
            assertTrue(Dots.dark(strip) > 100);
            // the 9-dot padding stays blank
            assertEquals(0, Dots.dark(Bitmap.createBitmap(strip, 0, 0, 9, strip.getHeight())));
        }
    }

    @Test
    public void logoAndReceiptPrints() throws Exception {
        PrinterHost host = new PrinterHost(BluetoothDevice.DEVICE_TYPE_CLASSIC, "AT2T-58");
        AlvevexThermalPrinter printer = openClassic(host);
        Bitmap logo = Bitmap.createBitmap(192, 60, Bitmap.Config.ARGB_8888);
        logo.eraseColor(Color.BLACK);
        printer.logoPrinting(MAC, logo);
        printer.logoPrinting_ver_2_0_printer(MAC, logo);
        printer.printRecipt(MAC, Dots.block(768, 420, 0, 106, 4, 4));

        byte[] logoCommand = new Bluetooth_Printer_2inch_prof_ThermalAPI().prepareLogoImageDataToPrint(MAC, logo);
        byte[] received = host.received();
        assertArrayEquals(logoCommand, Arrays.copyOf(received, logoCommand.length));
        List<Bitmap> printed = Dots.twoInchImages(received, MAC);
        assertEquals(384 * 60, Dots.dark(printed.get(1)));
        // 420 rows make 4 slices of 105, each scaled to 384 x 52
        assertEquals(6, printed.size());
        assertEquals(52, printed.get(5).getHeight());
        List<Integer> dark = Arrays.asList(Dots.dark(printed.get(2)), Dots.dark(printed.get(3)),
                Dots.dark(printed.get(4)), Dots.dark(printed.get(5)));
        assertEquals(Arrays.asList(0, 4, 0, 0), dark);
        assertEquals(Color.BLACK, printed.get(3).getPixel(0, 0));
    }

    @Test
    public void oneShotPrintsOpenTheirOwnSocket() throws Exception {
        PrinterHost host = new PrinterHost(BluetoothDevice.DEVICE_TYPE_CLASSIC, "AT2T-58");
        AlvevexThermalPrinter text = new AlvevexThermalPrinter();
        host.listen(text, "btSocket");
        assertTrue(text.Call_PrintertoPrint(MAC, "Paid\n"));
        AlvevexThermalPrinter raw = new AlvevexThermalPrinter();
        host.listen(raw, "btSocket");
        assertTrue(raw.Call_PrintertoPrint(MAC, new byte[] {0x1B, 0x40}));
        assertEquals("Paid\n\u001B@", new String(host.received()));
    }

    @Test
    public void dynamicImagesSendFixedSizeBlocks() throws Exception {
        PrinterHost host = new PrinterHost(BluetoothDevice.DEVICE_TYPE_CLASSIC, "AT2T-58");
        AlvevexThermalPrinter twoInch = new AlvevexThermalPrinter();
        host.listen(twoInch, "btSocket");
        assertTrue(twoInch.printDynamic2InchImage(MAC, Arrays.asList("FF80", "01")));
        AlvevexThermalPrinter threeInch = new AlvevexThermalPrinter();
        host.listen(threeInch, "btSocket");
        assertTrue(threeInch.printDynamic3inchImage(MAC, Arrays.asList("7E")));

        byte[] received = host.received();
        assertEquals(2 * (4 + 12000) + 4 + 18000, received.length);
        assertArrayEquals(new byte[] {0x1B, 0x23, (byte) 0xFA, 0x30, (byte) 0xFF, (byte) 0x80, 0}, Arrays.copyOf(received, 7));
        assertArrayEquals(new byte[] {0x1B, 0x23, (byte) 0xFA, 0x30, 0x01, 0}, Arrays.copyOfRange(received, 12004, 12010));
        assertArrayEquals(new byte[] {0x1B, 0x23, (byte) 0xFA, 0x48, 0x7E, 0}, Arrays.copyOfRange(received, 24008, 24014));

        // an entry that is not hex fails the print and releases the socket
        AlvevexThermalPrinter notHex = oneShot(host);
        assertFalse(notHex.printDynamic2InchImage(MAC, Arrays.asList("FZ")));
        assertFalse(notHex.btSocket.isConnected());
        AlvevexThermalPrinter tooLong = oneShot(host);
        assertFalse(tooLong.printDynamic3inchImage(MAC, Arrays.asList("7E".repeat(18001))));
        assertFalse(tooLong.btSocket.isConnected());
    }

    @Test
    @Config(shadows = PrinterHost.Unreachable.class)
    public void anUnreachablePrinterIsReported() throws Exception {
        PrinterHost host = new PrinterHost(BluetoothDevice.DEVICE_TYPE_CLASSIC, "AT2T-58");
        AlvevexThermalPrinter printer = new AlvevexThermalPrinter(host.app);
        assertThrows(IOException.class, () -> printer.openBT(MAC));
        assertFalse(printer.isConnected());
        assertFalse(printer.printData("lost"));

        assertFalse(oneShot(host).Call_PrintertoPrint(MAC, "lost"));
        assertFalse(oneShot(host).Call_PrintertoPrint(MAC, new byte[] {0x1B, 0x40}));
        assertFalse(oneShot(host).printDynamic2InchImage(MAC, Arrays.asList("FF")));
        assertFalse(oneShot(host).printDynamic3inchImage(MAC, Arrays.asList("FF")));
    }

    @Test
    public void nothingIsSentWithoutAConnection() throws Exception {
        // a printer that was never opened has no address to print to
        PrinterHost host = new PrinterHost(BluetoothDevice.DEVICE_TYPE_CLASSIC, "AT2T-58");
        assertFalse(new AlvevexThermalPrinter(host.app).printData("lost"));

        // with Bluetooth off, the one-shot prints can make no socket
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        assertFalse(new AlvevexThermalPrinter().Call_PrintertoPrint(MAC, "lost"));
        assertFalse(new AlvevexThermalPrinter().printDynamic2InchImage(MAC, Arrays.asList("FF")));
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);

        // an unknown device type opens nothing
        shadowOf(host.device).setType(BluetoothDevice.DEVICE_TYPE_UNKNOWN);
        AlvevexThermalPrinter unknown = openClassic(host);
        assertFalse(unknown.isConnected());
        assertFalse(unknown.printData("lost"));

        // a classic printer whose address was never opened
        shadowOf(host.device).setType(BluetoothDevice.DEVICE_TYPE_CLASSIC);
        AlvevexThermalPrinter unopened = new AlvevexThermalPrinter(host.app);
        unopened.getBluetoothType(host.app, MAC);
        assertFalse(unopened.printData("lost"));
        unopened.closeBT();
        assertEquals(0, host.received().length);

        // an LE printer that never accepts the connection
        shadowOf(host.device).setType(BluetoothDevice.DEVICE_TYPE_LE);
        host.serveLeService();
        AlvevexThermalPrinter le = new AlvevexThermalPrinter(host.app);
        le.openBT(MAC);
        PrinterHost.idle();
        assertFalse(le.printData("lost"));
        assertFalse(le.isConnected());
        assertNull(shadowOf(host.newestGatt()).getLatestWrittenBytes());
    }
}
