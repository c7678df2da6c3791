/*
 * Decodes base-64 input into a byte array. Base64Decoder fills a buffer sized for the worst case,
 * any decoding failure becomes an IllegalArgumentException, and the result is trimmed to the bytes
 * actually written.
 */
package unnamed;

public class Base64Util {

    private Base64Util() {
    }

    public static byte[] decode(byte[] data, int flags) {
        return decodeRange(data, 0, data.length, flags);
    }

    public static byte[] decodeRange(byte[] b, int start, int len, int flags) {
        // Four characters give at most three bytes, so len 8 reserves 6.
        Base64Decoder decoder = new Base64Decoder(flags, new byte[len * 3 / 4]);
        if (!decoder.process(b, start, len, true)) {
            throw new IllegalArgumentException("bad base-64");
        }
        byte[] output;
        if (decoder.outputPosition == decoder.output.length) {
            output = decoder.output;
        } else {
            output = new byte[decoder.outputPosition];
            System.arraycopy(decoder.output, 0, output, 0, decoder.outputPosition);
        }
        return output;
    }

}
