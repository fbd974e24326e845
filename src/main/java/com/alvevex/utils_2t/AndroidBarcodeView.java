/*
 * A View that encodes its data afresh as a QR code on every onDraw and paints the modules as black
 * squares. An encoding failure is logged and leaves the canvas plain white.
 */
package com.alvevex.utils_2t;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

/**
 * Draws its data as a QR code over the whole canvas it is given: a white background, and black
 * modules in the largest whole-pixel size that fits, centred.
 */
public class AndroidBarcodeView extends View {

	private final String data;

	public AndroidBarcodeView(Context context, String data) {
		super(context);
		this.data = data;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(Color.WHITE);
		BitMatrix matrix;
		try {
			// A size of 0 gives one matrix cell a module, quiet zone included.
			matrix = new QRCodeWriter().encode(data, BarcodeFormat.QR_CODE, 0, 0);
		} catch (WriterException e) {
			Log.e("AndroidBarcodeView", "Unable to encode the QR code", e);
			return;
		}
		int modules = matrix.getWidth();
		// Integer division picks whole-pixel modules: a 29-cell matrix on a 300 by 200 canvas
		// gives scale 6, a 174-pixel square at left 63, top 13.
		int scale = Math.min(canvas.getWidth(), canvas.getHeight()) / modules;
		int left = (canvas.getWidth() - modules * scale) / 2;
		int top = (canvas.getHeight() - modules * scale) / 2;
		Paint paint = new Paint();
		paint.setColor(Color.BLACK);
		for (int y = 0; y < modules; y++) {
			for (int x = 0; x < modules; x++) {
				// get takes the column first, matching the x and y used for the rectangle.
				if (matrix.get(x, y)) {
					canvas.drawRect(left + x * scale, top + y * scale, left + (x + 1) * scale,
							top + (y + 1) * scale, paint);
				}
			}
		}
	}
}
