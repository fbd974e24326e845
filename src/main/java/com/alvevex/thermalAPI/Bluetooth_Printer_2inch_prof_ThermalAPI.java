/*
 * Builds printer command sequences as Strings or byte arrays from fixed byte prefixes, parameter
 * bytes and caller data, and prepares bitmaps for printing. Each text, font and barcode method
 * returns a short header, sometimes with a length or parameter byte, joined to the caller's data.
 * The image methods scale a bitmap to 384 pixels wide and round-trip it through PNG. They then get
 * command and pixel bytes from helper classes and put the encrypted form of a caller string
 * between those two blocks. prepare2InchImageData_VIP instead builds one hex string and decodes it
 * to bytes pair by pair. Apart from the constant hexArray, methods use only their arguments and
 * local objects, so they can be called in any order.
 */
package com.alvevex.thermalAPI;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Environment;
import android.util.Base64;

import com.alvevex.encryption.EncryptData;
import com.alvevex.library.printer_2t.ImageAlignment;
import com.alvevex.library.printer_2t.ImageScale;
import com.alvevex.library.printer_2t.LogoPrint;
import com.alvevex.library.printer_2t.PrtGraphics2T;
import com.alvevex.util.HexSupport;
import com.alvevex.utils_2t.AlvevexUtils;
import com.alvevex.utils_2t.AndroidBarcodeView;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class Bluetooth_Printer_2inch_prof_ThermalAPI 
{
	static double minThresh = 70;
	static double maxThresh = 255;

	static String Hexstr = "";

	static String morphImgSave = "";

	/**
	 * Resolved once, when the class is first loaded, by appending an empty string to the external
	 * storage directory, so later storage changes do not update it.
	 */
	static String imagesDir = Environment.getExternalStorageDirectory() + "";

	static int imgheight = 250;
	static int imgwidth = 384;

	static int splitStrLength = 24000;
	/**
	 * Unlike the static fields above, which every instance shares, this one belongs to each
	 * instance.
	 */
	String capturedImgSave = "";

	static boolean flag = false;

	/**
	 * Returns a three-byte prefix followed by data; the font methods through font_SansSerif_8_VIP
	 * share the first two bytes and differ only in the third, which runs 0x00 to 0x0F in
	 * declaration order. The default charset maps each of these bytes, all below 0x80, to one
	 * char.
	 */
	public String font_Courier_10_VIP(String data) {
		byte[] courier_10_VIP_Arr = new byte[3];
		courier_10_VIP_Arr[0] = 0x1B;
		courier_10_VIP_Arr[1] = 0x4B;    
		courier_10_VIP_Arr[2] = 0x00;
		String courier_10_VIP_Str = new String(courier_10_VIP_Arr);
		// String concatenation turns a null data argument into the text "null" instead of
		// rejecting it.
		String printdata= courier_10_VIP_Str + data;
		 
		return printdata;
	}

	public String font_Courier_19_VIP(String data) {
		byte[] courier_19_VIP_Arr = new byte[3];
		courier_19_VIP_Arr[0] = 0x1B;
		courier_19_VIP_Arr[1] = 0x4B;
		courier_19_VIP_Arr[2] = 0x01;
		String courier_19_VIP_Str = new String(courier_19_VIP_Arr);
		String printdata=  courier_19_VIP_Str + data;
		return printdata;
	}

	public String font_Courier_20_VIP(String data) {
		byte[] courier_20_VIP_Arr = new byte[3];
		courier_20_VIP_Arr[0] = 0x1B;
		courier_20_VIP_Arr[1] = 0x4B;
		courier_20_VIP_Arr[2] = 0x02;
		String courier_20_VIP_Str = new String(courier_20_VIP_Arr);
		String printData =courier_20_VIP_Str + data;
		return printData;
	}

	public String font_Courier_24_VIP(String data) {
		byte[] courier_24_VIP_Arr = new byte[3];
		courier_24_VIP_Arr[0] = 0x1B;
		courier_24_VIP_Arr[1] = 0x4B;
		courier_24_VIP_Arr[2] = 0x03;
		String font_Courier_24_VIP_Str = new String(courier_24_VIP_Arr);
		String printData =font_Courier_24_VIP_Str + data;
		return printData;
	}

	public String font_Courier_25_VIP(String data) {
		byte[] courier_25_VIP_Arr = new byte[3];
		courier_25_VIP_Arr[0] = 0x1B;
		courier_25_VIP_Arr[1] = 0x4B;
		courier_25_VIP_Arr[2] = 0x04;
		String font_Courier_25_VIP_Str = new String(courier_25_VIP_Arr);
		String printData =font_Courier_25_VIP_Str + data;
		return printData;
	}

	public String font_Courier_27_VIP(String data) {
		byte[] courier_27_VIP_Arr = new byte[3];
		courier_27_VIP_Arr[0] = 0x1B;
		courier_27_VIP_Arr[1] = 0x4B;
		courier_27_VIP_Arr[2] = 0x05;
		String font_Courier_27_VIP_Str = new String(courier_27_VIP_Arr);
		String printData= font_Courier_27_VIP_Str + data;
		return printData;
	}

	public String font_Courier_29_VIP(String data) {
		byte[] courier_29_VIP_Arr = new byte[3];
		courier_29_VIP_Arr[0] = 0x1B;
		courier_29_VIP_Arr[1] = 0x4B;
		courier_29_VIP_Arr[2] = 0x06;
		String font_Courier_29_VIP_Str = new String(courier_29_VIP_Arr);
		String printData=font_Courier_29_VIP_Str + data;
		return printData;
	}

	public String font_Courier_32_VIP(String data) {
		byte[] courier_32_VIP_Arr = new byte[3];
		courier_32_VIP_Arr[0] = 0x1B;
		courier_32_VIP_Arr[1] = 0x4B;
		courier_32_VIP_Arr[2] = 0x07;
		String font_Courier_32_VIP_Str = new String(courier_32_VIP_Arr);
		String printData= font_Courier_32_VIP_Str + data;
		return printData;
	}

	public String font_Courier_34_VIP(String data) {
		byte[] courier_34_VIP_Arr = new byte[3];
		courier_34_VIP_Arr[0] = 0x1B;
		courier_34_VIP_Arr[1] = 0x4B;
		courier_34_VIP_Arr[2] = 0x08;
		String font_Courier_34_VIP_Str = new String(courier_34_VIP_Arr);
		String printData= font_Courier_34_VIP_Str + data;
		return printData;
	}

	public String font_Courier_38_VIP(String data) {
		byte[] courier_38_VIP_Arr = new byte[3];
		courier_38_VIP_Arr[0] = 0x1B;
		courier_38_VIP_Arr[1] = 0x4B;
		courier_38_VIP_Arr[2] = 0x09;
		String font_Courier_38_VIP_Str = new String(courier_38_VIP_Arr);
		String printData= font_Courier_38_VIP_Str + data;
		return printData;
	}

	public String font_Courier_42_VIP(String data) {
		byte[] courier_42_VIP_Arr = new byte[3];
		courier_42_VIP_Arr[0] = 0x1B;
		courier_42_VIP_Arr[1] = 0x4B;
		courier_42_VIP_Arr[2] = 0x0A;
		String font_Courier_42_VIP_Str = new String(courier_42_VIP_Arr);
		String printData= font_Courier_42_VIP_Str + data;
		return printData;
	}

	public String font_Courier_48_VIP(String data) {
		byte[] courier_48_VIP_Arr = new byte[3];
		courier_48_VIP_Arr[0] = 0x1B;
		courier_48_VIP_Arr[1] = 0x4B;
		courier_48_VIP_Arr[2] = 0x0B;
		String font_Courier_48_VIP_Str = new String(courier_48_VIP_Arr);
		String printData= font_Courier_48_VIP_Str + data;
		return printData;
	}


	/**
	 * Continues the same selector series after the Courier methods: the third byte is 0x0C here,
	 * then 0x0D, 0x0E and 0x0F in the next three methods.
	 */
	public String font_SansSerif_32_VIP(String data) {
		byte[] courier_32_VIP_Arr = new byte[3];
		courier_32_VIP_Arr[0] = 0x1B;
		courier_32_VIP_Arr[1] = 0x4B;
		courier_32_VIP_Arr[2] = 0x0C;
		String font_SansSerif_32_VIP_Str = new String(courier_32_VIP_Arr);
		String printData= font_SansSerif_32_VIP_Str + data;
		return printData;
	}

	public String font_SansSerif_34_VIP(String data) {
		byte[] courier_34_VIP_Arr = new byte[3];
		courier_34_VIP_Arr[0] = 0x1B;
		courier_34_VIP_Arr[1] = 0x4B;
		courier_34_VIP_Arr[2] = 0x0D;
		String font_SansSerif_34_VIP_Str = new String(courier_34_VIP_Arr);
		String printData= font_SansSerif_34_VIP_Str + data;
		return printData;
	}

	public String font_SansSerif_38_VIP(String data) {
		byte[] courier_38_VIP_Arr = new byte[3];
		courier_38_VIP_Arr[0] = 0x1B;
		courier_38_VIP_Arr[1] = 0x4B;
		courier_38_VIP_Arr[2] = 0x0E;
		String font_SansSerif_38_VIP_Str = new String(courier_38_VIP_Arr);
		String printData= font_SansSerif_38_VIP_Str + data;
		return printData;
	}

	public String font_SansSerif_8_VIP(String data) {
		byte[] courier_8_VIP_Arr = new byte[3];
		courier_8_VIP_Arr[0] = 0x1B;
		courier_8_VIP_Arr[1] = 0x4B;
		courier_8_VIP_Arr[2] = 0x0F;
		String font_SansSerif_8_VIP_Str = new String(courier_8_VIP_Arr);
		String printData= font_SansSerif_8_VIP_Str + data;
		return printData;
	}

	/**
	 * Returns a lone control byte with no data; the matching off method differs only in that byte,
	 * 0x1C here against 0x1D.
	 */
	public String font_Double_Height_On_VIP() {
		byte[] double_Height_On_VIP_Arr = new byte[1];
		double_Height_On_VIP_Arr[0] = 0x1C;
		String double_Height_On_VIP_Str = new String(double_Height_On_VIP_Arr);
		return double_Height_On_VIP_Str;
	}

	public String font_Double_Height_Off_VIP() {
		byte[] double_Height_Off_VIP_Arr = new byte[1];
		double_Height_Off_VIP_Arr[0] = 0x1D;
		String double_Height_Off_VIP_Str = new String(double_Height_Off_VIP_Arr);
		return double_Height_Off_VIP_Str;
	}

	/**
	 * Two-byte sequence whose second byte is 0x44 here and 0x64 in the paired off method.
	 */
	public String font_Double_Height_Width_On_VIP() {
		byte[] double_Height_Width_On_VIP_Arr = new byte[2];
		double_Height_Width_On_VIP_Arr[0] = 0x12;
		double_Height_Width_On_VIP_Arr[1] = 0x44;

		String double_Height_Width_On_VIP_Str = new String(
				double_Height_Width_On_VIP_Arr);
		return double_Height_Width_On_VIP_Str;
	}

	public String font_Double_Height_Width_Off_VIP() {
		byte[] double_Height_Width_Off_VIP_Arr = new byte[2];
		double_Height_Width_Off_VIP_Arr[0] = 0x12;
		double_Height_Width_Off_VIP_Arr[1] = 0x64;
		String double_Height_Width_Off_VIP_Str = new String(
				double_Height_Width_Off_VIP_Arr);
		return double_Height_Width_Off_VIP_Str;
	}

	/**
	 * Puts the byte returned by AlvevexUtils.convertIntToHex for n after a two-byte prefix.
	 * ISO-8859-1 turns each byte 0x00 to 0xFF into exactly one char of the same value, so a
	 * parameter byte above 0x7F stays intact in the String.
	 */
	public String textLineSpacing_VIP(int n) {
		byte byt;
		AlvevexUtils utils = new AlvevexUtils();
		byt = utils.convertIntToHex(n);
		byte[] textLineSpacing_VIP_Arr = new byte[3];
		textLineSpacing_VIP_Arr[0] = 0x1B;
		textLineSpacing_VIP_Arr[1] = 0x61;
		textLineSpacing_VIP_Arr[2] = byt;

		String textLineSpacing_VIP_Str = new String(textLineSpacing_VIP_Arr, StandardCharsets.ISO_8859_1);
		return textLineSpacing_VIP_Str;
	}

	public String font_Emphasized_On_VIP() {
		byte[] font_Emphasized_On_VIP_Arr = new byte[3];
		font_Emphasized_On_VIP_Arr[0] = 0x1B;
		font_Emphasized_On_VIP_Arr[1] = 0x55;

		// Emphasized Mode On = '1'
		font_Emphasized_On_VIP_Arr[2] = 0x31;

		// All three bytes are below 0x80, so decoding with the default charset yields one char per
		// byte.
		String font_Emphasized_On_VIP_Str = new String(
				font_Emphasized_On_VIP_Arr);
		return font_Emphasized_On_VIP_Str;
	}

	public String font_Emphasized_Off_VIP() {
		byte[] font_Emphasized_Off_VIP_Arr = new byte[3];
		font_Emphasized_Off_VIP_Arr[0] = 0x1B;
		font_Emphasized_Off_VIP_Arr[1] = 0x55;

		// Emphasized Mode Off = '0'
		font_Emphasized_Off_VIP_Arr[2] = 0x30;

		String font_Emphasized_Off_VIP_Str = new String(
				font_Emphasized_Off_VIP_Arr);
		return font_Emphasized_Off_VIP_Str;
	}



	/**
	 * From here to form_Feed_VIP each method returns a single control byte by itself, with no data
	 * attached.
	 */
	public String carriage_Return_VIP() {
		byte[] ret_Main_ESC_POS_Two_Arr = new byte[1];
		ret_Main_ESC_POS_Two_Arr[0] = 0x0D;
		String ret_Main_Str = new String(ret_Main_ESC_POS_Two_Arr);
		return ret_Main_Str;
	}

	public String BackSpace_VIP() {
		byte[] BackSpace_VIP_Arr = new byte[1];
		BackSpace_VIP_Arr[0] = 0x08;
		String BackSpace_Str = new String(BackSpace_VIP_Arr);
		return BackSpace_Str;
	}

	public String horizontal_Tab_VIP() {
		byte[] Hrztl_Tb_VIP_Arr = new byte[1];
		Hrztl_Tb_VIP_Arr[0] = 0x09;
		String Hrztl_Tb_VIP_Str = new String(Hrztl_Tb_VIP_Arr);
		return Hrztl_Tb_VIP_Str;
	}

	public String line_Feed_VIP() {
		byte[] Line_Feed_VIP_Arr = new byte[1];
		Line_Feed_VIP_Arr[0] = 0x0A;
		String Line_Feed_VIP_Str = new String(Line_Feed_VIP_Arr);
		return Line_Feed_VIP_Str;
	}

	/**
	 * Same layout as textLineSpacing_VIP: a two-byte prefix plus the converted parameter, with a
	 * fresh AlvevexUtils made on each call.
	 */
	public String variable_Size_Line_Feed_VIP(int n) {
		byte byt;
		AlvevexUtils utils = new AlvevexUtils();
		byt = utils.convertIntToHex(n);
		byte[] prt_Var_Size_Line_Feed_VIP_Arr = new byte[3];
		prt_Var_Size_Line_Feed_VIP_Arr[0] = 0x1B;
		prt_Var_Size_Line_Feed_VIP_Arr[1] = 0x4A;
		prt_Var_Size_Line_Feed_VIP_Arr[2] = byt;

		String prt_Var_Size_Line_Feed_VIP_Str = new String(
				prt_Var_Size_Line_Feed_VIP_Arr, StandardCharsets.ISO_8859_1);
		return prt_Var_Size_Line_Feed_VIP_Str;
	}

	/**
	 * Four bytes here: a three-byte prefix, then the converted n.
	 */
	public String variable_Size_Reverse_Line_Feed_VIP(int n) {
		byte byt;
		AlvevexUtils utils = new AlvevexUtils();
		byt = utils.convertIntToHex(n);
		byte[] prt_Var_Size_Rvrse_Line_Feed_VIP_Arr = new byte[4];
		prt_Var_Size_Rvrse_Line_Feed_VIP_Arr[0] = 0x1B;
		prt_Var_Size_Rvrse_Line_Feed_VIP_Arr[1] = 0x51;
		prt_Var_Size_Rvrse_Line_Feed_VIP_Arr[2] = 0x4A;
		prt_Var_Size_Rvrse_Line_Feed_VIP_Arr[3] = byt;

		String prt_Var_Size_Rvrse_Line_Feed_VIP_Str = new String(
				prt_Var_Size_Rvrse_Line_Feed_VIP_Arr, StandardCharsets.ISO_8859_1);
		return prt_Var_Size_Rvrse_Line_Feed_VIP_Str;
	}

	public String vertical_Tab_VIP() {
		byte[] Vrtl_Tb_VIP_Arr = new byte[1];
		Vrtl_Tb_VIP_Arr[0] = 0x0B;
		String Vrtl_Tb_VIP_Str = new String(Vrtl_Tb_VIP_Arr);
		return Vrtl_Tb_VIP_Str;
	}

	public String form_Feed_VIP() {
		byte[] frm_Feed_VIP_Arr = new byte[1];
		frm_Feed_VIP_Arr[0] = 0x0C;
		String frm_Feed_VIP_Str = new String(frm_Feed_VIP_Arr);
		return frm_Feed_VIP_Str;
	}

	/**
	 * Emits a five-byte header with the data length in the fourth byte, then the data unchanged.
	 * The data is not checked against any character set.
	 */
	public String barcode_Code_39_VIP(String data) {
		int len = data.length();
		String hexStr = Integer.toHexString(len);

		byte[] barcode_Lengtharray = { Byte.valueOf(String.valueOf(len)) };

		byte[] barcode_Code_39_VIP_Arr = new byte[5];
		barcode_Code_39_VIP_Arr[0] = 0x1B;
		barcode_Code_39_VIP_Arr[1] = 0x7A;
		barcode_Code_39_VIP_Arr[2] = 0x31;
		// The length goes to hex text and back, so the byte equals the length; for example, 12
		// characters give "c" and then 0x0C. Byte.parseByte throws NumberFormatException at 128 or
		// more characters, since "80" is above 127. Empty data gives 0x00, and null data throws
		// NullPointerException at length().
		barcode_Code_39_VIP_Arr[3] = Byte.parseByte(hexStr, 16);
		barcode_Code_39_VIP_Arr[4] = 0x50;

		String barcode_Code_39_VIP_Str = new String(barcode_Code_39_VIP_Arr);
		String printData=  barcode_Code_39_VIP_Str + data;
		return printData;

	}
	
	/**
	 * Builds the same header and output as barcode_Code_39_VIP, without the extra length array.
	 */
	public String barcodeOnly_Code_39_VIP(String data) {
		int len = data.length();
		String hexStr = Integer.toHexString(len);
		byte[] barcode_Code_39_VIP_Arr = new byte[5];
		barcode_Code_39_VIP_Arr[0] = 0x1B;
		barcode_Code_39_VIP_Arr[1] = 0x7A;
		barcode_Code_39_VIP_Arr[2] = 0x31;
		barcode_Code_39_VIP_Arr[3] = Byte.parseByte(hexStr, 16);
		barcode_Code_39_VIP_Arr[4] = 0x50;
		String printData = new String(barcode_Code_39_VIP_Arr) + data;
		return printData;
	}

	/**
	 * Each Code 128 method puts the data length plus one in the length byte, counting the sixth
	 * header byte. That byte is 0x0A here, 0x0B in the Numerics method, 0x0C in Alpha_Numerics and
	 * 0x01 in UCC_EAN_128. For "ABC" the length byte is 4.
	 */
	public String barcode_Code_128_Only_Alpabates_VIP(String data) {
		int len = data.length() + 1;
		String hexStr = Integer.toHexString(len);

		byte[] barcode_Lengtharray = { Byte.valueOf(String.valueOf(len)) };

		byte[] barcode_Code_128_Only_Alpabates_VIP_Arr = new byte[6];

		barcode_Code_128_Only_Alpabates_VIP_Arr[0] = 0x1B;
		barcode_Code_128_Only_Alpabates_VIP_Arr[1] = 0x5A;
		barcode_Code_128_Only_Alpabates_VIP_Arr[2] = 0x32;
		// Because of the +1, data of 127 characters already gives 128 and makes parseByte throw,
		// so the longest accepted data is 126 characters.
		barcode_Code_128_Only_Alpabates_VIP_Arr[3] = Byte.parseByte(hexStr, 16);
		barcode_Code_128_Only_Alpabates_VIP_Arr[4] = 0x50;
		barcode_Code_128_Only_Alpabates_VIP_Arr[5] = Byte.parseByte("A", 16);

		String barcode_Code_128_Only_Alpabates_VIP_Str = new String(
				barcode_Code_128_Only_Alpabates_VIP_Arr);
		String printData=  barcode_Code_128_Only_Alpabates_VIP_Str + data;
		return printData;
	}

	public String barcode_Code_128_Only_Numerics_VIP(String data) {
		int len = data.length() + 1;
		String hexStr = Integer.toHexString(len);
		byte[] barcode_Lengtharray = { Byte.valueOf(String.valueOf(len)) };

		byte[] barcode_Code_128_Only_Numerics_VIP_Arr = new byte[6];
		barcode_Code_128_Only_Numerics_VIP_Arr[0] = 0x1B;
		barcode_Code_128_Only_Numerics_VIP_Arr[1] = 0x5A;
		barcode_Code_128_Only_Numerics_VIP_Arr[2] = 0x32;
		barcode_Code_128_Only_Numerics_VIP_Arr[3] = Byte.parseByte(hexStr, 16);
		barcode_Code_128_Only_Numerics_VIP_Arr[4] = 0x50;
		barcode_Code_128_Only_Numerics_VIP_Arr[5] = Byte.parseByte("B", 16);

		String barcode_Code_128_Only_Numerics_VIP_Str = new String(
				barcode_Code_128_Only_Numerics_VIP_Arr);
		String printData=  barcode_Code_128_Only_Numerics_VIP_Str + data;
		return printData;
	}

	/**
	 * On every call this writes the length, its hex text and the finished string to standard
	 * output. It otherwise returns the same layout as its siblings, with 0x0C as the sixth header
	 * byte.
	 */
	public String barcode_Code_128_Alpha_Numerics_VIP(String data) {
		int len = data.length() + 1;
		System.out.println(len);
		String hexStr = Integer.toHexString(len);

		byte[] barcode_Lengtharray = { Byte.valueOf(String.valueOf(len)) };

		System.out.println( hexStr);

		byte[] barcode_Code_128_Alpha_Numerics_VIP_Arr = new byte[6];
		barcode_Code_128_Alpha_Numerics_VIP_Arr[0] = 0x1B;
		barcode_Code_128_Alpha_Numerics_VIP_Arr[1] = 0x5A;
		barcode_Code_128_Alpha_Numerics_VIP_Arr[2] = 0x32;
		barcode_Code_128_Alpha_Numerics_VIP_Arr[3] = Byte.parseByte(hexStr, 16);
		barcode_Code_128_Alpha_Numerics_VIP_Arr[4] = 0x50;
		barcode_Code_128_Alpha_Numerics_VIP_Arr[5] = Byte.parseByte("C", 16);

		String barcode_Code_128_Alpha_Numerics_VIP_Str = new String(
				barcode_Code_128_Alpha_Numerics_VIP_Arr);
		String printData= barcode_Code_128_Alpha_Numerics_VIP_Str + data;
		System.out.println("sdfsdfsd::" + printData);
		return printData;
	}

	public String barcode_UCC_EAN_128_VIP(String data) {
		int len = data.length() + 1;
		String hexStr = Integer.toHexString(len);

		byte[] barcode_UCC_EAN_128_VIP_Arr = new byte[6];
		barcode_UCC_EAN_128_VIP_Arr[0] = 0x1B;
		barcode_UCC_EAN_128_VIP_Arr[1] = 0x5A;
		barcode_UCC_EAN_128_VIP_Arr[2] = 0x32;
		barcode_UCC_EAN_128_VIP_Arr[3] = Byte.parseByte(hexStr, 16);
		barcode_UCC_EAN_128_VIP_Arr[4] = 0x50;
		barcode_UCC_EAN_128_VIP_Arr[5] = Byte.parseByte("1", 16);

		String barcode_UCC_EAN_128_VIP_Str = new String(
				barcode_UCC_EAN_128_VIP_Arr);
		String printData= barcode_UCC_EAN_128_VIP_Str + data;
		return printData;
	}



	/**
	 * UPC-A and UPC-E emit identical headers; only the data differs. The fifth byte 0xF0 is above
	 * 0x7F, so the header is decoded as ISO-8859-1 to keep it as one char of the same value.
	 */
	public String barcode_UPC_A_VIP(String data) {
		int len = data.length();
		String hexStr = Integer.toHexString(len);

		byte[] barcode_UPC_A_VIP_Arr = new byte[5];

		barcode_UPC_A_VIP_Arr[0] = 0x1B;
		barcode_UPC_A_VIP_Arr[1] = 0x5A;
		barcode_UPC_A_VIP_Arr[2] = 0x34;
		barcode_UPC_A_VIP_Arr[3] = Byte.parseByte(hexStr, 16);
		barcode_UPC_A_VIP_Arr[4] = (byte) 0xF0;

		String barcode_UPC_A_VIP_Str = new String(barcode_UPC_A_VIP_Arr, StandardCharsets.ISO_8859_1);
		String printData=  barcode_UPC_A_VIP_Str + data;
		return printData;
	}

	public String barcode_UPC_E_VIP(String data) {
		int len = data.length();
		String hexStr = Integer.toHexString(len);

		byte[] barcode_UPC_E_VIP_Arr = new byte[5];
		barcode_UPC_E_VIP_Arr[0] = 0x1B;
		barcode_UPC_E_VIP_Arr[1] = 0x5A;
		barcode_UPC_E_VIP_Arr[2] = 0x34;
		barcode_UPC_E_VIP_Arr[3] = Byte.parseByte(hexStr, 16);
		barcode_UPC_E_VIP_Arr[4] = (byte) 0xF0;

		String barcode_UPC_E_VIP_Str = new String(barcode_UPC_E_VIP_Arr, StandardCharsets.ISO_8859_1);

		String printData=  barcode_UPC_E_VIP_Str + data;
		return printData;
	}

	/**
	 * The length byte is fixed at 0x08 whatever the data length, and the data is appended as
	 * given, so a string of another length still gets header 8.
	 */
	public String barcode_EAN_JAN_8_VIP(String data) {
		int len = data.length();
		String hexStr = Integer.toHexString(len);

		// Byte.valueOf rejects lengths above 127
		byte[] barcode_Lengtharray = { Byte.valueOf(String.valueOf(len)) };

		byte[] barcode_EAN_JAN_8_VIP_Arr = new byte[5];
		barcode_EAN_JAN_8_VIP_Arr[0] = 0x1B;
		barcode_EAN_JAN_8_VIP_Arr[1] = 0x5A;
		barcode_EAN_JAN_8_VIP_Arr[2] = 0x34;
		barcode_EAN_JAN_8_VIP_Arr[3] = 0x08;
		barcode_EAN_JAN_8_VIP_Arr[4] = (byte) 0xF0;

		String barcode_EAN_JAN_8_VIP_Str = new String(barcode_EAN_JAN_8_VIP_Arr, StandardCharsets.ISO_8859_1);
		String printData=  barcode_EAN_JAN_8_VIP_Str + data;
		return printData;
	}

	/**
	 * Same as the EAN-8 method but with a fixed length byte of 0x0D, which is 13. No length is
	 * computed, so null data is appended as the text "null" instead of throwing.
	 */
	public String barcode_EAN_JAN_13_VIP(String data) {
		byte[] barcode_EAN_JAN_13_VIP_Arr = new byte[5];
		barcode_EAN_JAN_13_VIP_Arr[0] = 0x1B;
		barcode_EAN_JAN_13_VIP_Arr[1] = 0x5A;
		barcode_EAN_JAN_13_VIP_Arr[2] = 0x34;
		barcode_EAN_JAN_13_VIP_Arr[3] = 0x0D;
		barcode_EAN_JAN_13_VIP_Arr[4] = (byte) 0xF0;
		String barcode_EAN_JAN_13_VIP_Str = new String(barcode_EAN_JAN_13_VIP_Arr, StandardCharsets.ISO_8859_1);

		String printData=  barcode_EAN_JAN_13_VIP_Str + data;
		return printData;
	}

	/**
	 * Wraps the data in a six-byte header, with 0xA0 and 0x0A after the length, and a single
	 * trailing 0x54 byte. The length byte counts only the data, not the trailing byte, so "1234"
	 * gives 0x04.
	 */
	public String barcode_Codabar_VIP(String data) {
		int len = data.length();
		String hexStr = Integer.toHexString(len);

		byte[] barcode_Lengtharray = { Byte.valueOf(String.valueOf(len)) };

		byte[] barcode_Codabar_VIP_Arr = new byte[6];
		barcode_Codabar_VIP_Arr[0] = 0x1B;
		barcode_Codabar_VIP_Arr[1] = 0x7A;
		barcode_Codabar_VIP_Arr[2] = 0x35;
		barcode_Codabar_VIP_Arr[3] = Byte.parseByte(hexStr, 16);
		barcode_Codabar_VIP_Arr[4] = (byte) 0xA0;
		barcode_Codabar_VIP_Arr[5] = Byte.parseByte("A", 16);

		byte[] barcode_Codabar_VIP_Arr_1 = new byte[1];
		barcode_Codabar_VIP_Arr_1[0] = 0x54;

		String barcode_Codabar_VIP_Str = new String(barcode_Codabar_VIP_Arr, StandardCharsets.ISO_8859_1);

		String barcode_Codabar_VIP_Str_1 = new String(barcode_Codabar_VIP_Arr_1);

		String printData=  barcode_Codabar_VIP_Str + data + barcode_Codabar_VIP_Str_1;
		return printData;
	}

	/**
	 * Returns the single byte 0x07 alone; cancel_VIP does the same with 0x18.
	 */
	public String bell_VIP() {
		byte[] bell_VIP_Arr = new byte[1];
		bell_VIP_Arr[0] = 0x07;
		String bell_VIP_Str = new String(bell_VIP_Arr);
		return bell_VIP_Str;
	}

	public String cancel_VIP() {
		byte[] cancel_VIP_Arr = new byte[1];
		cancel_VIP_Arr[0] = 0x18;
		String cancel_VIP_Str = new String(cancel_VIP_Arr);
		return cancel_VIP_Str;
	}

	/**
	 * Same three-byte parameter layout as textLineSpacing_VIP, with 0x50 as the second byte.
	 */
	public String print_Contrast_VIP(int n) {
		byte byt;
		AlvevexUtils utils = new AlvevexUtils();
		byt = utils.convertIntToHex(n);

		byte[] print_Contrast_VIP_Arr = new byte[3];

		print_Contrast_VIP_Arr[0] = 0x1B;
		print_Contrast_VIP_Arr[1] = 0x50;
		print_Contrast_VIP_Arr[2] = byt;

		String print_Contrast_VIP_Str = new String(print_Contrast_VIP_Arr, StandardCharsets.ISO_8859_1);
		return print_Contrast_VIP_Str;
	}

	/**
	 * Fixed sequences with no parameter: two bytes here, and three in turn_Printer_Off_VIP.
	 */
	public String Reset_VIP() {
		byte[] reset_VIP_Arr = new byte[2];

		reset_VIP_Arr[0] = 0x1B;
		reset_VIP_Arr[1] = 0x63;

		String reset_VIP_Arr_Str = new String(reset_VIP_Arr);
		return reset_VIP_Arr_Str;
	}

	public String turn_Printer_Off_VIP() {
		byte[] printer_OFF_VIP_Arr = new byte[3];

		printer_OFF_VIP_Arr[0] = 0x1B;
		printer_OFF_VIP_Arr[1] = 0x2A;
		printer_OFF_VIP_Arr[2] = 0x01;

		String printer_OFF_VIP_Arr_Str = new String(printer_OFF_VIP_Arr);
		return printer_OFF_VIP_Arr_Str;
	}
	/**
	 * Turns one hex string into raw bytes. The string is a four-byte header that gives
	 * barCodeHeight rows, then the encrypted value of wrtBarCodeIn, then hexStr, so hexStr must
	 * hold only hex digits.
	 */
	public byte[] prepare2InchImageData_VIP(String wrtBarCodeIn, String hexStr,
			int barCodeHeight) {
		// Stays null if EncryptData or encryptData throws before the array is allocated; the catch
		// only prints the exception.
		byte[] barray = null;
		try {
			EncryptData encryData = new EncryptData();
			String response = encryData.encryptData(wrtBarCodeIn);

			// The (byte) cast keeps only the low eight bits, so heights above 255 wrap; for
			// example, 300 becomes 44. Through bytesToHex, a height of 100 makes this header the
			// hex text "1B236430".
			byte[] temp = { 0x1B, 0x23, (byte) barCodeHeight, 0x30 };

			// Header with the rows, encrypted address and image data as one hex string
			String wrtBarCodecmd = bytesToHex(temp) + response + hexStr;

			int t = 0, t1 = 0;
			// Half the string length, rounded down; with an odd length the loop stops before the
			// last digit, which is dropped.
			barray = new byte[wrtBarCodecmd.length() / 2];
			int b = 0;

			// Every two hex digits become one byte
			for (int a = 0; a < wrtBarCodecmd.length() - 1; a += 2) {

				String h = wrtBarCodecmd.substring(a, a + 1);
				String h1 = wrtBarCodecmd.substring(a + 1, a + 2);

				// A non-hex character throws NumberFormatException, caught below, leaving the
				// array filled up to that pair and zero after it.
				t =   Integer.parseInt(h, 16);
				t1 =   Integer.parseInt(h1, 16);
				// High digit times 16 plus low digit; for example, "1B" gives 1*16+11 = 27, or
				// 0x1B. The cast turns values above 127 into negative bytes with the same bits.
				barray[b] = (byte) ((t*16) + t1) ;

				b++;

			}


		} catch (Exception e) {
			e.printStackTrace();
		}
		Base64.encode(barray, Base64.NO_PADDING);
		
		return barray;
	}
	
	/**
	 * Reads the image file, scales it to 384 wide by 255 high whatever its aspect ratio, and
	 * returns command bytes, then the encrypted wrtBarCodeIn decoded from hex, then pixel bytes.
	 * If the file cannot be decoded, decodeFile returns null and the resize throws
	 * NullPointerException, which the IOException handler does not catch.
	 */
	public byte[] prepareImageDataToPrint_VIP(String wrtBarCodeIn, String imagepath) throws InterruptedException
	{
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		try {
            Bitmap bmp = BitmapFactory.decodeFile(imagepath);

            Bitmap resizebmp = getResizedBitmapImage(bmp,255, 384);
            
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
			// PNG is lossless, so encoding and decoding again yields a fresh Bitmap with the same
			// pixels.
			resizebmp.compress(Bitmap.CompressFormat.PNG, 100, stream);

			InputStream in = new ByteArrayInputStream(stream.toByteArray());
			BufferedInputStream buf = new BufferedInputStream(in);

			byte[] bMapArray = null;
		    
			try {
				// Over a ByteArrayInputStream, available() reports every remaining byte, so one
				// read fills the array with the whole PNG.
				bMapArray = new byte[buf.available()];
				buf.read(bMapArray);
			} catch (IOException e) {
				e.printStackTrace();
			}
    	  
            Bitmap bMap = BitmapFactory.decodeByteArray(bMapArray, 0, bMapArray.length);
			
			PrtGraphics2T ptgrp = new PrtGraphics2T();
            
            ImageScale scale = ImageScale.SCALE_ONE_TO_ONE;
            ImageAlignment alignment = ImageAlignment.IMAGE_CENTER;
            // Pixel bytes and command bytes come from separate calls on the same PrtGraphics2T
            // with identical bitmap, scale and alignment.
            byte[] data = ptgrp.printImage(bMap, scale, alignment);
            byte[] cmddata = ptgrp.printImageCommand(bMap, scale, alignment);
            EncryptData encryData = new EncryptData();
			String response = encryData.encryptData(wrtBarCodeIn);
			HexSupport hexSupportObj = new HexSupport();
			// The write order sets the layout of the result: command, encrypted value, then
			// pixels. An IOException partway through is printed, and the bytes written so far are
			// returned.
			outputStream.write(cmddata);
			outputStream.write(hexSupportObj.toBytesFromHex(response));
			outputStream.write(data);
		} catch (IOException e) {

			e.printStackTrace();
		}
		byte[] imagedata = outputStream.toByteArray();
		return imagedata;
	}

	/**
	 * Same pipeline as the file-path overload, starting from a Bitmap the caller already holds; a
	 * null bmp throws NullPointerException in the resize.
	 */
	public byte[] prepareImageDataToPrint_VIP(String wrtBarCodeIn, Bitmap bmp) throws InterruptedException
	{
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		try
		{
			Bitmap resizebmp = getResizedBitmapImage(bmp,255, 384);
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			resizebmp.compress(Bitmap.CompressFormat.PNG, 100, stream);

			InputStream in = new ByteArrayInputStream(stream.toByteArray());
			BufferedInputStream buf = new BufferedInputStream(in);

			byte[] bMapArray = null;
			try {
				bMapArray = new byte[buf.available()];
				buf.read(bMapArray);
			} catch (IOException e) {
				e.printStackTrace();
			}

			Bitmap bMap = BitmapFactory.decodeByteArray(bMapArray, 0, bMapArray.length);

			PrtGraphics2T ptgrp = new PrtGraphics2T();

			ImageScale scale = ImageScale.SCALE_ONE_TO_ONE;
			ImageAlignment alignment = ImageAlignment.IMAGE_CENTER;
			byte[] data = ptgrp.printImage(bMap, scale, alignment);
			byte[] cmddata = ptgrp.printImageCommand(bMap, scale, alignment);
			EncryptData encryData = new EncryptData();
			String response = encryData.encryptData(wrtBarCodeIn);
			HexSupport hexSupportObj = new HexSupport();
			outputStream.write(cmddata);
			outputStream.write(hexSupportObj.toBytesFromHex(response));
			outputStream.write(data);
		} catch (IOException e) {

			e.printStackTrace();
		}
		byte[] imagedata = outputStream.toByteArray();
		return imagedata;
	}
	
	/**
	 * Like prepareImageDataToPrint_VIP, but keeps the bitmap's own height while forcing the width
	 * to 384, so the logo is stretched horizontally only. It uses LogoPrint instead of
	 * PrtGraphics2T for the command and pixel bytes.
	 */
	public byte[] prepareLogoImageDataToPrint(String wrtBarCodeIn, Bitmap bmp) throws InterruptedException
	{
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		try {
			Bitmap resizebmp = getResizedBitmapImage(bmp,bmp.getHeight(), 384);

			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			resizebmp.compress(Bitmap.CompressFormat.PNG, 100, stream);

			InputStream in = new ByteArrayInputStream(stream.toByteArray());
			BufferedInputStream buf = new BufferedInputStream(in);

			byte[] bMapArray = null;
			try {
				bMapArray = new byte[buf.available()];
				buf.read(bMapArray);
			} catch (IOException e) {
				e.printStackTrace();
			}

			Bitmap bMap = BitmapFactory.decodeByteArray(bMapArray, 0, bMapArray.length);

			LogoPrint ptgrp = new LogoPrint();

			ImageScale scale = ImageScale.SCALE_ONE_TO_ONE;
			ImageAlignment alignment = ImageAlignment.IMAGE_CENTER;
			byte[] data = ptgrp.printImage(bMap, scale, alignment);
			byte[] cmddata = ptgrp.printImageCommand(bMap, scale, alignment);
			EncryptData encryData = new EncryptData();
			String response = encryData.encryptData(wrtBarCodeIn);
			HexSupport hexSupportObj = new HexSupport();
			outputStream.write(cmddata);
			outputStream.write(hexSupportObj.toBytesFromHex(response));
			outputStream.write(data);
		} catch (IOException e) {

			e.printStackTrace();
		}
		byte[] imagedata = outputStream.toByteArray();
		return imagedata;
	}
	/**
	 * Scales each axis independently to the requested size; for a 768 x 510 bitmap resized to 384
	 * x 255, both factors are 0.5. Passing false as the filter flag turns off bilinear filtering
	 * during the scale.
	 */
	public Bitmap getResizedBitmapImage(Bitmap bm, int newHeight, int newWidth) {
		int width = bm.getWidth();
		int height = bm.getHeight();
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;

		// Create a matrix for the manipulation
		Matrix matrix = new Matrix();
		// Resize the bit map
		matrix.postScale(scaleWidth, scaleHeight);
		// Recreate the new Bitmap
		Bitmap resizedBitmap = Bitmap.createBitmap(bm, 0, 0, width, height,
				matrix, false);
		
		return resizedBitmap;
	}
	
/**
 * Keeps the aspect ratio by deriving the height from the width. Integer division truncates, so
 * 1000 x 600 scaled to width 384 gives 600*384/1000 = 230, and the height factor 230/600 is
 * slightly under the width factor 0.384.
 */
public Bitmap getResizedBitmapImage(Bitmap bm, int newWidth) {
		
	    int width = bm.getWidth();
	    int height = bm.getHeight();
	    
	    int new_height = height * newWidth /width;
	    
	    float scaleWidth = ((float) newWidth) / width;
	    float scaleHeight = ((float) new_height) / height;
	   
	    // Create a matrix for the manipulation
	    Matrix matrix = new Matrix();
	    // Resize the bit map
	    matrix.postScale(scaleWidth, scaleHeight);
	    // Recreate the new Bitmap
	    Bitmap resizedBitmap = Bitmap.createBitmap(
	        bm, 0, 0, width, height, matrix, false);
	    return resizedBitmap; 
		}
	
	/**
	 * Upper-case digits indexed by nibble value, used by bytesToHex.
	 */
	protected final static char[] hexArray = "0123456789ABCDEF".toCharArray();
	

	/**
	 * Writes two upper-case hex digits per byte, high nibble first; {0x1B, 0x23} gives "1B23", and
	 * an empty array gives an empty string.
	 */
	public static String bytesToHex(byte[] bytes) {
	    char[] hexChars = new char[bytes.length * 2];
	    for ( int j = 0; j < bytes.length; j++ ) {
	        // Masking with 0xFF undoes sign extension, so byte -1 becomes 255 and prints "FF";
	        // without the mask, v >>> 4 would index far past the table.
	        int v = bytes[j] & 0xFF;
	        hexChars[j * 2] = hexArray[v >>> 4];
	        hexChars[j * 2 + 1] = hexArray[v & 0x0F];
	    }
	    return new String(hexChars);
	}

	/**
	 * Only rescales to 384 wide with the aspect ratio kept; nothing is encoded.
	 */
	public Bitmap prepareReciptImageDataToPrint_VIP(Bitmap bmp)
	{
	    Bitmap resizebmp = getResizedBitmapImage(bmp,384);
	    return resizebmp;
	}

	
	/**
	 * Draws the bitmap at the top-left of a PrintPic canvas set up 384 wide and returns whatever
	 * printDraw produces. This method does not resize the bitmap first.
	 */
	public byte[] prepareImageData_ESC_POS(Bitmap btm) {
		byte[] printImageData = null;
		
			PrintPic pg = new PrintPic();
			pg.initCanvas(384);
			pg.initPaint();
			pg.drawBitmapImage(0, 0, btm);
			printImageData = pg.printDraw();
	 
		return printImageData;

	}
	/**
	 * Renders barcodedata with AndroidBarcodeView onto a 384-wide white bitmap whose height
	 * depends on the data length, and returns a copy.
	 */
	public  Bitmap _2DbarcodePrint_ESC_POS(Context context,String barcodedata) {	
	    AndroidBarcodeView view =null;
	  	int height=0;
	  	// The height steps up with the data length: under 50 characters gives 150, under 200 gives
	  	// 200, and so on up to 500 for 800 characters or more. A null string throws
	  	// NullPointerException here.
	  	if(barcodedata.length()<50){
	  		height=150;
	  	}
	  	else if(barcodedata.length()<200){
	  		height=200;
	  	}
	  	else if(barcodedata.length()<500){
	  		height=300;
	  	}
	  	else if(barcodedata.length()<800){
	  		height=400;
	  	}
	  	else{
	  		height=500;
	  	}
	  	view = new AndroidBarcodeView(context,barcodedata);
	  
	    // The width is fixed at 384 to match the image helpers above; only the height varies.
	    Bitmap bitmap = Bitmap.createBitmap(384,height, Bitmap.Config.ARGB_4444);
	    Canvas canvas = new Canvas(bitmap);
	    // Filling with opaque white first means any area the view leaves unpainted comes out white
	    // rather than transparent.
	    canvas.drawColor(Color.argb(255, 255, 255, 255));
	    view.draw(canvas);
	  
		// Passing true to copy gives a separate, mutable bitmap in the same ARGB_4444 config.
		Bitmap mBitmap = bitmap.copy(Bitmap.Config.ARGB_4444, true);
	   return mBitmap;
	}
}
