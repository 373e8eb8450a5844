/*
 * Builds a ColorStateList from selector XML. For each item it works out a color and a state set,
 * and it can scale alpha or move the color to a requested L* (lightness). inflate skips to the
 * first start tag and hands off to inflateSelector, which walks the selector's direct item
 * children. The AttributeSet reads whichever element the parser currently sits on, so item
 * attributes are read right after each item start tag. An item color that points at another
 * non-color resource is inflated again through inflate, and that list's default color is used.
 */
package app.dispatch;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.util.StateSet;
import android.util.TypedValue;
import android.util.Xml;

import com.quasavik.mylibrary.R;

import java.io.IOException;
import java.lang.reflect.Array;

import org.xmlpull.v1.XmlPullParserException;

public abstract class ColorStateListInflater {
    /**
     * Per-thread TypedValue reused by isColorInt, so repeated lookups don't allocate; it is a raw
     * ThreadLocal and is read back with a cast.
     */
    public static final ThreadLocal typedValueCache = new ThreadLocal();

    /**
     * Expects the parser on the root start tag, which must be named selector. Colors and state
     * sets are kept in parallel arrays in document order, so the first item whose states match
     * wins in ColorStateList. An empty selector gives a list with no entries.
     */
    public static ColorStateList inflateSelector(Resources resources, XmlResourceParser parser, AttributeSet attrs, Resources.Theme theme) throws IOException, XmlPullParserException {
        int color;
        String name = parser.getName();
        if (!name.equals("selector")) {
            throw new XmlPullParserException(parser.getPositionDescription() + ": invalid color state list tag " + name);
        }
        // Items are only the children one level below selector; deeper elements fail the depth
        // check below.
        int targetDepth = parser.getDepth() + 1;
        int i = 0;
        int i2 = 8;
        // Parallel growable buffers indexed by i, the item count so far: iArr holds state sets and
        // iArr2 holds colors, with 20 slots at first.
        int[][] iArr = new int[20][];
        int[] iArr2 = new int[20];
        while (true) {
            int next = parser.next();
            // 1 is END_DOCUMENT, which stops the loop even if the selector was never closed.
            if (next == 1) {
                break;
            }
            int depth = parser.getDepth();
            // An END_TAG shallower than the items is the closing selector tag.
            if (depth < targetDepth && next == 3) {
                break;
            }
            if (next == 2 && depth <= targetDepth && parser.getName().equals("item")) {
                // Index 0 is read as the color, 1 and 3 as alpha multipliers and 2 and 4 as L*.
                // Without a theme the attributes come unstyled from resources.
                TypedArray obtainAttributes = theme == null ? resources.obtainAttributes(attrs, res.ColorStateListStyleable.itemAttrs) : theme.obtainStyledAttributes(attrs, res.ColorStateListStyleable.itemAttrs, 0, 0);
                int resourceId = obtainAttributes.getResourceId(0, -1);
                // A reference to a resource that is not itself a color integer is inflated as a
                // color list and its default color is used; if that throws, the plain getColor
                // path runs instead.
                if (resourceId != -1 && !isColorInt(resources, resourceId)) {
                    try {
                        color = inflate(resources, resources.getXml(resourceId), theme).getDefaultColor();
                    } catch (Exception e) {
                        color = obtainAttributes.getColor(0, -65281);
                    }
                } else {
                    color = obtainAttributes.getColor(0, -65281);
                }
                // f is the alpha multiplier, 1 when neither alpha attribute is present; f2 stays 1
                // as the no-change reference.
                float f = 1.0f;
                float f2 = 1.0f;
                if (obtainAttributes.hasValue(1)) {
                    f = obtainAttributes.getFloat(1, 1.0f);
                } else if (obtainAttributes.hasValue(3)) {
                    f = obtainAttributes.getFloat(3, 1.0f);
                }
                // Index 2 is read only from SDK 31 up, otherwise index 4. The -1 default falls
                // outside 0..100, so a missing L* leaves lightness alone.
                float f3 = (Build.VERSION.SDK_INT < 31 || !obtainAttributes.hasValue(2)) ? obtainAttributes.getFloat(4, -1.0f) : obtainAttributes.getFloat(2, -1.0f);
                obtainAttributes.recycle();
                // Each attribute other than the color, alpha and L* ones becomes a state: its id
                // stays positive when its value is true and is negated when false, so
                // pressed=true, enabled=false yields {pressed, -enabled}.
                int attributeCount = attrs.getAttributeCount();
                int[] iArr3 = new int[attributeCount];
                int i4 = 0;
                for (int i5 = 0; i5 < attributeCount; i5++) {
                    int attributeNameResource = attrs.getAttributeNameResource(i5);
                    if (attributeNameResource != 16843173 && attributeNameResource != 16843551 && attributeNameResource != R.attr.alpha && attributeNameResource != R.attr.lStar) {
                        int i6 = i4 + 1;
                        if (!attrs.getAttributeBooleanValue(i5, false)) {
                            attributeNameResource = -attributeNameResource;
                        }
                        iArr3[i4] = attributeNameResource;
                        i4 = i6;
                    }
                }
                // iArr3 was sized for all attributes; trimming to i4 drops the slots left by the
                // skipped ones.
                int[] trimStateSet = StateSet.trimStateSet(iArr3, i4);
                boolean z = f3 >= 0.0f && f3 <= 100.0f;
                // With a multiplier of 1 and no valid L*, the color is stored unchanged and keeps
                // its own alpha.
                if (Float.compare(f, f2) != 0 || z) {
                    // The scaled alpha rounds half up: alpha 255 with f 0.5 gives 127.5 + 0.5 =
                    // 128, and alpha 200 with f 0.3 gives 60.5, truncated to 60.
                    int d = org.apache.commons.beanutils.h_2.d((int) ((Color.alpha(color) * f) + 0.5f), 0, 255);
                    // Leaving this labeled block early keeps the color found on the first pass and
                    // skips the fallbacks.
                    lStarSearch:
                    {
                        if (z) {
                            // Look for a color with the requested L* and the same hue, lowering chroma when needed
                            Cam16Color cam = Cam16Color.fromInt(color);
                            ViewingConditions conditions = ViewingConditions.DEFAULT;
                            float chroma = cam.chroma;
                            // A chroma under 1, or a target L* that rounds to 0, 100 or beyond,
                            // goes straight to argbFromLStar without any search.
                            if (!(chroma < 1.0) && !(Math.round(f3) <= 0.0) && !(Math.round(f3) >= 100.0)) {
                                float hue;
                                if (cam.hue < 0.0f) {
                                    hue = 0.0f;
                                } else {
                                    hue = Math.min(360.0f, cam.hue);
                                }
                                float lowChroma = 0.0f;
                                float midChroma = chroma;
                                Cam16Color best = null;
                                boolean firstPass = true;
                                // Outer bisection over chroma: lowChroma is the highest chroma
                                // known to reach the target and chroma the lowest known to fail;
                                // it stops once they are within 0.4. The first pass tries the full
                                // original chroma.
                                while (Math.abs(lowChroma - chroma) >= 0.4f) {
                                    float bestLStarDiff = 1000.0f;
                                    float lowJ = 0.0f;
                                    float highJ = 100.0f;
                                    float bestDeltaE = 1000.0f;
                                    Cam16Color candidate = null;
                                    // Inner bisection over J from 0 to 100 until the interval is
                                    // 0.01 or less, which takes 14 halvings. Each midpoint becomes
                                    // ARGB and its L* is measured.
                                    while (Math.abs(lowJ - highJ) > 0.01f) {
                                        float midJ = (highJ - lowJ) / 2.0f + lowJ;
                                        int argb = Cam16Color.fromJch(midJ, midChroma, hue).toArgb(ViewingConditions.DEFAULT);
                                        float red = LabConverter.linearized(Color.red(argb));
                                        float green = LabConverter.linearized(Color.green(argb));
                                        float blue = LabConverter.linearized(Color.blue(argb));
                                        float[] yRow = LabConverter.srgbToXyz[1];
                                        float y = (red * yRow[0] + green * yRow[1] + blue * yRow[2]) / 100.0f;
                                        float lStar;
                                        // CIE L* from Y, linear below the 0.008856 threshold and
                                        // cube root above it: Y 0.18 gives 116 × 0.5646 − 16 ≈
                                        // 49.5.
                                        if (y <= 0.008856452f) {
                                            lStar = y * 903.2963f;
                                        } else {
                                            lStar = (float) Math.cbrt(y) * 116.0f - 16.0f;
                                        }
                                        float lStarDiff = Math.abs(f3 - lStar);
                                        // A candidate must land within 0.2 of the target L* and
                                        // keep its hue through ARGB. deltaE compares it with the
                                        // color of the same J and chroma at the requested hue, and
                                        // only values up to 1 are kept.
                                        if (lStarDiff < 0.2f) {
                                            Cam16Color actual = Cam16Color.fromInt(argb);
                                            Cam16Color target = Cam16Color.fromJch(actual.j, actual.chroma, hue);
                                            float dJ = actual.jStar - target.jStar;
                                            float dA = actual.aStar - target.aStar;
                                            float dB = actual.bStar - target.bStar;
                                            float deltaE = (float) (Math.pow(Math.sqrt(dB * dB + (dA * dA + dJ * dJ)), 0.63) * 1.41);
                                            if (deltaE <= 1.0f) {
                                                bestDeltaE = deltaE;
                                                candidate = actual;
                                                bestLStarDiff = lStarDiff;
                                            }
                                        }
                                        // Only an exact match on both measures ends the search
                                        // early; both bests are reset on every outer pass.
                                        if (bestLStarDiff == 0.0f && bestDeltaE == 0.0f) {
                                            break;
                                        }
                                        // L* is treated as rising with J, so a result that is too
                                        // dark moves the lower bound up.
                                        if (lStar < f3) {
                                            lowJ = midJ;
                                        } else {
                                            highJ = midJ;
                                        }
                                    }
                                    // If full chroma hits the target, that color is used directly;
                                    // otherwise the chroma search starts at half the original
                                    // chroma.
                                    if (firstPass) {
                                        if (candidate != null) {
                                            color = candidate.toArgb(conditions);
                                            break lStarSearch;
                                        }
                                        midChroma = (chroma - lowChroma) / 2.0f + lowChroma;
                                        firstPass = false;
                                    } else {
                                        // A miss at midChroma lowers the upper bound, while a hit
                                        // raises the lower bound and becomes the best so far.
                                        if (candidate == null) {
                                            chroma = midChroma;
                                        } else {
                                            best = candidate;
                                            lowChroma = midChroma;
                                        }
                                        midChroma = (chroma - lowChroma) / 2.0f + lowChroma;
                                    }
                                }
                                // If no chroma step matched, the color comes from argbFromLStar
                                // for the target L*.
                                if (best == null) {
                                    color = LabConverter.argbFromLStar(f3);
                                } else {
                                    color = best.toArgb(conditions);
                                }
                            } else {
                                color = LabConverter.argbFromLStar(f3);
                            }
                        }
                    }
                    // Keeps the RGB worked out above and puts the scaled alpha in the top byte, so
                    // a color from the L* search also gets the item's alpha.
                    color = (color & 16777215) | (d << 24);
                }
                // Each buffer grows when item i would not fit: to 8 if i ≤ 4, else to twice i.
                // With 20 slots, the 21st item (i = 20) grows both buffers to 40.
                int i7 = i + 1;
                int length = iArr2.length;
                if (i7 > length) {
                    int i8 = i <= 4 ? 8 : i * 2;
                    int[] iArr4 = new int[i8];
                    System.arraycopy(iArr2, 0, iArr4, 0, i);
                    iArr2 = iArr4;
                }
                iArr2[i] = color;
                int length2 = iArr.length;
                if (i7 > length2) {
                    if (i > 4) {
                        i2 = i * 2;
                    }
                    int[][] iArr7 = (int[][]) Array.newInstance(iArr.getClass().getComponentType(), i2);
                    System.arraycopy(iArr, 0, iArr7, 0, i);
                    iArr = iArr7;
                }
                iArr[i] = trimStateSet;
                i = i7;
                // i2 goes back to 8 so the next growth again starts from the small-size default.
                i2 = 8;
            }
        }
        // Copies exactly i entries, so ColorStateList gets arrays without trailing empty slots.
        int[] iArr5 = new int[i];
        int[][] iArr6 = new int[i][];
        System.arraycopy(iArr2, 0, iArr5, 0, i);
        System.arraycopy(iArr, 0, iArr6, 0, i);
        return new ColorStateList(iArr6, iArr5);
    }

    /**
     * True when the resolved value's type is within 28..31. References are followed because
     * resolveRefs is true, and an unknown id makes getValue throw Resources.NotFoundException.
     */
    private static boolean isColorInt(Resources resources, int i) {
        TypedValue typedValue = (TypedValue) typedValueCache.get();
        if (typedValue == null) {
            typedValue = new TypedValue();
            typedValueCache.set(typedValue);
        }
        resources.getValue(i, typedValue, true);
        return typedValue.type >= 28 && typedValue.type <= 31;
    }

    /**
     * The AttributeSet wraps this parser and follows its position. Leading events are skipped
     * until the first start tag, and a document with no start tag throws.
     */
    public static ColorStateList inflate(Resources resources, XmlResourceParser xmlResourceParser, Resources.Theme theme) throws IOException, XmlPullParserException {
        AttributeSet attributeSetAsAttributeSet = Xml.asAttributeSet(xmlResourceParser);
        int next;
        do {
            next = xmlResourceParser.next();
        } while (next != 2 && next != 1);
        if (next == 2) {
            return inflateSelector(resources, xmlResourceParser, attributeSetAsAttributeSet, theme);
        }
        throw new XmlPullParserException("No start tag found");
    }
}
