/*
 * Wraps text for display inside a left-to-right or right-to-left context, following the Unicode
 * bidirectional rules. unicodeWrap asks a BidiMatcher for the text's overall direction. It
 * surrounds text whose direction differs from the context with an embedding and a closing pop. It
 * adds a direction mark before and after, chosen by the text's direction and by the direction of
 * its first and last strong characters. getEntryDirectionality and getExitDirectionality scan from
 * the start and from the end while tracking embedding depth; they return -1 for left-to-right, 1
 * for right-to-left and 0 when undecided.
 */
package app.text;

import android.text.SpannableStringBuilder;

import java.util.Locale;

public final class BidiFormatter {
    public static final FixedFallbackMatcher defaultHeuristic;
    /**
     * U+200E left-to-right mark; U+200F below is the right-to-left mark. unicodeWrap places one of
     * them before and after the text.
     */
    public static final String ltrMark = Character.toString('\u200e');
    public static final BidiFormatter ltr;
    public static final String rtlMark = Character.toString('\u200f');
    public static final BidiFormatter rtl;
    public final BidiMatcher heuristic;
    public final boolean isRtlContext;
    /**
     * Bit 2 turns on the leading mark in unicodeWrap. The trailing mark is considered whatever the
     * flags are.
     */
    public final int flags;

    static {
        FixedFallbackMatcher fallback = GetStringHolder.DEFAULT;
        defaultHeuristic = fallback;
        ltr = new BidiFormatter(false, 2, fallback);
        rtl = new BidiFormatter(true, 2, fallback);
    }

    public BidiFormatter(boolean z, int i, BidiMatcher heuristic) {
        this.isRtlContext = z;
        this.flags = i;
        this.heuristic = heuristic;
    }

    /**
     * Returns one of the two shared instances, not a new one. A default-locale layout direction of
     * 1 selects rtl; any other value selects ltr.
     */
    public static BidiFormatter getInstance() {
        ShowGoodsDetailCallback holder = new ShowGoodsDetailCallback();
        Locale locale = Locale.getDefault();
        int directionState = LayoutDirectionUtils.state;
        boolean rtlContext = LocaleLayout.getLayoutDirection(locale) == 1;
        holder.asyncEnabled = rtlContext;
        holder.adjuster = defaultHeuristic;
        holder.kind = 2;
        return rtlContext ? rtl : ltr;
    }

    /**
     * Finds the direction the text starts with. At depth 0 the first left-to-right letter returns
     * -1 and the first right-to-left letter returns 1 at once; other characters leave
     * firstNonEmptyLevel at 0, so the scan goes on. Inside an embedding, any character other than
     * a boundary neutral or a control ends the scan, and the embedding that holds it gives the
     * answer. Example: right-to-left embedding, then 'a'. Depth becomes 1 and
     * lastEmbeddingDirection 1; 'a' stops the scan at level 1, so the method returns 1.
     */
    public static int getEntryDirectionality(CharSequence charSequence) {
        DirectionalityScanner scanner = new DirectionalityScanner(charSequence);
        scanner.index = 0;
        int firstNonEmptyLevel = 0;
        int lastEmbeddingDirection = 0;
        int embeddingLevel = 0;
        // scan forward until the first strong character decides the direction
        while (scanner.index < scanner.length && firstNonEmptyLevel == 0) {
            CharSequence text = scanner.text;
            byte directionality;
            if (Character.isHighSurrogate(scanner.lastChar = text.charAt(scanner.index))) {
                int codePoint = Character.codePointAt(text, scanner.index);
                scanner.index = Character.charCount(codePoint) + scanner.index;
                directionality = Character.getDirectionality(codePoint);
            } else {
                scanner.index++;
                char lastChar = scanner.lastChar;
                if (lastChar < '\u0700') {
                    directionality = DirectionalityScanner.DIRECTIONALITY_CACHE[lastChar];
                } else {
                    directionality = Character.getDirectionality(lastChar);
                }
            }
            // Cases are Character.DIRECTIONALITY values: 0 is left-to-right; 1 and 2 are
            // right-to-left and Arabic letter; 9 is boundary neutral; 14-15 are left-to-right
            // embedding and override; 16-17 are the right-to-left pair; 18 is pop.
            switch (directionality) {
                case 0:
                    if (embeddingLevel == 0) {
                        return -1;
                    }
                    firstNonEmptyLevel = embeddingLevel;
                    break;
                case 1:
                case 2:
                    if (embeddingLevel == 0) {
                        return 1;
                    }
                    firstNonEmptyLevel = embeddingLevel;
                    break;
                case 9:
                    break;
                case 14:
                case 15:
                    embeddingLevel++;
                    lastEmbeddingDirection = -1;
                    break;
                case 16:
                case 17:
                    embeddingLevel++;
                    lastEmbeddingDirection = 1;
                    break;
                case 18:
                    embeddingLevel--;
                    lastEmbeddingDirection = 0;
                    break;
                default:
                    firstNonEmptyLevel = embeddingLevel;
                    break;
            }
        }
        // Only depth-0 non-strong characters or controls were seen, or the text is empty, so the
        // direction is unknown.
        if (firstNonEmptyLevel == 0) {
            return 0;
        }
        // This value is non-zero only when the last control before the stop was an embedding
        // start, so the stopping character lies directly inside that embedding.
        if (lastEmbeddingDirection != 0) {
            return lastEmbeddingDirection;
        }
        // walk back to find the embedding that holds the first strong character
        while (scanner.index > 0) {
            switch (scanner.previousDirectionality()) {
                case 14:
                case 15:
                    if (firstNonEmptyLevel == embeddingLevel) {
                        return -1;
                    }
                    embeddingLevel--;
                    break;
                case 16:
                case 17:
                    if (firstNonEmptyLevel == embeddingLevel) {
                        return 1;
                    }
                    embeddingLevel--;
                    break;
                case 18:
                    embeddingLevel++;
                    break;
                default:
                    break;
            }
        }
        return 0;
    }

