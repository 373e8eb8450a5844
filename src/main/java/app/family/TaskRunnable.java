/*
 * Dispatches on type to one small UI action on target, whose class depends on the type. The
 * actions include opening edit dialogs and bottom sheets, showing the keyboard, resizing day
 * cells, scrolling year lists, redrawing adapters, stopping refresh spinners and handling an
 * expired login. Each case casts target to the class it expects, so a mismatched pair throws
 * ClassCastException when run. Every case returns inside the switch except case 0, which falls
 * through to the code after it. Any type without its own case, including negative ones, runs the
 * default movie-episode dialog.
 */
package app.family;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;
import androidx.media3.session.u2_2;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.MonthHeatMapAdapter;
import app.dispatch.UiHelper;
import app.disposal.HabitUtils;
import app.habit.ui.HabitYearFragment;
import app.holder.HabitLoader;
import app.sync.ChainedCallback;
import app.home.HomeFragment;
import app.galraria.ProgressController;
import app.medication.MedMainFragment;
import app.outfit.ClothingFragment;
import app.reflection.CallbackDispatcher;
import app.reflection.ReflectionMonthFragment;
import app.schedule.ResultFragment;
import app.schedule.ScheduleDataListener;
import app.sync.dispatch.MultiCallback;
import app.work.ui.WorkProjectFragment;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.CloudLoginActivity;
import com.quasavik.mylibrary.activity.GoodsCountCallback;
import com.quasavik.mylibrary.activity.SearchTextWatcher;
import com.quasavik.mylibrary.activity.TodoDayActivity;
import com.quasavik.mylibrary.bean.BillPayBean;
import com.quasavik.mylibrary.bean.message.TodoDayActivityEventBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.data.GoodsCountRepository;
import com.quasavik.mylibrary.fragment.health.SupplementYearFragment;
import com.quasavik.mylibrary.fragment.health.WorkoutYearFragment;
import com.quasavik.mylibrary.fragment.tododay.ArcSegment;
import com.quasavik.mylibrary.fragment.tododay.TodoDayClickListener;
import com.quasavik.mylibrary.fragment.tododay.TodoDayFragment;
import com.quasavik.mylibrary.pop.BillBuySuccessPop;
import com.quasavik.mylibrary.pop.BillDetailCenterPop;
import com.quasavik.mylibrary.pop.BillRecordListPop;
import com.quasavik.mylibrary.pop.BillRecordSelectPop;
import com.quasavik.mylibrary.pop.BillSearchResultPop;
import com.quasavik.mylibrary.pop.ContactRelationAddPop;
import com.quasavik.mylibrary.pop.FileManagerFileDetailBottomPop;
import com.quasavik.mylibrary.pop.GetTextPop;
import com.quasavik.mylibrary.pop.GoodsDetailListener;
import com.quasavik.mylibrary.pop.GoodsDetailPop;
import com.quasavik.mylibrary.pop.MarkdownSearchBottomPop;
import com.quasavik.mylibrary.pop.MedRecordEditPop;
import com.quasavik.mylibrary.pop.MovieDetailActionHandler;
import com.quasavik.mylibrary.pop.MovieDetailBottomPop;
import com.quasavik.mylibrary.pop.PopCallback;
import com.quasavik.mylibrary.pop.PopupCallbacks;
import com.lxj.xpopup.core.BottomPopupView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

// Runs one of several deferred UI tasks, selected by type
public final class TaskRunnable implements Runnable {
    public final int type;

    /**
     * Held as Object; its real class, or the wrapper it sits in, is determined by type.
     */
    public final Object target;

    public TaskRunnable(Object target, int type) {
        this.type = type;
        this.target = target;
    }


