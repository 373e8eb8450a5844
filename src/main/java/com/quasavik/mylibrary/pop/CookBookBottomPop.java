/*
 * Shows a recipe in a bottom popup, filling the name, ingredient line, cover, link entry and step
 * list from the cookBook field when the popup is created. Callers must assign cookBook first,
 * because onCreate reads it without null checks. Steps become CookBookStepBean items in a vertical
 * RecyclerView. The delete, edit and link views each feed a throttled stream into a
 * CookBookBottomPopClickConsumer that gets this popup and an index.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.CookBookStepAdapter;

import com.bumptech.glide.Glide;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.CookBookBean;
import com.quasavik.mylibrary.bean.CookBookStepBean;
import com.lxj.xpopup.core.BottomPopupView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import util.FileUtil;

public class CookBookBottomPop extends BottomPopupView {

    public static final int DEFAULT_INDEX = 0;

    public boolean selected;
    public CookBookBean cookBook;

    public Runnable dismissCallback;

    public RecyclerView recyclerView;

    public CookBookBottomPop(Context context) {
        super(context);
    }

    @Override
    public int getImplLayoutId() {
        // onCreate finds every view it fills by id in this layout.
        return R.layout.pop_cook_book_detail_bottom;
    }

    @Override
    public final void onCreate() {
        TextView tvName = findViewById(R.id.tv_name);
        tvName.setText(cookBook.getName());

        // Appends the prefix, then name(unit) for each ingredient, using the fallback when the
        // unit is empty; e.g. egg with unit 2 and salt with no unit give 食材：egg(2)、salt(若干).
        StringBuilder stringBuilder = new StringBuilder();
        if (cookBook.getFood_ingredients() != null) {
            stringBuilder.append("食材：");
            for (int i = 0; i < cookBook.getFood_ingredients().size(); i++) {
                stringBuilder.append(cookBook.getFood_ingredients().get(i).getName());
                if (TextUtils.isEmpty(cookBook.getFood_ingredients().get(i).getUnit())) {
                    stringBuilder.append("(若干)");
                } else {
                    stringBuilder
                            .append("(")
                            .append(cookBook.getFood_ingredients().get(i).getUnit())
                            .append(")");
                }
                // Leaves out the separator after the last item.
                if (i != cookBook.getFood_ingredients().size() - 1) {
                    stringBuilder.append("、");
                }
            }
            // A null ingredient list leaves this view's layout text as it is; an empty list sets
            // only the prefix.
            TextView tvIngredient = findViewById(R.id.tv_food_ingredient);
            tvIngredient.setText(stringBuilder.toString());
        }

        // Locally stored covers carry an "android://" prefix in front of the file name
        if (cookBook.getCover().startsWith("android://")) {
            // Strips the prefix and passes the absolute path of the file that FileUtil resolves to
            // Glide; covers without the prefix load nothing here.
            Glide.with(getContext())
                    .load(
                            FileUtil.getFile(
                                            getContext(),
                                            cookBook.getCover()
                                                    .substring(
                                                            "android://"
                                                                    .length()))
                                    .getAbsolutePath())
                    .into((ImageView) findViewById(R.id.iv_cover));
        }

        // With no link, the entry keeps the visibility set in the layout.
        if (!TextUtils.isEmpty(cookBook.getLink())) {
            findViewById(R.id.rcf_link).setVisibility(View.VISIBLE);
        }

        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        var adapter = new CookBookStepAdapter(0);
        recyclerView.setAdapter(adapter);
        List<CookBookStepBean> list = new ArrayList<>();
        for (int i = 0; i < cookBook.getStep().size(); i++) {
            String step = cookBook.getStep().get(i);
            // Only the final step is flagged; e.g. three steps give false, false, true.
            boolean isEnd = i == cookBook.getStep().size() - 1;
            list.add(new CookBookStepBean(step, isEnd));
        }
        adapter.N(list);

        // throttleFirst passes the first item and drops any within the next 300 ms; the index (0,
        // 1, 2) tells the consumer which view emitted.
        com.bumptech.glide.c_2.v(findViewById(R.id.rcf_delete))
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new CookBookBottomPopClickConsumer(this, 0));
        com.bumptech.glide.c_2.v(findViewById(R.id.iv_edit))
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new CookBookBottomPopClickConsumer(this, 1));
        com.bumptech.glide.c_2.v(findViewById(R.id.rcf_link))
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new CookBookBottomPopClickConsumer(this, 2));
    }
}
