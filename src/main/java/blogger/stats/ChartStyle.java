/*
 * Shared styling for the stat fragments: fixed color palettes for pie and radar charts, and a
 * helper that colors bracketed parts of summary text.
 */
package blogger.stats;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

public abstract class ChartStyle {

    public static final int[] pieColors = {
            0xFF4CAF50, 0xFF2196F3, 0xFFFF9800, 0xFFE91E63, 0xFF9C27B0, 0xFF00BCD4, 0xFFFFC107, 0xFF795548, 0xFF607D8B, 0xFFF44336

    };

    public static final int[] radarColors = {
            0xFF2196F3, 0xFFFF9800

    };

    // Colors every 「...」 part of the text, brackets included
    public static SpannableString applyHighlight(int color, String raw) {
            SpannableString ss = new SpannableString(raw);
            int start = 0;
            // A missing bracket ends the scan. For example, in a「b」c「d only 「b」 is colored. Each
            // search resumes after the last closing bracket, so spans never overlap.
            while (start < raw.length()) {
                int openIdx = raw.indexOf('「', start);
                if (openIdx == -1) break;
                int closeIdx = raw.indexOf('」', openIdx);
                if (closeIdx == -1) break;
                ForegroundColorSpan fcs = new ForegroundColorSpan(color);
                ss.setSpan(fcs, openIdx, closeIdx + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                start = closeIdx + 1;
            }
            return ss;
        }

}
