/*
 * Finds a MaxiCode by treating the whole image as the symbol. decode takes the bounding box of
 * every dark pixel and samples it as a 30 by 33 grid of modules with alternate rows offset. It
 * packs the samples into 144 six-bit codewords using the bit positions in
 * MaxiCodeDecoder.BIT_NUMBERS. The decoder field is then called on codeword ranges before and
 * after the mode is read, and the selected codewords are joined into datawords. The mode decides
 * how the text is built: from postcode, country and service fields for modes 2 and 3, or from
 * getMessage alone for 4 and 5. The mode is also returned as error correction level metadata.
 */
package barcode.maxicode;

import barcode.maxicode.decoder.MaxiCodeDecoder;

import com.google.android.material.internal.b_2;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.ChecksumException;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Reader;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;

import image.ImageParser;
import image.binarizer.BitMatrix;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Map;

/**
 * This implementation can detect and decode a MaxiCode in an image.
 */
public final class MaxiCodeReader implements Reader {

  /**
   * Empty array passed as the result points of every Result built here.
   */
  public static final ResultPoint[] NO_POINTS = new ResultPoint[0];

  public final b_2 decoder = new b_2();

  /**
   * The reader keeps no per-image fields, so there is nothing to clear between images.
   */
  @Override
  public final void reset() {
    // do nothing
  }

