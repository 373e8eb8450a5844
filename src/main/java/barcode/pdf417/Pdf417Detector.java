/*
 * Locates one PDF417 symbol in a BitMatrix by finding its start and stop guard patterns. detect
 * runs findVertices for the start pattern from the top-left, then for the stop pattern from the
 * start pattern's top-right corner. findVertices scans rows with findGuardPattern, which slides a
 * window of run lengths along a row and scores it with patternError.
 */
package barcode.pdf417;

import com.google.zxing.ResultPoint;

import java.util.ArrayList;
import java.util.Arrays;

import com.google.zxing.common.BitMatrix;

public abstract class Pdf417Detector {
   /**
    * Target slot for each corner findVertices returns, in its order of top-left, top-right,
    * bottom-left and bottom-right.
    */
   public static final int[] startIndexOrder = {0, 4, 1, 5};
   public static final int[] endIndexOrder = {6, 2, 7, 3};
   /**
    * Bar and space widths in module units, dark first; the start pattern spans 17 modules and the
    * stop pattern 18.
    */
   public static final int[] startGuardPattern = {8, 1, 1, 1, 1, 1, 1, 3};
   public static final int[] endGuardPattern = {7, 1, 1, 3, 1, 1, 1, 2, 1};

   public static ArrayList detect(BitMatrix bitMatrix) {
      ArrayList<ResultPoint[]> list = new ArrayList<>();

      int startColumn = 0;
      int startRow = 0;
      int rows = bitMatrix.getHeight();
      if (rows > 0) {
         int cols = bitMatrix.getWidth();
         ResultPoint[] vertices = new ResultPoint[8];
         ResultPoint[] foundVertices = findVertices(bitMatrix, rows, cols, 0, 0, startGuardPattern);
         int[] indexOrder = startIndexOrder;

         for(int i = 0; i < indexOrder.length; i++) {
            vertices[indexOrder[i]] = foundVertices[i];
         }

         if(vertices[4] != null){
            startColumn = (int)vertices[4].getX();
            startRow = (int)vertices[4].getY();
         }
         foundVertices = findVertices(bitMatrix, rows, cols, startRow, startColumn, endGuardPattern);
         indexOrder = endIndexOrder;

         for(int i = 0; i < indexOrder.length; ++i) {
            vertices[indexOrder[i]] = foundVertices[i];
         }

         // The array is kept if either pattern was found, so some slots may still be null; the
         // list is empty for a matrix with no rows.
         if (vertices[0] != null || vertices[3] != null) {
            list.add(vertices);
         }
      }

      return list;
   }

   public static int[] findGuardPattern(BitMatrix matrix, int leftStart, int leftRow, int maxSearchWidth, int[] pattern, int[] currentCounters) {
      // findVertices reuses one counters buffer for every call, so it is cleared first.
      Arrays.fill(currentCounters, 0, currentCounters.length, 0);
      // step back over at most three dark pixels left of the start
      int tempCharBufferLength = 0;
      while(matrix.get(leftStart, leftRow) && leftStart > 0 && tempCharBufferLength++ < 3) {
         --leftStart;
      }
      int left = leftStart;
      int lastPixelWasWhite = 0;
      int collectionWhite = pattern.length;
      int white = 0;
      int index = leftStart;
      while(index < maxSearchWidth) {
         // True when the pixel's colour matches the run being counted: dark while
         // lastPixelWasWhite is 0, light while it is 1. white indexes that run's counter.
         if (matrix.get(index, leftRow) ^ lastPixelWasWhite != 0) {
            ++currentCounters[white];
         } else {
            if (white == collectionWhite - 1) {
               if (patternError(currentCounters, pattern) < 0.42F) {
                  return new int[]{left, index};
               }

               // No match: drop the oldest dark-light pair by moving left past it and shifting the
               // counters down two, so the window still starts on a dark run.
               left += currentCounters[0] + currentCounters[1];
               System.arraycopy(currentCounters, 2, currentCounters, 0, white - 1);
               currentCounters[white - 1] = 0;
               currentCounters[white] = 0;
               --white;
            } else {
               ++white;
            }

            currentCounters[white] = 1;
            lastPixelWasWhite ^= 1;
         }
         ++index;
      }

      return white == collectionWhite - 1 && patternError(currentCounters, pattern) < 0.42F ? new int[]{left, index - 1} : null;
   }

