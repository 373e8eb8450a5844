/*
 * Handles global layout passes for several screens, with caseId choosing the target type and the
 * work done. Three branches detect the soft keyboard by comparing the bottom of the window's
 * visible frame with the root view height. Two branches make a view square, one captures section
 * offsets for scroll tracking, and one reports RecyclerView width changes. The branches that need
 * only one measurement unregister themselves, while the keyboard and width branches stay
 * registered and run on every pass.
 */
package app.ui.callbacks;

import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.BeanMatchFilter;
import collections.ScrollPositionListener;
import app.localdata.LocalDataUtils;
import app.search.SearchAppFragment;
import app.search.SearchContentFragment;
import app.store.StringUtils;
import colorpicker.ColorCircleDrawable;
import colorpicker.ColorPickerUpdateTask;

import com.quasavik.mylibrary.activity.BillWalletRechargeActivity;
import com.quasavik.mylibrary.activity.MainActivity;
import com.quasavik.mylibrary.activity.PersonalInformationActivity;
import com.quasavik.mylibrary.activity.TodayOverviewActivity;
import com.quasavik.mylibrary.utils.PrefsStore;
import com.skydoves.colorpickerview.ColorPickerView;

import java.util.ArrayList;
import java.util.WeakHashMap;

public final class GlobalLayoutRunner implements ViewTreeObserver.OnGlobalLayoutListener {
    public final int caseId;
    public final Object target;

    /**
     * The target is cast per branch, so it must match the type the chosen caseId expects; caseIds
     * without a branch do nothing.
     */
    public GlobalLayoutRunner(Object target, int caseId) {
        this.caseId = caseId;
        this.target = target;
    }

