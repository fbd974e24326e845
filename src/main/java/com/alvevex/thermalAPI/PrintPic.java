/*
 * Call initCanvas first, then initPaint if wanted, then drawBitmapImage any number of times, then
 * printDraw. The canvas keeps its width and is reallocated taller whenever a drawing reaches below
 * it. length records the lowest row drawn, and printDraw packs only the rows above it through
 * PrtGraphics2T.rasterRows.
 */
package com.alvevex.thermalAPI;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.alvevex.library.printer_2t.PrtGraphics2T;

/**
 * A white canvas, as wide as the printer's line in dots, on which images are drawn and then
 * turned into the ESC/POS raster image command, GS 'v' '0'. The canvas grows downwards to hold
 * whatever is drawn.
 */
public class PrintPic {
    private Bitmap bitmap;
    private Canvas canvas;
    private Paint paint;
    private int width;
    private int length;

    public void initCanvas(int width) {
        this.width = width;
        this.length = 0;
        // A bitmap needs at least one row; length stays 0 until something is drawn.
        bitmap = Bitmap.createBitmap(width, 1, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
    }

    public void initPaint() {
        paint = new Paint();
    }

    /**
     * Draws the image with its top left corner at (x, y).
     */
    public void drawBitmapImage(int x, int y, Bitmap image) {
        int bottom = y + image.getHeight();
        if (bottom > bitmap.getHeight()) {
            Bitmap taller = Bitmap.createBitmap(width, bottom, Bitmap.Config.ARGB_8888);
            canvas = new Canvas(taller);
            canvas.drawColor(Color.WHITE);
            // The old content is copied onto the top of the taller white bitmap, so earlier
            // drawings keep their place.
            canvas.drawBitmap(bitmap, 0, 0, null);
            bitmap = taller;
        }
        canvas.drawBitmap(image, x, y, paint);
        length = Math.max(length, bottom);
    }

    /**
     * GS 'v' '0' 0, the bytes a row and the rows (each low byte first), then the rows drawn so
     * far: one bit a dot, leftmost dot in the high bit, a dark pixel printing.
     */
    public byte[] printDraw() {
        int bytesPerRow = (width + 7) / 8;
        byte[] rows = PrtGraphics2T.rasterRows(Bitmap.createBitmap(bitmap, 0, 0, width, length), 0,
                width);
        byte[] command = new byte[8 + rows.length];
        // Width 384 gives 48 bytes a row, sent as 0x30 0x00; 300 rows are sent as 0x2C 0x01.
        byte[] header = {0x1D, 0x76, 0x30, 0x00, (byte) bytesPerRow, (byte) (bytesPerRow >> 8),
                (byte) length, (byte) (length >> 8)};
        System.arraycopy(header, 0, command, 0, header.length);
        System.arraycopy(rows, 0, command, header.length, rows.length);
        return command;
    }
}
