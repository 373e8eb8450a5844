/*
 * Base for RSS barcode readers built on ZXing's OneDReader. It holds counter and rounding-error
 * arrays that are allocated once per reader. Its static helpers adjust a module count where the
 * rounding error is largest or smallest, and check a finder pattern's element ratio.
 */
package barcode.rss;

import com.google.zxing.oned.OneDReader;

public abstract class AbstractRssReader extends OneDReader {

  public final int[] decodeFinderCounters;
  public final int[] dataCharacterCounters;
  public final float[] oddRoundingErrors;
  public final float[] evenRoundingErrors;
  public final int[] oddCounts;
  public final int[] evenCounts;

  public AbstractRssReader() {
    decodeFinderCounters = new int[4];
    dataCharacterCounters = new int[8];
    oddRoundingErrors = new float[4];
    evenRoundingErrors = new float[4];
    // Each array is half the length of the eight data counters, so both have length 4.
    oddCounts = new int[dataCharacterCounters.length / 2];
    evenCounts = new int[dataCharacterCounters.length / 2];
  }

    /**
     * Scans only the first dataCharacterCounters.length errors and keeps the first index on ties,
     * so errors [0.1, -0.3, 0.2, -0.3] decrement counter 1.
     */
    public static void decrementMinimum(float[] mathParams, int[] dataCharacterCounters) {
    int minIndex = 0;
    float minParams = mathParams[0];
    for (int i = 1; i < dataCharacterCounters.length; i++) {
      if (mathParams[i] < minParams) {
        minParams = mathParams[i];
        minIndex = i;
      }
    }
    dataCharacterCounters[minIndex]--;
  }

    public static void incrementMaximum(float[] mathParams, int[] dataCharacterCounters) {
    int maxIndex = 0;
    float maxVars = mathParams[0];
    for (int i = 1; i < dataCharacterCounters.length; i++) {
      if (mathParams[i] > maxVars) {
        maxVars = mathParams[i];
        maxIndex = i;
      }
    }
    dataCharacterCounters[maxIndex]++;
  }

    /**
     * Needs four counters. For example, [20, 2, 1, 2] passes the ratio test (22/25 = 0.88) but
     * fails because 20 is not below 10 × 1.
     */
    public static boolean isValidElementRatio(int[] counters) {
    int firstTwoSum = counters[0] + counters[1];
    float ratio = (float) firstTwoSum / (firstTwoSum + counters[2] + counters[3]);
    if (!(ratio >= 0.7916667f && ratio <= 0.89285713f)) {
      return false;
    }
    int minCounter = Integer.MAX_VALUE;
    int maxCounter = Integer.MIN_VALUE;
    for (int counter : counters) {
      if (counter > maxCounter) {
        maxCounter = counter;
      }
      if (counter < minCounter) {
        minCounter = counter;
      }
    }
    return maxCounter < 10 * minCounter;
  }

}
