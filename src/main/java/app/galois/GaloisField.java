/*
 * Builds a binary extension field GF(size) by filling exponent and logarithm tables once in the
 * constructor, then answers multiplication and inversion with table lookups. Each field owns
 * shared zero and one polynomials and builds monomials for GaloisPoly, which calls multiply and
 * reads logTable for its arithmetic and printing.
 */
package app.galois;

/**
 * 伽罗瓦域 GF(size)，提供域元乘法、求逆与单项式构造，供 {@link GaloisPoly} 使用。
 */
@SuppressWarnings("unused")
public final class GaloisField {

    /** GF(4096)，原始多项式 0x1069 (4201)。 */
    public static final GaloisField FIELD_4096 = new GaloisField(0x1069, 0x1000, 1);

    /** GF(1024)，原始多项式 0x409 (1033)。 */
    public static final GaloisField FIELD_1024 = new GaloisField(0x00409, 0x400, 1);

    /** GF(64)，原始多项式 0x43 (67)。 */
    public static final GaloisField FIELD_64 = new GaloisField(0x043, 64, 1);

    /** GF(16)，原始多项式 0x13 (19)。 */
    public static final GaloisField FIELD_16 = new GaloisField(0x13, 16, 1);

    /** GF(256)，原始多项式 0x11D (285)，生成元基为 0。 */
    public static final GaloisField FIELD_256_285 = new GaloisField(0x11D, 256, 0);
    /** GF(256)，原始多项式 0x12D (301)，生成元基为 1。 */
    public static final GaloisField FIELD_256_301 = new GaloisField(0x12D, 256, 1);
    public static final GaloisField FIELD_256_DEFAULT = FIELD_256_301;
    public static final GaloisField FIELD_64_DEFAULT = FIELD_64;
    public final int size;
    public final int generatorBase;
    /**
     * expTable[i] holds alpha^i as a bit pattern below size; logTable maps a nonzero element back
     * to i, and logTable[0] keeps its default 0.
     */
    public final int[] expTable;
    public final int[] logTable;
    public final GaloisPoly zeroPoly;
    public final GaloisPoly onePoly;
    public final int primitivePoly;

    /**
     * 用原始多项式和域元数量构造此伽罗瓦域。
     *
     * @param primitivePoly 定义此域的原始多项式
     * @param size          域的元素个数
     * @param b             生成多项式的基，一般为 0 或 1
     */
    public GaloisField(int primitivePoly, int size, int b) {
        this.primitivePoly = primitivePoly;
        this.size = size;
        this.generatorBase = b;

        expTable = new int[size];
        logTable = new int[size];
        int x = 1;
        // Each step multiplies by alpha with a left shift; once the value reaches size, XOR with
        // the primitive polynomial reduces it and the mask drops the overflow bit. With 0x13 in
        // GF(16), 8 doubles to 16, and 16^19 = 3 gives expTable[4] = 3.
        for (int i = 0; i < size; i++) {
            expTable[i] = x;
            x <<= 1; // 乘以 2
            if (x >= size) {
                x ^= primitivePoly;
                x &= size - 1;
            }
        }
        // Stops at size-2, so every stored logarithm lies in 0..size-2, the range that multiply
        // reduces sums into.
        for (int i = 0; i < size - 1; i++) {
            logTable[expTable[i]] = i;
        }
        zeroPoly = new GaloisPoly(this, new int[]{0});
        onePoly = new GaloisPoly(this, new int[]{1});
    }

    /** 构造 degree×scalar 的单项式，degree 为幂次，scalar 为系数。 */
    public GaloisPoly buildMonomial(int degree, int scalar) {
        if (degree < 0) {
            throw new IllegalArgumentException();
        }
        if (scalar == 0) {
            return zeroPoly;
        }
        // The scalar goes in the highest-degree slot and the rest stay 0, so degree 3 with scalar
        // 5 gives {5,0,0,0}.
        int[] coefficients = new int[degree + 1];
        coefficients[0] = scalar;
        return new GaloisPoly(this, coefficients);
    }

    /** 返回域元 value 的乘法逆元。 */
    public int inverse(int value) {
        if (value == 0) {
            throw new ArithmeticException();
        }
        // Returns alpha^(size-1-log): the two logarithms then add to size-1, which multiply
        // reduces to 0. In GF(16), 3 = alpha^4, so its inverse is expTable[11].
        return expTable[size - logTable[value] - 1];
    }

    /** GF(size) 上域元 a 与 b 的乘法。 */
    public int multiply(int a, int b) {
        if (a == 0 || b == 0) {
            return 0;
        }
        // Adds logarithms modulo size-1. In GF(16), 8*8 adds 3+3 = 6 and returns expTable[6] = 12.
        return expTable[(logTable[a] + logTable[b]) % (size - 1)];
    }

    @Override
    public String toString() {
        StringBuilder out = new StringBuilder();
        out.append("GF(0x");
        out.append(Integer.toHexString(primitivePoly));
        out.append(',');
        out.append(size);
        out.append(')');
        return out.toString();
    }
}
