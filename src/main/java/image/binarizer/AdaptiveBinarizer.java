/*
 * Turns luminance bytes into black and white bits. createState binarizes the whole image once and
 * caches the result in matrix: with both dimensions at least 40 it derives a black point per 8x8
 * block and thresholds each block against the mean over a 5x5 block neighbourhood, otherwise it
 * applies one threshold that estimateThreshold finds in a 32-bucket histogram. mergeInto
 * thresholds a single row from its own histogram after a sharpening step. The luminanceRow and
 * histogram buffers are shared by all calls on one instance.
 */
package image.binarizer;

import com.google.zxing.NotFoundException;

import app.text.BidiMatcher;

/**
 * 此 Binarizer 对较大图像使用局部自适应阈值，较小图像使用全局直方图阈值。
 */
public final class AdaptiveBinarizer extends BidiMatcher {
  /**
   * The first row read replaces this, since its length is below any positive width.
   */
  public static final byte[] EMPTY_BYTES = new byte[0]; // 空字节数组，避免重复分配
  public byte[] luminanceRow; // 缓存当前行亮度数据（避免重复分配）
  public final int[] histogram; // 32 档灰度直方图

  public BitMatrix matrix; // 缓存的二值化结果

  public AdaptiveBinarizer(com.google.zxing.b_2 source) {
    super(source, 9);
    this.luminanceRow = EMPTY_BYTES; // 初始化空数组
    this.histogram = new int[32]; // 灰度直方图分 32 档
  }

  // 从灰度直方图中找出两个峰值，并取两峰之间的谷底作为黑点阈值
  public static int estimateThreshold(int[] histogram) {
    // firstPeak is the fullest bucket, the earliest on ties because the test is strict; secondPeak
    // maximizes count times squared distance, so a smaller far cluster beats a big bucket beside
    // the first. Example: 100 pixels in bucket 4 and 60 in bucket 28 give bucket 28 a score of 60
    // × 24 × 24 = 34560.
    int numBuckets = histogram.length; // 例如 32 档
    int maxValue = 0;
    int firstPeak = 0;             // 第一个峰值位置
    int firstPeakSize = 0;         // 第一个峰值的大小

    // 找到最大值和第一个峰值位置
    for (int x = 0; x < numBuckets; x++) {
      int value = histogram[x];
      if (value > firstPeakSize) {
        firstPeak = x;
        firstPeakSize = value;
      }
      if (value > maxValue) {
        maxValue = value;
      }
    }

    // 找到第二个峰值位置（考虑距离因子）
    int secondPeak = 0;          // 第二个峰值的位置
    int secondPeakScore = 0;     // 第二个峰值的得分
    for (int x = 0; x < numBuckets; x++) {
      int distanceToFirst = x - firstPeak; // 到第一个峰值的距离
      int score = histogram[x] * distanceToFirst * distanceToFirst; // 得分由频数和距离决定
      if (score > secondPeakScore) {
        secondPeak = x;
        secondPeakScore = score;
      }
    }

    // 确保 firstPeak < secondPeak
    if (firstPeak > secondPeak) {
      int temp = firstPeak;
      firstPeak = secondPeak;
      secondPeak = temp;
    }

    // 检查峰值是否有效
    if (secondPeak - firstPeak <= numBuckets / 16) {
      // With 32 buckets the peaks must lie more than 2 buckets apart; closer peaks mean too little
      // contrast, and NotFoundException is thrown unchecked through sneakyThrow.
      throw sneakyThrow(NotFoundException.getNotFoundInstance());
    }

    // 寻找最佳的阈值分割点（最小化加权误差）
    int bestValley = secondPeak - 1;
    // The valley score rises with squared distance from the darker peak, with distance to the
    // lighter one and with how far the count falls below the tallest bucket; the first pass always
    // wins since scores are at least 0. The bucket is scaled back by 8, e.g. bucket 14 gives 112.
    int bestValleyScore = -1;
    for (int x = secondPeak - 1; x > firstPeak; x--) {
      int fromFirst = x - firstPeak;
      int score = fromFirst * fromFirst * (secondPeak - x) * (maxValue - histogram[x]); // 得分由频数和位置决定
      if (score > bestValleyScore) {
        bestValley = x;
        bestValleyScore = score;
      }
    }

    // 映射到原始灰度范围，表示前景和背景的分界（阈值）
    return bestValley << 3;
  }

  @Override
  public final AdaptiveBinarizer createBinarizer(com.google.zxing.b_2 source) {
    return new AdaptiveBinarizer(source);
  }

