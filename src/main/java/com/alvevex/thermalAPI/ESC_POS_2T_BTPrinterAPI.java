/*
 * Builds printer commands, each a String of control bytes meant for setPrintCommand or
 * printData(String), which encode it back as ISO-8859-1; it also builds image data and a barcode
 * bitmap. Fixed commands use bytes below 0x80 and are decoded with the default charset, which
 * keeps one char per byte. Commands taking int n add (byte)n as the last byte and decode as
 * ISO-8859-1, so that byte keeps any of its 256 values. The image methods draw a bitmap onto a
 * PrintPic canvas of set width and return what printDraw produces.
 */
package com.alvevex.thermalAPI;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;

import com.alvevex.utils_2t.AndroidBarcodeView;

import java.nio.charset.StandardCharsets;

public class ESC_POS_2T_BTPrinterAPI {
    public String lineFeed(){
        byte[] line_feedCommand= new byte[]{0x0A};
        String line_feed=  new String(line_feedCommand);
        return line_feed;
    }
    public String  carriageReturn(){
        byte[] carriage_returnCommand= new byte[]{0x0D};
        String carriage_return=  new String(carriage_returnCommand);
        return carriage_return;
    }
    public String  printAndFeedFront(int n){
        // (byte)n keeps only the low 8 bits of n. For example, n = 300 is sent as 44, and n = 256
        // as 0. ISO-8859-1 keeps each byte as one char, so values of 128 and over survive too.
        byte[] printAndFeedFront= new byte[]{0x1B,0x4A,(byte)n};
        String print_and_feed_front=  new String(printAndFeedFront, StandardCharsets.ISO_8859_1);
        return print_and_feed_front;
    }
    public String  printAndFeedReverse(int n){
        // Same truncation as printAndFeedFront. A negative n wraps too, so n = -1 is sent as 255.
        byte[] printAndFeedReverse= new byte[]{0x1B,0x4B,(byte)n};
        String print_and_feed_Reverse=  new String(printAndFeedReverse, StandardCharsets.ISO_8859_1);
        return print_and_feed_Reverse;
    }
    public String  printAndFeed_n_lines(int n){
        // For n = 5 the bytes are 0x1B, 0x64, 0x05.
        byte[] printAndFeedn_lines= new byte[]{0x1B,0x64,(byte)n};
        String printfeedn_lines=  new String(printAndFeedn_lines, StandardCharsets.ISO_8859_1);
        return printfeedn_lines;
    }
    public String  printAndReverseFeed_n_lines(int n){
        byte[] printAndReverseFeedn_lines= new byte[]{0x1B,0x65,(byte)n};
        String printReverse_feedn_lines=  new String(printAndReverseFeedn_lines, StandardCharsets.ISO_8859_1);
        return printReverse_feedn_lines;
    }
    public String defaultLineSpacing(){
        byte[] defaultLineSpacing= new byte[]{0x1B,0x32};
        String defaultLine_Spacing=  new String(defaultLineSpacing);
        return defaultLine_Spacing;
    }
    public String  setLineSpacing(int n){
        // n is sent as its low byte, so setLineSpacing(24) gives 0x1B, 0x33, 0x18.
        byte[] setLine_spacing= new byte[]{0x1B,0x33,(byte)n};
        String line_spacing=  new String(setLine_spacing, StandardCharsets.ISO_8859_1);
        return line_spacing;
    }
    public String  cancelPrintData_PageMode(){
        byte[] CancelPrintData_PageMode= new byte[]{0x18};
        String cancelPrint_Data_PageMode=  new String(CancelPrintData_PageMode);
        return cancelPrint_Data_PageMode;
    }
    public String  setRightsideCharacterSpacing(int n){
        // Same one-byte parameter rule, so values above 255 wrap.
        byte[] Rightside_character = new byte[]{0x1B,0x20,(byte)n};
        String rightside_character=  new String(Rightside_character, StandardCharsets.ISO_8859_1);
        return rightside_character;
    }
    public String  fontA(){
        // fontA, doubleHeightOFF and doubleWidthOFF return the same three bytes.
        byte[] fontA= new byte[]{0x1B,0x21,0x00};
        String font_A=  new String(fontA);
        return font_A;
    }
    public String  fontB(){
        byte[] fontB= new byte[]{0x1B,0x21,0x01};
        String font_B=  new String(fontB);
        return font_B;
    }
    public String  emphasizedOn(){
        byte[] Emphasized= new byte[]{0x1B,0x45,0x01};
        String emphasized=  new String(Emphasized);
        return emphasized;
    }
    public String  emphasizedOff(){
        byte[] Emphasized= new byte[]{0x1B,0x45,0x00};
        String emphasized=  new String(Emphasized);
        return emphasized;
    }
    public String  doubleHeight(){
        // doubleHeight, doubleWidthON and fontB share their first two bytes with fontA and differ
        // only in the last.
        byte[] doubleHeight= new byte[]{0x1B,0x21,0x10};
        String double_Height=  new String(doubleHeight);
        return double_Height;
    }
    public String  doubleHeightOFF(){
        byte[] doubleHeight= new byte[]{0x1B,0x21,0x00};
        String double_Height=  new String(doubleHeight);
        return double_Height;
    }
    public String  doubleWidthON(){
        byte[] doubleWidthON= new byte[]{0x1B,0x21,0x20};
        String double_WidthON=  new String(doubleWidthON);
        return double_WidthON;
    }
    public String  doubleWidthOFF(){
        byte[] doubleWidthOFF= new byte[]{0x1B,0x21,0x00};
        String double_WidthOFF=  new String(doubleWidthOFF);
        return double_WidthOFF;
    }
    public String  underlineOn(){
        byte[] underlineOn= new byte[]{0x1B,0x2D,0x02};
        String Underline_On=  new String(underlineOn);
        return Underline_On;
    }
    public String  underlineOff(){
        byte[] underlineOff= new byte[]{0x1B,0x2D,0x00};
        String Underline_Off=  new String(underlineOff);
        return Underline_Off;
    }
    public String  doubleStrikeModeON(){
        byte[] doublestrikeON= new byte[]{0x1B,0x47,0x01};
        String doubleStrike_modeON=  new String(doublestrikeON);
        return doubleStrike_modeON;
    }
    public String  doubleStrikeModeOFF(){
        byte[] doublestrikeOFF= new byte[]{0x1B,0x47,0x00};
        String doubleStrike_modeOFF=  new String(doublestrikeOFF);
        return doubleStrike_modeOFF;
    }
    public String  characterFontA(){
        // The last byte is the digit character '0', '1' or '2' (0x30 to 0x32), not the values 0 to
        // 2. alignLeft, alignCenter and alignRight follow the same pattern.
        byte[] characterfontA= new byte[]{0x1B,0x4D,0x30};
        String character_FontA=  new String(characterfontA);
        return character_FontA;
    }
    public String  characterFontB(){
        byte[] characterfontB= new byte[]{0x1B,0x4D,0x31};
        String character_FontB=  new String(characterfontB);
        return character_FontB;
    }
    public String  characterFontC(){
        byte[] characterfontC= new byte[]{0x1B,0x4D,0x32};
        String character_FontC=  new String(characterfontC);
        return character_FontC;
    }
    public String  initializePrinter(){
        byte[] initializePrinter= new byte[]{0x1B,0x40};
        String initialize_Printer=  new String(initializePrinter);
        return initialize_Printer;
    }
    public String  alignLeft(){
        byte[] left_alignment= new byte[]{0x1B,0x61,0x30};
        String alignment_Left=  new String(left_alignment);
        return alignment_Left;
    }
    public String  alignCenter(){
        byte[] center_alignment= new byte[]{0x1B,0x61,0x31};
        String alignment_Center=  new String(center_alignment);
        return alignment_Center;
    }
    public String  alignRight(){
        byte[] Right_alignment= new byte[]{0x1B,0x61,0x32};
        String alignment_Right=  new String(Right_alignment);
        return alignment_Right;
    }
    public String  upsideDownPrintModeON(){
        byte[] upsideDownPrintModeON= new byte[]{0x1B,0x7B,0x01};
        String upsideDown_PrintModeON=  new String(upsideDownPrintModeON);
        return upsideDown_PrintModeON;
    }
    public String  upsideDownPrintModeOFF(){
        byte[] upsideDownPrintModeOFF= new byte[]{0x1B,0x7B,0x00};
        String upsideDown_PrintModeOFF=  new String(upsideDownPrintModeOFF);
        return upsideDown_PrintModeOFF;
    }
    public String  setFontSize(int n){
        // n is packed into one byte, so only 0 to 255 can be sent. For n = 0x11 the bytes are
        // 0x1D, 0x21, 0x11.
        byte[] FontSize= new byte[]{0x1D,0x21,(byte)n};
        String font_Size=  new String(FontSize, StandardCharsets.ISO_8859_1);
        return font_Size;
    }