    @Override
    public final void run() {
        int type = this.type;
        String episodes = "";
        Object target = this.target;
        switch (type) {
            // The prompt is prefilled with the part of progress after the slash: "3/12" gives
            // "12", while "5" or "3/" leave it empty, since split drops the trailing empty part.
            default: {
                MovieDetailBottomPop pop = (MovieDetailBottomPop) target;
                int defaultValue = MovieDetailBottomPop.defaultValue;
                Context context = pop.getContext();
                String progress = pop.movie.getProgress();
                if (!TextUtils.isEmpty(progress) && progress.contains("/")) {
                    String[] parts = progress.split("/");
                    if (parts.length >= 2) {
                        episodes = parts[1];
                    }
                }
                GetTextPop textPop = new GetTextPop(context, "集数：", episodes, 2);
                // Confirmation is handled by a MovieDetailActionHandler bound to the same pop.
                textPop.setOkListener(new MovieDetailActionHandler(pop, 13));
                textPop.showPopupWindow();
                return;
            }
            case 28: {
                MedRecordEditPop pop = (MedRecordEditPop) target;
                int defaultIndex = MedRecordEditPop.DEFAULT_INDEX;
                // The pop's context is cast to Activity for PictureSelector.create; a non-activity
                // context throws here.
                Activity activity = (Activity) pop.getContext();
                com.luck.picture.lib.basic.PictureSelector builder = com.luck.picture.lib.basic.PictureSelector.create(activity);
                com.luck.picture.lib.basic.PictureSelectionModel galleryBuilder = new com.luck.picture.lib.basic.PictureSelectionModel(builder, 1);
                galleryBuilder.setImageEngine(image.GlideEngine.createGlideEngine());
                com.luck.picture.lib.config.SelectorConfig host = com.luck.picture.lib.config.SelectorProviders.getInstance().getSelectorConfig();
                // Single selection mode allows one item, otherwise up to nine
                galleryBuilder.setMaxSelectNum(host.selectionMode != 1 ? 9 : 1);
                // Picked media are delivered to a PopCallback bound to this pop.
                galleryBuilder.forResult(new PopCallback(pop, 12));
                return;
            }
            case 27: {
                MarkdownSearchBottomPop pop = (MarkdownSearchBottomPop) target;
                int defaultValue = MarkdownSearchBottomPop.DEFAULT_VALUE;
                // "input_method" is the input method service name.
                InputMethodManager inputManager = (InputMethodManager) pop.getContext().getSystemService("input_method");
                if (inputManager != null) {
                    // SHOW_IMPLICIT requests the keyboard without forcing it; if the input service
                    // is missing, the step is skipped.
                    inputManager.showSoftInput(pop.searchInput, InputMethodManager.SHOW_IMPLICIT);
                }
                return;
            }
            case 26: {
                // target is the GoodsCountCallback, and the popup is read from its pop field.
                GoodsDetailPop pop = (GoodsDetailPop) ((GoodsCountCallback) target).pop;
                int defaultValue = GoodsDetailPop.DEFAULT_VALUE;
                // Reloads the stored count for this goods id, then posts the flag-state event on
                // the default bus.
                GoodsCountRepository.loadCount(pop.getContext(), pop.goods.getId(), new GoodsDetailListener(pop, 0));
                UiHelper.postFlagState(org.greenrobot.eventbus.EventBus.getDefault());
                return;
            }
            case 25: {
                FileManagerFileDetailBottomPop pop = (FileManagerFileDetailBottomPop) target;
                int defaultFlag = FileManagerFileDetailBottomPop.DEFAULT_FLAG;
                Context context = pop.getContext();
                String fileName = pop.fileInfo.name;
                // The rename prompt is prefilled with the current file name; confirmation goes to
                // a PopupCallbacks bound to this pop.
                GetTextPop textPop = new GetTextPop(context, "文件名称", fileName);
                textPop.setOkListener(new PopupCallbacks(pop, 26));
                textPop.showPopupWindow();
                return;
            }
            case 24: {
                ContactRelationAddPop pop = (ContactRelationAddPop) target;
                View nameInput = pop.nameInput;
                // Focus is requested first so the name field is the view the keyboard attaches to.
                nameInput.requestFocus();
                InputMethodManager inputManager = (InputMethodManager) pop.getContext().getSystemService("input_method");
                if (inputManager != null) {
                    inputManager.showSoftInput(nameInput, InputMethodManager.SHOW_IMPLICIT);
                }
                return;
            }
            case 23: {
                // Cases 23, 22 and 21 do the same thing for three bill pops: open the popup's
                // bottom container.
                BottomPopupView view = (BillSearchResultPop) target;
                int defaultInt = BillSearchResultPop.DEFAULT_TYPE;
                view.bottomPopupContainer.open();
                return;
            }
            case 22: {
                BottomPopupView view = (BillRecordSelectPop) target;
                int defaultCode = BillRecordSelectPop.DEFAULT_CODE;
                view.bottomPopupContainer.open();
                return;
            }
            case 21: {
                BottomPopupView view = (BillRecordListPop) target;
                int defaultCode = BillRecordListPop.DEFAULT_CODE;
                view.bottomPopupContainer.open();
                return;
            }
            case 20: {
                BillDetailCenterPop pop = (BillDetailCenterPop) target;
                int initialOffset = BillDetailCenterPop.INITIAL_OFFSET;
                Activity activity = pop.getContext();
                BillPayBean bill = pop.bill;
                Runnable onCancel = pop.onCancel;
                Runnable onConfirm = pop.onConfirm;
                // Builds a success popup on the same activity and passes the bill and both
                // callbacks on to its add-bill button.
                BillBuySuccessPop successPop = new BillBuySuccessPop(activity);
                successPop.setContentView(R.layout.pop_bill_buy_success);
                // 80 is Gravity.BOTTOM, which anchors the popup at the bottom of the screen.
                successPop.setPopupGravity(80);
                // throttleFirst keeps only the first click in each 300 ms window, so a double tap
                // fires once; clicks on the content area are not throttled.
                HabitUtils.clicks(successPop.findViewById(R.id.ll_main)).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new com.quasavik.mylibrary.fragment.health.MultiCallback(successPop, 27));
                HabitUtils.clicks(successPop.findViewById(R.id.rcf_content)).subscribe(new androidx.media3.session.TargetlessCallback(24));
                HabitUtils.clicks(successPop.findViewById(R.id.tv_add_bill)).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new u2_2(successPop, bill, onCancel, onConfirm, 4));
                // The success popup takes over the detail pop's pending action as its dismissTask.
                successPop.dismissTask = pop.pendingAction;
                successPop.showPopupWindow();
                return;
            }
            case 19: {
                WorkProjectFragment fragment = (WorkProjectFragment) target;
                // Makes each of the seven day bars square by setting its height to its current
                // width. This must run after layout, because getWidth returns 0 before then and
                // the bars would get no height; the array needs at least seven views.
                for (int i = 0; i < 7; ++i) {
                    View view = fragment.dayBars[i];
                    ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                    layoutParams.height = view.getWidth();
                    view.setLayoutParams(layoutParams);
                }
                int defaultIndex = WorkProjectFragment.DEFAULT_INDEX;
                return;
            }
            case 18: {
                ((TodoDayClickListener) ((app.home.MultiCallback) ((CallbackDispatcher2) ((ChainedCallback) ((CallbackDispatcher) target).target).owner).target).owner).fragment.adapter.notifyDataSetChanged();
                return;
            }
            // Same redraw, reached directly from the click listener.
            case 17: {
                ((TodoDayClickListener) target).fragment.adapter.notifyDataSetChanged();
                return;
            }
            // Same redraw, reached through ArcSegment's fragment.
            case 16: {
                ((ArcSegment) target).fragment.adapter.notifyDataSetChanged();
                return;
            }
            // After an item is added, this runs in order: a toast, confetti, a reload of the
            // fragment, an activity event and a flag-state event on the default bus, then a widget
            // update.
            case 15: {
                CallbackDispatcher dispatcher = (CallbackDispatcher) target;
                AppDataUtils.showLongToast(((ArcSegment) dispatcher.target).fragment.getContext(), "添加成功");
                TodoDayFragment fragment = ((ArcSegment) dispatcher.target).fragment;
                int defaultMode = TodoDayFragment.DEFAULT_MODE;
                fragment.showConfetti();
                ((ArcSegment) dispatcher.target).fragment.refreshData();
                org.greenrobot.eventbus.EventBus.getDefault().post(new TodoDayActivityEventBean("activity"));
                UiHelper.postFlagState(org.greenrobot.eventbus.EventBus.getDefault());
                TodoDayActivity.updateWidgets(((ArcSegment) dispatcher.target).fragment.getContext());
                return;
            }
            case 14: {
                ReflectionMonthFragment fragment = (ReflectionMonthFragment) target;
                String[] sectionTitles = ReflectionMonthFragment.sectionTitles;
                // A detached fragment is skipped. Otherwise needsRefresh is set and year, month
                // and both record lists are pushed to every page that exists.
                if (!fragment.isAdded()) return;
                fragment.needsRefresh = true;
                ScheduleDataListener[] pages = fragment.pageFragments;
                int length = pages.length;
                for (int i = 0; i < length; ++i) {
                    ScheduleDataListener page = pages[i];
                    if (page == null) continue;
                    List records = fragment.records;
                    List cachedRecords = fragment.cachedRecords;
                    page.onDataChanged(fragment.year, fragment.month, records, cachedRecords);
                }
                // pages must have at least nine slots or this throws. Only a ResultFragment in
                // slot 8 also receives the pending items; a null slot fails the instanceof.
                ScheduleDataListener resultPage = pages[8];
                if (resultPage instanceof ResultFragment) {
                    ((ResultFragment) resultPage).setResults(fragment.pendingItems);
                }
                return;
            }
            case 13: {
                ClothingFragment fragment = (ClothingFragment) target;
                int allTagIndex = ClothingFragment.ALL_TAG_INDEX;
                fragment.reloadData();
                return;
            }
            // Requests a new layout pass on the RecyclerView held in the binding.
            case 12: {
                ((RecyclerView) ((MedMainFragment) target).binding.d).requestLayout();
                return;
            }
            case 11: {
                // Sets the first element of the shared boolean array, which needs at least one
                // element; whoever holds the same array sees the change.
                boolean[] flags = (boolean[]) target;
                int defaultFlag = HomeFragment.defaultFlag;
                flags[0] = true;
                return;
            }
            case 10: {
                HomeFragment fragment = (HomeFragment) target;
                int defaultFlag = HomeFragment.defaultFlag;
                AppDataUtils.showLongToast(fragment.getAppContext(), "设置成功");
                return;
            }
            case 9: {
                ProgressController controller = (ProgressController) target;
                for (int i = 0; i < 7; ++i) {
                    View view = controller.dayViews[i];
                    ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                    layoutParams.height = view.getWidth();
                    view.setLayoutParams(layoutParams);
                }
                Integer goalGray = ProgressController.GOAL_GRAY;
                return;
            }
            case 8: {
                WorkoutYearFragment fragment = (WorkoutYearFragment) target;
                LinearLayoutManager layoutManager = (LinearLayoutManager) fragment.binding.recyclerView.getLayoutManager();
                if (layoutManager == null) return;
                // Month is 1-based and positions are 0-based, so month 3 scrolls position 2 to the
                // top with no offset; without a layout manager nothing happens.
                layoutManager.scrollToPositionWithOffset(fragment.month - 1, 0);
                return;
            }
            case 7: {
                // Same scroll as case 8, applied to the supplement year list.
                SupplementYearFragment fragment = (SupplementYearFragment) target;
                LinearLayoutManager layoutManager = (LinearLayoutManager) ((RecyclerView) fragment.binding.third).getLayoutManager();
                if (layoutManager == null) return;
                layoutManager.scrollToPositionWithOffset(fragment.month - 1, 0);
                return;
            }
            case 6: {
                HabitYearFragment fragment = (HabitYearFragment) target;
                HabitLoader binding = fragment.binding;
                if (binding == null) return;
                if (fragment.gridAdapter == null) return;
                // Usable width is the list width minus its side padding; it is 0 before layout,
                // and the task exits in that case.
                int width = ((RecyclerView) binding.startDate).getWidth()
                        - ((RecyclerView) fragment.binding.startDate).getPaddingLeft()
                        - ((RecyclerView) fragment.binding.startDate).getPaddingRight();
                if (width <= 0) return;
                // A third of the list width holds seven cells separated by six gaps
                int columnWidth = width / 3 - Math.round(32 * fragment.getResources().getDisplayMetrics().density);
                int spacing = Math.round(3 * fragment.getResources().getDisplayMetrics().density);
                // Example: width 1080 px at density 3 gives columnWidth 360 - 96 = 264 and spacing
                // 9, so cellSize is (264 - 54) / 7 = 30.
                int cellSize = (columnWidth - spacing * 6) / 7;
                if (cellSize <= 0) return;
                MonthHeatMapAdapter gridAdapter = fragment.gridAdapter;
                // The adapter gets the column width, plus the cell size and spacing clamped to at
                // least 1 and 0, and is then redrawn.
                gridAdapter.fixedWidth = columnWidth;
                gridAdapter.cellSize = Math.max(1, cellSize);
                gridAdapter.itemSpacing = Math.max(0, spacing);
                gridAdapter.notifyDataSetChanged();
                return;
            }
            case 5: {
                // Cases 5, 4 and 3 stop the refresh spinner of three schedule fragments and do
                // nothing if the layout is not bound.
                SmartRefreshLayout refreshLayout = ((FamilyScheduleTodayFragment) target).refreshLayout;
                if (refreshLayout == null) return;
                refreshLayout.finishRefresh();
                return;
            }
            case 4: {
                SmartRefreshLayout refreshLayout = ((FamilyScheduleFragment2) target).refreshLayout;
                if (refreshLayout == null) return;
                refreshLayout.finishRefresh();
                return;
            }
            case 3: {
                SmartRefreshLayout refreshLayout = ((FamilyScheduleFragment) target).refreshLayout;
                if (refreshLayout == null) return;
                refreshLayout.finishRefresh();
                return;
            }
            case 2: {
                LinkSearchFragment fragment = (LinkSearchFragment) ((SearchTextWatcher) target).target;
                // The keyword is read from the field when the task runs, not when the text
                // changed; empty text clears the results without searching.
                String keyword = fragment.searchInput.getText().toString();
                if (!fragment.isAdded()) return;
                if (TextUtils.isEmpty(keyword)) {
                    fragment.updateResults(new ArrayList<>());
                    return;
                }
                // The keyword is passed both to the callback and to searchLinks.
                fragment.linkStore.searchLinks(new MultiCallback(fragment, keyword, 19), keyword, "");
                return;
            }
            case 1: {
                LinkSearchFragment fragment = (LinkSearchFragment) target;
                int defaultFlag = LinkSearchFragment.DEFAULT_FLAG;
                // A detached fragment, an unbound field or a missing input service ends the task
                // without showing the keyboard.
                if (!fragment.isAdded()) return;
                if (fragment.searchInput == null) return;
                InputMethodManager inputManager = (InputMethodManager) fragment.requireContext().getSystemService("input_method");
                if (inputManager == null) return;
                inputManager.showSoftInput(fragment.searchInput, InputMethodManager.SHOW_IMPLICIT);
                return;
            }
            // Case 0 has no body and no return, so it leaves the switch and runs the expired-login
            // handling after it; no other case gets there.
            case 0: {
            }
        }
        // Here target must be a HabitCalendarFragment.
        Fragment fragment = (HabitCalendarFragment) target;
        int defaultValue = HabitCalendarFragment.DEFAULT_VALUE;
        // The toast needs a context. The login screen is launched only while the fragment is
        // attached to an activity.
        if (fragment.getContext() != null) {
            AppDataUtils.showLongToast(fragment.getContext(), "登录已过期，请重新登录");
        }
        if (fragment.getActivity() != null) {
            CloudLoginActivity.start(fragment.requireActivity());
        }
    }

}
