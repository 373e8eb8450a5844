/*
 * Reacts to edits in the search or input field of one of several pops, choosing the pop by an
 * integer kind and casting target to that pop's class. Kinds 0, 3, 4, 7 and every kind above 7 act
 * in afterTextChanged; kinds 1, 2, 5 and 6 act in onTextChanged, and each method exits at once for
 * the kinds the other handles. Most kinds rebuild the pop's adapter list by filtering its full
 * data; kind 4 evaluates an arithmetic expression and the default kind parses a number.
 */
package com.quasavik.mylibrary.pop;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.lifecycle.LifecycleObserver;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.BillClassBean;
import com.quasavik.mylibrary.bean.BloggerBean;
import com.quasavik.mylibrary.utils.AppUtils;
import com.quasavik.mylibrary.utils.markdown.MarkdownBean;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.adapter.NamedCount;
import app.store.StringUtils;

/**
 * Text watcher shared by several pops; {@code kind} selects the pop and its filtering logic.
 */
public final class PopTextWatcher implements TextWatcher {
    /**
     * Must match the class of target, or the casts in both methods throw ClassCastException.
     */
    public final int kind;
    public final LifecycleObserver target;

    public PopTextWatcher(LifecycleObserver target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        int kind = this.kind;
        LifecycleObserver target = this.target;
        switch (kind) {
            case 0:
                {
                    AppListPop pop = (AppListPop) target;
                    // The keyword is read from the pop's searchInput, not from editable.
                    pop.keyword = pop.searchInput.getText().toString();
                    pop.applyFilter();
                    return;
                }
            case 1:
            case 2:
                return;
            case 3:
                {
                    BloggerSelectPop pop = (BloggerSelectPop) target;
                    String text = editable.toString().trim();
                    int value = BloggerSelectPop.DEFAULT_HEIGHT;
                    // An empty query shows a new copy of the full bloggers list instead of
                    // filtering.
                    if (TextUtils.isEmpty(text)) {
                        BaseQuickAdapter adapter = pop.adapter;
                        List bloggers = pop.bloggers;
                        adapter.setList(new ArrayList<>(bloggers));
                        return;
                    }
                    ArrayList list = new ArrayList<>();
                    // Matching ignores case: a blogger stays if its name, category or platform
                    // contains the query, so "ab" keeps one whose platform contains "AB".
                    String lowerText = text.toLowerCase();
                    for (BloggerBean bean : (List<BloggerBean>) pop.bloggers) {
                        if (!bean.getName().toLowerCase().contains(lowerText)
                                && !bean.getCategory().toLowerCase().contains(lowerText)
                                && !bean.getPlatform().toLowerCase().contains(lowerText)) {
                            continue;
                        }
                        list.add(bean);
                    }
                    pop.adapter.setList(list);
                    return;
                }
            case 4:
                {
                    CalcPop pop = (CalcPop) target;
                    // Whitespace is removed before parsing, so "1 + 2 * 3" becomes "1+2*3", which
                    // evaluates to 7.0 before formatting.
                    String expression = pop.expressionView.getText().toString().replaceAll("\\s+", "");
                    if (expression.isEmpty()) {
                        pop.resultView.setText("");
                    } else {
                        try {
                            double result = new net.objecthunter.exp4j.ExpressionBuilder(expression).build().evaluate();
                            pop.resultView.setText(AppUtils.formatPlainDecimal(result));
                        } catch (Exception e) {
                            pop.resultView.setText("");
                        }
                    }
                    return;
                }
            case 5:
            case 6:
                break;
            case 7:
                {
                    MarkdownSearchBottomPop pop = (MarkdownSearchBottomPop) target;
                    // The trimmed keyword is stored on the pop and given to the adapter below even
                    // when it is empty and no search runs.
                    pop.currentKeyword = editable.toString().trim();
                    ArrayList list = new ArrayList<>();
                    if (!TextUtils.isEmpty(pop.currentKeyword)) {
                        List beans = pop.items;
                        if (beans != null) {
                            // Pattern.quote makes the keyword match literally, and flag 66 is
                            // CASE_INSENSITIVE (2) plus UNICODE_CASE (64), so case is ignored
                            // beyond ASCII too.
                            Pattern pattern = Pattern.compile(Pattern.quote(pop.currentKeyword), 66);
                            for (int index = 0; index < beans.size(); index++) {
                                MarkdownBean bean = (MarkdownBean) beans.get(index);
                                String type = bean.getType();
                                String content;
                                // Image and thematic-break items get empty content and never
                                // match; for the others a link such as "see [docs](x)" is searched
                                // as "see docs".
                                if (!"image".equals(type) && !"thematic_break".equals(type)) {
                                    // strip images, link targets and code marks before searching
                                    content = bean.getContent().replaceAll("!\\[[^\\]]*\\]\\([^)]*\\)", "")
                                            .replaceAll("\\[([^\\]]*)\\]\\([^)]*\\)", "$1")
                                            .replaceAll("`{1,3}([^`]*)`{1,3}", "$1").trim();
                                } else {
                                    content = "";
                                }
                                if (!TextUtils.isEmpty(content)) {
                                    Matcher matcher = pattern.matcher(content);
                                    if (matcher.find()) {
                                        // 60-character excerpt centered on the first match
                                        int matchLength = matcher.end() - matcher.start();
                                        // For a 200-character text with a 4-character match at
                                        // 100, start is 100 - (60 - 4) / 2 = 72 and end is 132, so
                                        // both ellipses are added; a match near the beginning
                                        // clamps start to 0 and end to 60.
                                        int start = Math.max(0, matcher.start() - (60 - matchLength) / 2);
                                        int end = Math.min(content.length(), start + 60);
                                        // A window cut short by the end of the text is shifted
                                        // back to 60 characters: in a 100-character text with the
                                        // match at 95, start 67 and end 100 give 33, so start
                                        // becomes 40. Texts under 60 characters are shown whole.
                                        if (end - start < 60) {
                                            start = Math.max(0, end - 60);
                                        }
                                        String excerpt = content.substring(start, end);
                                        if (start > 0) {
                                            excerpt = StringUtils.concat("...", excerpt);
                                        }
                                        if (end < content.length()) {
                                            excerpt = StringUtils.concat(excerpt, "...");
                                        }
                                        // The number stored with the excerpt is the bean's index
                                        // in pop.items, not its position in the result list.
                                        list.add(new NamedCount(excerpt, index));
                                    }
                                }
                            }
                        }
                    }
                    pop.adapter.setKeyword(pop.currentKeyword);
                    pop.adapter.setList(list);
                    if (list.isEmpty()) {
                        // An empty keyword shows a prompt to type; a non-empty keyword with no
                        // hits shows a no-results text.
                        String hint = TextUtils.isEmpty(pop.currentKeyword) ? "输入关键词搜索" : "暂无搜索结果";
                        pop.emptyView.setText(hint);
                        pop.emptyView.setVisibility(View.VISIBLE);
                        pop.resultList.setVisibility(View.GONE);
                    } else {
                        pop.emptyView.setVisibility(View.GONE);
                        pop.resultList.setVisibility(View.VISIBLE);
                    }
                    // Up to 6 results let the root and list wrap their content; more fix the root
                    // at 65% of the screen height and give the list height 0 with weight 1 so it
                    // fills the remaining space.
                    int size = list.size();
                    View view = pop.findViewById(R.id.ll_root);
                    // Without an ll_root view only the sizing is skipped; the list and empty view
                    // are already updated.
                    if (view == null) {
                        break;
                    }
                    ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                    LinearLayout.LayoutParams listLayoutParams = (LinearLayout.LayoutParams) pop.resultList.getLayoutParams();
                    if (size > 6) {
                        layoutParams.height = (int) (pop.getResources().getDisplayMetrics().heightPixels * 0.65F);
                        listLayoutParams.height = 0;
                        listLayoutParams.weight = 1.0F;
                    } else {
                        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        listLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        listLayoutParams.weight = 0.0F;
                    }
                    view.setLayoutParams(layoutParams);
                    pop.resultList.setLayoutParams(listLayoutParams);
                    break;
                }
            default:
                // Edits made while updatingText is set are ignored, as is an empty field; text
                // that does not parse leaves currentValue unchanged, so "1." gives 1.0 but "-"
                // keeps the previous value.
                if (!((WorkoutSetEditBottomPop) target).updatingText && editable.length() > 0) {
                    try {
                        ((WorkoutSetEditBottomPop) target).currentValue = Double.parseDouble(editable.toString());
                    } catch (NumberFormatException e) {}
                }
                return;
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence sequence, int start, int count, int after) {}

    @Override
    public final void onTextChanged(CharSequence sequence, int start, int before, int count) {
        int kind = this.kind;
        LifecycleObserver target = this.target;
        switch (kind) {
            case 1:
                {
                    BillFinanceConfirmPop pop = (BillFinanceConfirmPop) target;
                    int value = BillFinanceConfirmPop.DEFAULT_INDEX;
                    // Runs on every text change; the typed text itself is not read here.
                    pop.refreshRateTexts();
                    return;
                }
            case 2:
                {
                    BillSubclassBottomPop pop = (BillSubclassBottomPop) target;
                    if (pop.subclassAdapter != null) {
                        pop.keyword = sequence == null ? "" : sequence.toString().trim();
                        ArrayList list = new ArrayList<>();
                        String text = sequence.toString();
                        // The pinyin initials are compared with the lowercased input, so "CF" and
                        // "cf" give the same result; any input that is not only ASCII letters is
                        // matched as a case-sensitive substring of the subclass name.
                        if (text.matches("[a-zA-Z]+")) {
                            // letters only: match against pinyin initials
                            String lowerText = text.toLowerCase();
                            for (BillClassBean bean : (List<BillClassBean>) pop.allSubclasses) {
                                if (AppUtils.toPinyinInitials(bean.getSubclass()).contains(lowerText)) {
                                    list.add(bean);
                                }
                            }
                        } else if (pop.filteredSubclasses != null && TextUtils.isEmpty(text)) {
                            list.addAll(pop.filteredSubclasses);
                        } else {
                            for (BillClassBean bean : (List<BillClassBean>) pop.allSubclasses) {
                                if (bean.getSubclass().contains(sequence)) {
                                    list.add(bean);
                                }
                            }
                        }
                        // updateEmptyState receives the same list the adapter now shows.
                        pop.subclassAdapter.setList(list);
                        pop.updateEmptyState(list);
                    }
                    return;
                }
            case 5:
                {
                    AlnoVoSelectPop pop = (AlnoVoSelectPop) target;
                    if (pop.adapter != null) {
                        // Empty input restores the pop's texts list itself; otherwise only the
                        // entries containing the input, matched case-sensitively, are shown.
                        if (TextUtils.isEmpty(sequence)) {
                            pop.adapter.setList(pop.texts);
                        } else {
                            ArrayList list = new ArrayList<>();
                            for (String echo : (ArrayList<String>) pop.texts) {
                                if (echo.contains(sequence)) {
                                    list.add(echo);
                                }
                            }
                            pop.adapter.setList(list);
                        }
                    }
                    return;
                }
            case 6:
                {
                    GetListPop pop = (GetListPop) target;
                    if (pop.listAdapter != null) {
                        ArrayList list = new ArrayList<>();
                        String text = sequence.toString();
                        // Same rules as kind 2 but with no separate empty case: empty input fails
                        // the letters-only pattern, and every item contains the empty sequence, so
                        // all items are shown.
                        if (text.matches("[a-zA-Z]+")) {
                            // letters only: match against pinyin initials
                            String lowerText = text.toLowerCase();
                            for (String item : (List<String>) pop.items) {
                                if (AppUtils.toPinyinInitials(item).contains(lowerText)) {
                                    list.add(item);
                                }
                            }
                        } else {
                            for (String item : (List<String>) pop.items) {
                                if (item.contains(sequence)) {
                                    list.add(item);
                                }
                            }
                        }
                        pop.listAdapter.setList(list);
                    }
                    return;
                }
            default:
                return;
        }
    }
}
