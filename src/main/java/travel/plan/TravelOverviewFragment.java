/*
 * Placeholder page of the TravelReviewFragment pager that shows a fixed title and a
 * reserved-feature notice, prefixed with the plan name when one was passed. onCreateView requires
 * two text views and throws naming the first one not found. onViewCreated fills them from the
 * "plan_name" argument.
 */
package travel.plan;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.quasavik.mylibrary.R;

import app.holder.TaggedCallback;

public class TravelOverviewFragment extends Fragment {
    public TaggedCallback binding;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_travel_plan_review_overview, container, false);
        // missingId is set before each lookup, so the exception names the first ID whose lookup
        // returned null.
        int missingId = R.id.tv_desc;
        TextView tvDesc = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_desc);
        if (tvDesc != null) {
            missingId = R.id.tv_title;
            TextView tvTitle = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_title);
            if (tvTitle != null) {
                LinearLayout root = (LinearLayout) view;
                binding = new TaggedCallback(root, 2, tvDesc, tvTitle);
                return root;
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // Bundle.getString with a default returns "" both when the key is absent and when it maps
        // to null, as happens for an unnamed plan, so planName is never null and isEmpty is safe
        // to call.
        String planName = (getArguments() == null) ? "" : getArguments().getString("plan_name", "");

        ((TextView) binding.owner).setText("总览");
        ((TextView) binding.callback).setText(
                planName.isEmpty() ? "功能预留中" : (planName + " · 功能预留中")
        );
    }
}
