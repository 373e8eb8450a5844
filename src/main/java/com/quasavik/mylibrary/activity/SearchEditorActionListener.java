/*
 * Handles the keyboard action key for many search and input fields, with each instance bound to
 * one target screen, fragment or popup by a fixed action code. onEditorAction casts the stored
 * target to the type that code stands for and hands it, together with the view, action id and key
 * event, to one static handler. Most handlers act only on the search or done action: they hide the
 * soft keyboard, some after filtering or loading the target's list, and return true to report the
 * event as consumed. A target that does not match its code throws ClassCastException at the first
 * key action.
 */
package com.quasavik.mylibrary.activity;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import app.family.FamilyMovieFragment;
import app.search.SearchAppFragment;
import app.search.SearchContentFragment;
import com.quasavik.mylibrary.pop.EmotionSelectPop;
import com.quasavik.mylibrary.pop.FamilyMessageAddSelectPop;
import com.quasavik.mylibrary.pop.GoodsExpiringSelectPop;
import com.quasavik.mylibrary.pop.GoodsSelectPop;
import com.quasavik.mylibrary.pop.GalraRiaLogInputPop;
import com.quasavik.mylibrary.pop.LinkSelectPop;
import com.quasavik.mylibrary.pop.MarkdownQuerySelectPop;
import com.quasavik.mylibrary.pop.MovieSelectPop;

/**
 * OnEditorActionListener; the action selects which search field the handler belongs to
 */
public final class SearchEditorActionListener implements TextView.OnEditorActionListener {

    /**
     * Selects both the handler and the type target is cast to. Code 14, and any value not listed,
     * falls to the movie popup handler.
     */
    public final int action;

    /**
     * Held as Object and cast on every event, so it must be of the type its action code expects.
     */
    public final Object target;

    /** SearchAppActivity's search field (action 15). */
    public SearchEditorActionListener(SearchAppActivity activity) {
        // Code 15 is the only code set up by a typed constructor; every other code goes through
        // the general constructor.
        this(activity, 15);
    }

    public SearchEditorActionListener(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled;
        switch (this.action) {
            case 0:
                handled = onCalendarSearch((CalendarSearchActivity) this.target, v, actionId, event);
                break;
            case 1:
                handled = onContactSearch((ContactSearchActivity) this.target, v, actionId, event);
                break;
            case 2:
                handled = onTodoSearch((TodoSearchActivity) this.target, v, actionId, event);
                break;
            case 3:
                handled = onTravelPlanSearch((TravelPlanSearchActivity) this.target, v, actionId, event);
                break;
            case 4:
                handled = onSearchAppDone((SearchAppFragment) this.target, v, actionId, event);
                break;
            case 5:
                handled = onSearchContentDone((SearchContentFragment) this.target, v, actionId, event);
                break;
            case 6:
                handled = onFamilyMovieSearch((FamilyMovieFragment) this.target, v, actionId, event);
                break;
            case 7:
                handled = onEmotionSearch((EmotionSelectPop) this.target, v, actionId, event);
                break;
            case 8:
                handled = onFamilyMessageSearch((FamilyMessageAddSelectPop) this.target, v, actionId, event);
                break;
            case 9:
                handled = onGoodsExpiringSearch((GoodsExpiringSelectPop) this.target, v, actionId, event);
                break;
            case 10:
                handled = onGoodsSearch((GoodsSelectPop) this.target, v, actionId, event);
                break;
            case 11:
                handled = onGalraRiaLogEditor((GalraRiaLogInputPop) this.target, v, actionId, event);
                break;
            case 12:
                handled = onLinkSearch((LinkSelectPop) this.target, v, actionId, event);
                break;
            case 13:
                handled = onMarkdownQuerySearch((MarkdownQuerySelectPop) this.target, v, actionId, event);
                break;
            case 15:
                handled = onSearchAppActivityDone((SearchAppActivity) this.target, v, actionId);
                break;
            default:
                handled = onMovieSearch((MovieSelectPop) this.target, v, actionId, event);
                break;
        }
        return handled;
    }

