/*
 * Presents a plan as four vertically swiped pages (overview, calendar, bill and dynamic, in that
 * order) under a row of four text tabs. onCreateView binds the tab row, the tabs and the pager
 * into a HabitLoader, or throws naming the first view not found. onViewCreated builds the child
 * fragments from the "bean" argument and gives them to the pager; its offscreen limit equals the
 * page count, so all four pages stay alive. It then highlights the tab for selectedTab and wires
 * each throttled tab click to a TabSelectListener. Tab index, list position and page number are
 * the same value throughout.
 */
package travel.plan;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import app.holder.HabitLoader;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.TabPagerAdapter;
import com.quasavik.mylibrary.bean.TravelPlanBean;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import app.disposal.HabitUtils;

public class TravelReviewFragment extends Fragment {
    public HabitLoader binding;

    /**
     * Index from 0 to 3 of the tab to highlight. updateTabStyles reads it, so set this first and
     * then call that method.
     */
    public int selectedTab;
    /**
     * Pages in pager order. The list belongs to the fragment instance and so outlives each view,
     * which is why onViewCreated clears it before refilling.
     */
    public final ArrayList fragments;

    public TravelReviewFragment() {
        this.fragments = new ArrayList<>();
        this.selectedTab = 0;
    }

    /**
     * Exactly one tab gets the blue rounded background and the rest become transparent. With
     * selectedTab 2 only binding.startDate is highlighted, and a value outside 0 to 3 leaves all
     * four transparent.
     */
    public final void updateTabStyles() {
        TextView tv_show_type_0 = (TextView)this.binding.latch;
        int i = this.selectedTab == 0 ? R.drawable.bg_blue_color_corner_30 : android.R.color.transparent;
        tv_show_type_0.setBackgroundResource(i);
        TextView tv_show_type_1 = (TextView)this.binding.userId;
        int i1 = this.selectedTab == 1 ? R.drawable.bg_blue_color_corner_30 : android.R.color.transparent;
        tv_show_type_1.setBackgroundResource(i1);
        TextView tv_show_type_2 = (TextView)this.binding.startDate;
        int i2 = this.selectedTab == 2 ? R.drawable.bg_blue_color_corner_30 : android.R.color.transparent;
        tv_show_type_2.setBackgroundResource(i2);
        TextView tv_show_type_3 = (TextView)this.binding.endDate;
        int i3 = this.selectedTab == 3 ? R.drawable.bg_blue_color_corner_30 : android.R.color.transparent;
        tv_show_type_3.setBackgroundResource(i3);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_travel_plan_review, container, false);
        // missingId is set before each lookup, so the exception names the first ID whose lookup
        // returned null.
        int missingId = R.id.ll_top;
        LinearLayout llTop = (LinearLayout) org.slf4j.helpers.g_2.findDescendantById(view, R.id.ll_top);
        if (llTop != null) {
            missingId = R.id.tv_show_type_0;
            TextView tvShowType0 = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_show_type_0);
            if (tvShowType0 != null) {
                missingId = R.id.tv_show_type_1;
                TextView tvShowType1 = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_show_type_1);
                if (tvShowType1 != null) {
                    missingId = R.id.tv_show_type_2;
                    TextView tvShowType2 = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_show_type_2);
                    if (tvShowType2 != null) {
                        missingId = R.id.tv_show_type_3;
                        TextView tvShowType3 = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_show_type_3);
                        if (tvShowType3 != null) {
                            missingId = R.id.view_pager;
                            ViewPager2 viewPager = (ViewPager2) org.slf4j.helpers.g_2.findDescendantById(view, R.id.view_pager);
                            if (viewPager != null) {
                                this.binding = new HabitLoader((LinearLayout) view, llTop, tvShowType0, tvShowType1, tvShowType2, tvShowType3, viewPager);
                                return this.binding.getContainer();
                            }
                        }
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        TravelPlanBean initialBean = null;
        // Without arguments initialBean stays null and is still passed down; the calendar and
        // dynamic pages answer a null bean with their empty state.
        if (getArguments() != null) {
            initialBean = (TravelPlanBean) getArguments().getSerializable("bean");
        }

        // Without this clear, a recreated view would append a second set of four pages to the
        // list.
        this.fragments.clear();

        Fragment overview = new TravelOverviewFragment();
        Bundle b = new Bundle();
        // The overview receives only the name. A missing bean gives "", and a bean with a null
        // name passes null, which the overview's getString default turns into "".
        b.putString("plan_name", (initialBean == null) ? "" : initialBean.getName());
        overview.setArguments(b);
        this.fragments.add(overview);

        Fragment calendar = new TravelCalendarFragment();
        Bundle b0 = new Bundle();
        // The bean is stored as it is, even when null, so each child decides how to handle an
        // absent plan.
        b0.putSerializable("bean", initialBean);
        calendar.setArguments(b0);
        this.fragments.add(calendar);

        Fragment bill = new BillReviewFragment();
        Bundle b1 = new Bundle();
        b1.putSerializable("bean", initialBean);
        bill.setArguments(b1);
        this.fragments.add(bill);

        Fragment dynamic = new TravelDynamicFragment();
        Bundle b2 = new Bundle();
        b2.putSerializable("bean", initialBean);
        dynamic.setArguments(b2);
        this.fragments.add(dynamic);

        ((ViewPager2)this.binding.resultHolder).setOrientation(ViewPager2.ORIENTATION_VERTICAL);
        ((ViewPager2)this.binding.resultHolder).setOffscreenPageLimit(this.fragments.size());
        ((ViewPager2)this.binding.resultHolder).setAdapter(new TabPagerAdapter(requireActivity(), this.fragments, 4));
        ((ViewPager2)this.binding.resultHolder).registerOnPageChangeCallback(new androidx.viewpager2.adapter.b_2(this, 17));
        // This runs once the pager is set up, so the highlight matches selectedTab when the view
        // is created.
        this.updateTabStyles();
        // throttleFirst passes the first click and drops any more within the next 300 ms, so a
        // fast double tap moves the pager only once. Each listener's index matches its tab's
        // position and page.
        HabitUtils.clicksOf(((TextView)this.binding.latch)).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new TabSelectListener(this, 0));
        HabitUtils.clicksOf(((TextView)this.binding.userId)).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new TabSelectListener(this, 1));
        HabitUtils.clicksOf(((TextView)this.binding.startDate)).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new TabSelectListener(this, 2));
        HabitUtils.clicksOf(((TextView)this.binding.endDate)).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new TabSelectListener(this, 3));
    }
}