    @Override
    public final void onGlobalLayout() {
        switch (caseId) {
            case 4:
                Rect r = new Rect();
                BillWalletRechargeActivity billWalletRechargeActivity = (BillWalletRechargeActivity) target;
                ((LinearLayout) billWalletRechargeActivity.binding.viewTwo).getWindowVisibleDisplayFrame(r);
                // Example: a root height of 2000 and a visible bottom of 1200 leave 800 hidden,
                // which is above 2000 × 0.15 = 300, so the keyboard counts as open; a bottom of
                // 1900 leaves 100 and counts as closed.
                int rootHeight = ((LinearLayout) billWalletRechargeActivity.binding.viewTwo).getRootView().getHeight();
                // the soft keyboard counts as open when it covers more than 15% of the root view
                if (rootHeight - r.bottom > rootHeight * 0.15d) {
                    // While the keyboard is open, textTen, layoutTwo and viewSix hide and
                    // layoutThree and imageSeven show; the closed path below sets exactly the
                    // reverse.
                    billWalletRechargeActivity.binding.textTen.setVisibility(View.GONE);
                    ((LinearLayout) billWalletRechargeActivity.binding.layoutThree).setVisibility(View.VISIBLE);
                    billWalletRechargeActivity.binding.layoutTwo.setVisibility(View.GONE);
                    ((ImageView) billWalletRechargeActivity.binding.imageSeven).setVisibility(View.VISIBLE);
                    ((TextView) billWalletRechargeActivity.binding.viewSix).setVisibility(View.GONE);
                    return;
                }
                billWalletRechargeActivity.binding.textTen.setVisibility(View.VISIBLE);
                ((LinearLayout) billWalletRechargeActivity.binding.layoutThree).setVisibility(View.GONE);
                billWalletRechargeActivity.binding.layoutTwo.setVisibility(View.VISIBLE);
                ((ImageView) billWalletRechargeActivity.binding.imageSeven).setVisibility(View.GONE);
                ((TextView) billWalletRechargeActivity.binding.viewSix).setVisibility(View.VISIBLE);
                return;
            case 5:
                MainActivity activity = (MainActivity) target;
                // The view's height is copied into its width and the weight is cleared, so the
                // LinearLayout stops stretching it and the view becomes square.
                int width = activity.binding.squareView.getHeight();
                // Before the first measure the height is 0, so the branch waits for a later pass;
                // once the view is sized it unregisters, making the change one-time.
                if (width > 0) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) activity.binding.squareView.getLayoutParams();
                    layoutParams.width = width;
                    layoutParams.weight = 0.0f;
                    activity.binding.squareView.setLayoutParams(layoutParams);
                    activity.binding.squareView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    return;
                }
                return;
            case 6:
                PersonalInformationActivity personalInformationActivity = (PersonalInformationActivity) target;
                // Unregistering first means the offsets below are read once, from this layout
                // pass, and are not refreshed if the sections move later.
                personalInformationActivity.binding.scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int top = personalInformationActivity.binding.layoutOne.getTop();
                int top2 = personalInformationActivity.binding.layoutTwo.getTop();
                int top3 = personalInformationActivity.binding.layoutThree.getTop();
                int top4 = personalInformationActivity.binding.layoutFour.getTop();
                int top5 = personalInformationActivity.binding.layoutFive.getTop();
                int top6 = personalInformationActivity.binding.layoutSix.getTop();
                int top7 = personalInformationActivity.binding.layoutSeven.getTop();
                // The tops are passed in reverse order, layoutSeven's first and layoutOne's last,
                // and the listener's constructor must match that order; each getTop is relative to
                // the section's parent.
                personalInformationActivity.binding.scrollView.setOnScrollChangeListener(new ScrollPositionListener(this, top7, top6, top5, top4, top3, top2, top));
                return;
            case 7:
                TodayOverviewActivity activity2 = (TodayOverviewActivity) target;
                // Applies the same one-time squaring as case 5 to llTodayImage.
                int height = activity2.binding.llTodayImage.getHeight();
                if (height > 0) {
                    LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) activity2.binding.llTodayImage.getLayoutParams();
                    layoutParams2.width = height;
                    layoutParams2.weight = 0.0f;
                    activity2.binding.llTodayImage.setLayoutParams(layoutParams2);
                    activity2.binding.llTodayImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    return;
                }
                return;
            case 8:
                BeanMatchFilter habitFlameAdapter = (BeanMatchFilter) target;
                int width2 = ((RecyclerView) habitFlameAdapter.data).getWidth();
                // selectedIndex caches the last seen width, so onWidthChanged runs only on real
                // changes: widths of 1080, 1080 and 1920 across three passes call it twice, and a
                // zero width before measure is skipped.
                if (width2 > 0 && width2 != habitFlameAdapter.selectedIndex) {
                    habitFlameAdapter.selectedIndex = width2;
                    habitFlameAdapter.onWidthChanged();
                    return;
                }
                return;
            case 9:
                Rect rect = new Rect();
                SearchAppFragment searchAppFragment = (SearchAppFragment) target;
                searchAppFragment.mainLayout.getWindowVisibleDisplayFrame(rect);
                int screenHeight = searchAppFragment.mainLayout.getRootView().getHeight();
                // pendingSearch is recomputed on every pass with the same 15% test, so it follows
                // the keyboard as it opens and closes.
                searchAppFragment.pendingSearch = screenHeight - rect.bottom > screenHeight * 0.15d;
                return;
            case 10:
                Rect rect2 = new Rect();
                SearchContentFragment searchActivity = (SearchContentFragment) target;
                searchActivity.mainFrame.getWindowVisibleDisplayFrame(rect2);
                int viewHeight = searchActivity.mainFrame.getRootView().getHeight();
                int keyboardHeight = viewHeight - rect2.bottom;
                // Outside portrait, the branch returns before touching pinFrame, so pinFrame keeps
                // whatever visibility it last had.
                if (searchActivity.getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
                    return;
                }
                // In portrait, pinFrame hides while the keyboard covers more than 15% of the root
                // height and shows again when the keyboard closes.
                searchActivity.pinFrame.setVisibility(keyboardHeight > viewHeight * 0.15d ? View.GONE : View.VISIBLE);
                return;
        }
    }
}
