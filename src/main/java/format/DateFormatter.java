package format;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.ScheduleBlock;
import com.quasavik.mylibrary.widget.RoundedCornerFrameLayout;

import app.adapter.RoundedCardRenderer;
import okhttp3.MediaType;

/**
 * Kind 9: the supplement year's day cell (SupplementYearFragment): a day without intake keeps the
 * plain cell colour, a day with intake takes the colours of the supplements taken (block.events),
 * side by side. parseMediaType is the content type of a JSON request body (BackgroundTask2).
 */
public final class DateFormatter implements RoundedCardRenderer {
    public final int kind;

    public DateFormatter(int kind) {
        this.kind = kind;
    }

    public static MediaType parseMediaType(String type) {
        return MediaType.parse(type);
    }

    @Override
    public void render(RoundedCornerFrameLayout container, ScheduleBlock model, Context context) {
        if (model.events == null || model.events.isEmpty()) {
            container.setBackgroundColor(context.getColor(R.color.color_bg_2));
            return;
        }
        if (model.events.size() == 1) {
            container.setBackgroundColor((Integer) model.events.get(0));
            return;
        }
        int[] colors = new int[model.events.size()];
        for (int i = 0; i < colors.length; i++) colors[i] = (Integer) model.events.get(i);
        container.setBackground(new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors));
    }
}
