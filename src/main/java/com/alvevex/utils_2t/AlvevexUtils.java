/*
 * Thin entry points that build 2-inch image commands by delegating to
 * Bluetooth_Printer_2inch_prof_ThermalAPI. Each call makes a new instance, so no state carries
 * over between calls.
 */
package com.alvevex.utils_2t;

import android.graphics.Bitmap;

import com.alvevex.thermalAPI.Bluetooth_Printer_2inch_prof_ThermalAPI;

/**
 * Helpers for AlvevexThermalPrinter and the 2-inch command builders. The image commands come from
 * Bluetooth_Printer_2inch_prof_ThermalAPI: ESC '#' rows 0x30, the encrypted printer address, then
 * the dot rows.
 */
public class AlvevexUtils {

	/**
	 * The command byte for a value, for example 24 gives 0x18. Only the low 8 bits are kept.
	 */
	public byte convertIntToHex(int value) {
		// The cast keeps the low byte: 300 gives 0x2C.
		return (byte) value;
	}

	/**
	 * The image command for a bitmap of text, 384 dots wide; its height is kept.
	 */
	public byte[] prepareDataToPrint(String printerAddress, Bitmap bitmap)
			throws InterruptedException {
		return new Bluetooth_Printer_2inch_prof_ThermalAPI().prepareLogoImageDataToPrint(
				printerAddress, bitmap);
	}

	/**
	 * The image command for a barcode bitmap. Its height is kept, so the modules stay square.
	 */
	public byte[] prepareBarcodeDataToPrint(String printerAddress, Bitmap bitmap)
			throws InterruptedException {
		// Barcodes get no handling of their own and take the same path as text bitmaps.
		return prepareDataToPrint(printerAddress, bitmap);
	}

	/**
	 * The image command for a slice of a receipt, first scaled to 384 dots wide with its aspect
	 * ratio kept.
	 */
	public byte[] prepareDataToPrintReceipt(String printerAddress, Bitmap bitmap)
			throws InterruptedException {
		Bluetooth_Printer_2inch_prof_ThermalAPI api = new Bluetooth_Printer_2inch_prof_ThermalAPI();
		// The bitmap goes through prepareReciptImageDataToPrint_VIP first, and the image command
		// is built from its result.
		return api.prepareLogoImageDataToPrint(printerAddress,
				api.prepareReciptImageDataToPrint_VIP(bitmap));
	}
}