    /**
     * Mirrors the entry scan, running from the end. At depth 0 the last strong letter decides at
     * once. Going backwards, a pop enters an embedding and a start leaves it. The first
     * non-neutral character inside an embedding fixes lastNonEmptyLevel, and the start that closes
     * that level gives the answer. Example: right-to-left embedding, right-to-left letter, pop.
     * The pop sets depth 1, the letter sets lastNonEmptyLevel to 1, and the start, met at depth 1,
     * returns 1.
     */
    public static int getExitDirectionality(CharSequence charSequence) {
        DirectionalityScanner scanner = new DirectionalityScanner(charSequence);
        scanner.index = scanner.length;
        int embeddingLevel = 0;
        int lastNonEmptyLevel = 0;
        while (scanner.index > 0) {
            switch (scanner.previousDirectionality()) {
                case 0:
                    if (embeddingLevel == 0) {
                        return -1;
                    }
                    if (lastNonEmptyLevel == 0) {
                        lastNonEmptyLevel = embeddingLevel;
                    }
                    break;
                case 1:
                case 2:
                    if (embeddingLevel == 0) {
                        return 1;
                    }
                    if (lastNonEmptyLevel == 0) {
                        lastNonEmptyLevel = embeddingLevel;
                    }
                    break;
                case 9:
                    break;
                case 14:
                case 15:
                    // When the string ends in an unclosed start, both levels are 0 and match, so
                    // that start's direction is returned.
                    if (lastNonEmptyLevel == embeddingLevel) {
                        return -1;
                    }
                    embeddingLevel--;
                    break;
                case 16:
                case 17:
                    if (lastNonEmptyLevel == embeddingLevel) {
                        return 1;
                    }
                    embeddingLevel--;
                    break;
                case 18:
                    embeddingLevel++;
                    break;
                default:
                    if (lastNonEmptyLevel == 0) {
                        lastNonEmptyLevel = embeddingLevel;
                    }
                    break;
            }
        }
        return 0;
    }

    /**
     * Returns null for null input. Direction comes from textHeuristic. The marks are decided by
     * rechecking with GetStringHolder.RTL or LTR, whichever matches that result.
     */
    public final SpannableStringBuilder unicodeWrap(CharSequence charSequence, BidiMatcher textHeuristic) {
        if (charSequence == null) {
            return null;
        }
        boolean isRtl = textHeuristic.isRtl(charSequence, charSequence.length());
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        String str = "";
        if ((this.flags & 2) != 0) {
            BidiMatcher directionHeuristic = isRtl ? GetStringHolder.RTL : GetStringHolder.LTR;
            boolean isRtl2 = directionHeuristic.isRtl(charSequence, charSequence.length());
            boolean z = this.isRtlContext;
            // In a left-to-right context it adds a left-to-right mark if the recheck says
            // right-to-left or the text starts right-to-left. In a right-to-left context it adds a
            // right-to-left mark if the recheck says left-to-right or the text starts
            // left-to-right. Otherwise it adds nothing.
            spannableStringBuilder.append((z || !(isRtl2 || getEntryDirectionality(charSequence) == 1)) ? (!z || (isRtl2 && getEntryDirectionality(charSequence) != -1)) ? "" : rtlMark : ltrMark);
        }
        if (isRtl != this.isRtlContext) {
            // 8235 is U+202B, right-to-left embedding, and 8234 is U+202A, left-to-right
            // embedding. 8236 (U+202C) pops the embedding so the text's direction ends at the
            // wrap.
            spannableStringBuilder.append(isRtl ? (char) 8235 : (char) 8234);
            spannableStringBuilder.append(charSequence);
            spannableStringBuilder.append((char) 8236);
        } else {
            spannableStringBuilder.append(charSequence);
        }
        boolean isRtl3 = (isRtl ? GetStringHolder.RTL : GetStringHolder.LTR).isRtl(charSequence, charSequence.length());
        boolean z2 = this.isRtlContext;
        // Uses the same rule as the leading mark, applied to the exit direction. It runs even when
        // flag bit 2 is clear, and str stays empty when neither case holds.
        if (!z2 && (isRtl3 || getExitDirectionality(charSequence) == 1)) {
            str = ltrMark;
        } else if (z2 && (!isRtl3 || getExitDirectionality(charSequence) == -1)) {
            str = rtlMark;
        }
        spannableStringBuilder.append((CharSequence) str);
        return spannableStringBuilder;
    }
}
