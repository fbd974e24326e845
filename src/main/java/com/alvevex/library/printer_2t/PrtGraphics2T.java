/*
 * Turns a bitmap into packed one-bit dot rows and builds the 4-byte header that goes in front of
 * them. rasterRows is shared with PrintPic, which passes its own line width and an offset of 0.
 */
package com.alvevex.library.printer_2t;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Builds the 2-inch printer's image command, ESC '#' n m, followed by n dot rows of m bytes. The
 * head is 384 dots wide, so m is 0x30 (48 bytes).
 */
public class PrtGraphics2T {

	static final int LINE_DOTS = 384;

	/**
	 * The command header for the bitmap: ESC '#', its height in dot rows, 0x30 bytes a row.
	 */
	public byte[] printImageCommand(Bitmap image, ImageScale scale, ImageAlignment alignment) {
		return new byte[] { 0x1B, 0x23, (byte) image.getHeight(), 0x30 };
	}

	/**
	 * The bitmap's dot rows, the image centred on the 384-dot line.
	 */
	public byte[] printImage(Bitmap image, ImageScale scale, ImageAlignment alignment) {
		// A 200-pixel image starts at dot 92; an image 400 wide gets left -8, so 8 columns drop
		// off each side.
		return rasterRows(image, (LINE_DOTS - image.getWidth()) / 2, LINE_DOTS);
	}

	/**
	 * One bit a dot, leftmost dot in the high bit, (lineDots + 7) / 8 bytes a row. The image's left
	 * edge stands at dot {@code left}; pixels off the line are dropped. A dark, mostly opaque pixel
	 * prints.
	 */
	public static byte[] rasterRows(Bitmap image, int left, int lineDots) {
		int width = image.getWidth();
		int height = image.getHeight();
		int bytesPerRow = (lineDots + 7) / 8;
		byte[] rows = new byte[bytesPerRow * height];
		int[] pixels = new int[width];
		for (int y = 0; y < height; y++) {
			image.getPixels(pixels, 0, width, 0, y, width, 1);
			for (int x = 0; x < width; x++) {
				int dot = left + x;
				if (dot >= 0 && dot < lineDots && isDark(pixels[x])) {
					// Dot 10 lands in byte 1 of the row under mask 0x80 >> 2, that is 0x20.
					rows[y * bytesPerRow + dot / 8] |= (byte) (0x80 >> (dot % 8));
				}
			}
		}
		return rows;
	}

	private static boolean isDark(int pixel) {
		int luminance = Color.red(pixel) * 299 + Color.green(pixel) * 587 + Color.blue(pixel) * 114;
		// The weights sum to 1000, so the threshold is luminance 128 of 255; pixels with alpha
		// below 128 stay blank whatever their colour.
		return Color.alpha(pixel) >= 128 && luminance < 128 * 1000;
	}
}
