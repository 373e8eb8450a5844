package loadcallbacks;

import android.text.TextUtils;
import android.view.View;

import com.quasavik.mylibrary.activity.LinkManageActivity;
import com.quasavik.mylibrary.bean.LinkManageBean;
import com.quasavik.mylibrary.bean.SelectionState;
import com.quasavik.mylibrary.data.AppDataUtils;

import java.util.ArrayList;
import java.util.List;

import linkmanage.ResultCallback;

/**
 * LinkManageActivity's link load (kind 2): a search fills the search grid (the top grid hides while
 * searching); otherwise the main list, and with update also the top grid and the category chips
 * (row 0 "全部", then each category of the links once).
 */
public final class LinkLoadCallback implements ResultCallback {
    public final LinkManageActivity activity;
    public final boolean search;
    public final boolean update;
    public final int kind;

    public LinkLoadCallback(LinkManageActivity activity, boolean search, boolean update, int kind) {
        this.activity = activity;
        this.search = search;
        this.update = update;
        this.kind = kind;
    }

    @Override
    public void onSuccess(Object result) {
        List list = result == null ? new ArrayList() : (List) result;
        LinkManageActivity a = activity;
        if (search) {
            a.searchAdapter.setList(list);
            if (a.searchMode) ((View) a.binding.recyclerViewTop).setVisibility(View.GONE);
            return;
        }
        a.linkAdapter.setList(list);
        if (!update) return;
        a.topAdapter.setList(list);
        a.categories.clear();
        ArrayList<SelectionState> chips = new ArrayList<>();
        chips.add(new SelectionState("全部", TextUtils.isEmpty(a.category)));
        for (Object o : list) {
            String category = ((LinkManageBean) o).getCategory();
            if (!TextUtils.isEmpty(category) && !a.categories.contains(category)) {
                a.categories.add(category);
                chips.add(new SelectionState(category, category.equals(a.category)));
            }
        }
        a.categoryAdapter.setList(chips);
    }

    @Override
    public void onError(String message) {
        AppDataUtils.showToast(activity.getApplicationContext(), message);
    }
}
