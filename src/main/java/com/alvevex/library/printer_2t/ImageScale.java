package com.alvevex.library.printer_2t;

/**
 * How an image's pixels map to the printer's dots.
 */
public enum ImageScale {
	/** One pixel is one dot. */
	SCALE_ONE_TO_ONE
}
