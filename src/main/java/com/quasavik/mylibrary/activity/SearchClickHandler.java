/*
 * Handles taps on the search screen. Each instance is bound to one action code, and accept ignores
 * the emitted value and runs that code's branch against the activity. Codes 0 to 6 close the
 * screen, run the search, start a web search, edit the web search settings, or pass the query to
 * the app search screen. Any other code toggles how the results are arranged.
 */
package com.quasavik.mylibrary.activity;

import app.disposal.HabitUtils;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.OneDayBean;
import com.quasavik.mylibrary.bean.SearchItemBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.CheckedChangeListener;
import com.quasavik.mylibrary.pop.PopActionListener3;
import com.quasavik.mylibrary.pop.PopActionListener4;
import com.quasavik.mylibrary.pop.SearchUrlSettingPop;
import com.quasavik.mylibrary.utils.PrefsStore;
import com.kyleduo.switchbutton.SwitchButton;

import java.util.concurrent.TimeUnit;

import razerdp.basepopup.BasePopupWindow;

public final class SearchClickHandler implements io.reactivex.rxjava3.functions.Consumer {
    /**
     * Codes 1 and 2 act the same, and any value outside 0 to 6 falls to the default branch.
     */
    public final int action;
    public final SearchActivity activity;

    public SearchClickHandler(SearchActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void accept(final Object obj) {
        final SearchActivity a = activity;
        switch (action) {
            case 0:
                a.finish();
                break;
            case 1:
                a.performSearch();
                break;
            case 2:
                a.performSearch();
                break;
            case 3:
                a.hideKeyboard();
                // The query is trimmed first, so text that is only spaces counts as empty; it
                // shows a toast and returns without clearing the field.
                String query = CommonHelper.getTrimmedText((EditText) a.binding.title);
                if (TextUtils.isEmpty(query)) {
                    AppDataUtils.showLongToast(a.getApplicationContext(), "请输入搜索内容");
                    return;
                }
                String url = a.buildWebSearchUrl(query);
                WebActivity.start(a, query, url);
                // Defaults to true when the setting was never saved; when on, the query and its
                // URL are stored as a history item of type 13.
                boolean keepWord = PrefsStore.getInstance(a.getApplicationContext()).prefs.getBoolean("searchBrowserKeepWord", true);
                if (keepWord) {
                    a.recordHistoryItem(new SearchItemBean(13, query, SearchActivity.getIconForType(13), url));
                }
                ((EditText) a.binding.title).setText("");
                // The input is cleared and the mode views are refreshed for an empty string, so
                // the screen matches the blank field.
                a.updateSearchModeVisibility("");
                break;
            case 4:
                a.hideKeyboard();
                BasePopupWindow pop = new SearchUrlSettingPop(a);
                // The content view must be set before the findViewById calls below, which look up
                // views inside it.
                pop.setContentView(R.layout.pop_search_url_setting);
                EditText editText = (EditText) pop.findViewById(R.id.et_content);
                SwitchButton switchButton = (SwitchButton) pop.findViewById(R.id.switch_keep_word);
                // Fills in the saved URL and puts the cursor at its end; the keep-word switch
                // starts from the same default of true used in case 3.
                editText.setText(PrefsStore.getInstance(pop.getContext()).prefs.getString("searchBrowserUrl", ""));
                editText.setSelection(editText.getText().length());
                switchButton.setChecked(PrefsStore.getInstance(pop.getContext()).prefs.getBoolean("searchBrowserKeepWord", true));
                switchButton.setOnCheckedChangeListener(new CheckedChangeListener(pop, 2));
                pop.setOutSideDismiss(true);
                pop.setAutoShowKeyboard(editText, true);
                pop.setBackPressEnable(true);
                // Both buttons take only the first click in each 300 ms window, so a quick double
                // tap fires once; the OK listener also gets the edit text to read the URL.
                HabitUtils.clicks(pop.findViewById(R.id.iv_close)).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new PopActionListener4(pop, 16));
                HabitUtils.clicks(pop.findViewById(R.id.tv_ok)).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new PopActionListener3(pop, editText, 19));
                pop.showPopupWindow();
                break;
            case 5:
                a.hideKeyboard();
                // Case 5 passes an empty type and true, case 6 passes "app" and false; both trim
                // the query and then close this screen.
                AppSearchActivity.launch(a, "", ((EditText) a.binding.title).getText().toString().trim(), true);
                a.finish();
                break;
            case 6:
                a.hideKeyboard();
                AppSearchActivity.launch(a, "app", ((EditText) a.binding.title).getText().toString().trim(), false);
                a.finish();
                break;
            default:
                // Switch between the date-sorted list and the list grouped by type
                a.dateSortMode = !a.dateSortMode;
                ((ImageView) a.binding.rowViewL).setImageResource(a.dateSortMode ? R.drawable.icon_date : R.drawable.icon_tree);
                if (a.dateSortMode) {
                    a.sortResultsByDate();
                } else {
                    // Starting from -1 marks the first item as the head of its group. For example,
                    // types 2, 2, 5 give first flags true, false, true.
                    int lastType = -1;
                    for (OneDayBean item : a.resultItems) {
                        item.setFirst(item.getType() != lastType);
                        lastType = item.getType();
                    }
                    // Resubmits the same list so the adapter redraws with the new first flags.
                    a.resultAdapter.setList(a.resultItems);
                }
                break;
        }
    }
}
