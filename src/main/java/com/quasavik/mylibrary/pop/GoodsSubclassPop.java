/*
 * Bottom-sliding popup that shows subclasses as flex-wrapped chips, with a search box and an
 * empty-state prompt. Given a class, the constructor keeps in matchedSubclasses only the
 * subclasses whose getMyClass equals it, and shows those; otherwise it shows the full list. Text
 * changes go to a TextFilterWatcher over the full subclasses list. updateEmptyState switches
 * between the list and the empty layout and offers to add subclassName when both it and the class
 * are set. Close clicks, empty-layout clicks, item clicks and keyboard changes each go to separate
 * handlers bound to this popup.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.CallbackDispatcher;
import com.quasavik.mylibrary.bean.GoodsCategoryBean;
import app.adapter.ItemTypeAdapter;
import app.dispatch.UiHelper;
import app.net.AppUtils;
import app.work.ui.SearchEditorActionListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import razerdp.basepopup.BasePopupWindow;
import app.disposal.HabitUtils;

public class GoodsSubclassPop extends BasePopupWindow {
    public static final int DEFAULT_VALUE = 0;
    public static final int DEFAULT = 0;
    public final View emptyLayout;
    public final TextView emptyText;
    /**
     * Stays empty when the constructor gets no class; a non-empty value is one of the two
     * conditions for the add prompt in updateEmptyState.
     */
    public String myClass = "";
    public String subclassName = "";
    public final List subclasses;
    /**
     * null means no class filter; otherwise it holds the constructor's filtered subset, which the
     * adapter starts with.
     */
    public ArrayList matchedSubclasses = null;
    public final RecyclerView recyclerView;
    public final ItemTypeAdapter adapter;
    public CallbackDispatcher dispatcher;

    public GoodsSubclassPop(Context context, String myClass, List subclasses) {
        super(context);

        setContentView(R.layout.pop_bill_subclass);
        setMaxHeight(AppUtils.dpToPx(context, 550));

        this.subclasses = subclasses;
        //关闭按钮
        HabitUtils.clicks(findViewById(R.id.iv_close))
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new GoodsSubclassPopListener(this, 0));


        EditText searchInput = findViewById(R.id.et_search);

        // A null or empty class opens the keyboard on the search box; a given class filters the
        // list instead and leaves the keyboard down.
        if (TextUtils.isEmpty(myClass)) {
            setAutoShowKeyboard(searchInput, true);
        } else {

            this.myClass = myClass;
            matchedSubclasses = new ArrayList<>();
            // Elements must be GoodsCategoryBean with a non-null getMyClass, because equals is
            // called on it. Example: class "Food" with subclasses (Food, Fruit) and (Tool, Saw)
            // keeps only Fruit.
            for (GoodsCategoryBean subclass : (List<GoodsCategoryBean>) subclasses) {
                if (subclass.getMyClass().equals(myClass)) {
                    matchedSubclasses.add(subclass);
                }
            }


        }

        searchInput.setOnEditorActionListener(new SearchEditorActionListener(this, searchInput, 2));
        searchInput.addTextChangedListener(new TextFilterWatcher(this, subclasses, 1));
        setOutSideDismiss(true);

        recyclerView = findViewById(R.id.recycler_view);
        emptyLayout = findViewById(R.id.layout_empty);
        emptyText = findViewById(R.id.tv_empty_content);

        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(getContext());
        UiHelper.applyFlexSettings(flexboxLayoutManager, 0, 1, 0);

        recyclerView.setLayoutManager(flexboxLayoutManager);

        adapter = new ItemTypeAdapter(8);

        // Uses the filtered subset when a class was given, and the full list otherwise.
        List sourceList = matchedSubclasses == null ? this.subclasses : matchedSubclasses;

        adapter.setList(sourceList);

        HabitUtils.clicks(emptyLayout)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new GoodsSubclassPopListener(this, 1));
        // Runs after setList so the first empty-state check sees the initial data.
        updateEmptyState(adapter.getData());

        adapter.setOnItemClickListener(new PopCallback(this, 5));

        recyclerView.setAdapter(adapter);


        // The keyboard listener is a PopActionListener built with the context and code 27.
        PopActionListener listener = new PopActionListener(this, context, 27);
        setOnKeyboardChangeListener(listener);

    }

    /**
     * Moves the content down by its own height over 500 ms and holds the final frame until the
     * window closes.
     */
    @Override
    public final Animation onCreateDismissAnimation() {
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF,
                0f,
                Animation.RELATIVE_TO_SELF,
                0f,
                Animation.RELATIVE_TO_SELF,
                0f,
                Animation.RELATIVE_TO_SELF,
                1f
        );
        animation.setDuration(500);
        animation.setFillAfter(true);
        return animation;
    }

    /**
     * Starts the content one full height below its place and slides it up over 500 ms.
     */
    @Override
    public final Animation onCreateShowAnimation() {
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF,
                0f,
                Animation.RELATIVE_TO_SELF,
                0f,
                Animation.RELATIVE_TO_SELF,
                1f,
                Animation.RELATIVE_TO_SELF,
                0f
        );
        animation.setDuration(500);
        animation.setFillAfter(true);
        return animation;
    }

    /**
     * Returns early without emptyText, since every empty path writes to it. A null or empty list
     * counts as 0 items, which hides the list and shows the empty layout.
     */
    public final void updateEmptyState(List beans) {
        if (emptyText == null) {
            return;
        }

        int itemCount = beans == null ? 0 : beans.size();
        boolean hasData = itemCount > 0;

        if (recyclerView != null) {
            recyclerView.setVisibility(hasData ? View.VISIBLE : View.GONE);
        }

        if (emptyLayout != null) {
            emptyLayout.setVisibility(hasData ? View.GONE : View.VISIBLE);
        }

        if (hasData) {
            return;
        }

        // Without both a class and a subclass name, all paint flags are cleared and a plain
        // no-data text is shown. With both, an underlined prompt quotes the name; for example,
        // subclassName "Pens" gives a prompt naming "Pens".
        if (TextUtils.isEmpty(myClass) || TextUtils.isEmpty(subclassName)) {
            emptyText.getPaint().setFlags(0);
            emptyText.setText("暂无数据");
        } else {
            // OR keeps the flags already set and adds the underline.
            emptyText.getPaint().setFlags(emptyText.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
            String text = "是否添加「" + subclassName + "」";
            emptyText.setText(text);
        }
    }

}
