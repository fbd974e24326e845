/*
 * Renders multi-line text to a bitmap as wide as the 384-dot head, and adds borders around
 * bitmaps. The height is worked out from the font's metrics before drawing, so every line fits.
 */
package com.alvevex.utils_2t;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

/**
 * Turns text into a bitmap for the 384-dot head, so scripts the printer's fonts lack print as
 * dots.
 */
public class TextConverter {

	static final int PRINT_WIDTH = 384;

	/**
	 * Draws the text in black on a bitmap 384 wide filled with backgroundColor, one line for each
	 * '\n', padding pixels in from the top and left edges, lineSpacing pixels between lines. Text
	 * beyond the width is cut off.
	 */
	public Bitmap textAsBitmap(String text, int textSize, int padding, int backgroundColor,
			Typeface typeface, int lineSpacing) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(textSize);
		paint.setColor(Color.BLACK);
		paint.setTypeface(typeface);
		Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
		// ascent is negative, so this is the full glyph height plus spacing: ascent -22, descent 6
		// and spacing 4 give 32.
		int lineHeight = metrics.descent - metrics.ascent + lineSpacing;
		// split drops trailing empty strings, so a final newline adds no line; empty text still
		// gives one blank line.
		String[] lines = text.split("\n");

		Bitmap bitmap = Bitmap.createBitmap(PRINT_WIDTH, 2 * padding + lines.length * lineHeight,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(backgroundColor);
		for (int i = 0; i < lines.length; i++) {
			// drawText places the baseline; padding - ascent puts the top of the tallest glyphs at
			// padding.
			canvas.drawText(lines[i], padding, padding - metrics.ascent + i * lineHeight, paint);
		}
		return bitmap;
	}

	/**
	 * A copy of the bitmap inside a border borderSize pixels wide, in borderColor.
	 */
	public Bitmap addBorder(Bitmap bmp, int borderSize, int borderColor) {
		Bitmap bordered = Bitmap.createBitmap(bmp.getWidth() + 2 * borderSize,
				bmp.getHeight() + 2 * borderSize, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bordered);
		canvas.drawColor(borderColor);
		canvas.drawBitmap(bmp, borderSize, borderSize, null);
		return bordered;
	}
}
