/*
 * Reacts to ViewPager2 page selection for many different screens. The kind given at construction
 * picks one switch branch in onPageSelected, and that branch casts the target to the screen type
 * it expects. Each branch brings its screen in line with the new page: it carries a search keyword
 * between search fragments, highlights a day cell or tab, saves and restores per-page drafts,
 * updates an image indicator, or records the selected position. A kind with no branch does
 * nothing, and a target of the wrong type for its kind throws ClassCastException on the first
 * selection.
 */
package androidx.viewpager2.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.AppSearchActivity;
import com.quasavik.mylibrary.activity.CalendarTimelineActivity;
import com.quasavik.mylibrary.activity.CommonHelper;
import com.quasavik.mylibrary.activity.AlnoVoActivity;
import com.quasavik.mylibrary.activity.EvaluateActivity;
import com.quasavik.mylibrary.activity.ImageListActivity;
import com.quasavik.mylibrary.activity.ImageShareListActivity;
import com.quasavik.mylibrary.activity.MainActivity;
import com.quasavik.mylibrary.activity.ReviewTodayActivity;
import com.quasavik.mylibrary.activity.TabPagerAdapter;
import com.quasavik.mylibrary.activity.TodoDayActivity;
import com.quasavik.mylibrary.activity.TravelPlanDetailActivity;
import com.quasavik.mylibrary.activity.TravelPlanPreviewActivity;
import com.quasavik.mylibrary.bean.CalendarDayBean2;
import com.quasavik.mylibrary.bean.FeedFilter;
import com.quasavik.mylibrary.bean.StringPair;
import com.quasavik.mylibrary.pop.DrinkQuickPop;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.utils.PrefsStore;

import app.reflection.ReflectionMonthBloggerFragment;
import app.reflection.ReflectionMonthFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import app.adapter.DayTabAdapter;

import app.search.SearchAppFragment;
import app.search.SearchContentFragment;

import travel.plan.TravelReviewFragment;
import travel.plan.TravelTimelineFragment;

import calendar.CalendarMainFragment;

import evaluate.EvaluateHolder;




/**
 * One instance serves one screen. Nothing checks that the kind and the target type agree, so the
 * caller must pair them to match the switch below.
 */
public final class b_2 extends ViewPager2.OnPageChangeCallback {
    // selects which of the merged page callbacks this instance runs
    public final int a;
    // the object the selected callback acts on
    public final Object b;

    /**
     * The target comes first and the kind second, which is the reverse of the field order.
     */
    public b_2(Object target, int kind) {
        this.a = kind;
        this.b = target;
    }

