/*
 * Percent-encodes and percent-decodes a range of a string. Each function first scans for the first
 * code point that needs changing; if there is none, it returns the plain substring without
 * allocating a buffer. Otherwise it copies the untouched prefix into a q5.g_2 buffer and processes
 * the rest one code point at a time, returning the buffer's text. Bits 1 and 2 of flags replace
 * the range with the whole string; higher bits switch individual options.
 */
package app.url;

import a5.d_2;

import c4.h_2;

import v3.g_2;

public abstract class UrlCodec {

    public static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    // Percent-encodes the code points of str that are not allowed as they are; flags select defaults and options.
    public static String percentEncode$default(int beginIndex, int endIndex, int flags, String str, String set, boolean alsoSpaceToPlus) {
        if ((flags & 1) != 0) beginIndex = 0;
        if ((flags & 2) != 0) endIndex = str.length();
        if ((flags & 8) != 0) alsoSpaceToPlus = false;
        boolean keepAlreadyEncoded = (flags & 16) == 0;
        boolean convertPlusToSpace = (flags & 32) == 0;
        boolean encodeNonAscii = (flags & 64) == 0;
        g_2.e("<this>", str);

        int i = beginIndex;
        while (i < endIndex) {
            int codePoint = Character.codePointAt(str, i);
            if (codePoint >= 32 && codePoint != 127 && (codePoint < 128 || encodeNonAscii)
                    && !h_2.k0(set, (char) codePoint)
                    && (codePoint != 37 || alsoSpaceToPlus && (!keepAlreadyEncoded || UrlCodec.isPercentEncodedAt(str, i, endIndex)))
                    && (codePoint != 43 || !convertPlusToSpace)) {
                i += Character.charCount(codePoint);
                continue;
            }

            q5.g_2 buffer = new q5.g_2();
            buffer.H(str, beginIndex, i);
            q5.g_2 utf8Buffer = null;
            for (; i < endIndex; i += Character.charCount(codePoint)) {
                codePoint = Character.codePointAt(str, i);
                // With alsoSpaceToPlus on, tab, line feed, form feed and carriage return are
                // dropped from the output entirely.
                if (!alsoSpaceToPlus || codePoint != 9 && codePoint != 10 && codePoint != 12 && codePoint != 13) {
                    // == compares references, so a space becomes + only when set is this very
                    // literal string instance.
                    if (codePoint == 32 && set == " !\"#$&'()+,/:;<=>?@[\\]^`{|}~") {
                        buffer.G("+");
                    } else if (codePoint == 43 && convertPlusToSpace) {
                        // A '+' handled here is written as '+' when alsoSpaceToPlus is on, and as
                        // %2B otherwise.
                        buffer.G(alsoSpaceToPlus ? "+" : "%2B");
                    } else if (codePoint >= 32 && codePoint != 127 && (codePoint < 128 || encodeNonAscii) && !h_2.k0(set, (char) codePoint) && (codePoint != 37 || alsoSpaceToPlus && (!keepAlreadyEncoded || UrlCodec.isPercentEncodedAt(str, i, endIndex)))) {
                        buffer.I(codePoint);
                    } else {
                        if (utf8Buffer == null) {
                            utf8Buffer = new q5.g_2();
                        }

                        // Write each UTF-8 byte of the code point as %XX.
                        utf8Buffer.I(codePoint);
                        // Converts the code point to UTF-8 bytes in a reusable buffer and emits
                        // each byte as %XX. For example, é (U+00E9) gives bytes C3 A9, and 0xC3 &
                        // 255 = 195 yields nibbles 12 and 3, written as "%C3". The & 255 mask
                        // undoes Java's signed byte.
                        for (; !utf8Buffer.c();) {
                            byte b = utf8Buffer.readByte();
                            buffer.B(37);
                            char[] chArr = UrlCodec.HEX_DIGITS;
                            buffer.B(chArr[((b & 255) >> 4) & 15]);
                            buffer.B(chArr[b & 15]);
                        }
                    }
                }
            }
            return buffer.q();
        }

        String substring = str.substring(beginIndex, endIndex);
        g_2.d("substring(...)", substring);
        return substring;
    }

    /**
     * True only if all three characters of a %XX escape lie before endIndex. "%2F" at 0 with
     * endIndex = 3 passes, but with endIndex = 2 it fails.
     */
    public static final boolean isPercentEncodedAt(String str, int i, int endIndex) {
        g_2.e("<this>", str);
        i += 2;
        return i < endIndex && str.charAt(i - 2) == '%'
                && d_2.l(str.charAt(i - 1)) != -1
                && d_2.l(str.charAt(i)) != -1;
    }

    /**
     * Unless bit 4 is set, '+' also decodes to a space.
     */
    public static String percentDecode$default(String str, int beginIndex, int endIndex, int flags) {
        if ((flags & 1) != 0) beginIndex = 0;
        if ((flags & 2) != 0) endIndex = str.length();

        boolean plusIsSpace = (flags & 4) == 0;
        g_2.e("<this>", str);

        for (int pos = beginIndex; pos < endIndex; pos++) {
            char ch = str.charAt(pos);
            if (ch != '%' && (ch != '+' || !plusIsSpace)) {
                continue;
            }
            q5.g_2 buffer = new q5.g_2();
            buffer.H(str, beginIndex, pos);

            while (pos < endIndex) {
                int codePoint = Character.codePointAt(str, pos);

                // A well-formed %XX adds one raw byte. For example, "%41" gives 4 * 16 + 1 = 65
                // and moves pos forward 3. A '%' without two valid digits before endIndex falls
                // through and is copied as is.
                if (codePoint == 37) {
                    int secondDigitIndex = pos + 2;
                    if (secondDigitIndex < endIndex) {
                        int decodeUtf8 = d_2.l(str.charAt(pos + 1));
                        int decodeUtf82 = d_2.l(str.charAt(secondDigitIndex));

                        if (decodeUtf8 != -1 && decodeUtf82 != -1) {
                            buffer.B((decodeUtf8 << 4) + decodeUtf82);
                            pos = secondDigitIndex + Character.charCount(codePoint);
                            continue;
                        }
                    }
                }

                else if (codePoint == 43 && plusIsSpace) {
                    buffer.B(32);
                    pos++;
                    continue;
                }

                buffer.I(codePoint);
                pos += Character.charCount(codePoint);
            }

            return buffer.q();
        }

        String substring = str.substring(beginIndex, endIndex);
        g_2.d("substring(...)", substring);
        return substring;
    }

}
