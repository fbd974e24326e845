/*
 * Splits an image into horizontal strips for separate print commands; the last strip takes the
 * leftover height.
 */
package com.alvevex.utils_2t;

import android.graphics.Bitmap;

import java.util.ArrayList;

/**
 * Cuts a tall image into slices that the printer takes one command at a time.
 */
public class PrintSpliter {

	/**
	 * Returns rows strips, top to bottom, each the full width of the image; the last one also
	 * takes the rows left over, so together they hold the whole image. The printer prints whole
	 * dot lines, so the image is not cut across: columns is not used.
	 */
	public ArrayList<Bitmap> splitImage(Bitmap image, int rows, int columns) {
		ArrayList<Bitmap> strips = new ArrayList<Bitmap>();
		// rows must be at least 1, or this divides by zero; 1000 rows in 3 strips give 333, 333
		// and 334.
		int stripHeight = image.getHeight() / rows;
		for (int i = 0; i < rows; i++) {
			int top = i * stripHeight;
			int height = i == rows - 1 ? image.getHeight() - top : stripHeight;
			strips.add(Bitmap.createBitmap(image, 0, top, image.getWidth(), height));
		}
		return strips;
	}
}
