/*
 * Inflates the weather layout and finds its views by id in a single pass. The constructor is
 * private, so instances come only from inflate or bind. Each field is filled once by findViewById
 * on the root, so a view missing from the layout leaves its field null instead of failing here.
 */
package w8;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.widget.GradientLineView;

/** View binding over R.layout.activity_weather: the views its callers read. */
public final class WeatherBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final ImageView ivClose;
    public final TextView tvName;
    public final TextView tvChoose;
    public final ImageView ivPoint;
    public final ImageView ivCover;
    public final TextView tvWeather;
    public final TextView tvTemp;
    public final TextView tvTempDiff;
    public final GradientLineView lineChart;
    public final RecyclerView recyclerView;

    private WeatherBinding(LinearLayout rootView) {
        this.rootView = rootView;
        ivClose = rootView.findViewById(R.id.iv_close);
        tvName = rootView.findViewById(R.id.tv_name);
        tvChoose = rootView.findViewById(R.id.tv_choose);
        ivPoint = rootView.findViewById(R.id.iv_point);
        ivCover = rootView.findViewById(R.id.iv_cover);
        tvWeather = rootView.findViewById(R.id.tv_weather);
        tvTemp = rootView.findViewById(R.id.tv_temp);
        tvTempDiff = rootView.findViewById(R.id.tv_temp_diff);
        lineChart = rootView.findViewById(R.id.line_chart);
        recyclerView = rootView.findViewById(R.id.recycler_view);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static WeatherBinding inflate(LayoutInflater inflater) {
        // With no parent, the XML root's layout attributes have no parent to be resolved against.
        return inflate(inflater, null, false);
    }

    public static WeatherBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent is always passed with attach false, so it only supplies layout params, and
        // the root is added by hand when attachToParent is set. A null parent with attachToParent
        // true throws NullPointerException at addView.
        View root = inflater.inflate(R.layout.activity_weather, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static WeatherBinding bind(View rootView) {
        // The cast requires the given root to be a LinearLayout; anything else throws
        // ClassCastException.
        return new WeatherBinding((LinearLayout) rootView);
    }
}
