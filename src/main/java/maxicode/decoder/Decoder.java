/*
 * Rebuilds MaxiCode data from a sampled module grid. BitMatrixParser reads the codewords,
 * Reed-Solomon over the MaxiCode 64-element field corrects the primary message, and the low four
 * bits of its first codeword choose the mode and so the secondary layout. The secondary message is
 * corrected in two interleaved halves. The error-correction codewords are then removed, and the
 * data bytes go with the mode to DecodedBitStreamParser.
 */
package maxicode.decoder;

import com.google.zxing.ChecksumException;
import com.google.zxing.FormatException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.DecoderResult;
import com.google.zxing.common.reedsolomon.GenericGF;
import com.google.zxing.common.reedsolomon.ReedSolomonDecoder;
import com.google.zxing.common.reedsolomon.ReedSolomonException;

import java.util.Map;

public final class Decoder {
    private final ReedSolomonDecoder rsDecoder = new ReedSolomonDecoder(GenericGF.MAXICODE_FIELD_64);

    // mode 0 corrects every codeword; modes 1 and 2 correct the odd or even interleaved halves.
    private void correctErrors(byte[] codewordBytes, int start, int dataCodewords, int ecCodewords, int mode) throws ChecksumException {
        int total = dataCodewords + ecCodewords;
        int divisor = mode == 0 ? 1 : 2;
        // Example: mode 1 with 84 + 40 codewords keeps the 62 at even offsets (i % 2 == 0), so
        // offset 4 goes to index 2; mode 2 takes the odd offsets.
        int[] codewordsInts = new int[total / divisor];
        for (int i = 0; i < total; i++) {
            if (mode == 0 || i % 2 == mode - 1) {
                codewordsInts[i / divisor] = codewordBytes[i + start] & 0xff;
            }
        }
        try {
            // Each half carries half of the error-correction codewords, 20 of 40 in modes 2 to 4.
            this.rsDecoder.decode(codewordsInts, ecCodewords / divisor);
            // Only data positions are written back, because the error-correction codewords are
            // dropped later.
            for (int i2 = 0; i2 < dataCodewords; i2++) {
                if (mode == 0 || i2 % 2 == mode - 1) {
                    codewordBytes[i2 + start] = (byte) codewordsInts[i2 / divisor];
                }
            }
        } catch (ReedSolomonException ignored) {
            // A failed correction reaches callers as a ChecksumException.
            throw ChecksumException.getChecksumInstance();
        }
    }

    public DecoderResult decode(BitMatrix bits, Map hints) throws ChecksumException, FormatException {
        byte[] codewords = new BitMatrixParser(bits).readCodewords();
        // The primary message, 10 data and 10 error-correction codewords, is corrected first so
        // the mode is read from corrected bits.
        correctErrors(codewords, 0, 10, 10, 0);
        int mode = codewords[0] & 15;
        int dataLength;
        // Modes 2 to 4 use 84 data and 40 error-correction codewords after offset 20, which gives
        // 94 data bytes with the 10 primary ones; mode 5 uses 68 and 56, which gives 78.
        if (mode == 2 || mode == 3 || mode == 4) {
            correctErrors(codewords, 20, 84, 40, 1);
            correctErrors(codewords, 20, 84, 40, 2);
            dataLength = 94;
        } else if (mode != 5) {
            // Any other mode value is rejected as a format error.
            throw FormatException.getFormatInstance();
        } else {
            correctErrors(codewords, 20, 68, 56, 1);
            correctErrors(codewords, 20, 68, 56, 2);
            dataLength = 78;
        }
        // Drop the primary message's error correction codewords (bytes 10..19).
        byte[] datawords = new byte[dataLength];
        System.arraycopy(codewords, 0, datawords, 0, 10);
        // Copies the 84 or 68 secondary data bytes from offset 20 to just after the primary data.
        System.arraycopy(codewords, 20, datawords, 10, datawords.length - 10);
        return DecodedBitStreamParser.decode(datawords, mode);
    }
}
