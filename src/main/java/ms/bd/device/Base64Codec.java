/*
 * Encodes bytes into a Base64-style text and decodes it back, using an alphabet and a pad string
 * that NativeProxy.invoke supplies when the class loads. encode pads the input to a multiple of
 * three bytes and maps each group to four alphabet characters; decode reverses that. stripPadding
 * applies two string substitutions and then removes the pad. encode and decode catch every
 * Throwable and return an empty string or empty array instead.
 */
package ms.bd.device;

import java.util.Arrays;

// Base64 编解码工具（自定义编码）
public abstract class Base64Codec {
    /**
     * encode indexes this string with 6-bit values from 0 to 63, so it must hold at least 64
     * characters.
     */
    public static final String ALPHABET = (String) NativeProxy.invoke(16777217, 0, 0L, "", new byte[0]);
    public static final String PAD = (String) NativeProxy.invoke(16777217, 0, 0L, "", new byte[0]);

    // 替换字符并去除 padding
    public static String stripPadding(String value) {
        // Null or empty input comes back unchanged. replaceAll reads its first argument as a
        // regular expression, so PAD is also matched as a pattern here.
        return (value == null || value.length() <= 0) ? value : value.replaceAll((String) NativeProxy.invoke(16777217, 0, 0L, "", new byte[0]), (String) NativeProxy.invoke(16777217, 0, 0L, "", new byte[0])).replaceAll((String) NativeProxy.invoke(16777217, 0, 0L, "", new byte[0]), (String) NativeProxy.invoke(16777217, 0, 0L, "", new byte[0])).replaceAll(PAD, "");
    }

    public static String encode(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            // Example: 4 input bytes give remainder 1, so the copy grows to 6 bytes with two zero
            // bytes, and the padding gets two copies of PAD.
            int remainder = data.length % 3;
            String padding = "";
            if (remainder > 0) {
                byte[] padded = Arrays.copyOf(data, (data.length + 3) - remainder);
                for (int i = remainder; i < 3; i++) {
                    padding = padding + PAD;
                }
                data = padded;
            }
            for (int i = 0; i < data.length; i += 3) {
                byte b0 = data[i];
                byte b1 = data[i + 1];
                byte b2 = data[i + 2];
                sb.append(ALPHABET.charAt((b0 >> 2) & 63));
                // The & 255 stops a negative byte from sign-extending into the high bits, and & 63
                // keeps the six bits that pick a character.
                sb.append(ALPHABET.charAt(((b0 << 4) | ((b1 & 255) >> 4)) & 63));
                sb.append(ALPHABET.charAt(((b1 << 2) | ((b2 & 255) >> 6)) & 63));
                sb.append(ALPHABET.charAt(b2 & 63));
            }
            String encoded = sb.toString();
            // The last characters, which came from the added zero bytes, are replaced by the
            // padding. Example: 4 bytes give 8 characters, and the final two become padding.
            return encoded.substring(0, encoded.length() - padding.length()) + padding;
        } catch (Throwable t) {
            return "";
        }
    }

    public static byte[] decode(String encoded) {
        try {
            // The output holds three bytes per four input characters. Input whose length is not a
            // multiple of four makes charAt throw, and decode then returns an empty array.
            byte[] result = new byte[(encoded.length() * 3) / 4];
            int length = encoded.length();
            String fill = "";
            // Trailing pad characters in the last two positions are replaced by the first alphabet
            // character, which decodes as zero bits.
            for (int i = 0; i < 2; i++) {
                if (encoded.charAt(length - 1 - i) == PAD.charAt(0)) {
                    fill = fill + ALPHABET.charAt(0);
                }
            }
            String padded = encoded.substring(0, length - fill.length()) + fill;
            int outIndex = 0;
            int inIndex = 0;
            while (inIndex < padded.length()) {
                int index0 = ALPHABET.indexOf(padded.charAt(inIndex));
                int nextIndex = inIndex + 1;
                int index1 = ALPHABET.indexOf(padded.charAt(nextIndex));
                int index2 = ALPHABET.indexOf(padded.charAt(inIndex + 2));
                int index3 = ALPHABET.indexOf(padded.charAt(inIndex + 3));
                // The (byte) cast keeps the low eight bits of each combined value. & -1 leaves the
                // value unchanged.
                result[outIndex] = (byte) (((index0 << 2) | (index1 >> 4)) & -1);
                result[outIndex + 1] = (byte) (((index1 << 4) | (index2 >> 2)) & -1);
                result[outIndex + 2] = (byte) ((index3 | (index2 << 6)) & -1);
                inIndex += 4;
                outIndex += 3;
            }
            // One output byte is dropped for each fill character. Example: four characters with
            // two pads decode to 3 bytes, and 1 byte is returned.
            return Arrays.copyOfRange(result, 0, result.length - fill.length());
        } catch (Throwable t) {
            return new byte[0];
        }
    }
}
