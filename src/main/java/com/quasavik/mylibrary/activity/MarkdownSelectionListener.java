package com.quasavik.mylibrary.activity;

/**
 * Markdown 测试页的列表选择回调：
 * - caseIndex == 0：账单 (Bill)
 * - 其他：待办 (Todo)
 * 收集所选条目的 id 生成链接并插入；开启对应设置时附带条目数量与数据。
 */
public final class MarkdownSelectionListener implements com.quasavik.mylibrary.pop.ListLoadCallback, com.quasavik.mylibrary.pop.ListCallback {

    public final int caseIndex;
    public final com.quasavik.mylibrary.activity.MarkdownTestActivity activity;
    /**
     * Only its label is read, as the visible text of the inserted link.
     */
    public final com.quasavik.mylibrary.bean.ToggleOption option;

    public MarkdownSelectionListener(com.quasavik.mylibrary.activity.MarkdownTestActivity activity, com.quasavik.mylibrary.bean.ToggleOption toggleOption, int i) {
        this.caseIndex = i;
        this.activity = activity;
        this.option = toggleOption;
    }

    @Override
    public void onListLoaded(java.util.List list) {
        int i = this.caseIndex;
        com.quasavik.mylibrary.bean.ToggleOption toggleOption = this.option;
        com.quasavik.mylibrary.activity.MarkdownTestActivity markdownTestActivity = this.activity;
        switch (i) {
            case 0:
                int zero = markdownTestActivity.ZERO;
                markdownTestActivity.getClass();
                // An empty selection inserts nothing.
                if (!list.isEmpty()) {
                    String label = toggleOption.label;
                    boolean withItems = markdownTestActivity.hasUserSetting(com.quasavik.mylibrary.utils.AppPreferences.isBillFeatureEnabled(markdownTestActivity));
                    StringBuilder sb = new StringBuilder();
                    java.util.Iterator it = list.iterator();
                    while (it.hasNext()) {
                        com.quasavik.mylibrary.bean.BillPayBean billPayBean = (com.quasavik.mylibrary.bean.BillPayBean) it.next();
                        // Null beans and beans with empty ids are skipped, and a comma is added
                        // only after something has been written. For example, ids a, null, b give
                        // "a,b" with no stray separators.
                        if (billPayBean != null && !android.text.TextUtils.isEmpty(billPayBean.getId())) {
                            if (sb.length() > 0) {
                                sb.append(",");
                            }
                            sb.append(billPayBean.getId());
                        }
                    }
                    // appendQueryParameter encodes the values, so the commas in the id list appear
                    // percent-encoded in the built string.
                    android.net.Uri.Builder uriBuilder = new android.net.Uri.Builder().scheme("mylibrary").authority("bill_record").appendQueryParameter("id", sb.toString());
                    if (withItems) {
                        // count is capped at 100: 3 chosen bills give "3", and 250 give "100". The
                        // JSON helper still receives the whole list.
                        uriBuilder.appendQueryParameter("count", String.valueOf(Math.min(list.size(), 100))).appendQueryParameter("items", com.bumptech.glide.d_2.billsToJsonArray(list).toString());
                    }
                    markdownTestActivity.insertLink(label, uriBuilder.build().toString());
                    return;
                }
                return;
            default:
                int zero2 = markdownTestActivity.ZERO;
                markdownTestActivity.getClass();
                if (!list.isEmpty()) {
                    String label2 = toggleOption.label;
                    boolean withItems2 = markdownTestActivity.hasUserSetting(com.quasavik.mylibrary.utils.AppPreferences.isTodoFeatureEnabled(markdownTestActivity));
                    StringBuilder sb2 = new StringBuilder();
                    java.util.Iterator it2 = list.iterator();
                    while (it2.hasNext()) {
                        com.quasavik.mylibrary.bean.TodoBean todoBean = (com.quasavik.mylibrary.bean.TodoBean) it2.next();
                        if (todoBean != null && !android.text.TextUtils.isEmpty(todoBean.getId())) {
                            if (sb2.length() > 0) {
                                sb2.append(",");
                            }
                            sb2.append(todoBean.getId());
                        }
                    }
                    android.net.Uri.Builder uriBuilder2 = new android.net.Uri.Builder().scheme("mylibrary").authority("todo_record").appendQueryParameter("id", sb2.toString());
                    if (withItems2) {
                        uriBuilder2.appendQueryParameter("count", String.valueOf(Math.min(list.size(), 100))).appendQueryParameter("items", com.quasavik.mylibrary.data.AppDataUtils.todosToJsonArray(list).toString());
                    }
                    markdownTestActivity.insertLink(label2, uriBuilder2.build().toString());
                    return;
                }
                return;
        }
    }
}
