/*
 * Holds immutable-style polynomials over a GaloisField, with coefficients stored from the highest
 * degree down and normalised so that the leading slot is nonzero unless the polynomial is exactly
 * {0}. Every operation checks or relies on that normal form and returns either a new instance,
 * this, or the field's shared zeroPoly. Element arithmetic goes through the field: addition is
 * XOR, while multiplication and printing use its multiply and logTable.
 */
package app.galois;

/**
 * <p>{@link GaloisField} 上的多项式，提供基本运算。</p>
 *
 * <p>系数按次数从高到低存放；域元加法即位异或。</p>
 */
public final class GaloisPoly {

    public final GaloisField field;
    public final int[] coefficients;

    public GaloisPoly(GaloisField field, int[] coefficients) {
        if (coefficients.length == 0) {
            throw new IllegalArgumentException();
        }
        this.field = field;
        int coefficientsLength = coefficients.length;
        // Strips leading zeros so that getDegree and isZero hold; {0,0,5,1} becomes {5,1} (degree
        // 1), and an all-zero array becomes {0}. When nothing is stripped, the caller's array
        // itself is stored.
        if (coefficientsLength > 1 && coefficients[0] == 0) {
            // 去掉 leading 0
            int firstNonZero = 1;
            while (firstNonZero < coefficientsLength && coefficients[firstNonZero] == 0) {
                firstNonZero++;
            }
            if (firstNonZero == coefficientsLength) {
                this.coefficients = new int[]{0};
            } else {
                this.coefficients = new int[coefficientsLength - firstNonZero];
                System.arraycopy(coefficients,
                        firstNonZero,
                        this.coefficients,
                        0,
                        this.coefficients.length);
            }
        } else {
            this.coefficients = coefficients;
        }
    }

    /**
     * @return 此 {@link GaloisPoly} 的次数
     */
    public int getDegree() {
        return coefficients.length - 1;
    }

    /**
     * @return 若此多项式为 0，则返回 true
     */
    public boolean isZero() {
        // Checking only the first slot is enough because the constructor leaves a leading 0 only
        // in the single-element zero polynomial.
        return coefficients[0] == 0;
    }

    /**
     * @return x^degree 项的系数
     */
    public int getCoefficient(int degree) {
        // Indexes from the end: degree 0 is the last element. A degree above getDegree or below 0
        // throws ArrayIndexOutOfBoundsException.
        return coefficients[coefficients.length - 1 - degree];
    }

    /** <p>多项式加法（系数逐项异或）。</p>
     *
     * @param other 要加的多项式
     * @return 此多项式与 other 的和
     */
    public GaloisPoly add(GaloisPoly other) {
        GaloisField otherField = other.field;
        // GaloisField defines no equals, so this compares field identity; polynomials over two
        // separately built but equal fields are rejected.
        if (!field.equals(otherField)) {
            throw new IllegalArgumentException("GenericGFPolys do not have same GenericGF field");
        }
        if (isZero()) {
            return other;
        }
        if (other.isZero()) {
            return this;
        }

        int[] smallerCoefficients = coefficients;
        int[] largerCoefficients = other.coefficients;
        if (smallerCoefficients.length > largerCoefficients.length) {
            int[] temp = smallerCoefficients;
            //noinspection SuspiciousNameCombination
            smallerCoefficients = largerCoefficients;
            largerCoefficients = temp;
        }
        int[] sumDiff = new int[largerCoefficients.length];
        // The shorter array is aligned to the low-degree end. For {1,2,3} + {5,6}, lengthDiff is 1
        // and the sum is {1, 2^5, 3^6} = {1,7,5}; leading terms that cancel are removed by the
        // constructor.
        int lengthDiff = largerCoefficients.length - smallerCoefficients.length;
        System.arraycopy(largerCoefficients, 0, sumDiff, 0, lengthDiff);
        for (int i = lengthDiff; i < largerCoefficients.length; i++) {
            sumDiff[i] = smallerCoefficients[i - lengthDiff] ^ largerCoefficients[i];
        }

        return new GaloisPoly(field, sumDiff);
    }

