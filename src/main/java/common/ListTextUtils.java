package common;

import android.widget.TextView;

import java.util.ArrayList;

/** Shows a label and starts the list of choices that goes with it. */
public final class ListTextUtils {
    private ListTextUtils() {
    }

    public static ArrayList setTextAndNewList(TextView textView, String text) {
        textView.setText(text);
        return new ArrayList();
    }
}