  /**
   * 二值化整幅灰度图像，结果会被缓存。
   */
  @Override
  public final BitMatrix createState() {
    // Every later call returns this same cached matrix object.
    if (matrix != null) {
      return matrix;
    }

    com.google.zxing.b_2 image = (com.google.zxing.b_2) source;
    int width = image.a;
    int height = image.b;

    // 若图像尺寸过小，退回到全局阈值算法，避免开销
    if (width >= 40 && height >= 40) {
      byte[] localLuminances = image.a();

      // Block counts round up: width 100 gives 12 full blocks plus 4 pixels, so subWidth is 13.
      int subWidth = width >> 3;
      if ((width & 0b111) != 0) {
        subWidth++;
      }

      int subHeight = height >> 3;
      if (( height & 0b111) != 0) {
        subHeight++;
      }

      // The 40-pixel minimum guarantees at least 5 blocks per axis, which the 5x5 averaging needs.
      int[][] blackPoints = calculateBlackPoints(localLuminances, subWidth, subHeight, width, height);
      BitMatrix newMatrix = new BitMatrix(width, height);
      calculateThresholdForBlock(localLuminances, subWidth, subHeight, width, height, blackPoints, newMatrix);
      this.matrix = newMatrix;
    } else {
      // 小图使用全局直方图阈值
      BitMatrix newMatrix = new BitMatrix(width, height);
      if (luminanceRow.length < width) {
        luminanceRow = new byte[width];
      }
      int[] histogram = this.histogram;
      for (int x = 0; x < 32; x++) {
        histogram[x] = 0;
      }

      // Only four rows are sampled, at 1/5 through 4/5 of the height, each over the middle columns
      // width/5 to 4·width/5; a byte masked to 0–255 and shifted right by 3 picks one of the 32
      // buckets.
      for (int y = 1; y < 5; y++) {
        byte[] localLuminances = image.b(height * y / 5, luminanceRow);
        for (int x = width / 5, limit = (width << 2) / 5; x < limit; x++) {
          histogram[(localLuminances[x] & 0xFF) >> 3]++;
        }
      }

      // May throw NotFoundException on low-contrast samples, in which case nothing is cached.
      int blackPoint = estimateThreshold(histogram);

      byte[] localLuminances = image.a();
      for (int y = 0; y < height; y++) {
        int offset = y * width;
        for (int x = 0; x < width; x++) {
          // Strictly below is black here, whereas the block path also marks pixels equal to the
          // average.
          if ((localLuminances[offset + x] & 0xff) < blackPoint) {
            newMatrix.set(x, y);
          }
        }
      }
      this.matrix = newMatrix;
    }

    return matrix;
  }

  // For each 8x8 block in the image, threshold its pixels against the average black point
  // of the 5x5 grid of blocks around it.
  private static void calculateThresholdForBlock(byte[] luminances,
                                                 int subWidth,
                                                 int subHeight,
                                                 int width,
                                                 int height,
                                                 int[][] blackPoints,
                                                 BitMatrix matrix) {
    // Offsets are clamped to width − 8 and height − 8, so a partial last block overlaps the
    // previous one instead of reading past the image.
    int maxYOffset = height - 8;
    int maxXOffset = width - 8;

    for (int y = 0; y < subHeight; y++) {
      int yOffset = Math.min(y << 3, maxYOffset);
      // Clamping the window centre to 2..subHeight − 3 keeps the 5x5 window inside the grid: row 0
      // averages block rows 0–4, the last row the final five.
      int top = Math.max(2, Math.min(y, subHeight - 3));

      for (int x = 0; x < subWidth; x++) {
        int xOffset = Math.min(x << 3, maxXOffset);
        int left = Math.max(2, Math.min(x, subWidth - 3));

        int sum = 0; // 5x5 邻域块平均
        for (int row = top - 2; row <= top + 2; row++) {
          int[] columnBlack = blackPoints[row];
          sum += columnBlack[left - 2];
          sum += columnBlack[left - 1];
          sum += columnBlack[left];
          sum += columnBlack[left + 1];
          sum += columnBlack[left + 2];
        }

        int average = sum / 25;

        int offset = yOffset * width + xOffset; // 逐像素判断黑白，将结果写入 BitMatrix
        for (int yy = 0; yy < 8; yy++) {
          for (int xx = 0; xx < 8; xx++) {
            if ((luminances[offset + xx] & 0xff) <= average) {
              matrix.set(xOffset + xx, yOffset + yy);
            }
          }
          offset += width;
        }
      }
    }
  }

