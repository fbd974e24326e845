/*
 * Checks that the printer command builders return exact control strings. Each result is compared
 * with a string built from the expected byte values plus any payload text. The tests cover one
 * builder family each: two-inch fonts, two-inch feeds and settings, two-inch barcodes, ESC/POS
 * commands, impact commands, and the GATT name lookup. Every builder is called directly, with no
 * connection involved.
 */
package com.alvevex.thermalAPI;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommandsTest {
    private final Bluetooth_Printer_2inch_prof_ThermalAPI twoInch = new Bluetooth_Printer_2inch_prof_ThermalAPI();
    private final ESC_POS_2T_BTPrinterAPI escPos = new ESC_POS_2T_BTPrinterAPI();

    /**
     * Each int becomes one char, so for values below 256 the string holds one char per command
     * byte and compares directly with the builders' String results.
     */
    private static String bytes(int... values) {
        StringBuilder text = new StringBuilder();
        for (int value : values) {
            text.append((char) value);
        }
        return text.toString();
    }

    @Test
    public void twoInchFontsPrefixTheirData() {
        // The font builders prepend a three-byte header whose last byte picks the font, then
        // append the text unchanged.
        assertEquals(bytes(0x1B, 0x4B, 0x00) + "Total", twoInch.font_Courier_10_VIP("Total"));
        assertEquals(bytes(0x1B, 0x4B, 0x07) + "Total", twoInch.font_Courier_32_VIP("Total"));
        assertEquals(bytes(0x1B, 0x4B, 0x0F) + "Total", twoInch.font_SansSerif_8_VIP("Total"));
        assertEquals(bytes(0x12, 0x44), twoInch.font_Double_Height_Width_On_VIP());
        assertEquals(bytes(0x12, 0x64), twoInch.font_Double_Height_Width_Off_VIP());
        assertEquals(bytes(0x1B, 0x55, 0x31), twoInch.font_Emphasized_On_VIP());
    }

    @Test
    public void twoInchFeedsSpacingContrastResetAndPowerOff() {
        assertEquals(bytes(0x0A), twoInch.line_Feed_VIP());
        // The count argument is written as the final byte, so 24 arrives as the value 24.
        assertEquals(bytes(0x1B, 0x4A, 24), twoInch.variable_Size_Line_Feed_VIP(24));
        assertEquals(bytes(0x1B, 0x51, 0x4A, 24), twoInch.variable_Size_Reverse_Line_Feed_VIP(24));
        assertEquals(bytes(0x1B, 0x61, 3), twoInch.textLineSpacing_VIP(3));
        assertEquals(bytes(0x1B, 0x50, 2), twoInch.print_Contrast_VIP(2));
        assertEquals(bytes(0x1B, 0x63), twoInch.Reset_VIP());
        assertEquals(bytes(0x1B, 0x2A, 0x01), twoInch.turn_Printer_Off_VIP());
    }

    @Test
    public void twoInchBarcodesCountTheirData() {
        // The header's fourth byte is the data length: "ABC123" has 6 characters, so 6 comes
        // before the data.
        assertEquals(bytes(0x1B, 0x7A, 0x31, 6, 0x50) + "ABC123", twoInch.barcode_Code_39_VIP("ABC123"));
        // For Code 39 the plain and barcode-only builders must give identical strings.
        assertEquals(twoInch.barcode_Code_39_VIP("ABC123"), twoInch.barcodeOnly_Code_39_VIP("ABC123"));
        // The three Code 128 variants and UCC/EAN-128 share one header and differ only in its
        // sixth byte.
        assertEquals(bytes(0x1B, 0x5A, 0x32, 6, 0x50, 0x0A) + "ABCDE", twoInch.barcode_Code_128_Only_Alpabates_VIP("ABCDE"));
        assertEquals(bytes(0x1B, 0x5A, 0x32, 6, 0x50, 0x0B) + "12345", twoInch.barcode_Code_128_Only_Numerics_VIP("12345"));
        assertEquals(bytes(0x1B, 0x5A, 0x32, 6, 0x50, 0x0C) + "AB345", twoInch.barcode_Code_128_Alpha_Numerics_VIP("AB345"));
        assertEquals(bytes(0x1B, 0x5A, 0x32, 6, 0x50, 0x01) + "12345", twoInch.barcode_UCC_EAN_128_VIP("12345"));
        // Only the start is checked, and there the fourth byte again carries the length: 13 for
        // this 13-digit code, 8 and 12 for the two below.
        assertTrue(twoInch.barcode_EAN_JAN_13_VIP("4006381333931").startsWith(bytes(0x1B, 0x5A, 0x34, 0x0D)));
        assertTrue(twoInch.barcode_EAN_JAN_8_VIP("96385074").startsWith(bytes(0x1B, 0x5A, 0x34, 0x08)));
        assertTrue(twoInch.barcode_UPC_A_VIP("036000291452").startsWith(bytes(0x1B, 0x5A, 0x34, 12)));
    }

    @Test
    public void escPosCommands() {
        assertEquals(bytes(0x1B, 0x40), escPos.initializePrinter());
        assertEquals(bytes(0x1B, 0x64, 3), escPos.printAndFeed_n_lines(3));
        // The expected byte is 44, which is 300 minus 256, so only the low eight bits of the
        // distance reach the command.
        assertEquals(bytes(0x1B, 0x4A, 44), escPos.printAndFeedFront(300));
        assertEquals(bytes(0x1B, 0x33, 30), escPos.setLineSpacing(30));
        assertEquals(bytes(0x1B, 0x61, 0x31), escPos.alignCenter());
        assertEquals(bytes(0x1B, 0x45, 0x01), escPos.emphasizedOn());
        assertEquals(bytes(0x1B, 0x21, 0x00), escPos.doubleWidthOFF());
        assertEquals(bytes(0x1D, 0x21, 0x11), escPos.setFontSize(0x11));
        // This builder returns a byte array rather than a String, hence assertArrayEquals.
        assertArrayEquals(new byte[] {0x0C}, escPos.blackMarkSensorDetection());
    }

    @Test
    public void impactControlStrings() {
        Bluetooth_Printer_2inch_Impact impact = new Bluetooth_Printer_2inch_Impact();
        assertEquals(bytes(0x12, 0x44), impact.font_Double_Height_Width_On());
        assertEquals(bytes(0x1C), impact.font_Double_Height_On());
        assertEquals(bytes(0x1B, 0x52), impact.dotline_Feed());
        assertEquals(bytes(0x0D), impact.carriage_Return());
    }

    @Test
    public void gattLookupNamesThePrinterUuids() {
        // Lookup goes by UUID value, not by constant name: these two constants map to the printer
        // names, an unlisted UUID gets the default, and null also gets the default without
        // throwing.
        assertEquals("Printer Service", GattAttributes.lookup(GattAttributes.HEART_RATE_MEASUREMENT, "?"));
        assertEquals("Printer Data", GattAttributes.lookup(GattAttributes.CLIENT_CHARACTERISTIC_CONFIG, "?"));
        assertEquals("Unknown", GattAttributes.lookup("00002a37-0000-1000-8000-00805f9b34fb", "Unknown"));
        assertEquals("Unknown", GattAttributes.lookup(null, "Unknown"));
    }
}
