/*
 * Shows a yearly movie reflection screen. onCreate fixes the year from the arguments or from the
 * current calendar year. onViewCreated binds the summary, empty and section views, creates the
 * movie data source and starts loading. loadData issues one movie query with three empty filter
 * strings and hands the results to a CallbackDispatcher with type 2.
 */
package app.reflection;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.cloud.MovieDataSource;
import app.net.AppUtils;

import com.quasavik.mylibrary.R;

import java.util.Calendar;

public class ReflectionYearFragment extends Fragment {
    public static final int INITIAL_YEAR = 0;
    /**
     * Zero means unset; onCreate replaces it with the current year.
     */
    public int year;
    public MovieDataSource movieSource;
    public TextView summaryView;
    public TextView emptyView;
    public LinearLayout sectionsLayout;

    // Returns 0 for empty or non-numeric input.
    public static int parseIntOrZero(String str) {
        if (TextUtils.isEmpty(str)) {
            return 0;
        }
        try {
            // Surrounding whitespace is trimmed first, so " 12 " parses to 12.
            return Integer.parseInt(str.trim());
        } catch (NumberFormatException unused) {
            return 0;
        }
    }

    public final void loadData() {
        // Skips the query when the fragment is detached or its views are not yet bound, since
        // sectionsLayout is set only in onViewCreated.
        if (isAdded() && getContext() != null && this.sectionsLayout != null) {
            this.movieSource.queryMoviesFiltered("", "", "", new CallbackDispatcher(this, 2));
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (getArguments() != null) {
            this.year = getArguments().getInt("year", 0);
        }
        if (this.year == 0) {
            // Calendar.get(1) reads Calendar.YEAR, so a missing or zero year argument falls back
            // to the current year in the default time zone.
            this.year = Calendar.getInstance().get(1);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_reflection_year_movie, viewGroup, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        this.summaryView = (TextView) view.findViewById(R.id.tv_summary);
        this.emptyView = (TextView) view.findViewById(R.id.tv_empty);
        this.sectionsLayout = (LinearLayout) view.findViewById(R.id.ll_sections);
        // movieSource must be created before loadData runs, because loadData calls it directly.
        this.movieSource = AppUtils.createImageLoader(requireContext(), false);
        loadData();
    }
}
