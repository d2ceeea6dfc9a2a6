/*
 * Encodes bytes as Base64 text and decodes Base64 text back to bytes, using the standard alphabet
 * with '=' padding. Static tables built once map each 6-bit value to its character and each ASCII
 * character back to its value. RsaSigner uses it for keys and signatures. decode reports any
 * malformed input by returning null rather than throwing.
 */
package com.talsatec.personal.thirdparty.alipay.utils;

public final class Base64Codec {
    /**
     * Indexed by character code. It holds -1 for characters outside the alphabet, which lets
     * isBase64Char reject them.
     */
    private static byte[] DECODE_TABLE = new byte[128];

    private static char PAD = '=';

    private static char[] ENCODE_TABLE = new char[64];

    static {
        // Fill Decode Table with Default Values
        for (int i = 0; i < 128; i++) {
            DECODE_TABLE[i] = -1;
        }

        // Fill Decode Table
        for (int i = 'Z'; i >= 'A'; i--) {
            DECODE_TABLE[i] = (byte) (i - 'A');
        }
        for (int i = 'z'; i >= 'a'; i--) {
            DECODE_TABLE[i] = (byte) (i - 'a' + 26);
        }
        for (int i = '9'; i >= '0'; i--) {
            DECODE_TABLE[i] = (byte) (i - '0' + 52);
        }
        DECODE_TABLE['+'] = 62;
        DECODE_TABLE['/'] = 63;

        // Fill Encode Table
        for (int i = 0; i <= 25; i++) {
            ENCODE_TABLE[i] = (char) ('A' + i);
        }
        for (int i = 26, j = 0; i <= 51; i++, j++) {
            ENCODE_TABLE[i] = (char) ('a' + j);
        }
        for (int i = 52, j = 0; i <= 61; i++, j++) {
            ENCODE_TABLE[i] = (char) ('0' + j);
        }
        ENCODE_TABLE[62] = '+';
        ENCODE_TABLE[63] = '/';
    }

    private static boolean isWhitespace(char ch) {
        return ch == ' ' || ch == '\r' || ch == '\n' || ch == '\t';
    }

    private static boolean isPadChar(char ch) {
        return ch == PAD;
    }

    private static boolean isBase64Char(char ch) {
        // Checking ch < 128 first keeps characters above ASCII from indexing past the table.
        return ch < 128 && DECODE_TABLE[ch] != -1;
    }

    public static String encode(byte[] raw) {
        char[] ret = null;

        // Null input gives null, and an empty array gives "".
        if (raw == null) {
            return null;
        }

        int rawBits = raw.length * 8;

        if (rawBits == 0) {
            return "";
        }

        int encodedBits = (rawBits % 24 != 0) ? ((rawBits / 24) + 1) * 32 : ((rawBits / 24) * 32);

        ret = new char[(encodedBits / 6)];

        int retIdx = 0;
        int rawIdx = 0;

        // Each full 3-byte group yields 4 characters. "Man" (77, 97, 110) gives indices 19, 22, 5,
        // 46, which are TWFu.
        for (int i = 0; i < (rawBits / 24); ++i) {
            byte d1 = raw[rawIdx++];
            byte d2 = raw[rawIdx++];
            byte d3 = raw[rawIdx++];

            byte b1 = (byte) (d2 & 0xf);
            byte b2 = (byte) (d1 & 0x3);

            // Java's >> copies the sign bit, so for a negative byte the XOR clears the copied high
            // bits. For d1 = -1, -1 >> 2 ^ 0xc0 casts to 63.
            byte r1 = (d1 & ~0x7f) == 0 ? (byte) (d1 >> 2) : (byte) ((d1) >> 2 ^ 0xc0);
            byte r2 = (d2 & ~0x7f) == 0 ? (byte) (d2 >> 4) : (byte) ((d2) >> 4 ^ 0xf0);
            byte r3 = (d3 & ~0x7f) == 0 ? (byte) (d3 >> 6) : (byte) ((d3) >> 6 ^ 0xfc);

            ret[retIdx++] = ENCODE_TABLE[r1];
            ret[retIdx++] = ENCODE_TABLE[r2 | (b2 << 4)];
            ret[retIdx++] = ENCODE_TABLE[r3 | (b1 << 2)];
            ret[retIdx++] = ENCODE_TABLE[d3 & 0x3f];
        }

        // One leftover byte gives two characters plus two pads, and two leftover bytes give three
        // characters plus one pad. The low bits of the final character are always zero.
        if (rawBits % 24 == 8) {
            byte d1 = raw[rawIdx++];
            byte b2 = (byte) (d1 & 0x3);

            byte r1 = (d1 & ~0x7f) == 0 ? (byte) (d1 >> 2) : (byte) ((d1) >> 2 ^ 0xc0);

            ret[retIdx++] = ENCODE_TABLE[r1];
            ret[retIdx++] = ENCODE_TABLE[(b2 << 4)];
            ret[retIdx++] = PAD;
            ret[retIdx++] = PAD;
        } else if (rawBits % 24 == 16) {
            byte d1 = raw[rawIdx++];
            byte d2 = raw[rawIdx];

            byte b1 = (byte) (d2 & 0xf);
            byte b2 = (byte) (d1 & 0x3);

            byte r1 = (d1 & ~0x7f) == 0 ? (byte) (d1 >> 2) : (byte) ((d1) >> 2 ^ 0xc0);
            byte r2 = (d2 & ~0x7f) == 0 ? (byte) (d2 >> 4) : (byte) ((d2) >> 4 ^ 0xf0);

            ret[retIdx++] = ENCODE_TABLE[r1];
            ret[retIdx++] = ENCODE_TABLE[r2 | (b2 << 4)];
            ret[retIdx++] = ENCODE_TABLE[(b1 << 2)];
            ret[retIdx++] = PAD;
        }

        return new String(ret);
    }

