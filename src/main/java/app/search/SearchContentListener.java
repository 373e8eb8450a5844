/*
 * Handles clicks for SearchContentFragment, as an RxJava consumer of throttled click events and as
 * a list item click listener. The index chosen at construction selects the action: hide the blur
 * overlay, finish the activity, submit the selected key, open the "more" popup, clear search
 * history in two taps, or, for any other index, toggle keeping the text. Item clicks relaunch a
 * search from a history entry.
 */
package app.search;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.ScheduleItem;
import com.quasavik.mylibrary.pop.SearchContentCheckListener;
import com.quasavik.mylibrary.pop.SearchContentMoreListener;
import com.quasavik.mylibrary.pop.SearchContentMorePop;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.utils.PrefsStore;
import com.kyleduo.switchbutton.SwitchButton;

import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import app.disposal.HabitUtils;

public final class SearchContentListener implements io.reactivex.rxjava3.functions.Consumer, com.chad.library.adapter.base.listener.OnItemClickListener
{
    public final int index;
    public final SearchContentFragment owner;

    public SearchContentListener(SearchContentFragment owner, int index)
    {
        this.index = index;
        this.owner = owner;
    }

    @Override
    public final void accept(Object param)
    {
        // The Unit casts in each case only check that the parameter is a click event; the value is
        // not used.
        int index = this.index;
        SearchContentFragment owner = this.owner;
        switch (index) {
            case 0:
                Unit value = (Unit) param;
                owner.blurView.setVisibility(View.GONE);
                return;
            case 1:
                value = (Unit) param;
                int state = SearchContentFragment.initialState;
                owner.getActivity().finish();
                return;
            case 2:
                value = (Unit) param;
                String selected = owner.selectedKey;
                // A key is submitted only when it is non-empty and contains an underscore, e.g.
                // "map_park" is sent while "park" is ignored.
                if (selected != null && !selected.isEmpty() && selected.contains("_"))
                {
                    owner.submitSearch(owner.selectedKey);
                }
                return;
            case 3:
                value = (Unit) param;
                state = SearchContentFragment.initialState;
                Context context = owner.getContext();
                // One SortLongClickListener is shared by every switch and row listener of this
                // popup.
                SortLongClickListener _long = new SortLongClickListener(owner);
                SearchContentMorePop _more = new SearchContentMorePop(context);
                _more.setContentView(R.layout.pop_search_content_more);
                SwitchButton floatingButton = (SwitchButton) _more.findViewById(R.id.switch_floating_search);
                int[] prefsValues = PrefsStore.values;
                // The floating-search switch shows as on only when the preference is true and the
                // app may currently draw overlays, so a revoked permission displays it off.
                floatingButton.setChecked(AppPreferences.getPrefsHelper(context).preferences.getBoolean("floatingSearchEnabled", false) && Settings.canDrawOverlays(context));
                floatingButton.setOnCheckedChangeListener(new SearchContentCheckListener(_more, _long, 0));
                SwitchButton onlyInstalledButton = (SwitchButton) _more.findViewById(R.id.switch_only_installed);
                onlyInstalledButton.setChecked(AppPreferences.getPrefsHelper(context).preferences.getBoolean("searchContentOnlyInstalled", false));
                onlyInstalledButton.setOnCheckedChangeListener(new SearchContentCheckListener(_more, _long, 1));
                HabitUtils.clicksOf(_more.findViewById(R.id.ll_notice)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new SearchContentMoreListener(_more, _long, 0));
                HabitUtils.clicksOf(_more.findViewById(R.id.ll_history)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new SearchContentMoreListener(_more, _long, 1));
                HabitUtils.clicksOf(_more.findViewById(R.id.ll_sort)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new SearchContentMoreListener(_more, _long, 2));
                _more.setPopupGravity(80);
                _more.showPopupWindow(owner.moreIcon);
                return;
            case 4:
                value = (Unit) param;
                // Clearing takes two taps: the first, while showHistory is true, sets it false and
                // turns the button into a red "确定清除" confirm button; the next tap deletes.
                if (owner.showHistory)
                {
                    owner.showHistory = false;
                    owner.clearButton.setText("确定清除");
                    owner.clearButton.setTextColor(owner.getResources().getColor(R.color.white));
                    owner.clearButton.setBackgroundResource(R.drawable.bg_red_color_corner_8);
                }
                else
                {
                    Context dbContext = owner.requireContext();
                    SQLiteOpenHelper helper = new AppDatabaseHelper(dbContext);
                    SQLiteDatabase db = helper.getWritableDatabase();
                    String where = null;
                    String[] args = null;
                    // With a filterType, only rows of that type are deleted; with an empty one,
                    // where stays null and SQLite deletes every row in search_app_history.
                    if (!TextUtils.isEmpty(owner.filterType))
                    {
                        where = "type = ?";
                        args = new String[]
                                {
                                        owner.filterType
                                };
                    }

                    db.delete("search_app_history", where, args);
                    // Closing the helper also closes the database it opened.
                    helper.close();
                    owner.blurView.setVisibility(View.GONE);
                }
                return;
        }

        // Reached only for an index above 4: each tap flips keepText and shows blue on pinFrame
        // while it is on, the translucent colour while it is off.
        Unit value = (Unit) param;
        owner.keepText = !owner.keepText;
        if (owner.keepText)
        {
            owner.pinFrame.setBackgroundColor(owner.getContext().getColor(R.color.color_blue));
        }
        else
        {
            owner.pinFrame.setBackgroundColor(owner.getContext().getColor(R.color.color_translate));
        }
    }

    /**
     * Reads the title and subtitle at the position from historyAdapter rather than the adapter
     * argument, starts the search with false as the third argument, then hides the blur overlay.
     */
    @Override
    public final void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position)
    {
        SearchContentFragment owner = this.owner;
        owner.launchSearch(((ScheduleItem) owner.historyAdapter.getData().get(position)).title, ((ScheduleItem) owner.historyAdapter.getData().get(position)).subtitle, false);
        owner.blurView.setVisibility(View.GONE);
    }
}
