/*
 * Hosts three tabs (category, region, multi-select) as child fragments in one container. Each
 * child is created on its first showTab and afterwards only hidden or shown, so it keeps its state
 * across tab switches. Calls to showTab or selectCategory made before onCreateView built the
 * binding are stored in pendingTab and pendingCategory and replayed in onViewCreated.
 * selectCategory switches to tab 0 and flushes that transaction so the category child can be
 * found. It then sets the child's selection directly, or stores it in the child's pendingCategory
 * if the child's view does not exist yet.
 */
package travel.plan;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.habit.ui.ClickDispatcher;
import app.holder.MultiTaskCallback;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.TravelPlanBean;
import com.quasavik.mylibrary.widget.RoundedCornerFrameLayout;

public class PlanInfoFragment extends Fragment {

    /**
     * Null until onCreateView succeeds; showTab and selectCategory treat null as "view not ready"
     * and defer.
     */
    public MultiTaskCallback binding;
    public TravelPlanBean plan;

    /**
     * Index into TAB_TAGS; only 0 to 2 are accepted by showTab.
     */
    public int currentTab = 0; // 0=类别 1=地区 2=多选
    public int pendingTab = -1; // 外部调用 showTab 早于 binding 创建时暂存
    public int pendingCategory = -1;// 外部调用 selectCategory 早于 binding 创建时暂存

    /**
     * Tags used to find existing children; their order must match the tab indices and the cases in
     * showTab.
     */
    public static final String[] TAB_TAGS = {"category", "region", "multi"};

    public static final String[] TAB_NAMES = {"类别", "地区", "多选"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_travel_plan_info, container, false);
        // Always holds the id being looked up, so the exception names the first missing view.
        int missingId = R.id.fragment_container;
        FrameLayout fragmentContainer = (FrameLayout) org.slf4j.helpers.g_2.findDescendantById(view, R.id.fragment_container);
        if (fragmentContainer != null) {
            missingId = R.id.iv_add;
            ImageView addIcon = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_add);
            if (addIcon != null) {
                missingId = R.id.rcf_add;
                RoundedCornerFrameLayout addButton = (RoundedCornerFrameLayout) org.slf4j.helpers.g_2.findDescendantById(view,
                        R.id.rcf_add);
                if (addButton != null) {
                    FrameLayout root = (FrameLayout) view;
                    binding = new MultiTaskCallback(root, fragmentContainer, addIcon, addButton);
                    return root;
                }
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // With no arguments plan is null, and that null is passed on to each child under "bean".
        plan = getArguments() == null ? null : (TravelPlanBean) getArguments().getSerializable("bean");
        ((View) binding.second).setOnClickListener(new ClickDispatcher(this, 7));

        // Replays a tab requested before the view existed; otherwise shows currentTab, which is 0
        // on first creation.
        showTab(pendingTab < 0 ? currentTab : pendingTab);
        pendingTab = -1;

        // Runs after the tab replay, so a pending category wins: selectCategory itself switches to
        // tab 0.
        if (pendingCategory >= 0) {
            selectCategory(pendingCategory);
            pendingCategory = -1;
        }
    }

    public final void showTab(int tab) {
        // Out-of-range tabs are ignored, e.g. showTab(3) does nothing.
        if (tab < 0 || tab > 2) return;
        if (binding == null) {
            // Only the most recent request is kept; a later early call overwrites it.
            pendingTab = tab;
            return;
        }
        currentTab = tab;
        FragmentManager fm = getChildFragmentManager();
        androidx.fragment.app.FragmentTransaction ft = fm.beginTransaction();

        // 隐藏其他，显示当前
        for (int i = 0; i < TAB_TAGS.length; i++) {
            if (i != tab) {
                Fragment f = getChildFragmentManager().findFragmentByTag(TAB_TAGS[i]);
                if (f != null) ft.hide(f);
            }
        }

        Fragment current = getChildFragmentManager().findFragmentByTag(TAB_TAGS[tab]);
        // No child with this tag yet, so it is created; tab 0 and any unmatched value fall to the
        // default category fragment.
        if (current == null) {
            switch (tab) {
                case 1:

                    TravelPlanBean plan2  = plan;
                    Fragment frag1 = new TravelPlanInfoFragment();
                    Bundle bundle1 = new Bundle();
                    bundle1.putSerializable("bean", plan2);
                    frag1.setArguments(bundle1);
                    current = frag1;

                    break;
                case 2:

                    TravelPlanBean plan1  = plan;
                    Fragment frag = new PlanInfoListFragment();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("bean", plan1);
                    frag.setArguments(bundle);
                    current = frag;

                    break;
                default:
                    TravelPlanBean bean  = plan;
                    Fragment  f = new PlanInfoCategoryFragment();
                    Bundle  bundle2 = new Bundle();
                    bundle2.putSerializable("bean", bean);
                    f.setArguments(bundle2);
                    current = f;
                    break;
            }
            // The tag lets later calls find this child instead of adding a duplicate.
            ft.add(R.id.fragment_container, current, TAB_TAGS[tab]);
        } else {
            ft.show(current);
        }
        // Unlike commit, this does not throw when called after the state has been saved.
        ft.commitAllowingStateLoss();
    }

    /** 外部入口：切换到类别tab并选中指定类别;-1=全部 */
    public final void selectCategory(int type) {
        if (binding == null) {
            pendingCategory = type;
            return;
        }
        showTab(0);
        FragmentManager fm = getChildFragmentManager();
        // Runs the just-committed add synchronously; otherwise the first lookup by tag below would
        // not find the new child.
        fm.executePendingTransactions();
        Fragment catFrag = getChildFragmentManager().findFragmentByTag("category");
        if (catFrag instanceof PlanInfoCategoryFragment) {
            PlanInfoCategoryFragment categoryFragment = (PlanInfoCategoryFragment) catFrag;
            // The child can exist before its onCreateView has run, so the value is stored for its
            // onViewCreated to apply.
            if (categoryFragment.binding == null) {
                categoryFragment.pendingCategory = type;
            } else {
                categoryFragment.selectedCategory = type;
                categoryFragment.refreshCategories();
                categoryFragment.applyInfoFilters();
            }
        }
    }
}
