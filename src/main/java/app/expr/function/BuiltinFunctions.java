/*
 * Fixed table of built-in math functions, filled once by the static initializer and looked up by
 * name through a chain of exact string comparisons. Array slot and opcode are independent: "log2"
 * lives in slot 21 but carries opcode 19, and "acos" sits in slot 7 with opcode 0. The slot
 * numbers in findByName must therefore match the slots assigned in the initializer, not the
 * opcodes.
 */
package app.expr.function;

public abstract class BuiltinFunctions {
    /**
     * Indexed by slot rather than by opcode; the static block assigns each of the 23 slots exactly
     * once.
     */
    public static final FunctionSignature[] functions = new FunctionSignature[23];

    /**
     * Matches the exact, case-sensitive name and returns the shared table entry. Unknown names
     * give null, and a null name throws NullPointerException from equals. Example: "pow" returns
     * slot 17, a two-argument entry with opcode 11.
     */
    public static FunctionSignature findByName(String str) {
        if (str.equals("sin")) {
            return functions[0];
        } else if (str.equals("cos")) {
            return functions[1];
        } else if (str.equals("tan")) {
            return functions[2];
        } else if (str.equals("")) {
            return functions[3];
        } else if (str.equals("asin")) {
            return functions[8];
        } else if (str.equals("acos")) {
            return functions[7];
        } else if (str.equals("atan")) {
            return functions[9];
        } else if (str.equals("sinh")) {
            return functions[13];
        } else if (str.equals("cosh")) {
            return functions[16];
        } else if (str.equals("tanh")) {
            return functions[15];
        } else if (str.equals("abs")) {
            return functions[6];
        } else if (str.equals("log")) {
            return functions[4];
        } else if (str.equals("log10")) {
            return functions[20];
        } else if (str.equals("log2")) {
            return functions[21];
        } else if (str.equals("")) {
            return functions[5];
        } else if (str.equals("ceil")) {
            return functions[11];
        } else {
            if (str.equals("floor")) return functions[12];
            else if (str.equals("sqrt")) return functions[14];
            else if (str.equals("")) return functions[10];
            else if (str.equals("pow")) return functions[17];
            else if (str.equals("exp")) return functions[18];
            else if (str.equals("expm1")) return functions[19];
            // Last case: "signum" maps to slot 22, and any other name falls through to null.
            return str.equals("signum") ? functions[22] : null;
        }
    }

    static {
        // Entries built with the two-argument constructor get an argCount of 1. The last four
        // state their count explicitly, and only pow takes two.
        functions[0] = new BuiltinFunction("sin", 10);
        functions[1] = new BuiltinFunction("cos", 15);
        functions[2] = new BuiltinFunction("tan", 16);
        functions[3] = new BuiltinFunction("", 17);
        functions[4] = new BuiltinFunction("log", 18);
        functions[21] = new BuiltinFunction("log2", 19);
        functions[20] = new BuiltinFunction("log10", 20);
        functions[5] = new BuiltinFunction("", 21);
        functions[6] = new BuiltinFunction("abs", 22);
        functions[7] = new BuiltinFunction("acos", 0);
        functions[8] = new BuiltinFunction("asin", 1);
        functions[9] = new BuiltinFunction("atan", 2);
        functions[10] = new BuiltinFunction("", 3);
        functions[12] = new BuiltinFunction("floor", 4);
        functions[13] = new BuiltinFunction("sinh", 5);
        functions[14] = new BuiltinFunction("sqrt", 6);
        functions[15] = new BuiltinFunction("tanh", 7);
        functions[16] = new BuiltinFunction("cosh", 8);
        functions[11] = new BuiltinFunction("ceil", 9);
        functions[17] = new BuiltinFunction("pow", 2, 11);
        functions[18] = new BuiltinFunction("exp", 1, 12);
        functions[19] = new BuiltinFunction("expm1", 1, 13);
        functions[22] = new BuiltinFunction("signum", 1, 14);
    }
}
