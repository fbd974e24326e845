/*
 * Test helpers that undo the printer encoding. They check each 2-inch image command's header and
 * encrypted address and unpack the dot rows into black and white pictures. They then count the
 * dark dots or decode a QR code, so tests can assert on what would print rather than on raw bytes.
 */
package com.alvevex;

import static org.junit.Assert.assertArrayEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.alvevex.encryption.EncryptData;
import com.alvevex.util.HexSupport;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Reads what a printer would print back out of the bytes it received. */
public final class Dots {
    private Dots() {
    }

    /** A white picture with a black block. */
    public static Bitmap block(int width, int height, int left, int top, int blockWidth, int blockHeight) {
        Bitmap picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.WHITE);
        Paint black = new Paint();
        black.setColor(Color.BLACK);
        new Canvas(picture).drawRect(left, top, left + blockWidth, top + blockHeight, black);
        return picture;
    }

    /** The dot rows at offset as a picture: black where a dot prints. */
    public static Bitmap picture(byte[] data, int offset, int bytesPerRow, int rows) {
        // Every bit becomes a pixel, so the picture is bytesPerRow times 8 wide: 384 for a 48-byte
        // row.
        Bitmap picture = Bitmap.createBitmap(bytesPerRow * 8, rows, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < rows; y++) {
            for (int x = 0; x < bytesPerRow * 8; x++) {
                // Reads bits the way PrtGraphics2T.rasterRows sets them: dot x sits in byte x / 8
                // under mask 0x80 >> (x % 8).
                boolean dot = (data[offset + y * bytesPerRow + x / 8] & (0x80 >> (x % 8))) != 0;
                picture.setPixel(x, y, dot ? Color.BLACK : Color.WHITE);
            }
        }
        return picture;
    }

    /** The pictures of back-to-back 2-inch image commands: ESC '#' rows 0x30, the encrypted address, the rows. */
    public static List<Bitmap> twoInchImages(byte[] data, String printerAddress) {
        // The same address always encrypts to the same bytes, so the expected address bytes can be
        // rebuilt from the address alone.
        byte[] address = new HexSupport().toBytesFromHex(new EncryptData().encryptData(printerAddress));
        List<Bitmap> pictures = new ArrayList<>();
        for (int at = 0; at < data.length; ) {
            // The row count is read unsigned, so 200 rows read as 200 and not -56.
            int rows = data[at + 2] & 0xFF;
            assertArrayEquals(new byte[] {0x1B, 0x23, (byte) rows, 0x30}, Arrays.copyOfRange(data, at, at + 4));
            assertArrayEquals(address, Arrays.copyOfRange(data, at + 4, at + 4 + address.length));
            // Each command takes 4 header bytes, the address bytes, then rows times 48 dot bytes;
            // a trailing partial command fails an assertion or indexes past the array.
            at += 4 + address.length;
            pictures.add(picture(data, at, 48, rows));
            at += rows * 48;
        }
        return pictures;
    }

    /** The number of dark pixels in the picture. */
    public static int dark(Bitmap picture) {
        int count = 0;
        for (int y = 0; y < picture.getHeight(); y++) {
            for (int x = 0; x < picture.getWidth(); x++) {
                // Only exact opaque black counts, which is the colour picture draws for a printed
                // dot.
                count += picture.getPixel(x, y) == Color.BLACK ? 1 : 0;
            }
        }
        return count;
    }

    /** The text of the QR code in the picture. */
    public static String qr(Bitmap picture) throws Exception {
        int[] pixels = new int[picture.getWidth() * picture.getHeight()];
        picture.getPixels(pixels, 0, picture.getWidth(), 0, 0, picture.getWidth(), picture.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(picture.getWidth(), picture.getHeight(), pixels);
        // HybridBinarizer turns the luminance into black and white before the reader looks for a
        // code; decode throws when it finds none.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }
}
