/*
 * Function signature that carries an opcode; the two-argument constructor fixes the argument count
 * at one.
 */
package app.expr.function;

public final class BuiltinFunction extends FunctionSignature {
    public final int opcode;

    public BuiltinFunction(String name, int argCount, int opcode) {
        super(name, argCount);
        this.opcode = opcode;
    }

    public BuiltinFunction(String name, int code) {
        super(name, 1);
        this.opcode = code;
    }
}
