/*
 * Forwards each edit of a search or input field to the screen that owns it. Only afterTextChanged
 * acts: it switches on kind and casts target to that kind's screen. It then either calls that
 * screen's own filter, search or save method, or, for foods and travel places, filters the
 * screen's list here and gives the result to its searchAdapter. The other two callbacks are empty,
 * so each edit causes one run, after the Editable already holds the new text. Kinds with no case
 * fall through to default and do nothing.
 */
package androidx.appcompat.widget;

import android.text.Editable;
import android.text.TextWatcher;

import com.quasavik.mylibrary.activity.ContactSearchActivity;
import com.quasavik.mylibrary.activity.FileManagerSearchActivity;
import com.quasavik.mylibrary.activity.FoodAddActivity;
import com.quasavik.mylibrary.activity.MarkdownSearchActivity;
import com.quasavik.mylibrary.activity.TodoSearchActivity;
import com.quasavik.mylibrary.activity.TravelPlanSearchActivity;
import com.quasavik.mylibrary.bean.FoodTypeBean;
import com.quasavik.mylibrary.bean.TravelEventBean;
import com.quasavik.mylibrary.bean.TravelPlanInfoBean;

import java.util.ArrayList;
import java.util.Locale;

import alnovo.AlnoVoStep4Fragment;
import alnovo.AlnoVoStep7Fragment;
import app.family.FamilyMovieFragment;
import app.reflection.ReflectionMonthFragment;
import app.search.SearchAppFragment;
import app.search.SearchContentFragment;
import app.work.ui.WorkTaskCenterFragment;

/**
 * The text watcher of the app's search and input fields; kind picks the screen (target), and each
 * edit re-runs that screen's filter on the new text. Kinds 2, 8, 9, 10 and 15 (the chat and task
 * inputs) only type into the field.
 */
public final class FilterTextWatcher implements TextWatcher {
    public final Object target;
    public final int kind;

    public FilterTextWatcher(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The text is read once, so every case sees the same value. Only cases 6, 12 and 20 trim
        // it; 13, 14, 16 and 17 pass it untrimmed.
        String text = s.toString();
        switch (kind) {
            // Cases 4, 5, 7, 11, 18 and 19 pass no text along, so whatever those methods filter on
            // comes from the screen's own state.
            case 4:
                ((ContactSearchActivity) target).applyFilter();
                return;
            case 5:
                ((FileManagerSearchActivity) target).loadFiles();
                return;
            case 6: {
                // An empty field shows the selected class again; otherwise the foods whose name
                // holds the text.
                FoodAddActivity activity = (FoodAddActivity) target;
                String key = text.trim();
                // Whitespace-only input counts as empty: "  " trims to "" and brings back the
                // selected class.
                if (key.isEmpty()) {
                    activity.filterFoods();
                    return;
                }
                ArrayList<FoodTypeBean> found = new ArrayList<>();
                for (Object o : activity.allFoods) {
                    FoodTypeBean food = (FoodTypeBean) o;
                    // The match is a case-sensitive substring test, and foods with a null name are
                    // skipped. For example, key "an" finds "banana" but not "Anise".
                    if (food.name != null && food.name.contains(key)) found.add(food);
                }
                activity.searchAdapter.setList(found);
                return;
            }
            case 7:
                ((MarkdownSearchActivity) target).performSearch();
                return;
            case 11:
                ((TodoSearchActivity) target).applyFilters();
                return;
            case 12: {
                // The places whose name holds the text; spanCache keeps the day of the first event
                // that uses each one, for the result handed back on a tap.
                TravelPlanSearchActivity activity = (TravelPlanSearchActivity) target;
                String key = text.trim();
                ArrayList<TravelPlanInfoBean> found = new ArrayList<>();
                // The cache is cleared before every search, so days from an earlier query never
                // linger. An empty key therefore gives an empty list and an empty cache, not all
                // places.
                activity.spanCache.clear();
                if (!key.isEmpty()) {
                    for (Object o : activity.infoBeans) {
                        TravelPlanInfoBean info = (TravelPlanInfoBean) o;
                        if (info.getName() == null || !info.getName().contains(key)) continue;
                        found.add(info);
                        // The break records only the first event, in eventBeans order, that points
                        // at the place. A place with a null id or no event still appears in the
                        // results, just without a cache entry.
                        for (Object e : activity.eventBeans) {
                            TravelEventBean event = (TravelEventBean) e;
                            if (info.getId() != null && info.getId().equals(event.getInfoId())) {
                                activity.spanCache.put(info.getId(), event.getDay());
                                break;
                            }
                        }
                    }
                }
                activity.searchAdapter.setList(found);
                return;
            }
            case 13:
                ((SearchAppFragment) target).filterApps(text);
                return;
            case 14:
                ((SearchContentFragment) target).refreshLists(text);
                return;
            case 16:
                ((AlnoVoStep4Fragment) target).highlightWords(text);
                return;
            case 17:
                ((AlnoVoStep7Fragment) target).highlightWords(text);
                return;
            case 18:
                ((FamilyMovieFragment) target).filterMovies();
                return;
            case 19:
                ((ReflectionMonthFragment) target).saveInput();
                // Kind 19 saves on every keystroke rather than filtering.
                return;
            case 20: {
                // applyFilters matches against lower-cased text, so the query is kept lower-cased.
                WorkTaskCenterFragment fragment = (WorkTaskCenterFragment) target;
                // For example, "  Report " becomes "report", lower-cased with the default locale.
                fragment.searchQuery = text.trim().toLowerCase(Locale.getDefault());
                fragment.applyFilters();
                return;
            }
            default:
        }
    }
}