  // Calculates a black point for each 8x8 block. Also handles the corner cases (fractional blocks
  // are computed based on the last pixels in the row/column which are also used in the previous block).
  private static int[][] calculateBlackPoints(byte[] luminances,
                                              int subWidth,
                                              int subHeight,
                                              int width,
                                              int height) {
    int maxYOffset = height - 8;
    int maxXOffset = width - 8;

    int[][] blackPoints = new int[subHeight][subWidth];
    for (int y = 0; y < subHeight; y++) {
      int yOffset = y << 3; // 每块 8×8
      if (yOffset > maxYOffset) {
        yOffset = maxYOffset; // 边缘处理
      }

      for (int x = 0; x < subWidth; x++) {
        int xOffset = x << 3;
        if (xOffset > maxXOffset) {
          xOffset = maxXOffset;
        }

        int sum = 0;
        int min = 255; // 用于记录块中最小亮度
        int max = 0; // 用于记录块中最大亮度
        // Once a block's range exceeds 24 the remaining rows are only summed; that inner loop
        // advances yy and offset itself, so the outer loop ends right after.
        for (int yy = 0, offset = yOffset * width + xOffset; yy < 8; yy++, offset += width) {
          for (int xx = 0; xx < 8; xx++) {
            int pixel = luminances[offset + xx] & 0xff;
            sum += pixel;
            if (pixel < min) {
              min = pixel;
            }
            if (pixel > max) {
              max = pixel;
            }
          }
          // short-circuit min/max tests once dynamic range is met
          // 如果当前块的亮度对比度已经足够大，直接跳出，避免无谓遍历
          if (max - min > 24) {
            for (yy++, offset += width; yy < 8; yy++, offset += width) {
              for (int xx = 0; xx < 8; xx++) {
                sum += luminances[offset + xx] & 0xff;
              }
            }
          }
        }
        // 背景块假设（本块对比度较低）
        int average = sum >> 6;
        // sum >> 6 is the mean over the block's 64 pixels, kept only when the range exceeds 24. A
        // flat block drops to half its minimum, e.g. min 200 gives 100, so it stays white; if the
        // neighbour estimate, already computed because blocks fill row by row, is above min, it is
        // used instead. Blocks in the first row or column skip that step.
        if (max - min <= 24) {
          // 当前块对比度较低，可能是噪声区域，重新估计黑点
          average = min / 2;
          // 平滑处理：与上方和左方块取加权平均
          if (y > 0 && x > 0) {
            int averageNeighborBlackPoint =
                (blackPoints[y - 1][x] + (2 * blackPoints[y][x - 1]) + blackPoints[y - 1][x - 1]) / 4;
            if (min < averageNeighborBlackPoint) {
              average = averageNeighborBlackPoint;
            }
          }
        }
        blackPoints[y][x] = average;
      }
    }
    return blackPoints;
  }

  /**
   * 使用该行的灰度直方图阈值对某一行做二值化（需要缓存该行数据）
   */
  @Override
  public final BitRow mergeInto(int y, BitRow row) {
    com.google.zxing.b_2 image = (com.google.zxing.b_2) source;
    int width = image.a;
    BitRow newRow = row;
    // A null or too-narrow row is replaced; otherwise its bits are cleared and reused, so callers
    // can pass the same row back each time.
    if (newRow == null || newRow.size < width) {
      newRow = new BitRow(width);
    } else {
      int length = newRow.bits.length;
      for (int i = 0; i < length; i++) {
        newRow.bits[i] = 0;
      }
    }
    if (luminanceRow.length < width) {
      luminanceRow = new byte[width];
    }
    int[] histogram = this.histogram;
    for (int x = 0; x < 32; x++) {
      histogram[x] = 0;
    }

    // Unlike the small-image path, the histogram here covers the whole row.
    byte[] localLuminances = image.b(y, luminanceRow);
    for (int i = 0; i < width; i++) {
      histogram[(localLuminances[i] & 0xff) >> 3]++;
    }
    int blackPoint = estimateThreshold(histogram);
    // estimateThreshold above may already have thrown NotFoundException.
    if (width < 3) {
      // Special case for very small images
      for (int x = 0; x < width; x++) {
        if ((localLuminances[x] & 0xff) < blackPoint) {
          newRow.set(x);
        }
      }
    } else {
      // Applies simple sharpening to the row data before thresholding
      int left = localLuminances[0] & 0xff;
      int center = localLuminances[1] & 0xff;
      for (int x = 1; x < width - 1; x++) {
        int right = localLuminances[x + 1] & 0xff;
        // Each interior pixel is sharpened as (4·center − left − right) / 2, e.g. 100, 80, 100
        // gives (320 − 200) / 2 = 60; the first and last pixels are never set.
        if (((center << 2) - left - right) / 2 < blackPoint) {
          newRow.set(x);
        }
        left = center;
        center = right;
      }
    }
    return newRow;
  }

  // Rethrows a checked exception without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // Erasure makes the cast a no-op, so the checked exception leaves without a throws clause; the
    // RuntimeException return type only lets callers write throw sneakyThrow(...).
    throw (T) thrown;
  }

}
