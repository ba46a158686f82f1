// Stands in for AXLib's BitConverter (AXLib.Utility), which no registry serves.
package AXLib.Utility;

public final class BitConverter {
	private BitConverter() {
	}

	/** The bytes as upper-case hex pairs joined by '-', for example "6D-6F-6F-76". */
	public static String ToString(byte[] value, int startIndex, int length) {
		StringBuilder sb = new StringBuilder();
		for (int i = startIndex; i < startIndex + length; i++) {
			if (sb.length() > 0) {
				sb.append('-');
			}
			sb.append(String.format("%02X", value[i] & 0xff));
		}
		return sb.toString();
	}

	public static String ToString(byte[] value) {
		return ToString(value, 0, value.length);
	}
}
