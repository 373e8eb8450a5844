/*
 * Does arithmetic in the field of integers modulo the prime 929 using lookup tables. The
 * constructor fills expTable with successive powers and then fills logTable as the reverse
 * mapping. multiply and inverse turn products into sums of logarithms modulo 928. One shared
 * instance is created statically.
 */
package math.galois;

import parser.ImageParser;

public final class GaloisField {

    // powers of 3 modulo 929 and their discrete logarithms
    public final int[] expTable = new int[929];
    public final int[] logTable = new int[929];
    public final ImageParser zeroPolynomial;
    public final ImageParser onePolynomial;
    public static final GaloisField instance = new GaloisField();

    public GaloisField() {
        int value = 1;
        for (int index = 0; index < 929; index++) {
            expTable[index] = value;
            // value stays below 929 before it is multiplied, so value*3 never overflows an int.
            value *= 3;
            value %= 929;
        }
        // Index 928 is skipped because its power is 1, the same as at index 0, and would overwrite
        // logTable[1] with 928.
        for (int index = 0; index < 928; index++) {
            logTable[expTable[index]] = index;
        }
        zeroPolynomial = new ImageParser(this, new int[]{0});
        onePolynomial = new ImageParser(this, new int[]{1});
    }

    public final int inverse(final int value) {
        if (value == 0) {
            throw new ArithmeticException();
        }
        // log(value) plus (928 - log(value)) is 928, whose power is 1. inverse(1) reads
        // expTable[928], which is 1 because 929 is prime.
        return expTable[928 - logTable[value]];
    }
    public final int multiply(final int number1, final int number2) {
        if (number1 == 0 || number2 == 0) {
            return 0;
        }
        // Zero has no logarithm, so it is handled before the lookup. The sum wraps modulo 928; for
        // example, a value times its inverse gives expTable[0], which is 1.
        return expTable[(logTable[number1] + logTable[number2]) % 928];
    }
}
