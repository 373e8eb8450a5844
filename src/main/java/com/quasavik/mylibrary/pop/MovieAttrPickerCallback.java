/*
 * Keeps a movie's category attribute in step with the detail popup's category chips. onSuccess
 * builds the chips from the loaded categories and checks those already in pop.categories.
 * onItemClick toggles a chip, updates pop.categories, rebuilds the comma-joined attribute, shows
 * it, and saves it through the note repository. Taps are ignored while the popup is in edit mode.
 */
package com.quasavik.mylibrary.pop;

import android.text.TextUtils;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.data.AppDataUtils;

// 类摘要：承接 MovieDetailBottomPop 的分类加载和分类点击，维护影片的分类属性。
public final class MovieAttrPickerCallback implements com.chad.library.adapter.base.listener.OnItemClickListener, app.cloud.ResultCallback {
    public final com.quasavik.mylibrary.pop.MovieDetailBottomPop pop;

    public MovieAttrPickerCallback(com.quasavik.mylibrary.pop.MovieDetailBottomPop pop) {
        this.pop = pop;
    }

    @Override
    public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, android.view.View view, int position) {
        if (pop.isEditMode) {
            return;
        }
        com.quasavik.mylibrary.bean.SelectionState catItem = (com.quasavik.mylibrary.bean.SelectionState) pop.categoryAdapter.getData().get(position);

        boolean newState = !catItem.checked;
        catItem.checked = newState;
        pop.categoryAdapter.notifyItemChanged(position);

        // pop.categories is the shared selection that onSuccess reads to pre-check chips. Adding
        // skips titles already present, so repeated toggles never leave duplicates.
        java.util.ArrayList<String> list = pop.categories;
        if (newState) {
            if (!list.contains(catItem.title)) {
                list.add(catItem.title);
            }
        } else {
            list.remove(catItem.title);
        }

        // 把选中的分类以逗号拼接成影片属性
        String newAttr = "";
        // Empty titles are skipped: ["Drama", "", "War"] becomes "Drama,War". An empty selection
        // gives "".
        if (list != null && !list.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            for (String c : list) {
                if (TextUtils.isEmpty(c)) continue;
                if (sb.length() > 0) sb.append(",");
                sb.append(c);
            }
            newAttr = sb.toString();
        }
        pop.movie.setAttr(newAttr);
        pop.categoryText.setText(com.quasavik.mylibrary.pop.MovieDetailBottomPop.joinTags(list));

        // The movie's attribute is changed locally before the save, so the popup shows the new
        // value whatever the outcome. PopCallback with code 15 receives the save result.
        pop.noteRepository.updateAttr(pop.movie.getId(), pop.movie.getAttr(), new com.quasavik.mylibrary.pop.PopCallback(this, 15));
    }

    @Override
    // 有分类时显示分类区并按已选分类刷新列表，没有分类时隐藏分类区
    public void onSuccess(Object obj) {
        java.util.List<com.quasavik.mylibrary.bean.MovieCategoryBean> categories = (java.util.List<com.quasavik.mylibrary.bean.MovieCategoryBean>) obj;
        if (!categories.isEmpty()) {
            pop.findViewById(R.id.ll_category).setVisibility(android.view.View.VISIBLE);

            java.util.ArrayList<com.quasavik.mylibrary.bean.SelectionState> items = new java.util.ArrayList<>();
            for (com.quasavik.mylibrary.bean.MovieCategoryBean cat : categories) {
                // A chip starts checked when its name is already in pop.categories, so earlier
                // selections survive a reload.
                items.add(new com.quasavik.mylibrary.bean.SelectionState(cat.getName(), pop.categories.contains(cat.getName())));
            }
            pop.categoryAdapter.setList(items);

            pop.categoryText.setText(com.quasavik.mylibrary.pop.MovieDetailBottomPop.joinTags(pop.categories));
        } else {
            pop.findViewById(R.id.ll_category).setVisibility(android.view.View.GONE);
        }
    }

    @Override
    public void onError3(String msg) {
        AppDataUtils.showLongToast(pop.getContext(), msg);
    }
}
