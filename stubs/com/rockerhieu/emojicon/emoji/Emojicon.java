// Stands in for emojicon's Emojicon (com.rockerhieu.emojicon.emoji), which no registry serves.
package com.rockerhieu.emojicon.emoji;

import java.io.Serializable;

/** One emoji: its text, and the drawable id that shows it when there is one (0 otherwise). */
public class Emojicon implements Serializable {
	private static final long serialVersionUID = 1L;

	private int icon;
	private char value;
	private String emoji;

	public Emojicon(String emoji) {
		this.emoji = emoji;
	}

	private Emojicon() {
	}

	public static Emojicon fromResource(int icon, int value) {
		Emojicon e = new Emojicon();
		e.icon = icon;
		e.value = (char) value;
		return e;
	}

	public static Emojicon fromCodePoint(int codePoint) {
		Emojicon e = new Emojicon();
		e.emoji = newString(codePoint);
		return e;
	}

	public static Emojicon fromChar(char ch) {
		Emojicon e = new Emojicon();
		e.emoji = Character.toString(ch);
		return e;
	}

	public static Emojicon fromChars(String chars) {
		Emojicon e = new Emojicon();
		e.emoji = chars;
		return e;
	}

	public static final String newString(int codePoint) {
		return new String(Character.toChars(codePoint));
	}

	public int getIcon() {
		return icon;
	}

	public char getValue() {
		return value;
	}

	public String getEmoji() {
		return emoji;
	}

	@Override
	public boolean equals(Object o) {
		// In this stub, an emojicon with null text equals nothing, whereas emojicon's own equals
		// calls emoji.equals and so throws on null text.
		return o instanceof Emojicon && emoji != null && emoji.equals(((Emojicon) o).emoji);
	}

	@Override
	public int hashCode() {
		return emoji == null ? 0 : emoji.hashCode();
	}
}