  /**
   * Locates and decodes a MaxiCode in an image.
   *
   * @return the decoded result of the MaxiCode
   * @throws NotFoundException if a MaxiCode cannot be found
   * @throws FormatException if a MaxiCode cannot be decoded
   */
  @Override
  public final Result decode(ImageParser image, Map hints)
      throws NotFoundException, ChecksumException, FormatException {

    // Note that MaxiCode reader effectively always assumes PURE_BARCODE mode
    // and can't detect it in an image
    BitMatrix bits = image.getBlackMatrix();
    // left and top start past the last column and row, and right and bottom start at -1, so the
    // first dark pixel replaces all four; with no dark pixel, right stays below left.
    int left = bits.width, top = bits.height, right = -1, bottom = -1;
    for (int y = 0; y < bits.height; y++) {
      // bits holds rowSize 32-bit words per row, and word x2 covers columns x2*32 to x2*32+31,
      // with bit 0 as its leftmost column.
      for (int x2 = 0; x2 < bits.rowSize; x2++) {
        int theBits = bits.bits[x2 + y * bits.rowSize];
        if (theBits != 0) {
          if (y < top) {
            top = y;
          }
          if (y > bottom) {
            bottom = y;
          }
          // Only a word that starts left of the current edge can move it. The loop finds the
          // lowest set bit and always stops because theBits is non-zero. For example, word 2 with
          // lowest set bit 5 gives column 69.
          if (x2 << 5 < left) {
            int bit = 0;
            while ((theBits << (31 - bit)) == 0) {
              bit++;
            }
            if ((x2 << 5) + bit < left) {
              left = (x2 << 5) + bit;
            }
          }
          // Mirror of the left search: the highest set bit gives the rightmost dark column of this
          // word, so word 1 with bit 30 set gives column 62.
          if ((x2 << 5) + 31 > right) {
            int bit = 31;
            while ((theBits >>> bit) == 0) {
              bit--;
            }
            if ((x2 << 5) + bit > right) {
              right = (x2 << 5) + bit;
            }
          }
        }
      }
    }

    // Width and height are inclusive, so a box from column 10 to column 69 is 60 wide; an image
    // with no dark pixel yields null and the NotFoundException below.
    int[] enclosingRectangle = right < left || bottom < top ? null : new int[]{left, top, right - left + 1, bottom - top + 1};
    if (enclosingRectangle == null) {
      throw NotFoundException.getNotFoundInstance();
    }
    int left2 = enclosingRectangle[0];
    int top2 = enclosingRectangle[1];
    int width = enclosingRectangle[2];
    int height = enclosingRectangle[3];
    int matrixWidth = 30;
    int matrixHeight = 33;
    // Sample the 30x33 grid, every odd row shifted by half a module
    BitMatrix matrix = new BitMatrix(matrixWidth, matrixHeight);
    for (int y2 = 0; y2 < matrixHeight; y2++) {
      // Each grid row samples the centre of its band of pixel rows: with height 66, row 0 reads
      // top+1 and row 1 reads top+3.
      int iy = top2 + (y2 * height + height / 2) / matrixHeight;
      for (int x3 = 0; x3 < matrixWidth; x3++) {
        // Odd rows add half a module: with width 60, column 0 samples left+1 on even rows and
        // left+2 on odd rows.
        int ix = left2 + (x3 * width + width / 2 + (y2 & 0x01) * width / 2) / matrixWidth;
        if (bits.get(ix, iy)) {
          matrix.set(x3, y2);
        }
      }
    }

    // Collect the 144 six-bit codewords from the sampled grid
    byte[] codewords = new byte[144];
    // BIT_NUMBERS gives each grid cell a bit index, or a negative value for cells that are
    // skipped. Bit n lands in codeword n/6, with the first of every six bits as the most
    // significant, so bit 13 sets value 16 in codeword 2.
    for (int y3 = 0; y3 < matrix.height; y3++) {
      int[] bitNumbers = MaxiCodeDecoder.BIT_NUMBERS[y3];
      for (int x4 = 0; x4 < matrix.width; x4++) {
        int bit = bitNumbers[x4];
        if (bit >= 0 && matrix.get(x4, y3)) {
          codewords[bit / 6] |= (byte) (1 << (5 - (bit % 6)));
        }
      }
    }
    // The mode is read only after this first call on the leading ten codewords; the low four bits
    // of codeword 0 select the layout.
    decoder.d(0, 10, 10, 0, codewords);
    int mode = codewords[0] & 0x0F;
    byte[] datawords;
    // Modes 2 to 4 and mode 5 use different splits of the codewords from index 20 on; any other
    // mode is rejected.
    if (mode != 2 && mode != 3 && mode != 4) {
      if (mode != 5) {
        throw FormatException.getFormatInstance();
      }
      decoder.d(20, 68, 56, 1, codewords);
      decoder.d(20, 68, 56, 2, codewords);
      datawords = new byte[78];
    } else {
      decoder.d(20, 84, 40, 1, codewords);
      decoder.d(20, 84, 40, 2, codewords);
      datawords = new byte[94];
    }
    // datawords joins the first ten codewords with the block that starts at codeword 20, leaving
    // out codewords 10 to 19: 10 plus 84 gives 94 in modes 2 to 4, and 10 plus 68 gives 78 in mode
    // 5.
    System.arraycopy(codewords, 0, datawords, 0, 10);
    System.arraycopy(codewords, 20, datawords, 10, datawords.length - 10);

    StringBuilder text = new StringBuilder(144);
    switch (mode) {
      case 2:
      case 3:
        // Structured message: postcode, country and service fields come first
        String postcode;
        if (mode == 2) {
          // The postcode number comes from 30 listed dataword bit positions, and its digit count
          // from six more.
          int postcodeNumber = MaxiCodeDecoder.getInt(datawords,
              new byte[]{33, 34, 35, 36, 25, 26, 27, 28, 29, 30, 19, 20, 21, 22, 23, 24, 13, 14, 15, 16,
                  17, 18, 7, 8, 9, 10, 11, 12, 1, 2});
          int postcodeLength = MaxiCodeDecoder.getInt(datawords, new byte[]{39, 40, 41, 42, 31, 32});
          // A count above 10 would not fit the ten-digit pattern. The pattern pads with zeros to
          // exactly that many digits, so number 1234 with length 5 prints 01234.
          if (postcodeLength > 10) {
            throw FormatException.getFormatInstance();
          }
          postcode = new DecimalFormat("0000000000".substring(0, postcodeLength))
              .format(postcodeNumber);
        } else {
          // Mode 3 postcodes are six characters, each one a six-bit index into the first character
          // set.
          char[] chars = new char[6];
          String[] sets = MaxiCodeDecoder.SETS;
          chars[0] = sets[0].charAt(MaxiCodeDecoder.getInt(datawords, new byte[]{39, 40, 41, 42, 31, 32}));
          chars[1] = sets[0].charAt(MaxiCodeDecoder.getInt(datawords, new byte[]{33, 34, 35, 36, 25, 26}));
          chars[2] = sets[0].charAt(MaxiCodeDecoder.getInt(datawords, new byte[]{27, 28, 29, 30, 19, 20}));
          chars[3] = sets[0].charAt(MaxiCodeDecoder.getInt(datawords, new byte[]{21, 22, 23, 24, 13, 14}));
          chars[4] = sets[0].charAt(MaxiCodeDecoder.getInt(datawords, new byte[]{15, 16, 17, 18, 7, 8}));
          chars[5] = sets[0].charAt(MaxiCodeDecoder.getInt(datawords, new byte[]{9, 10, 11, 12, 1, 2}));
          postcode = String.valueOf(chars);
        }
        NumberFormat threeDigits = new DecimalFormat("000");
        // Country and service are padded to three digits, so 56 becomes 056.
        String country = threeDigits.format(
            MaxiCodeDecoder.getInt(datawords, new byte[]{53, 54, 43, 44, 45, 46, 47, 48, 37, 38}));
        String service = threeDigits.format(
            MaxiCodeDecoder.getInt(datawords, new byte[]{55, 56, 57, 58, 59, 60, 49, 50, 51, 52}));
        // The arguments 10 and 84 add to 94, the dataword count for this mode.
        text.append(MaxiCodeDecoder.getMessage(10, datawords, 84));
        // The checked header is seven characters long. The fields go after the first nine
        // characters, past the header and the next two characters; otherwise they go at the front,
        // each field followed by a 0x1D separator.
        if (text.toString().startsWith("[)>\u001e01\u001d")) {
          text.insert(9, postcode + "\u001d" + country + "\u001d" + service + "\u001d");
        } else {
          text.insert(0, postcode + "\u001d" + country + "\u001d" + service + "\u001d");
        }
        break;
      case 4:
        // Here getMessage gets 1 and 93, which again add to 94; mode 5 passes 1 and 77, which add
        // to its 78 datawords.
        text.append(MaxiCodeDecoder.getMessage(1, datawords, 93));
        break;
      case 5:
        text.append(MaxiCodeDecoder.getMessage(1, datawords, 77));
        break;
    }

    // The mode number, for example 4, is reported as the error correction level.
    String ecLevel = String.valueOf(mode);
    Result decoderResult = new Result(text.toString(), datawords, NO_POINTS, BarcodeFormat.MAXICODE);
    if (ecLevel != null) {
      decoderResult.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, ecLevel);
    }
    return decoderResult;
  }

  /**
   * Decodes with null hints.
   */
  @Override
  public final Result decode(ImageParser image)
      throws NotFoundException, ChecksumException, FormatException {
    return decode(image, null);
  }
}
