/*
 * Reads a Data Matrix symbol from a binarized image and returns a g_2 result carrying decoded
 * text, raw bytes, corner points and optional metadata. Without a PURE_BARCODE hint, c gets four
 * corners from CornerDetector and reorders and corrects them by comparing countTransitions results
 * between pairs of points. It then derives even row and column counts and resamples the grid
 * through a quad-to-quad transform. With the hint, it treats the symbol as axis-aligned and
 * measures the module size from the first run of set bits. Both paths hand the module grid to the
 * shared decoder field, and d simply forwards to c with no hints.
 */
package app.barcode.datamatrix;

import app.dispatch.Cam16Color;
import app.disposal.HabitUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.datamatrix.decoder.d_2;
import com.google.zxing.f_2;
import com.google.zxing.g_2;
import com.google.zxing.h_2;

import detect.CornerDetector;

import imaging.ImageParser;

import java.util.List;
import java.util.Map;

import com.google.zxing.common.BitMatrix;
import matrix.DecoderResult;

/**
 * 解析 Data Matrix 二维码的读取器。
 */
public final class DataMatrixReader implements f_2 {

    /**
     * Shared zero-length array used as the point list in pure mode, so that path allocates no
     * points.
     */
    public static final h_2[] NO_POINTS = new h_2[0];
    /**
     * One decoder per reader; both branches of c pass their sampled grid to its c method.
     */
    public final d_2 decoder = new d_2(0);

    /**
     * Empty body, so calling b has no effect on the reader.
     */
    @Override
    public final void b() {
    }

    /**
     * Passes null hints, so this entry point always takes the corner-detection branch of c.
     */
    @Override
    public final g_2 d(ImageParser image) throws NotFoundException, ChecksumException, FormatException {
        return this.c(image, (Map) null);
    }