    /**
     * Only IME_ACTION_SEARCH is consumed; other actions return false and keep their default
     * handling. The window token comes from a view in the activity's binding rather than from v.
     */
    private static boolean onCalendarSearch(CalendarSearchActivity td, TextView v, int actionId, KeyEvent event) {
        boolean handleEdit = false;
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {  // 触发键盘上的“搜索”动作
            // 隐藏键盘
            InputMethodManager imm = (InputMethodManager) td.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(((EditText) td.binding.c).getWindowToken(), 0);
            }
            handleEdit = true; // 返回 true 表示事件已处理
        }
        return handleEdit;
    }

    /**
     * Same rule as the calendar search, except that the activity hides its own keyboard.
     */
    private static boolean onContactSearch(ContactSearchActivity td, TextView v, int actionId, KeyEvent event) {
        boolean handleEdit = false;
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // 处理搜索操作（比如隐藏键盘）
            td.hideKeyboard();
            handleEdit = true; // 事件已处理
        }
        return handleEdit;
    }

    private static boolean onTodoSearch(TodoSearchActivity td, TextView v, int actionId, KeyEvent event) {
        boolean handleEdit = false;
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            td.hideKeyboard();
            handleEdit = true; // 事件已处理
        }
        return handleEdit;
    }

    /**
     * Same as the calendar search, but the window token comes from viewBinding instead of binding.
     */
    private static boolean onTravelPlanSearch(TravelPlanSearchActivity td, TextView v, int actionId, KeyEvent event) {
        boolean handleEdit = false;
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {  // 触发键盘上的“搜索”动作
            // 隐藏键盘
            InputMethodManager imm = (InputMethodManager) td.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(((EditText) td.viewBinding.c).getWindowToken(), 0);
            }
            handleEdit = true; // 返回 true 表示事件已处理
        }
        return handleEdit;
    }

    /** As onSearchAppDone, for the screen form: "done" closes the keyboard and the installed-app list. */
    private static boolean onSearchAppActivityDone(SearchAppActivity td, TextView v, int actionId) {
        // Any action other than done is declined before any view is touched.
        if (actionId != EditorInfo.IME_ACTION_DONE) return false;
        InputMethodManager imm = (InputMethodManager) td.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        td.binding.recyclerViewInstall.setVisibility(View.GONE);
        return true;
    }

    /**
     * Fragment form of the done handler: the input manager comes from requireContext, which throws
     * IllegalStateException if the fragment is not attached to a context.
     */
    private static boolean onSearchAppDone(SearchAppFragment td, TextView v, int actionId, KeyEvent event) {
        boolean handleEdit = false;
        if (actionId == EditorInfo.IME_ACTION_DONE) {  // 判断动作是否为“完成”
            InputMethodManager imm = (InputMethodManager) td.requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);//收起软键盘
            td.installedRecycler.setVisibility(View.GONE);  //隐藏已安装列表
            handleEdit = true; // 返回 true 表示事件已处理
        }
        return handleEdit;
    }

    private static boolean onSearchContentDone(SearchContentFragment td, TextView v, int actionId, KeyEvent event) {
        // 判断动作是否为“完成”
        boolean handleEdit = false;
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            // 手动隐藏软键盘
            td.hideKeyboard();
            handleEdit = true; // 返回 true 表示事件已处理
            // Searches only with a non-empty key that contains an underscore. For example, a_b is
            // submitted, while ab only hides the keyboard; a null key skips the search. The event
            // counts as consumed in every case.
            if (td.selectedKey != null && !td.selectedKey.isEmpty() && td.selectedKey.contains("_")) { // 判断是否启动搜索
                td.submitSearch(td.selectedKey);
            }
        }
        return handleEdit;
    }

    /**
     * Accepts either the search action or a hardware Enter press. Only Enter's key-down counts, so
     * the key-up of the same press does not filter a second time. event is null when the action
     * was not triggered by an Enter key, hence the null check.
     */
    private static boolean onFamilyMovieSearch(FamilyMovieFragment td, TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        // “搜索”按钮
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            handled = true;
        }
        // 回车键
        else if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            handled = true;
        }
        if (handled) {
            // 隐藏键盘
            td.hideKeyboard();
            // 过滤
            td.filterMovies();
        }

        return handled;
    }

    /**
     * Filters first, then hides the keyboard using the popup's own searchInput token.
     */
    private static boolean onEmotionSearch(EmotionSelectPop td, TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // 执行过滤逻辑
            td.filterEmotions();
            // 强制关闭键盘
            InputMethodManager imm = (InputMethodManager) td.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(td.searchInput.getWindowToken(), 0);
            }
            handled = true;
        }
        return  handled;
    }

    /**
     * Same pattern as the emotion popup: filterList runs, and searchEdit supplies the window
     * token.
     */
    private static boolean onFamilyMessageSearch(FamilyMessageAddSelectPop td, TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // 执行过滤
            td.filterList();
            // 强制隐藏键盘
            InputMethodManager imm = (InputMethodManager) td.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(td.searchEdit.getWindowToken(), 0);
            }
            handled = true;
        }
        return  handled;
    }

    /**
     * Same pattern as the emotion popup, with filterItems doing the filtering.
     */
    private static boolean onGoodsExpiringSearch(GoodsExpiringSelectPop td, TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // 执行过滤
            td.filterItems();
            // 强制隐藏键盘
            InputMethodManager imm = (InputMethodManager) td.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(td.searchInput.getWindowToken(), 0);
            }
            handled = true;
        }
        return  handled;
    }

    /**
     * Same pattern as the emotion popup, with filterGoods doing the filtering.
     */
    private static boolean onGoodsSearch(GoodsSelectPop td, TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // 执行搜索逻辑
            td.filterGoods();
            // 收起键盘
            InputMethodManager imm = (InputMethodManager) td.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(td.searchInput.getWindowToken(), 0);
            }
            handled = true;
        }
        return  handled;
    }

    /**
     * Runs on every editor action, whatever its id, and re-highlights the level from the current
     * score. Returning false leaves the default behaviour for the action in place.
     */
    private static boolean onGalraRiaLogEditor(GalraRiaLogInputPop td, TextView v, int actionId, KeyEvent event) {
        td.highlightLevel(td.getScore());
        // 不消费该事件
        return false;
    }

    /**
     * The key is the trimmed text of v. When the popup's loading flag is true, filterLinks is
     * called with it; otherwise loadLinks is. Either way the keyboard is then hidden.
     */
    private static boolean onLinkSearch(LinkSelectPop td, TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String key = app.dispatch.UiHelper.getTrimmedText(v);  //读取输入框搜索信息
            if (td.loading) {
                td.filterLinks(key);
            } else {
                td.loadLinks(key);
            }
            //隐藏键盘
            InputMethodManager imm = (InputMethodManager) td.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(td.searchInput.getWindowToken(), 0);
            }
            handled = true;
        }
        return  handled;
    }

    /**
     * Same pattern as the emotion popup, with filterItems doing the filtering.
     */
    private static boolean onMarkdownQuerySearch(MarkdownQuerySelectPop td, TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // 执行过滤
            td.filterItems();
            // 强制隐藏键盘
            InputMethodManager imm = (InputMethodManager) td.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(td.searchInput.getWindowToken(), 0);
            }
            handled = true;
        }
        return handled;
    }

    /**
     * Fallback for code 14 and any unlisted code: filters the movies, then hides the keyboard with
     * the searchInput token.
     */
    private static boolean onMovieSearch(MovieSelectPop td, TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // 执行过滤
            td.filterMovies();
            // 强制隐藏键盘
            InputMethodManager imm = (InputMethodManager) td.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(td.searchInput.getWindowToken(), 0);
            }
            handled = true;
        }
        return handled;
    }
}