    public static byte[] decode(String encoded) {
        byte[] decoded = null;

        if (encoded == null) {
            return null;
        }

        char[] base64Data = encoded.toCharArray();

        // remove white spaces
        int len = stripWhitespace(base64Data);

        // After whitespace removal the length must be a multiple of 4, otherwise the result is
        // null; an empty string decodes to an empty array.
        if (len % 4 != 0) {
            return null;// should be divisible by four
        }

        int numberQuadruple = (len / 4);

        if (numberQuadruple == 0) {
            return new byte[0];
        }

        byte[] decodedData;
        byte b1, b2, b3, b4;
        char d1, d2, d3, d4;

        int i = 0;
        int encodedIndex = 0;
        int dataIndex = 0;
        decodedData = new byte[(numberQuadruple) * 3];

        // Every quadruple except the last must be four alphabet characters, so a pad in the middle
        // yields null.
        for (; i < numberQuadruple - 1; i++) {

            if (!isBase64Char((d1 = base64Data[dataIndex++]))
                    || !isBase64Char((d2 = base64Data[dataIndex++]))
                    || !isBase64Char((d3 = base64Data[dataIndex++]))
                    || !isBase64Char((d4 = base64Data[dataIndex++]))) {
                return null;// invalid character
            }

            b1 = DECODE_TABLE[d1];
            b2 = DECODE_TABLE[d2];
            b3 = DECODE_TABLE[d3];
            b4 = DECODE_TABLE[d4];

            decodedData[encodedIndex++] = (byte) (b1 << 2 | b2 >> 4);
            decodedData[encodedIndex++] = (byte) (((b2 & 0xf) << 4) | ((b3 >> 2) & 0xf));
            decodedData[encodedIndex++] = (byte) (b3 << 6 | b4);
        }

        if (!isBase64Char((d1 = base64Data[dataIndex++]))
                || !isBase64Char((d2 = base64Data[dataIndex++]))) {
            return null;// invalid character
        }

        b1 = DECODE_TABLE[d1];
        b2 = DECODE_TABLE[d2];

        d3 = base64Data[dataIndex++];
        d4 = base64Data[dataIndex++];
        if (!isBase64Char(d3) || !isBase64Char(d4)) {// Check if they are PAD characters
            // Two pads carry one byte. "TQ==" gives T=19 and Q=16, and 19 << 2 | 16 >> 4 = 76,
            // which is 'L'.
            if (isPadChar(d3) && isPadChar(d4)) {// Two PAD e.g. 3c[Pad][Pad]
                if ((b2 & 0xf) != 0)// last 4 bits should be zero
                {
                    return null;
                }
                byte[] tmp = new byte[i * 3 + 1];
                System.arraycopy(decodedData, 0, tmp, 0, i * 3);
                tmp[encodedIndex] = (byte) (b1 << 2 | b2 >> 4);
                decoded = tmp;
            } else if (!isPadChar(d3) && isPadChar(d4)) { // One PAD e.g. 3cQ[Pad]
                b3 = DECODE_TABLE[d3];
                if ((b3 & 3) != 0)// last 2 bits should be zero
                {
                    return null;
                }
                byte[] tmp = new byte[i * 3 + 2];
                System.arraycopy(decodedData, 0, tmp, 0, i * 3);
                tmp[encodedIndex++] = (byte) (b1 << 2 | b2 >> 4);
                tmp[encodedIndex] = (byte) (((b2 & 0xf) << 4) | ((b3 >> 2) & 0xf));
                decoded = tmp;
            } else {
                return null;
            }
        } else { // No PAD e.g 3cQl
            b3 = DECODE_TABLE[d3];
            b4 = DECODE_TABLE[d4];
            decodedData[encodedIndex++] = (byte) (b1 << 2 | b2 >> 4);
            decodedData[encodedIndex++] = (byte) (((b2 & 0xf) << 4) | ((b3 >> 2) & 0xf));
            decodedData[encodedIndex++] = (byte) (b3 << 6 | b4);
            decoded = decodedData;
        }

        return decoded;
    }

    /**
     * Moves each non-whitespace character to the front of the array it is given and returns the
     * new count. decode passes a copy from toCharArray, so its String stays unchanged.
     */
    private static int stripWhitespace(char[] data) {
        int newSize = 0;

        if (data != null) {
            for (int i = 0, len = data.length; i < len; i++) {
                if (!isWhitespace(data[i])) {
                    data[newSize++] = data[i];
                }
            }
        }

        return newSize;
    }
}
