package blogger.stats;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

public abstract class ChartStyle {

    public static final int[] pieColors = {

    };

    public static final int[] radarColors = {

    };

    // Colors every 「...」 part of the text, brackets included
    public static SpannableString applyHighlight(int color, String raw) {
            SpannableString ss = new SpannableString(raw);
            int start = 0;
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
