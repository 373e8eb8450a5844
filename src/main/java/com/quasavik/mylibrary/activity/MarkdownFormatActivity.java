/*
 * Lets the user compare a text before and after automatic processing. The raw text comes from the
 * "content" extra, and the processed version is computed once in onCreate. In mode 1, processing
 * adds links through autoLinkPlainText, and the shown text is rendered as parsed Markdown blocks
 * in a RecyclerView. In any other mode the text is passed through parseMarkdown and toMarkdown and
 * shown as plain text in a scroll view. refreshContent swaps the tab highlight and the displayed
 * text according to showAfter.
 */
package com.quasavik.mylibrary.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.MarkdownAdapter;

import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.utils.MarkdownUtils;

import app.disposal.HabitUtils;

import java.util.concurrent.TimeUnit;

import app.holder.RowHolder;

public class MarkdownFormatActivity extends AppCompatActivity {
    public static final int DEFAULT_INT = 0;
    /**
     * The original text. It is never null after onCreate, which replaces a missing extra with an
     * empty string.
     */
    public String content;
    /**
     * The processed text, computed once in onCreate from content.
     */
    public String formattedText;
    /**
     * true shows formattedText; it starts true, so the processed version appears first.
     */
    public boolean showAfter = true;
    /**
     * Created only in mode 1, and refreshContent uses it only in that mode.
     */
    public MarkdownAdapter adapter;
    /**
     * Taken from the "mode" extra, default 0; only the value 1 is handled differently.
     */
    public int mode = 0;
    public RowHolder binding;

