/*
 * Returns the value type at index i, straight from TypedArray.getType.
 */
package app.dispatch;

import android.content.res.TypedArray;

public abstract class TypedArrayHelper {
    public static int getAttributeType(TypedArray typedArray, int i) {
        return typedArray.getType(i);
    }
}
