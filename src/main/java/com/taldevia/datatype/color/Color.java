/*
 * Immutable holder for three colour components, read back only through its getters; the
 * constructor stores each value as given.
 */
package com.taldevia.datatype.color;

/**
 * An RGB colour, each component from 0 to 255.
 */
public class Color {
	private final int red;
	private final int green;
	private final int blue;

	public Color(int aRed, int aGreen, int aBlue) {
		super();
		this.red = aRed;
		this.green = aGreen;
		this.blue = aBlue;
	}

	public int getRed() {
		return red;
	}

	public int getGreen() {
		return green;
	}

	public int getBlue() {
		return blue;
	}
}