    /**
     * Re-renders after showAfter changes. The selected tab gets the filled background and white
     * text, and the other tab loses its background. The chosen text then goes either to the
     * adapter (mode 1) or to the text view, and both paths scroll back to the top.
     */
    public final void refreshContent() {
        if (this.showAfter) {
            ((TextView) this.binding.trailingIcon).setBackgroundResource(R.drawable.bg_bg1_color_corner_3);
            ((TextView) this.binding.trailingIcon).setTextColor(getColor(R.color.white));
            ((TextView) this.binding.detail).setBackground(null);
            ((TextView) this.binding.detail).setTextColor(getColor(R.color.color_title_3));
        } else {
            ((TextView) this.binding.detail).setBackgroundResource(R.drawable.bg_bg1_color_corner_3);
            ((TextView) this.binding.detail).setTextColor(getColor(R.color.white));
            ((TextView) this.binding.trailingIcon).setBackground(null);
            ((TextView) this.binding.trailingIcon).setTextColor(getColor(R.color.color_title_3));
        }
        // This local hides the field of the same name; from here on, content means the text chosen
        // for display.
        String content = this.showAfter ? this.formattedText : this.content;
        if (this.mode == 1) {
            com.chad.library.adapter.base.BaseQuickAdapter markdownAdapter = this.adapter;
            // Skip a leading front matter block delimited by "---"
            if (content.startsWith("---")) {
                // The search starts at index 3 to skip the opening marker. For "---\ntitle:
                // x\n---\nBody" the closing marker is found at 13, substring(16) is "\nBody", and
                // trim leaves "Body". Without a closing marker the text is kept whole. Front
                // matter is stripped only in mode 1.
                int index = content.indexOf("---", 3);
                if (index != -1) {
                    content = content.substring(index + 3).trim();
                }
            }
            // setList replaces the adapter's previous block list with the newly parsed one.
            markdownAdapter.setList(MarkdownUtils.parseMarkdown(content));
            ((RecyclerView) this.binding.primary).scrollToPosition(0);
        } else {
            ((TextView) this.binding.tertiary).setText(content);
            ((NestedScrollView) this.binding.secondary).scrollTo(0, 0);
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        immersionBar.statusBarColor(R.color.color_bg_2);
        immersionBar.init();
        View viewInflate = getLayoutInflater().inflate(R.layout.activity_markdown_format, (ViewGroup) null, false);
        // resId always holds the id being looked up, so the exception at the end names the first
        // view that was not found.
        int resId = R.id.iv_back;
        ImageView backView = (ImageView) org.slf4j.helpers.g_2.findDescendantById(viewInflate, R.id.iv_back);
        if (backView != null) {
            resId = R.id.recycler_view;
            RecyclerView recyclerView = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(viewInflate, R.id.recycler_view);
            if (recyclerView != null) {
                resId = R.id.scroll_view;
                NestedScrollView nestedScrollView = (NestedScrollView) org.slf4j.helpers.g_2.findDescendantById(viewInflate, R.id.scroll_view);
                if (nestedScrollView != null) {
                    resId = R.id.tv_confirm;
                    TextView confirmView = (TextView) org.slf4j.helpers.g_2.findDescendantById(viewInflate, R.id.tv_confirm);
                    if (confirmView != null) {
                        resId = R.id.tv_content;
                        TextView contentView = (TextView) org.slf4j.helpers.g_2.findDescendantById(viewInflate, R.id.tv_content);
                        if (contentView != null) {
                            resId = R.id.tv_tab_after;
                            TextView afterTabView = (TextView) org.slf4j.helpers.g_2.findDescendantById(viewInflate, R.id.tv_tab_after);
                            if (afterTabView != null) {
                                resId = R.id.tv_tab_before;
                                TextView beforeTabView = (TextView) org.slf4j.helpers.g_2.findDescendantById(viewInflate, R.id.tv_tab_before);
                                if (beforeTabView != null) {
                                    resId = R.id.tv_title;
                                    TextView titleView = (TextView) org.slf4j.helpers.g_2.findDescendantById(viewInflate, R.id.tv_title);
                                    if (titleView != null) {
                                        // Reached only when all eight lookups succeeded.
                                        this.binding = new RowHolder((LinearLayout) viewInflate, backView, recyclerView, nestedScrollView, confirmView, contentView, afterTabView, beforeTabView, titleView);
                                        setContentView(this.binding.getRoot());
                                        this.mode = getIntent().getIntExtra("mode", 0);
                                        this.content = getIntent().getStringExtra("content");
                                        if (this.content == null) {
                                            this.content = "";
                                        }
                                        // Mode 1 relabels two views and swaps the scroll view for
                                        // the RecyclerView, so the layout must contain both.
                                        // refreshContent relies on the adapter existing exactly
                                        // when this branch has run.
                                        if (this.mode == 1) {
                                            this.formattedText = MarkdownUtils.autoLinkPlainText(this.content);
                                            ((TextView) this.binding.extra).setText("链接优化");
                                            ((TextView) this.binding.label).setText("确定优化");
                                            ((NestedScrollView) this.binding.secondary).setVisibility(View.GONE);
                                            ((RecyclerView) this.binding.primary).setVisibility(View.VISIBLE);
                                            ((RecyclerView) this.binding.primary).setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                                            this.adapter = new MarkdownAdapter();
                                            ((RecyclerView) this.binding.primary).setAdapter(this.adapter);
                                        } else {
                                            // The text is parsed into blocks and written back out
                                            // as Markdown, which gives the normalized "after"
                                            // version.
                                            this.formattedText = MarkdownUtils.toMarkdown(MarkdownUtils.parseMarkdown(this.content));
                                        }
                                        // Taps on each of the four views are throttled to one per
                                        // 300 ms and go to MarkdownFormatClickListener with their
                                        // own index.
                                        HabitUtils.clicks((ImageView) this.binding.leadingIcon).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new MarkdownFormatClickListener(this, 0));
                                        HabitUtils.clicks((TextView) this.binding.detail).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new MarkdownFormatClickListener(this, 1));
                                        HabitUtils.clicks((TextView) this.binding.trailingIcon).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new MarkdownFormatClickListener(this, 2));
                                        HabitUtils.clicks((TextView) this.binding.label).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new MarkdownFormatClickListener(this, 3));
                                        // Draws the initial state, which shows the processed text
                                        // because showAfter starts true.
                                        refreshContent();
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a nested lookup returned null, with resId naming that view.
        throw new NullPointerException("Missing required view with ID: ".concat(viewInflate.getResources().getResourceName(resId)));
    }
}