    /** 域元 a 为变量的多项式求值。 */
    public int evaluateAt(int a) {
        // At 0, only the constant term survives.
        if (a == 0) {
            return getCoefficient(0);
        }
        int[] coefficients = this.coefficients;
        if (a == 1) {
            // 各系数之和
            int result = 0;
            // At 1, every power is 1, so the value is the XOR of all coefficients.
            for (int coefficient : coefficients) {
                result ^= coefficient;
            }
            return result;
        }
        // Uses Horner's rule from the leading coefficient: result = result*a ^ next for each
        // following slot.
        int result = coefficients[0];
        int size = coefficients.length;
        for (int i = 1; i < size; i++) {
            result = field.multiply(a, result) ^ coefficients[i];
        }
        return result;
    }

    /** 多项式乘以纯量 a。 */
    public GaloisPoly scale(int a) {
        if (a == 0) {
            return field.zeroPoly;
        }
        if (a == 1) {
            return this;
        }
        int size = coefficients.length;
        int[] product = new int[size];
        for (int i = 0; i < size; i++) {
            // Multiplies each coefficient by a; the result can't gain leading zeros because a is
            // nonzero here, and no coefficient becomes 0 except those that were 0 already.
            product[i] = field.multiply(coefficients[i], a);
        }
        return new GaloisPoly(field, product);
    }

    /** 多项式乘以单项式 coefficient·x^degree。 */
    public GaloisPoly multiplyByMonomial(int degree, int coefficient) {
        if (degree < 0) {
            throw new IllegalArgumentException();
        }
        if (coefficient == 0) {
            return field.zeroPoly;
        }
        int[] coefficients = this.coefficients;
        int size = coefficients.length;
        // The extra degree slots at the low end stay 0, which shifts every term up by degree;
        // {3,1} times 2x^2 becomes {multiply(3,2), multiply(1,2), 0, 0}.
        int[] product = new int[size + degree];
        for (int i = 0; i < size; i++) {
            product[i] = field.multiply(coefficients[i], coefficient);
        }
        return new GaloisPoly(field, product);
    }

    /** 此多项式乘以 other 的变换。 */
    public GaloisPoly multiplyPoly(GaloisPoly other) {
        GaloisField otherField = other.field;
        if (!field.equals(otherField)) {
            throw new IllegalArgumentException("GenericGFPolys do not have same GenericGF field");
        }
        if (isZero() || other.isZero()) {
            return field.zeroPoly;
        }
        int[] aCoefficients = coefficients;
        int aLength = aCoefficients.length;
        int[] bCoefficients = other.coefficients;
        int bLength = bCoefficients.length;
        // Schoolbook convolution: term i of this and term j of other land in slot i+j, with XOR as
        // the field addition. {1,1}*{1,1} gives {1, 1^1, 1} = x^2 + 1.
        int[] product = new int[aLength + bLength - 1];
        for (int i = 0; i < aLength; i++) {
            int aCoeff = aCoefficients[i];
            for (int j = 0; j < bLength; j++) {
                product[i + j] ^= field.multiply(aCoeff, bCoefficients[j]);
            }
        }
        return new GaloisPoly(field, product);
    }

    @Override
    public String toString() {
        if (isZero()) {
            return "0";
        }
        StringBuilder result = new StringBuilder(8 * getDegree());
        for (int degree = getDegree(); degree >= 0; degree--) {
            int coefficient = getCoefficient(degree);
            if (coefficient != 0) {
                if (coefficient < 0) {
                    if (degree == getDegree()) {
                        result.append("-");
                    } else {
                        result.append(" - ");
                    }
                    coefficient = -coefficient;
                } else {
                    if (result.length() > 0) {
                        result.append(" + ");
                    }
                }
                // Coefficients are printed as powers of a through logTable, and a coefficient of 1
                // is omitted except on the constant term. In GF(16), {1,0,3} prints as x^2 + a^4.
                if (degree == 0 || coefficient != 1) {
                    if (coefficient == 0) {
                        throw new IllegalArgumentException();
                    }
                    int alphaPower = field.logTable[coefficient];
                    if (alphaPower == 0) {
                        result.append('1');
                    } else if (alphaPower == 1) {
                        result.append('a');
                    } else {
                        result.append("a^");
                        result.append(alphaPower);
                    }
                }
                if (degree != 0) {
                    if (degree == 1) {
                        result.append('x');
                    } else {
                        result.append("x^");
                        result.append(degree);
                    }
                }
            }
        }
        return result.toString();
    }

}