    /**
     * The file overload uses a 576-wide canvas and the Bitmap overload a 384-wide one. decodeFile
     * returns null for a missing or undecodable file, and that null is passed straight to
     * drawBitmapImage.
     */
    public byte[] prepareImageData(String FilePath){
        byte[] printImageData = null;
        PrintPic pg = new PrintPic();
        pg.initCanvas(576);
        pg.initPaint();
        Bitmap btm = BitmapFactory.decodeFile(FilePath);
        pg.drawBitmapImage(0, 0, btm);
        printImageData = pg.printDraw();
        return printImageData;
    }
    /**
     * Draws at the top-left corner (0, 0); nothing here scales a bitmap wider than 384.
     */
    public byte[] prepareImageData(Bitmap btm){
        byte[] printImageData = null;
        PrintPic pg = new PrintPic();
        pg.initCanvas(384);
        pg.initPaint();
        pg.drawBitmapImage(0, 0, btm);
        printImageData = pg.printDraw();
        return printImageData;
    }
    /**
     * The image is always 384 wide, and its height depends on data length. For example, 120
     * characters gives 200 and 600 characters gives 400; 800 characters or more give 500.
     */
    public Bitmap _2DbarcodePrint(Context context,String barcodedata){
        int qrheight =0;
        Bitmap mBitmap;
        // Each bound is exclusive: 49 characters give 150, 50 give 200, 499 give 300 and 500 give
        // 400. An empty string gives 150.
        if (barcodedata.length()<50){
            qrheight =150;
        }else if(barcodedata.length()<200){
            qrheight =200;
        }else if(barcodedata.length()<500){
            qrheight =300;
        }else if(barcodedata.length()<800){
            qrheight =400;
        }else{
            qrheight =500;
        }

        AndroidBarcodeView view = new AndroidBarcodeView(context, barcodedata);
        Bitmap bitmap = Bitmap.createBitmap(384, qrheight, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);
        // Filled white first, so any area the view leaves unpainted is white rather than
        // transparent.
        canvas.drawColor(Color.argb(0xFF, 0xFF, 0xFF, 0xFF));
        view.draw(canvas);
        // Returns a mutable copy rather than the bitmap the canvas draws on.
        mBitmap = bitmap.copy(Bitmap.Config.ARGB_4444, true);
        return mBitmap;
    }
    /**
     * Returned as raw bytes, not a String, so it goes through printData(byte[]).
     */
    public byte[] blackMarkSensorDetection(){
        byte rf1[] = new byte[]{0x0C};

        return rf1;
    }
}
