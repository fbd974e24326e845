package com.alvevex.library.printer_2t;

/**
 * Where an image stands on the printer's dot line.
 */
public enum ImageAlignment {
	/** Centred on the line; an image wider than the line loses its edges equally. */
	IMAGE_CENTER
}