    @Override
    public void onPageSelected(int position) {
        // Dispatches on the kind alone. The position is passed to each branch unchanged and is
        // zero-based.
        switch (this.a) {
            case 2:
                final AppSearchActivity appSearch = (AppSearchActivity) this.b;
                // A position past the end of the fragment list is ignored completely, and
                // currentPage keeps its old value.
                if (appSearch.fragments != null && appSearch.fragments.size() > position) {
                    String currentKeyword = "";
                    int[] values = PrefsStore.VALUES;
                    // The keyword is carried over only while the preference
                    // "searchAppShareSearchKey" is true, and it counts as true when unset. It is
                    // read from the page being left, so it must run before currentPage is
                    // overwritten below.
                    if (AppPreferences.get(appSearch).prefs.getBoolean("searchAppShareSearchKey", true)) {
                        // Guards against a stale currentPage that is no longer a valid index, for
                        // example after the fragment list shrank.
                        if (appSearch.fragments.size() > appSearch.currentPage) {
                            Fragment oldFragment = (Fragment) appSearch.fragments.get(appSearch.currentPage);
                            if (oldFragment instanceof SearchContentFragment) {
                                SearchContentFragment oldFragmentI = (SearchContentFragment) oldFragment;
                                if (oldFragmentI.searchEdit != null && oldFragmentI.searchEdit.getText() != null) {
                                    currentKeyword = CommonHelper.getTrimmedText(oldFragmentI.searchEdit);
                                }
                            } else if (oldFragment instanceof SearchAppFragment) {
                                SearchAppFragment oldFragmentI = (SearchAppFragment) oldFragment;
                                if (oldFragmentI.searchInput != null && oldFragmentI.searchInput.getText() != null) {
                                    currentKeyword = CommonHelper.getTrimmedText(oldFragmentI.searchInput);
                                }
                            }
                        }
                    }
                    // Runs only after the old page's keyword has been read, because that read
                    // relies on currentPage still naming the previous page.
                    appSearch.currentPage = position;
                    Fragment currentFragment = (Fragment) appSearch.fragments.get(position);
                    if (currentFragment instanceof SearchContentFragment) {
                        SearchContentFragment currentFragmentI = (SearchContentFragment) currentFragment;

                        if (currentFragmentI.searchEdit != null) {
                            // An empty keyword leaves the new page's text as it was. With a
                            // keyword such as "cat", the text becomes "cat" and the cursor moves
                            // to index 3, the end.
                            if (currentKeyword != null && !currentKeyword.isEmpty()) {
                                currentFragmentI.searchEdit.setText(currentKeyword);
                                currentFragmentI.searchEdit.setSelection(currentKeyword.length());
                            }
                            // A content search page always takes focus and shows the keyboard.
                            // Unlike the app search branch, this one does not null-check the
                            // activity or the input service.
                            currentFragmentI.searchEdit.requestFocus();
                            ((InputMethodManager) currentFragmentI.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(currentFragmentI.searchEdit, InputMethodManager.SHOW_IMPLICIT);
                        }
                    } else if (currentFragment instanceof SearchAppFragment) {
                        SearchAppFragment currentFragmentI = (SearchAppFragment) currentFragment;

                        if (currentFragmentI.searchInput != null) {
                            if (currentKeyword != null && !currentKeyword.isEmpty()) {
                                currentFragmentI.searchInput.setText(currentKeyword);
                                currentFragmentI.searchInput.setSelection(currentKeyword.length());
                            }
                            // An app search page shows the keyboard only when its autoShowKeyboard
                            // flag is set. Otherwise it drops focus and hides the keyboard.
                            if (!currentFragmentI.autoShowKeyboard) {
                                currentFragmentI.searchInput.clearFocus();
                                currentFragmentI.hideKeyboard();
                            } else {
                                currentFragmentI.searchInput.requestFocus();
                                Activity activity = currentFragmentI.getActivity();
                                if (activity != null) {
                                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                                    if (imm != null) {
                                        imm.showSoftInput(currentFragmentI.searchInput, InputMethodManager.SHOW_IMPLICIT);
                                    }
                                }
                            }
                        }
                    }
                }

                break;
            case 3:
                final CalendarTimelineActivity timeline = (CalendarTimelineActivity) this.b;
                // Pages beyond the week's date list are ignored, and the focus date stays as it
                // was.
                if (position < timeline.weekDates.size()) {
                    timeline.focusDate = timeline.weekDates.get(position);

                    // Compares every grid cell's date with the focus date. Only cells whose
                    // selected flag actually changes are notified, so the unchanged cells are not
                    // rebound.
                    for (int i = 0; i < timeline.gridAdapter.getItemCount(); ++i) {
                        boolean select = timeline.focusDate.equals(((CalendarDayBean2) timeline.gridAdapter.getData().get(i)).date);
                        if (((CalendarDayBean2) timeline.gridAdapter.getData().get(i)).selected != select) {
                            ((CalendarDayBean2) timeline.gridAdapter.getData().get(i)).selected = select;
                            timeline.gridAdapter.notifyItemChanged(i);
                        }
                    }

                    ((TextView) timeline.timelineBinding.i).setText(CalendarTimelineActivity.formatMonthTitle(timeline.focusDate));
                }
                break;
            case 4:
                AlnoVoActivity alnoVo = (AlnoVoActivity) this.b;

                // Steps before the page are starred, the step at the page is unread, and later
                // steps are neither. For example, page 2 of 4 steps gives steps 0 and 1 starred,
                // step 2 unread and step 3 plain.
                for (int i = 0; i < alnoVo.steps.size(); ++i) {
                    alnoVo.steps.get(i).starred = i < position;
                    alnoVo.steps.get(i).unread = i == position;
                }

                // The whole list is refreshed because every step's flags may have changed.
                alnoVo.stepAdapter.notifyDataSetChanged();

                // Scrolls the step list so the step for the current page comes into view.
                RecyclerView stepsView = (RecyclerView) alnoVo.findViewById(R.id.recycler_view_steps);
                stepsView.smoothScrollToPosition(position);
                break;
            case 5:
                ImageListActivity imageList = (ImageListActivity) this.b;
                // The indicator gets both the position and the total image count. The controls are
                // then updated for the same position.
                imageList.updatePageIndicator(position, imageList.imageList.size());
                imageList.updateControls(position);
                break;
            case 6:
                ImageShareListActivity imageShareList = (ImageShareListActivity) this.b;
                imageShareList.updatePageIndicator(position, imageShareList.imageList.size());
                break;
            case 7:
                MainActivity main = (MainActivity) this.b;
                boolean initialized = MainActivity.sInitialized;

                // Exactly the tab at the selected position gets the highlight background, and
                // every other tab has its background cleared.
                for (int i = 0; i < main.tabViews.length; ++i) {
                    if (i == position) {
                        main.tabViews[i].setBackgroundResource(R.drawable.bg_blue_color_corner_30);
                    } else {
                        main.tabViews[i].setBackground(null);
                    }
                }

                Context applicationContext = main.getApplicationContext();
                int[] prefsValues = PrefsStore.VALUES;
                // Stores the selected index under "mainTabIndex" through the application context.
                // The value comes before the key in this call.
                AppPreferences.get(applicationContext).putInt(position, "mainTabIndex");
                break;
            case 8:
                final ReviewTodayActivity reviewToday = (ReviewTodayActivity) this.b;
                int reviewCount = ReviewTodayActivity.defaultIndex;
                // The order matters: the draft is saved while currentPosition still names the old
                // page, and it is restored after the update. Swapping these steps would file the
                // old page's text under the new page.
                reviewToday.saveDraft();
                reviewToday.currentPosition = position;
                reviewToday.restoreDraft();
                reviewToday.sendAnalytics();
                break;
            case 9:

                // Clears the first selected cell and stops there, so at most one previous
                // selection is undone. It then selects the cell at position, which must be a valid
                // index into the grid data, or get throws.
                for (int i = 0; i < ((TodoDayActivity) this.b).weekGridAdapter.getItemCount(); ++i) {
                    if (((CalendarDayBean2) ((TodoDayActivity) this.b).weekGridAdapter.getData().get(i)).selected) {
                        ((CalendarDayBean2) ((TodoDayActivity) this.b).weekGridAdapter.getData().get(i)).selected = false;
                        ((TodoDayActivity) this.b).weekGridAdapter.notifyItemChanged(i);
                        // Leaves only the search loop, not the switch.
                        break;
                    }
                }

                ((CalendarDayBean2) ((TodoDayActivity) this.b).weekGridAdapter.getData().get(position)).selected = true;
                ((TodoDayActivity) this.b).weekGridAdapter.notifyItemChanged(position);
                break;
            case 11:
                TravelPlanDetailActivity travelPlanDetail = (TravelPlanDetailActivity) this.b;
                int detailCount = TravelPlanDetailActivity.DEFAULT_INDEX;
                travelPlanDetail.updateTabs(position);
                break;
            case 12:
                final TravelPlanPreviewActivity travelPlanPreview;
                travelPlanPreview = (TravelPlanPreviewActivity) this.b;
                DayTabAdapter dayTabAdapter = travelPlanPreview.dayTabAdapter;
                // Keeps the old index so that both the old and the new tab rebind. When they are
                // equal, the same item is notified twice.
                int previousPosition = dayTabAdapter.selectedIndex;
                dayTabAdapter.selectedIndex = position;
                dayTabAdapter.notifyItemChanged(previousPosition);
                dayTabAdapter.notifyItemChanged(dayTabAdapter.selectedIndex);
                ((RecyclerView) travelPlanPreview.binding.d).scrollToPosition(position);
                break;
            case 13:
                CalendarMainFragment calendarMain = (CalendarMainFragment) this.b;
                // Folds the position into two tab states: page 0 gives 0 and any other page gives
                // 1, so page 3 becomes 1.
                int tab = position != 0 ? 1 : 0;
                int calendarCount = CalendarMainFragment.DEFAULT_INDEX;
                calendarMain.updateTabBackground(tab);
                break;
            case 14:
                // Negative positions are ignored, and so are positions past the options list or a
                // missing listener.
                if (position >= 0) {
                    EvaluateHolder evaluateHolder = (EvaluateHolder) this.b;
                    if (position < evaluateHolder.options.size() && evaluateHolder.listener != null) {
                        String option = evaluateHolder.options.get(position);
                        EvaluateActivity evaluateActivity = (EvaluateActivity) evaluateHolder.listener;
                        ArrayList items = evaluateActivity.params;
                        // Only the second entry of params takes the chosen option. A list with
                        // fewer than two entries is left alone, and the whole list is handed back
                        // to the tab adapter.
                        if (items.size() > 1) {
                            ((StringPair) items.get(1)).second = option;
                            evaluateActivity.tabAdapter.setList(items);
                        }
                    }
                }

                break;
            // Only records the position and triggers no refresh.
            case 15:
                ((ReflectionMonthBloggerFragment) this.b).currentPosition = position;
                break;
            case 16:
                ReflectionMonthFragment monthFragment = (ReflectionMonthFragment) this.b;
                String[] pageKeys = ReflectionMonthFragment.sectionTitles;
                // Saves the input while currentPosition still names the old section, so the text
                // is stored under the old section's key.
                monthFragment.saveInput();
                monthFragment.currentPosition = position;
                if (monthFragment.inputEditText != null) {
                    // The position indexes sectionTitles directly, so it must stay below that
                    // array's length. A section with no saved input gets empty text.
                    String key = ReflectionMonthFragment.sectionTitles[position];
                    monthFragment.inputEditText.setText((CharSequence) monthFragment.inputs.getOrDefault(key, ""));
                    CommonHelper.moveCursorToEnd(monthFragment.inputEditText);
                    monthFragment.inputEditText.setHint("\u611f\u60f3...");
                }
                break;
            // Sets selectedTab first, so that updateTabStyles runs after the new tab is stored.
            case 17:

                ((TravelReviewFragment) this.b).selectedTab = position;
                ((TravelReviewFragment) this.b).updateTabStyles();
                break;
            case 18:
                TravelTimelineFragment travelTimeline = (TravelTimelineFragment) this.b;
                Pattern pattern = TravelTimelineFragment.TIME_PATTERN;
                // Day numbers are one-based, so page 0 selects day 1.
                travelTimeline.onDaySelected(position + 1);
                break;
            case 19:
                final DrinkQuickPop pop;
                pop = (DrinkQuickPop) this.b;
                TabPagerAdapter tabAdapter = pop.tabAdapter;
                if (tabAdapter != null) {
                    // Copies the tab items into a list so they can be indexed. An out-of-range
                    // page leaves selectedId unchanged and skips the refresh.
                    List ids = new ArrayList<>(tabAdapter.items);
                    if (position >= 0 && position < ids.size()) {
                        // The item at the page is taken as an Integer id, and refresh then runs
                        // with that id.
                        pop.selectedId = (Integer) ids.get(position);
                        pop.refresh();
                    }
                }
                break;
            // Kinds without a branch do nothing on page selection.
            default:
                break;
        }
    }
}
