/*
 * Returns short printer control sequences as Strings, each decoded from a fixed one- or two-byte
 * array with the default charset. Every byte is below 0x80, so under Android's UTF-8 default each
 * byte becomes one char and comes back unchanged when setPrintCommand encodes it as ISO-8859-1.
 */
package com.alvevex.thermalAPI;

public class Bluetooth_Printer_2inch_Impact {

    public String font_Double_Height_On(){
        byte rf1[] = new byte[]{0x1C};
        String language = new String(rf1);
        return language;
    }
    public String font_Double_Width_On(){
        byte rf1[] = new byte[]{0x1D};
        String language = new String(rf1);
        return language;
    }
    public String font_Double_Height_Width_On(){
        // These two differ only in their second byte.
        byte rf1[] = new byte[]{0x12,0x44};
        String language = new String(rf1);
        return language;
    }
    public String font_Double_Height_Width_Off(){
        byte rf1[] = new byte[]{0x12,0x64};
        String language = new String(rf1);
        return language;
    }
    public String carriage_Return(){
        byte rf1[] = new byte[]{0x0D};
        String language = new String(rf1);
        return language;
    }
    public String line_Feed(){
        byte rf1[] = new byte[]{0x0A};
        String language = new String(rf1);
        return language;
    }
    public String dotline_Feed(){
        byte rf1[] = new byte[]{0x1b,0x52};
        String language = new String(rf1);
        return language;
    }
}
