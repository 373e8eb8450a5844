/*
 * Encodes bytes, digit strings and text as sequences of values, each held as a char in a
 * StringBuilder. encodeBytes writes one of three leading chars and packs each full 6-byte group
 * into 5 base-900 digits. encodeDigits writes runs of up to 44 digits as base-900 digits.
 * encodeText moves through four submodes of base-30 values, pairs them, and returns the submode it
 * ends in so that a caller can carry it forward. The static initializer builds both reverse tables
 * once.
 */
package textcodec;

import java.math.BigInteger;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public abstract class TextCompactionCodec {
   public static final byte[] ascii = {};
   public static final byte[] ascii2 = {};
   /**
    * Reverse lookups indexed by a character code below 128. An entry holds that character's
    * position in ascii (bytShift2 uses ascii2), and -1 means the character is absent.
    */
   public static final byte[] bytShift1 = new byte[128];
   public static final byte[] bytShift2 = new byte[128];
   public static final Charset charset = StandardCharsets.ISO_8859_1;

   static {
      Arrays.fill(bytShift1, (byte)-1);

      int index;
      for(index = 0; index < ascii.length; ++index) {
         byte value = ascii[index];
         if (value > 0) {
            bytShift1[value] = (byte)index;
         }
      }

      Arrays.fill(bytShift2, (byte)-1);

      for(index = 0; index < ascii2.length; ++index) {
         byte value = ascii2[index];
         if (value > 0) {
            bytShift2[value] = (byte)index;
         }
      }

   }

   public static void encodeBytes(final byte[] bytes, final int count, final int startMode, final StringBuilder sb) {
      // A single byte with startMode 0, a count divisible by 6, and every other count each get
      // their own leading char.
      if (count == 1 && startMode == 0) {
         sb.append('\u0391');
      } else if (count % 6 == 0) {
         sb.append('\u039c');
      } else {
         sb.append('\u0385');
      }

      int index = 0;
      int offset;
      if (count >= 6) {
         char[] chars = new char[5];

         // A 6-byte group is 48 bits and fits in a long. Because 900^5 exceeds 2^48, five base-900
         // digits, written most significant first, are always enough.
         for(offset = 0; count - offset >= 6; offset += 6) {
            long value = 0L;

            int i;
            for(i = 0; i < 6; ++i) {
               value = (value << 8) + (long)(bytes[offset + i] & 255);
            }

            for(i = 0; i < 5; ++i) {
               chars[i] = (char)(value % 900L);
               value /= 900L;
            }

            for(i = 4; i >= 0; --i) {
               sb.append(chars[i]);
            }
         }

         index = offset;
      }

      // Bytes after the last full group are appended as unsigned values from 0 to 255.
      while(index < count) {
         sb.append((char)(bytes[index] & 255));
         ++index;
      }

   }

   public static void encodeDigits(int start, int count, final String msg, final StringBuilder sb) {
      StringBuilder tmp = new StringBuilder(count / 3 + 1);
      BigInteger num900 = BigInteger.valueOf(900L);
      BigInteger num0 = BigInteger.valueOf(0L);

      int length;
      for(int index = 0; index < count; index += length) {
         tmp.setLength(0);
         // Prefixing "1" keeps leading zeros. For example, "007" becomes 1007, which is written as
         // 1 and 107, since 1007 = 1*900 + 107.
         length = Math.min(44, count - index);
         int pos = start + index;
         BigInteger value = new BigInteger("1" + msg.substring(pos, pos + length));

         do {
            tmp.append((char)value.mod(num900).intValue());
            value = value.divide(num900);
         } while(!value.equals(num0));

         for(int i = tmp.length() - 1; i >= 0; --i) {
            sb.append(tmp.charAt(i));
         }
      }

   }

   public static int encodeText(CharSequence msg, int startPos, int count, StringBuilder sb, int submode) {
      StringBuilder tmp = new StringBuilder(count);
      int index = 0;

      // After a submode switch, continue skips the index increment, so the same character is
      // examined again in the new submode.
      while(true) {
         int pos = startPos + index;
         int ch = msg.charAt(pos);
         switch(submode) {
         // Capitals map to 0..25 and space to 26. Lowercase switches to submode 1 with 27, a
         // bytShift1 character switches to submode 2 with 28, and anything else writes 29 followed
         // by its bytShift2 value.
         case 0:
            if (isUpperOrSpace((char)ch)) {
               if (ch == 32) {
                  tmp.append('\u001a');
               } else {
                  tmp.append((char)(ch - 65));
               }
            } else {
               if (isLowerOrSpace((char)ch)) {
                  tmp.append('\u001b');
                  submode = 1;
                  continue;
               }

               if (bytShift1[ch] != -1) {
                  tmp.append('\u001c');
                  submode = 2;
                  continue;
               }

               tmp.append('\u001d');
               tmp.append((char)bytShift2[ch]);
            }
            break;
         // A capital is written as 27 followed by its value from 0 to 25, without leaving submode
         // 1.
         case 1:
            if (isLowerOrSpace((char)ch)) {
               if (ch == 32) {
                  tmp.append('\u001a');
               } else {
                  tmp.append((char)(ch - 97));
               }
            } else if (isUpperOrSpace((char)ch)) {
               tmp.append('\u001b');
               tmp.append((char)(ch - 65));
            } else {
               if (bytShift1[ch] != -1) {
                  tmp.append('\u001c');
                  submode = 2;
                  continue;
               }

               tmp.append('\u001d');
               tmp.append((char)bytShift2[ch]);
            }
            break;
         // Writes the bytShift1 index directly. Otherwise a capital switches to submode 0 with 28,
         // lowercase switches to submode 1 with 27, and a passing bytShift2 check switches to
         // submode 3 with 25.
         case 2:
            byte mixedCode = bytShift1[ch];
            if (mixedCode != -1) {
               tmp.append((char)mixedCode);
            } else {
               if (isUpperOrSpace((char)ch)) {
                  tmp.append('\u001c');
                  submode = 0;
                  continue;
               }

               if (isLowerOrSpace((char)ch)) {
                  tmp.append('\u001b');
                  submode = 1;
                  continue;
               }

               if (pos + 1 < count && bytShift2[msg.charAt(pos + 1)] != -1) {
                  tmp.append('\u0019');
                  submode = 3;
                  continue;
               }

               tmp.append('\u001d');
               tmp.append((char)bytShift2[ch]);
            }
            break;
         default:
            // A character with no bytShift2 index writes 29 and falls back to submode 0, where it
            // is examined again.
            byte punctuationCode = bytShift2[ch];
            if (punctuationCode == -1) {
               tmp.append('\u001d');
               submode = 0;
               continue;
            }

            tmp.append((char)punctuationCode);
         }

         if (++index >= count) {
            // pack pairs of values into base-30 codewords, padding an odd tail with 29
            int length = tmp.length();
            char high = 0;

            // For example, the values 7 and 4 become 214, and a lone trailing 7 becomes 239.
            for(int i = 0; i < length; ++i) {
               if (i % 2 != 0) {
                  high = (char)(tmp.charAt(i) + high * 30);
                  sb.append(high);
               } else {
                  high = tmp.charAt(i);
               }
            }

            if (length % 2 != 0) {
               sb.append((char)(high * 30 + 29));
            }

            return submode;
         }
      }
   }

   /**
    * Space counts as both lowercase and uppercase, so whichever of the two tests runs first claims
    * it.
    */
   public static boolean isLowerOrSpace(char c) {
      boolean result;
      if (c != 32 && (c < 'a' || c > 'z')) {
         result = false;
      } else {
         result = true;
      }

      return result;
   }

   public static boolean isUpperOrSpace(char c) {
      boolean result;
      if (c != 32 && (c < 'A' || c > 'Z')) {
         result = false;
      } else {
         result = true;
      }

      return result;
   }
}