   public static ResultPoint[] findVertices(BitMatrix matrix, int maxRows, int maxCols, int minRows, int minCols, int[] pattern) {
      ResultPoint[] result = new ResultPoint[4];
      int[] counters = new int[pattern.length];

      int row;
      int[] loc;
      boolean found = false;
      // Coarse scan of every fifth row; a hit is then walked upward one row at a time to find the
      // pattern's top.
      for(row = minRows; row < maxRows; row += 5) {
         loc = findGuardPattern(matrix, minCols, row, maxCols, pattern, counters);
         if (loc != null) {
            // move up to the first row that still contains the pattern
            while(row > 0) {
               int[] previousLoc = findGuardPattern(matrix, minCols, row - 1, maxCols, pattern, counters);
               if (previousLoc == null) {
                  break;
               }

               loc = previousLoc;
               --row;
            }
            result[0] = new ResultPoint(loc[0], (float)row);
            result[1] = new ResultPoint(loc[1], (float)row);
            found = true;
            break;
         }
      }
      int stopRow = row + 1;
      if (found) {
         int[] previousRowLoc = new int[]{(int)result[0].getX(), (int)result[1].getX()};
         int countMaxRows = 0;

         for(; stopRow < maxRows; ++stopRow) {
            loc = findGuardPattern(matrix, previousRowLoc[0], stopRow, maxCols, pattern, counters);
            // A row counts only if both edges stay within 5 pixels of the last matching row.
            if (loc != null && Math.abs(previousRowLoc[0] - loc[0]) < 5 && Math.abs(previousRowLoc[1] - loc[1]) < 5) {
               previousRowLoc = loc;
               countMaxRows = 0;
            } else {
               if (countMaxRows > 25) {
                  break;
               }

               ++countMaxRows;
            }
         }

         // Steps back to the last matching row: with a last match at 100, misses on 101 to 126
         // make the count 26, row 127 breaks, and 127 - 27 = 100.
         stopRow -= countMaxRows + 1;
         result[2] = new ResultPoint(previousRowLoc[0], (float)stopRow);
         result[3] = new ResultPoint(previousRowLoc[1], (float)stopRow);
      }

      // Patterns under 10 rows tall are dropped, and so are unfound ones, since stopRow - row is
      // then 1.
      if (stopRow - row < 10) {
         Arrays.fill(result, null);
      }
      return result;
   }

   public static float patternError(int[] counters, int[] pattern) {
      int numCounters = counters.length;
      int total = 0;
      int patternLength = 0;

      for(int i = 0; i < numCounters; ++i) {
         total += counters[i];
         patternLength += pattern[i];
      }

      // Each module needs at least one pixel, so a window narrower than the pattern's module count
      // fails outright.
      if (total < patternLength) {
         return Float.POSITIVE_INFINITY;
      } else {
         float unitBarWidth = (float)total / (float)patternLength;
         // A single bar off by more than 0.8 module rejects the window; otherwise the summed
         // deviation per pixel is returned. For example, start counters 16,2,2,2,2,2,2,6 give a
         // unit of 2 and an error of 0.
         float maxIndividualVariance = 0.8F * unitBarWidth;
         float totalVariance = 0.0F;

         for(int i = 0; i < numCounters; ++i) {
            int counter = counters[i];
            float scaledPattern = (float)pattern[i] * unitBarWidth;
            if ((float)counter > scaledPattern) {
               scaledPattern = (float)counter - scaledPattern;
            } else {
               scaledPattern -= (float)counter;
            }

            if (scaledPattern > maxIndividualVariance) {
               return Float.POSITIVE_INFINITY;
            }

            totalVariance += scaledPattern;
         }

         return totalVariance / (float)total;
      }
   }
}
