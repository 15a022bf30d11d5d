/*
 * Converts between byte arrays and Base64 text, using the alphabet with '+' and '/' and '='
 * padding. encodeBytes walks the input three bytes at a time and hands each group to encodeChunk,
 * which returns four characters. decodeBase64 reads four characters at a time through decodeChar,
 * packs them into a 24-bit integer and splits that back into up to three bytes.
 */
package com.mivavex.acifm;

public final class Base64Codec {

	/**
	 * Output is four characters per started group of three bytes. For example, 4 bytes give 8
	 * characters, and the second group ends in "==".
	 */
	final static String encodeBytes(byte[] in) {
		StringBuffer out = new StringBuffer();
		int iLen = in.length, i = 0;
		int ioff = 0;
		while (i < iLen) {
			char[] out4 = encodeChunk(in, ioff);
			out.append(out4);
			i += 3;
			ioff += 3;
		}
		return out.toString();
	}
	final static byte[] decodeBase64(String in) {
		if (in.length() == 0)
			return new byte[0];
		int iLen = in.length();
		// Count trailing padding characters
		int pad = 0;
		for (int i = iLen - 1; i > 0 && in.charAt(i) == '='; i--)
			pad++;
		// Each character carries six bits, and each '=' removes one byte. For example, 8
		// characters with two '=' give 8*6/8-2 = 4 bytes. The loop consumes four characters per
		// pass, so the input length must be a multiple of four or charAt throws.
		int oLen = iLen * 6 / 8 - pad;
		byte[] out = new byte[oLen];
		int ip = 0;
		int iEnd = in.length();
		int op = 0;
		int i0, i1, i2, i3;
		// Decode 4 bytes at a time (3 bytes worth of info).
		while (ip < iEnd) {
			// Read 4 encoded chars.
			i0 = decodeChar(in.charAt(ip++));
			i1 = decodeChar(in.charAt(ip++));
			i2 = decodeChar(in.charAt(ip++));
			i3 = decodeChar(in.charAt(ip++));
			int o3 = i0 << 18;
			int o2 = i1 << 12;
			int o1 = i2 << 6;
			int o0 = i3;
			int o = o0 + o1 + o2 + o3;
			// The out.length bound drops bytes that exist only because of padding, so a final
			// "xx==" group writes one byte.
			for (int j = 0; j < 3 && op + j < out.length; j++) {
				// For j = 0 this takes bits 16-23, for j = 1 bits 8-15 and for j = 2 bits 0-7.
				out[op + j] = (byte) ((o >> (2 - j) * 8) & 0xff);
			}
			op += 3;
		}
		return out;
	}
	/**
	 * Maps a Base64 character to its 6-bit value; '=' maps to 0, anything
	 * else unknown to -1.
	 */
	private static int decodeChar(char c) {
		if (c >= 'A' && c <= 'Z')
			return c - 'A';
		if (c >= 'a' && c <= 'z')
			return c - 'a' + 26;
		if (c >= '0' && c <= '9')
			return c - '0' + 52;
		if (c == '+')
			return 62;
		if (c == '/')
			return 63;
		if (c == '=')
			return 0;
		return -1;
	}
	/**
	 * Encodes up to 3 bytes starting at iOff into 4 Base64 characters.
	 */
	private static char[] encodeChunk(byte[] in, int iOff) {
		// iLen is the index of the last available byte counted from iOff. A value of 0 means one
		// byte is left, 1 means two, and 2 or more means a full group, which last caps at 2.
		int iLen = in.length - iOff - 1;
		int last = iLen < 2 ? iLen : 2;
		int o = 0;
		for (int i = 0; i <= last; i++) {
			int b = in[iOff + i];
			// Java bytes are signed, so adding 256 maps -1 back to 255 before the shift.
			if (b < 0)
				b += 256;
			o += b << (2 - i) * 8;
		}
		char[] out = new char[4];
		for (int i = 0; i < 4; i++) {
			// Characters take six bits each from the top down, with shifts of 18, 12, 6 and 0.
			int c = (o >>> (3 - i) * 6) & 0x3f;
			char ch;
			if (c >= 0 && c <= 25)
				ch = (char) ('A' + c);
			else if (c >= 26 && c <= 51)
				ch = (char) ('a' + c - 26);
			else if (c >= 52 && c <= 61)
				ch = (char) ('0' + c - 52);
			else if (c == 62)
				ch = '+';
			else if (c == 63)
				ch = '/';
			else
				ch = '?';
			out[i] = ch;
		}
		// Pad left over with '='
		if (iLen <= 0)
			out[2] = '=';
		if (iLen < 2)
			out[3] = '=';
		return out;
	}

}
