/*
 * Wraps a byte array so that equality and hash code follow its contents through Arrays.equals and
 * Arrays.hashCode, which lets arrays act as keys in hash-based collections.
 */
package app.util.core;

import java.util.Arrays;

public final class ByteArrayKey {
        public final byte[] bytes;

        public ByteArrayKey(byte[] bytes) {
            this.bytes = bytes;
        }

        /**
         * With copy false the caller's array is shared, and changing it later changes this key's
         * hash, which can leave it unreachable in a hash map that already holds it.
         */
        public static ByteArrayKey wrapCopy(byte[] bytes, boolean copy) {
            if (copy) {
                byte[] bytesX = new byte[bytes.length];
                System.arraycopy(bytes, 0, bytesX, 0, bytes.length);
                return new ByteArrayKey(bytesX);
            } else {
                return new ByteArrayKey(bytes);
            }
        }

        @Override
        public final boolean equals(Object other) {
            if (other instanceof ByteArrayKey) {
                byte[] otherBytes = ((ByteArrayKey) other).bytes;
                return Arrays.equals(this.bytes, otherBytes);
            } else {
                return false;
            }
        }

        @Override
        public final int hashCode() {
            return Arrays.hashCode(bytes);
        }
    }
