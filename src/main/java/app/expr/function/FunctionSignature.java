/*
 * Base for function signatures that checks the name and the argument count once at construction
 * and then exposes both as final fields.
 */
package app.expr.function;

import com.quasavik.mylibrary.activity.CommonHelper;

public abstract class FunctionSignature {
    public final String name;
    public final int argCount;

    public FunctionSignature(String name, int argCount) {
        // Zero arguments is allowed; only a negative count is rejected, and that check runs before
        // the name is examined.
        if (argCount < 0) {
            throw new IllegalArgumentException(CommonHelper.concatThree("The number of function arguments can not be less than 0 for '", name, "'"));
        } else {
            int len = name.length();

            // An empty name is rejected in the else branch with the same message as a name
            // containing a bad character.
            if (len != 0) {
                // Letters and '_' anywhere, digits only after the first character
                for (int i = 0; i < len; ++i) {
                    char c = name.charAt(i);

                    // isLetter accepts any Unicode letter, not only ASCII. For example, "log10"
                    // passes because its digits sit at indexes 3 and 4, while "2x" fails at index
                    // 0.
                    if (!Character.isLetter(c) && c != '_' && (!Character.isDigit(c) || i <= 0)) {
                        throw new IllegalArgumentException(CommonHelper.concatThree("The function name '", name, "' is invalid"));
                    }
                }
                this.name = name;
                this.argCount = argCount;
            } else {
                throw new IllegalArgumentException(CommonHelper.concatThree("The function name '", name, "' is invalid"));
            }
        }
    }
}
