/*
 * ZXing Reader for MaxiCode that decodes only pure images. With the PURE_BARCODE hint, it samples
 * the black matrix into a 30x33 module grid, passes the grid to Decoder, and wraps the text and
 * raw bytes in a Result. Without that hint, which covers every call to the one-argument decode, it
 * throws NotFoundException. Its only state is the Decoder instance, so reset has nothing to clear.
 */
package maxicode;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Reader;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.DecoderResult;

import java.util.Map;

import maxicode.decoder.Decoder;

public final class MaxiCodeReader implements Reader {
    /**
     * A shared empty array, because no point locations are reported.
     */
    private static final ResultPoint[] NO_POINTS = new ResultPoint[0];
    private final Decoder decoder = new Decoder();

    @Override
    public void reset() {
    }

    // Samples the 30x33 module grid from the symbol's bounding box; odd rows are shifted by half a module.
    private static BitMatrix sampleBits(BitMatrix image) throws NotFoundException {
        // The rectangle is {left, top, width, height} of the set pixels; null means the image has
        // no black pixels.
        int[] enclosingRectangle = image.getEnclosingRectangle();
        if (enclosingRectangle == null) {
            throw NotFoundException.getNotFoundInstance();
        }
        int left = enclosingRectangle[0];
        int top = enclosingRectangle[1];
        int width = enclosingRectangle[2];
        int height = enclosingRectangle[3];
        BitMatrix bits = new BitMatrix(30, 33);
        for (int i = 0; i < 33; i++) {
            // Samples each row at the middle of its band; for example, height 330 gives rows at
            // top+5, top+15 and so on.
            int iy = (i * height + height / 2) / 33 + top;
            for (int j = 0; j < 30; j++) {
                // The added width/2 shifts odd rows by half a module. For example, width 300
                // samples column 0 at left+5 on even rows and at left+10 on odd rows.
                if (image.get((j * width + width / 2 + (i & 1) * width / 2) / 30 + left, iy)) {
                    bits.set(j, i);
                }
            }
        }
        return bits;
    }

    @Override
    public Result decode(BinaryBitmap image) throws NotFoundException, ChecksumException, FormatException {
        return decode(image, null);
    }

    @Override
    public Result decode(BinaryBitmap image, Map hints) throws NotFoundException, ChecksumException, FormatException {
        // Only the presence of the key counts; its value is never read.
        if (hints != null && hints.containsKey(DecodeHintType.PURE_BARCODE)) {
            DecoderResult decoderResult = this.decoder.decode(sampleBits(image.getBlackMatrix()), hints);
            Result result = new Result(decoderResult.getText(), decoderResult.getRawBytes(), NO_POINTS, BarcodeFormat.MAXICODE);
            // The error-correction level is attached only when the decoder reports one.
            String ecLevel = decoderResult.getECLevel();
            if (ecLevel != null) {
                result.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, ecLevel);
            }
            return result;
        }
        throw NotFoundException.getNotFoundInstance();
    }
}
