// Stands in for emojicon's People set (com.rockerhieu.emojicon.emoji), which no registry serves; the list is the Unicode face block.
package com.rockerhieu.emojicon.emoji;

/** The faces: U+1F600 to U+1F64F, then a few more faces and hands. */
public class People {
	public static final Emojicon[] DATA;

	static {
		int[] extra = {0x263A, 0x1F910, 0x1F911, 0x1F912, 0x1F913, 0x1F914, 0x1F915, 0x1F917, 0x1F923, 0x1F924,
				0x1F44D, 0x1F44E, 0x1F44F, 0x1F44C, 0x270C, 0x1F44A, 0x1F64F, 0x1F4AA, 0x2764, 0x1F494};
		int faces = 0x1F64F - 0x1F600 + 1;
		DATA = new Emojicon[faces + extra.length];
		for (int i = 0; i < faces; i++) {
			DATA[i] = Emojicon.fromCodePoint(0x1F600 + i);
		}
		for (int i = 0; i < extra.length; i++) {
			DATA[faces + i] = Emojicon.fromCodePoint(extra[i]);
		}
	}
}
