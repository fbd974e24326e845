package com.alvevex.library.printer_2t;

/**
 * Builds the 2-inch image command for a logo: the same command and dots as PrtGraphics2T.
 */
public class LogoPrint extends PrtGraphics2T {
}
