package app.adapter;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.utils.ListHolder;
import com.quasavik.mylibrary.utils.Marker;

import java.util.ArrayList;

public final class SummaryCallback implements Marker {
    public final int kind;
    public final MarkdownAdapter binder;
    /**
     * Compared at delivery time with the holder's current tag to tell whether the holder still
     * shows this card.
     */
    public final String tag;
    public final BaseViewHolder holder;
    public final View card;

    public SummaryCallback(MarkdownAdapter binder, String tag, BaseViewHolder holder, View card, int kind) {
        this.kind = kind;
        this.binder = binder;
        this.tag = tag;
        this.holder = holder;
        this.card = card;
    }

    public void onData(ListHolder result) {
        switch (kind) {
            case 0:
                // 只更新仍绑定同一查询卡片的 holder
                if (tag.equals(holder.itemView.getTag(R.id.rcf_query_card))) {
                    // Math.max keeps a negative count out of the summary as 0. The footer still
                    // receives the raw count.
                    holder.setText(R.id.tv_movie_summary, "共 " + Math.max(result.count, 0) + " 条记录");
                    ArrayList movies = result.movies;
                    binder.bindMoviePreview(holder, result.count, movies);
                    MarkdownAdapter.bindListFooter(holder, card, result.count, movies.size(), "条观影");
                }
                break;
            case 1:
                if (tag.equals(holder.itemView.getTag(R.id.rcf_query_card))) {
                    holder.setText(R.id.tv_bill_summary,
                            TextUtils.isEmpty(result.totalText) ? "总计 --" : "总计 " + result.totalText);
                    ArrayList bills = result.bills;
                    binder.bindBillPreview(holder, bills);
                    // The footer gets the full count and the number of rows shown in the preview.
                    MarkdownAdapter.bindListFooter(holder, card, result.count, bills.size(), "条记录");
                }
                break;
            default:
                if (tag.equals(holder.itemView.getTag(R.id.rcf_query_card))) {
                    holder.setText(R.id.tv_todo_summary, "共 " + Math.max(result.count, 0) + " 条待办");
                    ArrayList todos = result.todos;
                    MarkdownAdapter.bindTodoPreview(holder, todos);
                    MarkdownAdapter.bindListFooter(holder, card, result.count, todos.size(), "条待办");
                }
                break;
        }
    }
}
