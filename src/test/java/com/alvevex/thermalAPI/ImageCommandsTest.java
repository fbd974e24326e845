/*
 * Checks the image builders by decoding their output back into pictures with the Dots helpers and
 * then counting or sampling dark dots. Two-inch commands carry an encrypted form of the printer
 * address and rows of 48 bytes, so decoding them needs the same MAC. ESC/POS commands are raster
 * blocks read from a fixed byte offset. QR bitmaps must decode back to their text.
 */
package com.alvevex.thermalAPI;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.alvevex.Dots;
import com.alvevex.PrinterHost;
import com.alvevex.encryption.EncryptData;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageCommandsTest {
    private static final String MAC = PrinterHost.MAC;
    private final Bluetooth_Printer_2inch_prof_ThermalAPI twoInch = new Bluetooth_Printer_2inch_prof_ThermalAPI();
    private final ESC_POS_2T_BTPrinterAPI escPos = new ESC_POS_2T_BTPrinterAPI();

    /**
     * Writes the bitmap as a temporary PNG so that the path-taking overloads can be compared with
     * the bitmap ones; the file goes when the JVM exits.
     */
    static File png(Bitmap picture) throws Exception {
        File file = File.createTempFile("picture", ".png");
        file.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void twoInchImageDataCarriesTheEncryptedAddressAndRows() {
        String encrypted = new EncryptData().encryptData(MAC);
        assertEquals(64, encrypted.length());
        assertNotEquals(encrypted, new EncryptData().encryptData("00:11:22:33:44:56"));

        byte[] command = twoInch.prepare2InchImageData_VIP(MAC, "FF00F0", 100);
        // The command is cut to a 36-byte header plus 100 rows of 48 bytes. "FF00F0" fills the
        // first three bytes of row 0 with 8 + 0 + 4 = 12 dark dots, and the high bits of F0 make
        // dot 16 black.
        List<Bitmap> pictures = Dots.twoInchImages(Arrays.copyOf(command, 36 + 100 * 48), MAC);
        assertEquals(12, Dots.dark(pictures.get(0)));
        assertEquals(Color.BLACK, pictures.get(0).getPixel(16, 0));
        // A non-hex digit stops the conversion there: the bytes after it stay 0
        assertEquals(0, twoInch.prepare2InchImageData_VIP(MAC, "FFZZFF", 100)[38]);

        // the header gives the rows that follow, and nothing comes after them
        byte[] tall = twoInch.prepare2InchImageData_VIP(MAC, ("80" + "00".repeat(47)).repeat(150), 150);
        // Each of the 150 rows starts with 0x80, one dark dot, so a single picture of 150 dark
        // dots shows that no extra rows were appended.
        List<Bitmap> rows = Dots.twoInchImages(tall, MAC);
        assertEquals(1, rows.size());
        assertEquals(150, Dots.dark(rows.get(0)));
    }

    @Test
    public void imageDataIsScaledTo384By255Dots() throws Exception {
        // Scaling 768 by 510 to 384 by 255 halves everything: the 32 by 8 block at 16,20 becomes
        // 16 by 4 dots spanning 8,10 to 23,13, which the corner checks confirm.
        Bitmap photo = Dots.block(768, 510, 16, 20, 32, 8);
        byte[] command = twoInch.prepareImageDataToPrint_VIP(MAC, photo);
        Bitmap printed = Dots.twoInchImages(command, MAC).get(0);
        assertEquals(255, printed.getHeight());
        assertEquals(16 * 4, Dots.dark(printed));
        assertEquals(Color.BLACK, printed.getPixel(8, 10));
        assertEquals(Color.BLACK, printed.getPixel(23, 13));
        // Loading the same picture from a lossless PNG path must yield the same bytes.
        assertArrayEquals(command, twoInch.prepareImageDataToPrint_VIP(MAC, png(photo).getPath()));
    }

    @Test
    public void logoKeepsItsHeightAndFillsTheWidth() throws Exception {
        // The 192-wide logo is stretched to 384 while its 100 rows stay, so the 96-wide block
        // becomes 192 by 100 dark dots ending at 191,99.
        Bitmap printed = Dots.twoInchImages(twoInch.prepareLogoImageDataToPrint(MAC, Dots.block(192, 100, 0, 0, 96, 100)), MAC).get(0);
        assertEquals(100, printed.getHeight());
        assertEquals(192 * 100, Dots.dark(printed));
        assertEquals(Color.BLACK, printed.getPixel(191, 99));
    }

    @Test
    public void resizeHelpers() {
        Bitmap photo = Dots.block(1000, 600, 0, 0, 1, 1);
        Bitmap kept = twoInch.getResizedBitmapImage(photo, 384);
        // Keeping the aspect ratio, 600 times 384 over 1000 is 230.4, which gives a height of 230.
        assertEquals(Arrays.asList(384, 230), Arrays.asList(kept.getWidth(), kept.getHeight()));
        Bitmap receipt = twoInch.prepareReciptImageDataToPrint_VIP(photo);
        assertEquals(Arrays.asList(384, 230), Arrays.asList(receipt.getWidth(), receipt.getHeight()));
        // The expected 50 by 100 shows that the second argument sets the height and the third the
        // width.
        Bitmap forced = twoInch.getResizedBitmapImage(photo, 100, 50);
        assertEquals(Arrays.asList(50, 100), Arrays.asList(forced.getWidth(), forced.getHeight()));
    }

    @Test
    public void escPosImagesAreRasterCommandsOfTheDots() throws Exception {
        Bitmap picture = Dots.block(16, 3, 8, 1, 8, 1);
        byte[] command = escPos.prepareImageData(picture);
        // The header gives a row width of 48 bytes, which pads the 16-dot picture, and 3 rows,
        // with the rows starting at offset 8.
        assertArrayEquals(new byte[] {0x1D, 0x76, 0x30, 0, 48, 0, 3, 0}, Arrays.copyOf(command, 8));
        Bitmap printed = Dots.picture(command, 8, 48, 3);
        assertEquals(8, Dots.dark(printed));
        assertEquals(Color.BLACK, printed.getPixel(8, 1));
        assertArrayEquals(command, twoInch.prepareImageData_ESC_POS(picture));

        byte[] wide = escPos.prepareImageData(png(picture).getPath());
        // Loaded from the PNG path, the row width becomes 72 bytes, yet the same 8 dots print.
        assertEquals(72, wide[4]);
        assertEquals(8, Dots.dark(Dots.picture(wide, 8, 72, 3)));
    }

    @Test
    public void qrBitmapsDecodeBackToTheData() throws Exception {
        Bitmap qr = escPos._2DbarcodePrint(RuntimeEnvironment.getApplication(), "INV-2026-0042");
        // The bitmap must be 384 by 150 and decode back to its input, and the longer text checks
        // that the two-inch builder also gives a readable code.
        assertEquals(Arrays.asList(384, 150), Arrays.asList(qr.getWidth(), qr.getHeight()));
        assertEquals("INV-2026-0042", Dots.qr(qr));
        String longer = "https://example.com/receipt?id=" + "7".repeat(100);
        assertEquals(longer, Dots.qr(twoInch._2DbarcodePrint_ESC_POS(RuntimeEnvironment.getApplication(), longer)));
    }
}
