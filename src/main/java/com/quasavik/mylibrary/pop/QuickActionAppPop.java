/*
 * Popup for picking an app to launch, with a category list next to an app list. The constructor
 * parses raw/url_scheme with Gson, using UrlSchemeTypeToken, into a map from category name to app
 * list. It makes one SelectionState per key with the first one checked, and shows that category's
 * apps. Category clicks go to QuickActionAppItemListener code 0 and app clicks to code 1, while
 * close uses PopActionListener4 code 12. Show and dismiss slide the content vertically over 500
 * ms.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.DisplayItemAdapter;
import app.disposal.HabitUtils;

import com.google.gson.Gson;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.CallbackHub;
import com.quasavik.mylibrary.bean.SelectionState;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import razerdp.basepopup.BasePopupWindow;

/** 快捷启动应用选择弹窗，按分类列出应用。 */
public class QuickActionAppPop extends BasePopupWindow {
    public static final int DEFAULT_ZERO = 0;
    public final CallbackHub appSelectListener;
    /** 分类名到应用列表的映射，读自 raw/url_scheme。 */
    public final Map urlSchemes;
    public final DisplayItemAdapter categoryAdapter;
    public final DisplayItemAdapter appAdapter;
    /** The same two objects under the names app.ui.callback.TaggedCallback reads (the link-input step). */
    public final CallbackHub hub;
    public final DisplayItemAdapter schemeAdapter;

    /** 创建应用快捷启动选择弹窗。 */
    public QuickActionAppPop(Context context, CallbackHub appSelectListener) {
        super(context);
        setContentView(R.layout.pop_quick_action_app);
        this.appSelectListener = appSelectListener;
        RecyclerView categoryView = (RecyclerView) findViewById(R.id.recycler_view_category);
        categoryView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        categoryAdapter = new DisplayItemAdapter(9);
        categoryAdapter.setOnItemClickListener(new QuickActionAppItemListener(this, 0));
        categoryView.setAdapter(categoryAdapter);
        RecyclerView appView = (RecyclerView) findViewById(R.id.recycler_view);
        appView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        appAdapter = new DisplayItemAdapter(8);
        appAdapter.setOnItemClickListener(new QuickActionAppItemListener(this, 1));
        hub = appSelectListener;
        schemeAdapter = appAdapter;
        appView.setAdapter(appAdapter);
        // Stays null if the resource cannot be opened or parsed. The exception is only printed,
        // and both lists are then left without data.
        Map schemes = null;
        // try-with-resources closes the reader and the stream even when parsing throws.
        // InputStreamReader uses the platform default charset, which is UTF-8 on Android.
        try (InputStream rawStream = getContext().getResources().openRawResource(R.raw.url_scheme);
             InputStreamReader reader = new InputStreamReader(rawStream)) {
            schemes = new Gson().fromJson(reader, new UrlSchemeTypeToken(this).getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Assigned exactly once here because the field is final, whether parsing succeeded or not.
        urlSchemes = schemes;
        if (urlSchemes != null) {
            ArrayList categories = new ArrayList();
            // Category order follows the map's iteration order, and each category starts
            // unchecked.
            for (Object category : urlSchemes.entrySet())
                categories.add(new SelectionState((String) ((Map.Entry) category).getKey(), false));
            // An empty JSON object yields no categories, and both lists stay empty of data.
            if (!categories.isEmpty()) {
                ((SelectionState) categories.get(0)).checked = true;
                categoryAdapter.setList(categories);
                // The first category's title doubles as its map key, so this fetches exactly the
                // apps of the checked category.
                appAdapter.setList((List) urlSchemes.get(((SelectionState) categories.get(0)).title));
            }
        }
        HabitUtils.clicks(findViewById(R.id.iv_close)).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new PopActionListener4(this, 12));
        setBackPressEnable(true);
    }

    /** 向下滑出的动画。 */
    @Override
    public final Animation onCreateDismissAnimation() {
        // Type 1 is Animation.RELATIVE_TO_SELF, so Y goes from 0 to 1.0 of the view's own height,
        // sliding it one full height down. fillAfter holds the end position so the view does not
        // jump back before it is removed.
        TranslateAnimation animation = new TranslateAnimation(1, 0.0F, 1, 0.0F, 1, 0.0F, 1, 1.0F);
        animation.setDuration(500L);
        animation.setFillAfter(true);
        return animation;
    }

    /** 从底部滑入的动画。 */
    @Override
    public final Animation onCreateShowAnimation() {
        // The reverse of the dismiss animation: it starts one own height below and ends at its
        // resting position.
        TranslateAnimation animation = new TranslateAnimation(1, 0.0F, 1, 0.0F, 1, 1.0F, 1, 0.0F);
        animation.setDuration(500L);
        animation.setFillAfter(true);
        return animation;
    }
}
