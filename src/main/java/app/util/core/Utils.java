package app.util.core;

import com.quasavik.mylibrary.activity.DefaultValueSupplier;

import java.lang.reflect.Array;
import java.security.SecureRandom;

public abstract class Utils {
    public static final ThreadLocal<SecureRandom> secureRandoms = ThreadLocal.withInitial(new DefaultValueSupplier(16));

    public static void checkArgument(boolean x, String when) { if (!x)    throw new IllegalArgumentException(when); }
    public static int randomInt() { return secureRandoms.get().nextInt(); }
    /**
     * @return a new array of newLength, or existing itself if the length is unchanged.
     * When growing, fromEnd keeps the elements at the start, otherwise at the end.
     * When shrinking, fromEnd keeps the last elements, otherwise the first ones.
     */
    public static Object[] resizeArray(Class<?> packageName, Object[] existing, int newLength, boolean fromEnd){
        Object[] n;
        // Growing [a,b] to 4 gives [a,b,null,null] with fromEnd, and [null,null,a,b] otherwise.
        if (newLength > existing.length){	//need to grow array
            n = (Object[]) Array.newInstance(packageName, newLength); //create a array of new size
            if (fromEnd){    System.arraycopy(existing, 0, n, 0, existing.length);    }
            else {    System.arraycopy(existing, 0, n, newLength-existing.length, existing.length);    }
        }
        else if (newLength < existing.length) { //need to make array smaller
            n = (Object[]) Array.newInstance(packageName, newLength);

            // Shrinking [a,b,c] to 2 gives [b,c] with fromEnd, and [a,b] otherwise.
            if (fromEnd){    System.arraycopy(existing, existing.length-newLength, n, 0, newLength);     }//start copying from end as we are downsizing them
            else { System.arraycopy(existing, 0, n, 0, newLength);    }
        }
        else {    return existing;    }
        return n;
    }
    // Appends the value as base-31 digit chars; a leading quotient up to 122 is written as a single char.
    public static void appendEncoded(StringBuilder target, int byteValue) {
        // Example: 100 gives quotient 3 and remainder 7, appended as chars 3 then 7; a zero
        // quotient writes nothing. A negative input gives a negative remainder, which the char
        // cast wraps to a high code unit.
        int d = byteValue/31;
        int r = byteValue%31;
        if (d <= 122){  if (d!=0){ target.append((char) (d)); }  }
        else {    appendEncoded(target, d);    }
        target.append((char)(r));
    }
}
