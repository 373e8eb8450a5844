/*
 * Abstract base that serves several unrelated roles through one untyped value field and a kind
 * code. The roles are a direction test, a list of Frame objects, a loader source, a bounded pool
 * and a set-guarded walk over reflective types. Each method casts value to the type its role
 * needs, so a method whose cast does not match the stored value throws ClassCastException.
 * Subclasses supply the abstract hooks; FixedFallbackMatcher supplies fallbackMatch for isRtl.
 */
package app.text;

import androidx.viewpager2.widget.ViewPager2;

import anim.AnimatedValue;
import image.binarizer.AdaptiveBinarizer;
import com.google.zxing.common.BitMatrix;
import image.binarizer.BitRow;
import frames.Frame;
import loader.DataLoader;
import loader.Loader;
import loader.LoaderFactory;
import loader.LoaderRegistry;
import loader.LoaderSource;
import match.Candidate;
import util.CharTable;

import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Queue;
import java.util.Set;

public abstract class BidiMatcher implements AnimatedValue, LoaderFactory {

    /**
     * Its type depends on use: a DirectionAlgorithm for isRtl, a List of Frame for getValues and
     * isConstant, and a LoaderSource for build. It is a String for unsupportedMessage, a Queue for
     * release and a Set for visit.
     */
    public final Object value;

    /**
     * In the int constructor, kind 8 selects a Set. In toString, kind 4 selects the values
     * listing.
     */
    public int kind;

    public BidiMatcher(final Object initValue, final int typeId) {
        kind = typeId;
        value = initValue;
    }

    /**
     * Kind 8 gets an empty HashSet for visit. Every other kind gets an ArrayDeque, sized to the
     * pool limit of 20 that release enforces.
     */
    public BidiMatcher(final int typeId) {
        kind = typeId;
        if (kind != 8){
            char[] table = CharTable.VALUES;
            value = new ArrayDeque<>(20);
        }else {
            value = new HashSet<>();
        }
    }

    public BidiMatcher(ViewPager2 viewPager2){
        this(viewPager2, 3);
    }

    public abstract AdaptiveBinarizer createReader(com.google.zxing.b_2 binaryBitmap);

    public abstract boolean fallbackMatch();

    public abstract BitMatrix createState();

    public abstract BitRow mergeInto(int j, BitRow bitArray);

    @Override
    public final Loader build(final LoaderRegistry dependencyGraph) {
        return new DataLoader((LoaderSource) value, 2);
    }

    @Override
    public final List getValues() {
        return (List) value;
    }

    @Override
    public final boolean isConstant() {
        final List values = (List) value;
        // True for no frames or for exactly one constant frame. Two or more frames always count as
        // non-constant.
        return values.isEmpty() || values.size() == 1 && ((Frame) values.get(0)).isConstant();
    }



    public String unsupportedMessage() {
        return String.format("%s is not supported by this YubiKey",
                (String) value);
    }



    /**
     * Throws IllegalArgumentException for null text, a negative length or a length beyond the
     * text. A null algorithm, or a checkRtl result other than 0 or 1, defers to fallbackMatch. A
     * result of 0 means right-to-left (true) and 1 means left-to-right (false).
     */
    public final boolean isRtl(final CharSequence str, final int length) {
        if (str == null || length < 0 || str.length() - length < 0) {
            throw new IllegalArgumentException();
        } else {
            final DirectionAlgorithm algorithm = (DirectionAlgorithm) value;
            if (algorithm == null) {
                return fallbackMatch();
            } else {
                final int result = algorithm.checkRtl(str, length);
                if (result != 0) {
                    return result != 1 ? fallbackMatch() : false;
                } else {
                    return true;
                }
            }
        }
    }






    public abstract boolean accepts(final Candidate uds);






    /**
     * Keeps at most 20 keys; a key released while 20 are already queued is dropped.
     */
    public final void release(final com.bumptech.glide.load.engine.bitmap_recycle.k_2 key) {
        final Queue queue = (Queue)this.value;
        if (queue.size() < 20) {
            queue.offer(key);
        }
    }





    /**
     * Adding to the set before dispatch skips nulls and repeated types, so each type is handled
     * once per set. If a hook throws, the type is removed again so a later visit can retry it, and
     * the error propagates. Any other Type implementation raises AssertionError.
     */
    public final void visit(final Type... array) {
        for (final Type type : array) {
            if (type != null && ((Set) value).add(type)) {
                try {
                    if (type instanceof TypeVariable) {
                        visitTypeVariable((TypeVariable) type);
                    } else if (type instanceof WildcardType) {
                        visitWildcardType((WildcardType) type);
                    } else if (type instanceof ParameterizedType) {
                        visitParameterizedType((ParameterizedType) type);
                    } else if (type instanceof Class<?>) {
                        visitClass((Class) type);
                    } else if (type instanceof GenericArrayType) {
                        visitGenericArrayType((GenericArrayType) type);
                    } else {
                        throw new AssertionError("Unknown type: " + type);
                    }
                } catch (Throwable th) {
                    ((Set) value).remove(type);
                    throw th;
                }
            }
        }
    }

    public void visitClass(Class<?> cls) {
    }

    public void visitGenericArrayType(GenericArrayType genericArrayType) {
    }

    public void visitParameterizedType(ParameterizedType parameterizedType) {
    }

    public abstract void visitTypeVariable(TypeVariable<?> typeVariable);


    public abstract void visitWildcardType(WildcardType wildcardType);






    /**
     * Kind 4 prints values=[...], or an empty string for an empty list. Other kinds use
     * Object.toString.
     */
    public final String toString() {
        switch (kind) {
            case 4:
                StringBuilder tempValue = new StringBuilder();
                List<Object> list = (List<Object>) value;
                if (!list.isEmpty()) {
                    tempValue.append("values=");
                    tempValue.append(Arrays.toString(list.toArray()));
                }
                return tempValue.toString();
            default:
                final String toString = super.toString();
                return toString;
        }
    }
}