    @Override
    public final g_2 c(ImageParser image, Map hints) throws NotFoundException, ChecksumException, FormatException {
        DecoderResult decoderResult;
        h_2[] points;
        // Only the presence of the PURE_BARCODE key matters, and its value is never read; a null
        // map or a map without that key selects detection.
        if (hints == null || !hints.containsKey(DecodeHintType.PURE_BARCODE)) {
            ImageParser ImageParser = new ImageParser(image.getBitMatrix(), 22);
            // The detector's corners are taken at indices 0, 1, 3, 2, so p3 and p4 are swapped
            // relative to array order; at least four entries are assumed.
            h_2[] cornerPoints = ((CornerDetector) ImageParser.data).detect();
            h_2 p1 = cornerPoints[0];
            h_2 p2 = cornerPoints[1];
            h_2 p3 = cornerPoints[3];
            h_2 p4 = cornerPoints[2];
            // One count per edge of the closed loop p1-p2-p3-p4; these feed the rotation choice
            // below.
            int d12 = ImageParser.countTransitions(p1, p2);
            int d23 = ImageParser.countTransitions(p2, p3);
            int d34 = ImageParser.countTransitions(p3, p4);
            int d41 = ImageParser.countTransitions(p4, p1);
            // The three comparisons keep a running minimum, first in d12 and then in d34, and
            // rotate ordered so the edge with the fewest counts lies between ordered[1] and
            // ordered[2]. Example: if d34 is smallest, ordered becomes p2, p3, p4, p1. Strict
            // greater-than means a tie keeps the earlier edge, and if d12 is smallest this initial
            // order stays.
            h_2[] ordered = new h_2[]{p4, p1, p2, p3};
            if (d12 > d23) {
                d12 = d23;
                ordered[0] = p1;
                ordered[1] = p2;
                ordered[2] = p3;
                ordered[3] = p4;
            }
            if (d12 > d34) {
                ordered[0] = p2;
                ordered[1] = p3;
                ordered[2] = p4;
                ordered[3] = p1;
            } else {
                d34 = d12;
            }
            if (d34 > d41) {
                ordered[0] = p3;
                ordered[1] = p4;
                ordered[2] = p1;
                ordered[3] = p2;
            }
            h_2 first = ordered[0];
            h_2 second = ordered[1];
            h_2 third = ordered[2];
            h_2 fourth = ordered[3];
            int transitions = ImageParser.countTransitions(first, fourth);
            // Addition binds before the shift, so side is (transitions + 1) * 4; for example, 9
            // transitions give 40.
            int side = transitions + 1 << 2;
            h_2 bottomRightCandidate = ImageParser.shiftPoint(second, third, side);
            h_2 bottomLeftCandidate = ImageParser.shiftPoint(third, second, side);
            int dTopLeft = ImageParser.countTransitions(bottomRightCandidate, first);
            int dBottomRight = ImageParser.countTransitions(bottomLeftCandidate, fourth);
            // If the point shifted off second has fewer counts to first, the order stays;
            // otherwise it rotates by one so that second leads.
            if (dTopLeft < dBottomRight) {
                ordered[0] = first;
                ordered[1] = second;
                ordered[2] = third;
                ordered[3] = fourth;
            } else {
                ordered[0] = second;
                ordered[1] = third;
                ordered[2] = fourth;
                ordered[3] = first;
            }
            first = ordered[0];
            second = ordered[1];
            third = ordered[2];
            fourth = ordered[3];
            int transitionsTop = ImageParser.countTransitions(first, fourth);
            // Shift distances again use (count + 1) * 4, here taken from the second-fourth and
            // first-fourth counts.
            h_2 shiftedFirst = ImageParser.shiftPoint(first, second, ImageParser.countTransitions(second, fourth) + 1 << 2);
            h_2 shiftedThird = ImageParser.shiftPoint(third, second, transitionsTop + 1 << 2);
            int transitionsFirst = ImageParser.countTransitions(shiftedFirst, fourth);
            int transitionsThird = ImageParser.countTransitions(shiftedThird, fourth);
            // 两个第四角候选点
            float divisorFirst = transitionsFirst + 1;
            // Each candidate adds one step of an edge vector to fourth, where the step is the edge
            // length divided by count + 1. Example: third - second = (100, 0) with
            // transitionsFirst = 19 gives an offset of (5, 0).
            h_2 candidate1 = new h_2((third.a - second.a) / divisorFirst + fourth.a,
                    (third.b - second.b) / divisorFirst + fourth.b);
            float divisorThird = transitionsThird + 1;
            h_2 candidate2 = new h_2((first.a - second.a) / divisorThird + fourth.a,
                    (first.b - second.b) / divisorThird + fourth.b);
            h_2 correctedFourth;
            // If only one candidate passes isValid, that candidate is used; if neither passes,
            // correctedFourth is null and NotFoundException follows. When both pass, the candidate
            // with the larger summed count from the two shifted points wins, and a tie goes to
            // candidate2.
            if (!ImageParser.isValid(candidate1)) {
                if (ImageParser.isValid(candidate2)) {
                    correctedFourth = candidate2;
                } else {
                    correctedFourth = null;
                }
            } else if (ImageParser.isValid(candidate2)) {
                int sum1 = ImageParser.countTransitions(shiftedFirst, candidate1) + ImageParser.countTransitions(shiftedThird, candidate1);
                int sum2 = ImageParser.countTransitions(shiftedFirst, candidate2) + ImageParser.countTransitions(shiftedThird, candidate2);
                if (sum1 <= sum2) {
                    correctedFourth = candidate2;
                } else {
                    correctedFourth = candidate1;
                }
            } else {
                correctedFourth = candidate1;
            }
            // The chosen point replaces ordered[3] before the null check, so later steps read the
            // corrected corner.
            ordered[3] = correctedFourth;
            if (correctedFourth == null) {
                throw NotFoundException.getNotFoundInstance();
            }
            h_2 leftBottom = ordered[0];
            h_2 leftTop = ordered[1];
            h_2 rightBottom = ordered[2];
            int leftVert = ImageParser.countTransitions(leftBottom, correctedFourth) + 1;
            int rightVert = ImageParser.countTransitions(rightBottom, correctedFourth) + 1;
            h_2 rightTopCandidate = ImageParser.shiftPoint(leftBottom, leftTop, rightVert << 2);
            h_2 leftTopCandidate = ImageParser.shiftPoint(rightBottom, leftTop, leftVert << 2);
            int tLeft = ImageParser.countTransitions(rightTopCandidate, correctedFourth) + 1;
            int tTop = ImageParser.countTransitions(leftTopCandidate, correctedFourth) + 1;
            // Odd counts are rounded up to even, e.g. 11 becomes 12.
            if ((tLeft & 1) == 1) {
                tLeft++;
            }
            if ((tTop & 1) == 1) {
                tTop++;
            }
            // Centroid of the four corners; each corner is passed to moveAway together with this
            // point.
            float avgX = (float) (leftBottom.a + leftTop.a + rightBottom.a + correctedFourth.a) / 4.0F;
            float avgY = (float) (leftBottom.b + leftTop.b + rightBottom.b + correctedFourth.b) / 4.0F;
            leftBottom = ImageParser.moveAway(leftBottom, avgX, avgY);
            leftTop = ImageParser.moveAway(leftTop, avgX, avgY);
            rightBottom = ImageParser.moveAway(rightBottom, avgX, avgY);
            correctedFourth = ImageParser.moveAway(correctedFourth, avgX, avgY);
            // Each final corner comes from two chained shifts of count * 4: the first along one
            // edge by tTop, the second toward another corner by tLeft.
            h_2 shiftedRightTop = ImageParser.shiftPoint(leftBottom, leftTop, tTop << 2);
            h_2 shiftedLeftTop = ImageParser.shiftPoint(shiftedRightTop, correctedFourth, tLeft << 2);
            h_2 shiftedBottomRight = ImageParser.shiftPoint(
                    ImageParser.shiftPoint(leftTop, leftBottom, tTop << 2), rightBottom, tLeft << 2);
            h_2 shiftedBottomLeft = ImageParser.shiftPoint(
                    ImageParser.shiftPoint(rightBottom, correctedFourth, tTop << 2), leftTop, tLeft << 2);
            h_2 finalLeftCandidate = ImageParser.shiftPoint(
                    ImageParser.shiftPoint(correctedFourth, rightBottom, tTop << 2), leftBottom, tLeft << 2);
            // Final column and row counts, measured between the shifted corners and again rounded
            // up to even.
            int left = ImageParser.countTransitions(shiftedLeftTop, finalLeftCandidate) + 1;
            int bottom = ImageParser.countTransitions(shiftedBottomLeft, finalLeftCandidate) + 1;
            if ((left & 1) == 1) {
                left++;
            }
            if ((bottom & 1) == 1) {
                bottom++;
            }
            // When the ratio lies strictly between 4:7 and 7:4, both sides take the larger value.
            // Example: 12 and 14 pass (48 < 98, 56 < 84) and become 14 by 14, while 8 and 18 fail
            // (72 < 56 is false) and stay rectangular.
            if (left * 4 < bottom * 7 && bottom * 4 < left * 7) {
                int maxDim = Math.max(left, bottom);
                left = maxDim;
                bottom = maxDim;
            }
            // The matrix of the parser built from the input bits; sampleGrid reads it into a grid
            // of left columns by bottom rows.
            BitMatrix bits = (BitMatrix) ImageParser.matrix;
            float maxX = (float) left;
            maxX -= 0.5F;
            float maxY = (float) bottom;
            maxY -= 0.5F;
            // Module centers (0.5, 0.5) through (left - 0.5, bottom - 0.5) map to shiftedLeftTop,
            // finalLeftCandidate, shiftedBottomLeft and shiftedBottomRight, in that corner order.
            BitMatrix newBits = HabitUtils.sampleGrid(bits, left, bottom,
                    Cam16Color.quadToQuad(0.5F, 0.5F, maxX, 0.5F, maxX, maxY, 0.5F, maxY,
                            (float) shiftedLeftTop.a, (float) shiftedLeftTop.b, (float) finalLeftCandidate.a, (float) finalLeftCandidate.b,
                            (float) shiftedBottomLeft.a, (float) shiftedBottomLeft.b, (float) shiftedBottomRight.a, (float) shiftedBottomRight.b));
            // The points returned with the result are the data field of a parser built from the
            // sampled grid and these four corners.
            ImageParser = new ImageParser(newBits, new h_2[]{shiftedLeftTop, shiftedBottomRight, shiftedBottomLeft, finalLeftCandidate}, 20);
            decoderResult = this.decoder.c(newBits);
            points = (h_2[]) ImageParser.data;
        } else {
            BitMatrix bits = image.getBitMatrix();
            // A null from either call means no set bit was found, which is reported as
            // NotFoundException.
            int[] leftTopBlack = bits.getTopLeftOnBit();
            int[] rightBottomBlack = bits.getBottomRightOnBit();
            if (leftTopBlack == null || rightBottomBlack == null) {
                throw NotFoundException.getNotFoundInstance();
            }

            // Walks right along row leftTopBlack[1] while bits stay set, and the run length
            // becomes the module size. Example: a run from x = 10 to the first clear bit at x = 15
            // gives 5.
            int moduleSize = leftTopBlack[0];
            int topRightX = leftTopBlack[1];
            while (moduleSize < bits.width && bits.get(moduleSize, topRightX)) {
                moduleSize++;
            }
            // A run that reaches the image edge yields no usable module size.
            if (moduleSize == bits.width) {
                throw NotFoundException.getNotFoundInstance();
            }
            moduleSize -= leftTopBlack[0];
            if (moduleSize == 0) {
                throw NotFoundException.getNotFoundInstance();
            }

            int left = leftTopBlack[0];
            int top = leftTopBlack[1];
            int bottom = rightBottomBlack[1];
            // Integer division of the span of set bits by the module size. Example: x from 10 to
            // 109 with size 5 gives 100 / 5 = 20 columns. A span shorter than one module gives 0
            // and fails below.
            int matrixWidth = (rightBottomBlack[0] - left + 1) / moduleSize;
            int matrixHeight = (bottom - top + 1) / moduleSize;
            if (matrixWidth <= 0 || matrixHeight <= 0) {
                throw NotFoundException.getNotFoundInstance();
            }

            // Offsetting by half a module makes each sample fall near the center of its module
            // rather than on its edge.
            int halfModuleSize = moduleSize / 2;
            top += halfModuleSize;
            left += halfModuleSize;
            BitMatrix newBits = new BitMatrix(matrixWidth, matrixHeight);

            for (int row = 0; row < matrixHeight; row++) {
                int rowY = top + row * moduleSize;
                for (int column = 0; column < matrixWidth; column++) {
                    if (bits.get(left + column * moduleSize, rowY)) {
                        newBits.set(column, row);
                    }
                }
            }

            decoderResult = this.decoder.c(newBits);
            points = NO_POINTS;
        }

        // Metadata entries are added only when the decoder produced them.
        g_2 result = new g_2((String) decoderResult.text, (byte[]) decoderResult.rawBytes, points, BarcodeFormat.DATA_MATRIX);
        List byteSegments = (List) decoderResult.byteSegments;
        if (byteSegments != null) {
            result.b(ResultMetadataType.BYTE_SEGMENTS, byteSegments);
        }

        String ecLevel = (String) decoderResult.ecLevel;
        if (ecLevel != null) {
            result.b(ResultMetadataType.ERROR_CORRECTION_LEVEL, ecLevel);
        }

        return result;
    }
}
