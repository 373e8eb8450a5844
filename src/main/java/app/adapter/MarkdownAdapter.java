package app.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.TypefaceSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evrencoskun.tableview.TableView;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.ActionDispatcher2;
import com.quasavik.mylibrary.activity.BackgroundTask;
import com.quasavik.mylibrary.activity.ExcelTableAdapter;
import com.quasavik.mylibrary.activity.UndoneStatsLinkSpan;
import com.quasavik.mylibrary.bean.BillPayBean;
import com.quasavik.mylibrary.bean.ContactBean;
import com.quasavik.mylibrary.bean.CountdownDayBean;
import com.quasavik.mylibrary.bean.MovieBean;
import com.quasavik.mylibrary.bean.TodoBean;
import com.quasavik.mylibrary.utils.QuickAddRouter;
import com.quasavik.mylibrary.utils.SearchUrlResolver;
import com.quasavik.mylibrary.utils.SpanLinkUtils;
import com.quasavik.mylibrary.utils.ImageSpanLoader;
import com.quasavik.mylibrary.utils.TagClickListener;
import com.quasavik.mylibrary.utils.TimestampedText;
import com.quasavik.mylibrary.utils.markdown.MarkdownBean;
import com.quasavik.mylibrary.widget.CircleInitialSpan;
import com.quasavik.mylibrary.widget.TagSpan;

import app.trackselection.ClickDispatcher;
import app.disposal.HabitUtils;
import app.localdata.LocalDataUtils;
import app.dispatch.UiHelper;
import app.net.AppUtils;
import calendar.DispatchRunnable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;

/**
 * markdown 消息体适配器：根据 itemType 渲染文本、列表、查询结果卡片。
 */
public final class MarkdownAdapter extends BaseMultiItemQuickAdapter {

    /**
     * Matches a whole trimmed string of the form @[label](target), where the label has no ']' and
     * the target has no ')'. Group 1 is the card title and group 2 is the target parsed with
     * Uri.parse. Anything before or after the pattern makes matchCard return null.
     */
    public static final Pattern CARD_PATTERN =
            Pattern.compile("^@\\[([^\\]]+)\\]\\(([^)]+)\\)$");

    /**
     * The adapter starts with no data (super(null)), and items are supplied later through the base
     * adapter. Each addItemType pairs the integer returned by MarkdownBean.getItemType() with a
     * layout, so convert's branches must use the same numbers.
     */
    public MarkdownAdapter() {
        super(null);

        // 注册布局
        addItemType(1, R.layout.item_markdown_text);
        addItemType(2, R.layout.item_markdown_todo);
        addItemType(3, R.layout.item_markdown_image);
        addItemType(4, R.layout.item_markdown_ordered_list);
        addItemType(5, R.layout.item_markdown_bullet_list);
        addItemType(6, R.layout.item_markdown_thematic_break);
        addItemType(7, R.layout.item_markdown_blockquote);
        addItemType(16, R.layout.item_markdown_table);

        // 查询卡片布局
        addItemType(8, R.layout.item_markdown_query_bill_card);
        addItemType(9, R.layout.item_markdown_query_todo_card);
        addItemType(10, R.layout.item_markdown_query_movie_card);
        addItemType(11, R.layout.item_markdown_query_bill_card);
        addItemType(12, R.layout.item_markdown_query_todo_card);
        addItemType(13, R.layout.item_markdown_query_movie_share_card);
        addItemType(14, R.layout.item_markdown_query_contact_card);
        addItemType(15, R.layout.item_markdown_query_countdown_card);
        addItemType(17, R.layout.item_markdown_query_add_card);
    }

    @Override
    public final void convert(BaseViewHolder holder, Object item) {
        // Every item is cast to MarkdownBean, so the list must only ever hold that type. Type 6
        // has no branch below and shows its layout as it is.
        MarkdownBean bean = (MarkdownBean) item;
        // A table block's content is the raw markdown table text. It is parsed line by line here
        // and the method returns early, so none of the other branches run for it.
        if (bean.getItemType() == 16) {
            TableView tableView = (TableView) holder.itemView;
            String[] lines = bean.getContent().split("\\n");
            List<String> headers = new ArrayList<>();
            ArrayList<List<String>> rows = new ArrayList<>();

            for (String line : lines) {
                // A line with no pipe at all, such as a blank line or trailing prose, is not a
                // table row and is skipped.
                if (!line.contains("|")) continue;
                String trim = line.trim();
                // Skips the alignment row under the header, e.g. "| --- | :--: |" or "---|---".
                // The pattern needs at least two dash groups separated by pipes, with optional
                // colons and outer pipes.
                if (trim.matches("\\|?\\s*:?-+:?\\s*(\\|\\s*:?-+:?\\s*)+\\|?")) continue;
                // Removes one leading pipe and one trailing pipe, so "| a | b |" becomes " a | b "
                // before it is split.
                trim = trim.replaceAll("^\\||\\|$", "");
                List<String> cells = new ArrayList<>();
                // 分割单元格，不拆分被转义的 |
                String[] parts = trim.split("(?<!\\\\)\\|", -1);
                for (String part : parts) {
                    cells.add(part.trim().replace("\\|", "|"));
                }
                // The first surviving row becomes the header, and every later row is a data row. A
                // table made of only a header gives zero rows.
                if (headers.isEmpty()) headers = cells;
                else rows.add(cells);
            }
            ExcelTableAdapter adapter = new ExcelTableAdapter(this, 0);
            adapter.columnWidthProvider = new androidx.emoji2.text.m_2(this, 27, headers, rows);
            tableView.setAdapter(adapter);
            tableView.setUnSelectedColor(ContextCompat.getColor(getContext(), R.color.color_bg_2));
            tableView.setShowCornerView(false);        // 不显示左上角的空角
            tableView.setRowHeaderWidth(0);            // 设置行号列为 0
            tableView.setHasFixedWidth(true);          // 开启固定宽度（让列宽更稳定）

            // 填充表格内容
            adapter.setAllItems(headers, Collections.nCopies(rows.size(), ""), rows);
            return;
        }
        // Heading and paragraph text. Level -1 and levels 6 down to 1 map to sizes of 16 and then
        // 17, 18, 20, 22, 24 and 26 sp. Level 1 also switches to white, while the other listed
        // levels use the title color.
        if (bean.getItemType() == 1) {
            bindTextContent(holder, bean);

            if (bean.getLevel() == -1) {
                TextView tv = holder.getView(R.id.tv_content);
                tv.setTextSize(16);
                holder.setTextColorRes(R.id.tv_content, R.color.color_title_2);
            } else if (bean.getLevel() == 6) {
                TextView tv = holder.getView(R.id.tv_content);
                tv.setTextSize(17);
                holder.setTextColorRes(R.id.tv_content, R.color.color_title_2);
            } else if (bean.getLevel() == 5) {
                TextView tv = holder.getView(R.id.tv_content);
                tv.setTextSize(18);
                holder.setTextColorRes(R.id.tv_content, R.color.color_title_2);
            } else if (bean.getLevel() == 4) {
                TextView tv = holder.getView(R.id.tv_content);
                tv.setTextSize(20);
                holder.setTextColorRes(R.id.tv_content, R.color.color_title_2);
            } else if (bean.getLevel() == 3) {
                TextView tv = holder.getView(R.id.tv_content);
                tv.setTextSize(22);
                holder.setTextColorRes(R.id.tv_content, R.color.color_title_2);
            } else if (bean.getLevel() == 2) {
                TextView tv = holder.getView(R.id.tv_content);
                tv.setTextSize(24);
                holder.setTextColorRes(R.id.tv_content, R.color.color_title_2);
            } else if (bean.getLevel() == 1) {
                TextView tv = holder.getView(R.id.tv_content);
                tv.setTextSize(26);
                holder.setTextColorRes(R.id.tv_content, R.color.white);
            }
        } else if (bean.getItemType() == 2) {
            bindTextContent(holder, bean);
            holder.setImageResource(R.id.iv_select, bean.getLevel() == 1 ? R.drawable.icon_select_yes_3 : R.drawable.icon_select_no_3);
        } else if (bean.getItemType() == 3) {
            if (bean.getContent().startsWith("android://")) {
                Glide.with(getContext())
                        .load(com.quasavik.mylibrary.data.AppDataUtils.getFileInFilesDir(getContext(), bean.getContent().substring(10)).getAbsolutePath())
                        .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                        .into((ImageView) holder.getView(R.id.iv_cover));
            }
        } else if (bean.getItemType() == 4) {
            bindTextContent(holder, bean);
            holder.setText(R.id.tv_index, bean.getLevel() + ".");
        } else if (bean.getItemType() == 5) {
            bindTextContent(holder, bean);
        } else if (bean.getItemType() == 7) {
            bindTextContent(holder, bean);
        }
        // 查询卡片
        else if (bean.getItemType() == 8) {
            // A bill search card. The title and a total from the target's "total" parameter are
            // shown at once, and the preview rows are filled later by SummaryCallback once
            // resolveSearch finishes.
            Matcher matcher = matchCard(bean.getContent());
            if (matcher != null) {
                String url = matcher.group(2);
                Uri uri = Uri.parse(url);
                // The target url is stored on the recycled item view under the card's id as a tag.
                // SummaryCallback receives the same url together with the holder.
                holder.itemView.setTag(R.id.rcf_query_card, url);

                View listContainer = holder.getView(R.id.ll_bill_list_container);

                holder.setText(R.id.tv_bill_title, matcher.group(1));
                holder.setText(R.id.tv_bill_summary, buildSummary(uri, "总计", false));
                // Placeholder state until the search resolves: all preview rows hidden, divider
                // gone, compact bottom padding.
                bindBillPreview(holder, null);
                // Placeholder state before the search returns: the divider above the footer is
                // hidden and the list gets the compact 6 dp bottom padding.
                holder.getView(R.id.divider_view).setVisibility(View.GONE);
                applyBottomPadding(listContainer, true);

                holder.getView(R.id.rcf_query_card).setOnClickListener(new SearchLinkClick(this, url, 1));

                SearchUrlResolver.resolveSearch(getContext(), url, new SummaryCallback(this, url, holder, listContainer, 1));
            }
        } else if (bean.getItemType() == 9) {
            Matcher matcher = matchCard(bean.getContent());
            if (matcher != null) {
                String url = matcher.group(2);
                Uri uri = Uri.parse(url);
                holder.itemView.setTag(R.id.rcf_query_card, url);

                View listContainer = holder.getView(R.id.ll_todo_list_container);
                holder.setText(R.id.tv_todo_title, matcher.group(1));
                holder.setText(R.id.tv_todo_summary, buildSummary(uri, "条待办", true));
                bindTodoPreview(holder, null);
                holder.getView(R.id.divider_view).setVisibility(View.GONE);
                applyBottomPadding(listContainer, true);

                holder.getView(R.id.rcf_query_card).setOnClickListener(new SearchLinkClick(this, url, 2));

                SearchUrlResolver.resolveSearch(getContext(), url, new SummaryCallback(this, url, holder, listContainer, 2));
            }
        } else if (bean.getItemType() == 10) {
            Matcher matcher = matchCard(bean.getContent());
            if (matcher != null) {
                String url = matcher.group(2);
                Uri uri = Uri.parse(url);
                holder.itemView.setTag(R.id.rcf_query_card, url);
                View listContainer = holder.getView(R.id.ll_movie_list_container);
                holder.setText(R.id.tv_movie_title, matcher.group(1));
                holder.setText(R.id.tv_movie_summary, buildSummary(uri, "条记录", true));
                // Passing null items hides all four movie rows. With no rows the -1 total has no
                // effect on margins.
                bindMoviePreview(holder, -1, null);
                holder.getView(R.id.divider_view).setVisibility(View.GONE);
                applyBottomPadding(listContainer, true);

                holder.getView(R.id.rcf_query_card).setOnClickListener(new SearchLinkClick(this, url, 0));

                SearchUrlResolver.resolveSearch(getContext(), url, new SummaryCallback(this, url, holder, listContainer, 0));
            }
        } else if (bean.getItemType() == 11) {
            Matcher matcher = matchCard(bean.getContent());
            if (matcher != null) {
                String url = matcher.group(2);
                ArrayList<BillPayBean> items = com.bumptech.glide.d_2.parseItemsList(url, null);
                // When the target carries no item list, the comma-separated "id" parameter is used
                // instead. Each id is looked up locally, and ids with no stored record are dropped
                // silently.
                if (items.isEmpty()) {
                    items = new ArrayList<>();
                    for (String id : parseIds(url)) {
                        BillPayBean billItem = LocalDataUtils.queryBillPayById(getContext(), id);
                        if (billItem != null) items.add(billItem);
                    }
                }

                // The displayed count prefers the target's "count" parameter, which can exceed the
                // number of rows actually available. A missing or non-numeric value makes parseInt
                // throw, and the count then stays at items.size().
                String countValue = Uri.parse(url).getQueryParameter("count");
                int count = items.size();
                try {
                    count = Integer.parseInt(countValue);
                } catch (Exception ignored) {
                }

                View listContainer = holder.getView(R.id.ll_bill_list_container);
                holder.setText(R.id.tv_bill_title, matcher.group(1));
                UiHelper.appendAndSetHolderText(new StringBuilder("共 "), count, " 条", holder, R.id.tv_bill_summary);
                bindBillPreview(holder, items);
                // The footer test uses items.size(), but its "view all" text uses count. Five
                // loaded rows with count=12 therefore show "查看全部 12 条记录".
                bindListFooter(holder, listContainer, count, items.size(), "条记录");

                holder.getView(R.id.rcf_query_card).setOnClickListener(new RecordPopClickListener(this, items, 0));
            }
        } else if (bean.getItemType() == 12) {
            Matcher matcher = matchCard(bean.getContent());
            if (matcher != null) {
                String url = matcher.group(2);
                ArrayList<TodoBean> items = com.quasavik.mylibrary.data.AppDataUtils.parseTodoList(url, null);
                if (items.isEmpty()) {
                    items = new ArrayList<>();
                    for (String id : parseIds(url)) {
                        TodoBean todoItem = kotlin.reflect.w_2.getTodoById(getContext(), id);
                        if (todoItem != null) items.add(todoItem);
                    }
                }

                String countValue = Uri.parse(url).getQueryParameter("count");
                int count = items.size();
                try {
                    count = Integer.parseInt(countValue);
                } catch (Exception ignored) {
                }

                View listContainer = holder.getView(R.id.ll_todo_list_container);
                holder.setText(R.id.tv_todo_title, matcher.group(1));
                UiHelper.appendAndSetHolderText(new StringBuilder("共 "), count, " 条", holder, R.id.tv_todo_summary);
                bindTodoPreview(holder, items);
                bindListFooter(holder, listContainer, count, items.size(), "条待办");

                holder.getView(R.id.rcf_query_card).setOnClickListener(new RecordPopClickListener(this, items, 1));
            }
        } else if (bean.getItemType() == 13) {
            // A single movie card. The movie's fields come either from the target itself or from a
            // local record.
            Matcher matcher = matchCard(bean.getContent());
            if (matcher != null) {
                String url = matcher.group(2);
                Uri movieUri = TextUtils.isEmpty(url) ? null : Uri.parse(url);
                MovieBean movie;
                boolean movieExists;
                // When the target has a non-empty "name" parameter, all movie data is read from
                // the target and the card always counts as existing. Otherwise the "id" parameter
                // is looked up in local records.
                if (movieUri != null && !TextUtils.isEmpty(movieUri.getQueryParameter("name"))) {
                    // 新格式：影片信息直接由 URI 携带
                    movie = HabitUtils.parseMovieUri(url);
                    movieExists = true;
                } else {
                    // 旧格式：按 id 查询本地记录
                    String id = Uri.parse(url).getQueryParameter("id");
                    MovieBean found = null;
                    if (!TextUtils.isEmpty(id)) {
                        ArrayList<MovieBean> movies = LocalDataUtils.queryMoviesByIds(
                                getContext(), Collections.singletonList(id));
                        if (!movies.isEmpty()) found = movies.get(0);
                    }
                    // No local record was found, so a blank MovieBean titled with the card label
                    // stands in for it. It is marked as not existing so the card shows the
                    // "deleted" text instead of details.
                    if (found == null) {
                        found = new MovieBean();
                        found.setTitle(matcher.group(1));
                        movieExists = false;
                    } else {
                        movieExists = true;
                    }
                    movie = found;
                }

                // For an existing movie, the meta line joins status, media type and attribute with
                // " · ", skipping empty parts. If all three are empty, the meta view is hidden.
                String meta = "记录不存在或已被删除";
                if (movieExists) {
                    StringBuilder metaBuilder = new StringBuilder();
                    appendPart(metaBuilder, movie.getStatusString());
                    appendPart(metaBuilder, movie.getMediaType());
                    appendPart(metaBuilder, movie.getAttr());
                    meta = metaBuilder.toString();
                }

                // Progress is shown only for an existing movie whose status is the string "1" and
                // whose progress is non-empty, e.g. "进度 12/24".
                String progress = movieExists && "1".equals(movie.getStatus()) && !TextUtils.isEmpty(movie.getProgress())
                        ? "进度 " + movie.getProgress()
                        : "";

                holder.setText(R.id.tv_movie_summary, "观影")
                        .setText(R.id.tv_movie_name, movie.getTitle())
                        .setText(R.id.tv_movie_meta, meta)
                        .setGone(R.id.tv_movie_meta, TextUtils.isEmpty(meta))
                        .setText(R.id.tv_movie_progress, progress)
                        .setGone(R.id.tv_movie_progress, TextUtils.isEmpty(progress))
                        .setText(R.id.tv_movie_remark, movie.getOverview())
                        .setGone(R.id.tv_movie_remark, TextUtils.isEmpty(movie.getOverview()));
                loadPoster(holder.getView(R.id.iv_movie_cover), movie.getPosterPath());
                // The existence flag is passed to the click handler together with the movie, using
                // mode 2. The contact card below uses mode 1 with its id.
                holder.getView(R.id.rcf_query_card).setOnClickListener(new ItemClickHandler(this, movieExists, movie, 2));
            }
        } else if (bean.getItemType() == 14) {
            // A contact card. As with movies, a non-empty "name" parameter means the data travels
            // in the target, and otherwise the "id" parameter is looked up locally.
            Matcher matcher = matchCard(bean.getContent());
            if (matcher != null) {
                Uri uri = Uri.parse(matcher.group(2));
                // The id defaults to an empty string, so the local lookup and the click handler
                // never receive a null id from here.
                String id = uri.getQueryParameter("id") == null ? "" : uri.getQueryParameter("id");
                String name;
                String relationship = "";
                String photo = "";
                boolean exists;
                if (!TextUtils.isEmpty(uri.getQueryParameter("name"))) {
                    // 新格式：name/relationship/photo 直接携带，优先级最高
                    name = uri.getQueryParameter("name") == null ? "" : uri.getQueryParameter("name");
                    String qRelationship = uri.getQueryParameter("relationship");
                    relationship = qRelationship == null ? "" : qRelationship;
                    String qPhoto = uri.getQueryParameter("photo");
                    photo = qPhoto == null ? "" : qPhoto;
                    exists = true;
                } else {
                    // 老格式（ID 短链）：本地仍存在则用本地最新数据
                    ContactBean contact = com.quasavik.mylibrary.data.AppDataUtils.findContactById(getContext(), id);
                    // An unknown id falls back to the card label as the name. The relationship and
                    // photo stay empty, and the card is marked as not existing.
                    if (contact == null) {
                        name = matcher.group(1);
                        exists = false;
                    } else {
                        name = contact.getName();
                        relationship = contact.getRelationship();
                        photo = contact.getPhoto();
                        exists = true;
                    }
                }

                // The meta line is hidden only when the contact exists and has no relationship. A
                // missing contact always shows the "deleted" text, even though its relationship is
                // empty.
                holder.setText(R.id.tv_contact_summary, "联系人")
                        .setText(R.id.tv_contact_name, name)
                        .setText(R.id.tv_contact_meta, exists ? relationship : "记录不存在或已被删除")
                        .setGone(R.id.tv_contact_meta, TextUtils.isEmpty(relationship) && exists);

                // 加载头像
                ImageView ivCover = holder.getView(R.id.iv_contact_cover);
                if (!TextUtils.isEmpty(photo) && photo.startsWith("http")) {
                    Glide.with(getContext())
                            .load(photo)
                            .placeholder(R.mipmap.bg_default_avatar)
                            .error(R.mipmap.bg_default_avatar)
                            .circleCrop()
                            .into(ivCover);
                } else if (!TextUtils.isEmpty(photo) && photo.startsWith("android://")) {
                    Glide.with(getContext())
                            .load(com.quasavik.mylibrary.data.AppDataUtils.getFileInFilesDir(getContext(), photo.substring(10)).getAbsolutePath())
                            .placeholder(R.mipmap.bg_default_avatar)
                            .error(R.mipmap.bg_default_avatar)
                            .circleCrop()
                            .into(ivCover);
                } else {
                    ivCover.setImageResource(R.mipmap.bg_default_avatar);
                }

                holder.getView(R.id.rcf_query_card).setOnClickListener(new ItemClickHandler(this, exists, id, 1));
            }
        } else if (bean.getItemType() == 15) {
            // A countdown card. The name and date come from the target when "name" is present, and
            // otherwise from the local countdown whose id matches the target's "id".
            Matcher matcher = matchCard(bean.getContent());
            if (matcher != null) {
                Uri uri = Uri.parse(matcher.group(2));

                // 字段提取：URL 优先，缺失时按旧 ID 查本地记录
                String name;
                String date;
                boolean isNew = !TextUtils.isEmpty(uri.getQueryParameter("name"));
                if (isNew) {
                    name = uri.getQueryParameter("name") == null ? "" : uri.getQueryParameter("name");
                    String qDate = uri.getQueryParameter("date");
                    date = qDate == null ? "" : qDate;
                } else {
                    String id = uri.getQueryParameter("id");
                    CountdownDayBean match = null;
                    if (!TextUtils.isEmpty(id)) {
                        // Every stored countdown is scanned linearly for the first one whose id
                        // equals the target's id. A null entry in the list is skipped.
                        for (CountdownDayBean dayItem : LocalDataUtils.queryAllCountdownDays(getContext())) {
                            if (dayItem != null && id.equals(dayItem.getId())) {
                                match = dayItem;
                                break;
                            }
                        }
                    }
                    if (match != null) {
                        name = match.getName();
                        date = match.getDate();
                    } else {
                        // When nothing matches, the card label becomes the name and the date is
                        // left empty. The empty date later produces the "deleted" text in the day
                        // counter.
                        name = matcher.group(1);
                        date = "";
                    }
                }

                holder.setText(R.id.tv_countdown_summary, "倒数日")
                        .setText(R.id.tv_countdown_text, name);

                String year = com.quasavik.mylibrary.utils.AppUtils.currentYear();
                // 标准化日期展示（年份/MM-DD）
                String standardDate = com.quasavik.mylibrary.activity.ReflectionActivity.normalizeDate(date);
                if (!TextUtils.isEmpty(standardDate)) {
                    // The year is shown only when the normalized date does not start with the
                    // current year. The code assumes a YYYY?MM-DD layout: the first four
                    // characters are taken as the year and everything from index 5 on as the date.
                    holder.setText(R.id.tv_countdown_year, !standardDate.startsWith(year) ? standardDate.substring(0, 4) : "")
                            .setGone(R.id.tv_countdown_year, standardDate.startsWith(year))
                            .setText(R.id.tv_countdown_date, standardDate.substring(5));
                } else {
                    // When the date cannot be normalized, the year is hidden and the raw date
                    // text, if any, is shown as it is.
                    holder.setGone(R.id.tv_countdown_year, true).setText(R.id.tv_countdown_date, !TextUtils.isEmpty(date) ? date : "");
                }

                // 计算距离截止日期的天数
                TextView tv = holder.getView(R.id.tv_countdown_day);
                if (TextUtils.isEmpty(date)) {
                    tv.setText("记录不存在或已被删除");
                } else {
                    // The day difference is cast to int. Zero shows "今天", a positive value counts
                    // the days left and a negative value counts the days already passed.
                    int days = (int) com.quasavik.mylibrary.data.AppDataUtils.daysUntil(date);
                    if (days == 0) {
                        tv.setText("今天");
                    } else {
                        // With days = -12 the text is "已过 12 天". The prefix "已过 " has length 3, so
                        // the number spans 3 to 5 and gets the title color, while 0–3 and 5–7 get
                        // the lighter color.
                        String prefix = (days > 0) ? "剩余" + " " : "已过" + " ";
                        String fullStr = prefix + Math.abs(days) + " 天";
                        SpannableString ss = new SpannableString(fullStr);
                        int start = prefix.length();
                        int end = start + String.valueOf(Math.abs(days)).length();
                        int titleColor = getContext().getColor(R.color.color_title_2);
                        int uint2 = getContext().getColor(R.color.color_title_3);
                        ss.setSpan(new ForegroundColorSpan(titleColor), start, end, 0);
                        ss.setSpan(new ForegroundColorSpan(uint2), 0, start, 0);
                        ss.setSpan(new ForegroundColorSpan(uint2), end, ss.length(), 0);

                        tv.setText(ss);
                    }
                }
                // Unlike the other cards, the countdown click is not tied to this card's data. It
                // uses ClickDispatcher with mode 22.
                holder.getView(R.id.rcf_query_card).setOnClickListener(new ClickDispatcher(this, 22));
            }
        } else if (bean.getItemType() == 17) {
            // A quick-add card. The target names an add type and pre-filled parameters; the card
            // shows a readable summary of them and, when the type is supported, an action that
            // opens the add page.
            Matcher matcher = matchCard(bean.getContent());
            if (matcher != null) {
                String url = matcher.group(2);
                String type = QuickAddRouter.parseLinkType(url);
                HashMap<String, String> params = QuickAddRouter.parseLinkParams(url);
                String cnLabel = (String) QuickAddRouter.addLabels.get(type);
                // The title is "添加" followed by the type's label from QuickAddRouter.addLabels. An
                // unknown type shows "添加" alone.
                holder.setText(R.id.tv_add_title, "添加" + (cnLabel != null ? cnLabel : ""));

                String summary;
                if (params.isEmpty()) {
                    summary = "未预填参数，点击后在新增页填写";
                } else {
                    ArrayList<String> parts = new ArrayList<>();
                    String[][] fields;
                    // Each supported type lists the parameter keys to preview, in display order,
                    // together with their labels. Keys missing from this list are never shown, but
                    // they still count toward the trailing "…".
                    switch (type) {
                        case "add_day_todo":
                            fields = new String[][]{{"name", "名称"}, {"date", "日期"}, {"start", "开始"}, {"end", "结束"}};
                            break;
                        case "add_calendar":
                            fields = new String[][]{{"name", "任务名称"}, {"date", "日期"}};
                            break;
                        case "add_countdown_day":
                            // Both "dates" and "date" map to the same label, so a countdown link
                            // carrying either form gets a date entry.
                            fields = new String[][]{{"name", "名称"}, {"dates", "日期"}, {"date", "日期"}};
                            break;
                        case "add_bill":
                            fields = new String[][]{{"price", "金额"}, {"date", "日期"}, {"remark", "备注"}, {"class", "大类"}};
                            break;
                        case "add_todo":
                            fields = new String[][]{{"title", "标题"}, {"status", "状态"}, {"label", "标签"}};
                            break;
                        case "add_project":
                            fields = new String[][]{{"name", "项目名称"}, {"desc", "描述"}};
                            break;
                        case "add_habit":
                            fields = new String[][]{{"title", "标题"}, {"desc", "描述"}};
                            break;
                        case "add_movie":
                            fields = new String[][]{{"title", "片名"}, {"rating", "评分"}, {"type", "类型"}};
                            break;
                        case "add_goods":
                            fields = new String[][]{{"name", "名称"}, {"price", "价格"}, {"class", "大类"}};
                            break;
                        case "add_contact":
                            fields = new String[][]{{"name", "姓名"}, {"phone", "电话"}, {"birthday", "生日"}};
                            break;
                        case "add_water":
                            fields = new String[][]{{"name", "名称"}, {"value", "容量"}};
                            break;
                        case "add_blogger":
                            fields = new String[][]{{"name", "名称"}, {"category", "分类"}, {"link", "主页"}};
                            break;
                        case "add_cardnote":
                            fields = new String[][]{{"content", "内容"}, {"author", "作者"}, {"source", "出处"}};
                            break;
                        case "add_link":
                            fields = new String[][]{{"name", "名称"}, {"link", "链接"}, {"category", "分类"}};
                            break;
                        case "add_emotion":
                            fields = new String[][]{{"content", "内容"}, {"date", "日期"}};
                            break;
                        default:
                            // An unknown type previews no fields. Because params is non-empty, the
                            // size check below then makes the summary a lone "…".
                            fields = new String[0][];
                    }
                    for (String[] field : fields) {
                        // At most four entries are shown. Empty values are skipped and do not use
                        // up one of the four slots.
                        if (parts.size() >= 4) break;
                        String key = field[0];
                        String value = params.get(key);
                        if (TextUtils.isEmpty(value)) continue;
                        // dates 是 JSON 数组，展示时压缩为日期数量，避免一串 JSON 占据摘要位置。
                        if ("dates".equals(key)) {
                            try {
                                // "dates" holds a JSON array, so three entries become "3 个日期". If
                                // the value is not valid JSON, the exception is swallowed and the
                                // raw text is kept without the 24-character cut.
                                value = new JSONArray(value).length() + " 个日期";
                            } catch (Exception ignored) {
                            }
                        } else if (value.length() > 24) {
                            // Other values longer than 24 characters are cut to their first 24
                            // characters followed by "…".
                            value = value.substring(0, 24) + "…";
                        }
                        parts.add(field[1] + "：" + value);
                    }
                    // A trailing "…" marks that some parameters were not shown. For example,
                    // add_bill with price, date, remark, class and one more key yields four
                    // entries plus "…", joined with " · ".
                    if (params.size() > parts.size()) parts.add("…");
                    summary = TextUtils.join(" · ", parts);
                }
                holder.setText(R.id.tv_add_summary, summary);

                // Unsupported types hide the action text. The same flag goes to the click
                // listener, together with the type and the full parameter map.
                boolean exists = QuickAddRouter.isSupported(type);
                holder.setGone(R.id.tv_add_action, !exists);
                holder.getView(R.id.rcf_query_card).setOnClickListener(new ItemClickListener(this, exists, type, params));
            }
        }
    }

    /**
     * Fills the four fixed bill rows from at most the first four items. Null items hide every row,
     * which is the placeholder state the search cards use before their results arrive.
     */
    public final void bindBillPreview(BaseViewHolder holder, ArrayList<BillPayBean> items) {
        int[] rowIds = new int[]{R.id.ll_bill_item_1, R.id.ll_bill_item_2, R.id.ll_bill_item_3, R.id.ll_bill_item_4};
        int[] titleIds = new int[]{R.id.tv_remark_1, R.id.tv_remark_2, R.id.tv_remark_3, R.id.tv_remark_4};
        int[] priceIds = new int[]{R.id.tv_price_1, R.id.tv_price_2, R.id.tv_price_3, R.id.tv_price_4};
        int[] classIds = new int[]{R.id.tv_class_1, R.id.tv_class_2, R.id.tv_class_3, R.id.tv_class_4};
        int[] dateIds = new int[]{R.id.tv_date_item_1, R.id.tv_date_item_2, R.id.tv_date_item_3, R.id.tv_date_item_4};
        int[] dividerIds = new int[]{R.id.divider_1, R.id.divider_2, R.id.divider_3};
        // Only the first four items are ever shown. Rows from index size up to 3 are hidden, so a
        // recycled view never keeps rows from an earlier bind.
        int size = items == null ? 0 : Math.min(items.size(), 4);

        for (int i = 0; i < 4; i++) {
            LinearLayout row = (LinearLayout) holder.getView(rowIds[i]);
            if (i >= size) {
                row.setVisibility(View.GONE);
                continue;
            }

            BillPayBean bean = items.get(i);
            row.setVisibility(LinearLayout.VISIBLE);
            // The row title prefers the remark, then the subclass, then the main class.
            BaseViewHolder titleHolder = holder.setText(titleIds[i], bean == null ? "" : (TextUtils.isEmpty(bean.getRemark()) ? (TextUtils.isEmpty(bean.getSubclass()) ? bean.getMyClass() : bean.getSubclass()) : bean.getRemark()));
            // 去掉金额末尾多余的零
            String price = com.quasavik.mylibrary.utils.AppUtils.formatPrice(bean.getPrice());
            if (price.endsWith(".00")) {
                price = price.substring(0, price.length() - 3);
            } else if (price.endsWith("0")) {
                price = price.substring(0, price.length() - 1);
            }
            // A type of "1" shows a "+" sign in green and every other type shows "-" in red. The
            // class column shows "class · subclass" when both are set and otherwise whichever one
            // is non-empty. A date of at least 10 characters shows only characters 5 to 9.
            titleHolder.setText(priceIds[i], ("1".equals(bean.getType()) ? "+" : "-") + price)
                    .setText(classIds[i], TextUtils.isEmpty(bean.getMyClass()) || TextUtils.isEmpty(bean.getSubclass()) ? (TextUtils.isEmpty(bean.getMyClass()) ? (TextUtils.isEmpty(bean.getSubclass()) ? "" : bean.getSubclass()) : bean.getMyClass()) : bean.getMyClass() + " · " + bean.getSubclass())
                    .setText(dateIds[i], TextUtils.isEmpty(bean.getDate()) ? "" : (bean.getDate().length() >= 10 ? bean.getDate().substring(5, 10) : bean.getDate()));
            ((TextView) holder.getView(priceIds[i])).setTextColor(getContext().getColor(
                    "1".equals(bean.getType()) ? R.color.color_green : R.color.color_red));
        }

        // Three dividers sit between the four rows, and divider j shows only when row j+1 is
        // visible. With size 3, dividers 0 and 1 show; with size 0 or 1, none do.
        for (int j = 0; j < 3; j++) {
            View divider = holder.getView(dividerIds[j]);
            divider.setVisibility(j < size - 1 ? View.VISIBLE : View.GONE);
        }
    }

    public static void bindTodoPreview(BaseViewHolder holder, ArrayList<TodoBean> items) {
        int[] rowIds = new int[]{R.id.ll_todo_item_1, R.id.ll_todo_item_2, R.id.ll_todo_item_3, R.id.ll_todo_item_4};
        int[] iconIds = new int[]{R.id.iv_status_1, R.id.iv_status_2, R.id.iv_status_3, R.id.iv_status_4};
        int[] titleIds = new int[]{R.id.tv_title_1, R.id.tv_title_2, R.id.tv_title_3, R.id.tv_title_4};
        int size = items == null ? 0 : Math.min(items.size(), 4);

        for (int i = 0; i < 4; i++) {
            LinearLayout row = (LinearLayout) holder.getView(rowIds[i]);
            if (i >= size) {
                row.setVisibility(LinearLayout.GONE);
                continue;
            }

            TodoBean bean = items.get(i);
            row.setVisibility(LinearLayout.VISIBLE);
            // A non-empty label is put in front of the title in brackets, e.g. "[work] Call back".
            holder.setText(titleIds[i], bean == null ? "" : (TextUtils.isEmpty(bean.getLabel()) ? bean.getTitle() : "[" + bean.getLabel() + "] " + bean.getTitle()));

            ImageView ivStatus = (ImageView) holder.getView(iconIds[i]);
            // Statuses 1 to 5 each have their own icon, and any other value, including 0, uses the
            // status-0 icon.
            switch (bean.getStatus()) {
                case 1:
                    ivStatus.setImageResource(R.drawable.icon_todo_status_1);
                    break;
                case 2:
                    ivStatus.setImageResource(R.drawable.icon_todo_status_2);
                    break;
                case 3:
                    ivStatus.setImageResource(R.drawable.icon_todo_status_3);
                    break;
                case 4:
                    ivStatus.setImageResource(R.drawable.icon_todo_status_4);
                    break;
                case 5:
                    ivStatus.setImageResource(R.drawable.icon_todo_status_5);
                    break;
                default:
                    ivStatus.setImageResource(R.drawable.icon_todo_status_0);
                    break;
            }
        }
    }

    /**
     * Fills up to four movie rows with poster, title and status, and adjusts each visible row's
     * bottom margin so the last row sits flush.
     */
    public final void bindMoviePreview(BaseViewHolder holder, int totalCount, ArrayList<MovieBean> items) {
        int[] rowIds = new int[]{R.id.ll_movie_item_1, R.id.ll_movie_item_2, R.id.ll_movie_item_3, R.id.ll_movie_item_4};
        int[] coverIds = new int[]{R.id.iv_movie_cover_1, R.id.iv_movie_cover_2, R.id.iv_movie_cover_3, R.id.iv_movie_cover_4};
        int[] titleIds = new int[]{R.id.tv_movie_name_1, R.id.tv_movie_name_2, R.id.tv_movie_name_3, R.id.tv_movie_name_4};
        int[] statusIds = new int[]{R.id.tv_movie_status_1, R.id.tv_movie_status_2, R.id.tv_movie_status_3, R.id.tv_movie_status_4};

        int size = items == null ? 0 : Math.min(items.size(), 4);
        for (int i = 0; i < 4; i++) {
            LinearLayout row = (LinearLayout) holder.getView(rowIds[i]);
            if (i >= size) {
                row.setVisibility(View.GONE);
                continue;
            }

            MovieBean bean = items.get(i);
            row.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) row.getLayoutParams();
            // The bottom margin is 0 on the last visible row when totalCount is between 1 and 3,
            // and always 0 on the fourth row; every other row gets 8 dp. With totalCount 2 and two
            // items, row 0 gets 8 dp and row 1 gets 0.
            lp.bottomMargin = (totalCount > 0 && totalCount < 4 && i == size - 1) || i >= 3
                    ? 0 : AppUtils.dpToPx(getContext(), 8);
            row.setLayoutParams(lp);

            holder.setText(titleIds[i], bean.getTitle()).setText(statusIds[i], bean.getStatusString());
            loadPoster(holder.getView(coverIds[i]), bean.getPosterPath());
        }
    }

    public final void loadPoster(ImageView imageView, String posterPath) {
        RequestOptions options = new RequestOptions().transform(
                new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new RoundedCorners(AppUtils.dpToPx(getContext(), 5)));

        if (!TextUtils.isEmpty(posterPath) && posterPath.startsWith("android://")) {
            UiHelper.buildGlideRequest(posterPath, 10, getContext(), Glide.with(getContext()), options).into(imageView);
        } else if (!TextUtils.isEmpty(posterPath)) {
            Glide.with(getContext()).load(posterPath).apply(options).into(imageView);
        } else {
            // Clearing first cancels any pending Glide load on this recycled view, so an older
            // request cannot replace the "no cover" image after it is set.
            Glide.with(getContext()).clear(imageView);
            imageView.setImageResource(R.mipmap.icon_no_cover);
        }
    }

    /**
     * With requireCount the result is "共 <count> <suffix>", using 0 when the count is missing.
     * Without it, the "total" parameter is used and a missing total gives "总计 --".
     */
    public static String buildSummary(Uri uri, String suffix, boolean requireCount) {
        String countValue = uri.getQueryParameter("count");
        if (requireCount) {
            return "共 " + (TextUtils.isEmpty(countValue) ? "0" : countValue) + " " + suffix;
        }
        String totalPrice = uri.getQueryParameter("total");
        return TextUtils.isEmpty(totalPrice) ? "总计 --" : "总计 " + totalPrice;
    }

    /**
     * The footer and its divider appear only when more than four items were loaded, since the
     * previews show at most four. Its text uses totalCount, which may differ from currentCount.
     */
    public static void bindListFooter(BaseViewHolder holder, View listContainer, int totalCount, int currentCount, String suffix) {
        boolean hasMore = currentCount > 4;
        holder.getView(R.id.divider_view).setVisibility(hasMore ? View.VISIBLE : View.GONE);
        if (hasMore) {
            holder.setText(R.id.tv_view_all, "查看全部 " + totalCount + " " + suffix);
        }
        applyBottomPadding(listContainer, !hasMore);
    }

    /**
     * The bottom padding is 6 dp without a footer and 12 dp with one. setPadding is skipped when
     * the value already matches.
     */
    public static void applyBottomPadding(View view, boolean completePug) {
        int pug = AppUtils.dpToPx(view.getContext(), completePug ? 6 : 12);
        if (view.getPaddingBottom() != pug) {
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), pug);
        }
    }

    /**
     * Joins non-empty values with " · ". Appending "A", "" and "B" in turn gives "A · B".
     */
    public static void appendPart(StringBuilder builder, String value) {
        if (TextUtils.isEmpty(value)) return;
        if (builder.length() > 0) builder.append(" · ");
        builder.append(value);
    }

    /**
     * Returns a matcher whose groups are already populated, or null for empty content or text that
     * is not exactly one @[label](target) card.
     */
    public static Matcher matchCard(String content) {
        if (TextUtils.isEmpty(content)) return null;
        Matcher matcher = CARD_PATTERN.matcher(content.trim());
        if (!matcher.matches()) return null;
        return matcher;
    }

    /**
     * Reads the "id" parameter as a comma-separated list and drops empty pieces, so "a,,b" gives
     * ["a", "b"]. A missing parameter gives an empty list.
     */
    public static ArrayList<String> parseIds(String rawTag) {
        ArrayList<String> ids = new ArrayList<>();
        String ids2 = Uri.parse(rawTag).getQueryParameter("id");
        if (TextUtils.isEmpty(ids2)) return ids;

        for (String id : ids2.split(",")) {
            if (!TextUtils.isEmpty(id)) ids.add(id);
        }
        return ids;
    }

    /**
     * Rewrites inline markup in a block's text into spans, in a fixed order: mentions, then app
     * links, then plain links, then bold, italic and inline code. The result is set on tv_content
     * with link movement enabled.
     */
    public final void bindTextContent(BaseViewHolder holder, MarkdownBean bean) {
        TextView tv = holder.getView(R.id.tv_content);
        String rawText = bean.getContent();

        ActionDispatcher2 dispatcher = new ActionDispatcher2(this, 26);

        // For headings, levels 1 to 6 are inverted to 6 to 1 before being passed to
        // CircleInitialSpan, so a level-1 heading passes 6. Every non-heading block passes 1.
        int level = 1;
        if ("heading".equals(bean.getType()) && bean.getLevel() >= 1 && bean.getLevel() <= 6) {
            level = 7 - bean.getLevel();
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(rawText);

        // @[名称](链接)：替换为 @名称 并加上点击
        Pattern mentionPattern = Pattern.compile("@\\[([^\\]]+)\\]\\(([^\\)]+)\\)");
        // The matcher is rebuilt after each replacement because replace changes the builder's
        // length and invalidates the old match positions. The loop ends when no match remains.
        // Mentions must run before the plain-link pass, which would otherwise match their
        // [label](target) part and leave the "@" unstyled.
        for (Matcher matcher = mentionPattern.matcher(builder); matcher.find(); matcher = mentionPattern.matcher(builder)) {
            int start = matcher.start();
            int end = matcher.end();
            String label = matcher.group(1);
            String target = matcher.group(2);
            String display = "@" + label;
            // "@[label](target)" collapses to "@label". The tag span and the clickable span both
            // cover exactly those new characters.
            builder.replace(start, end, display);
            int spanEnd = display.length() + start;
            Context context = tv.getContext();
            int color = ContextCompat.getColor(tv.getContext(), R.color.color_wx_green);
            // Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at either edge later
            // does not widen the span.
            builder.setSpan(new TagSpan(context, color), start, spanEnd, 33);
            TagClickListener listener = new TagClickListener(dispatcher, target, 0);
            builder.setSpan(new UndoneStatsLinkSpan(listener), start, spanEnd, 33);
        }

        // 应用内链接：替换为标签，必要时异步加载博主/联系人信息
        Pattern appLinkPattern = SpanLinkUtils.APP_LINK_PATTERN;
        for (Matcher matcher = appLinkPattern.matcher(builder); matcher.find(); matcher = appLinkPattern.matcher(builder)) {
            int start = matcher.start();
            int end = matcher.end();
            String label = matcher.group(1);
            String linkType = matcher.group(2);
            String link = "mylibrary://" + linkType + "?" + matcher.group(3);
            Uri uri = Uri.parse(link);
            boolean isBlogger = "blogger_manager".equals(linkType);
            // Blogger links look up "blogger_id" and all other app links look up "contact_id".
            // Either one falls back to a plain "id" parameter.
            String id = uri.getQueryParameter(isBlogger ? "blogger_id" : "contact_id");
            if (TextUtils.isEmpty(id)) {
                id = uri.getQueryParameter("id");
            }
            builder.replace(start, end, label);
            int spanEnd = label.length() + start;
            CircleInitialSpan tagSpan = new CircleInitialSpan(label, level);
            builder.setSpan(tagSpan, start, spanEnd, 33);
            builder.setSpan(new LinkSpan(dispatcher, link, 4), start, spanEnd, 33);
            if (!TextUtils.isEmpty(id)) {
                String kind = isBlogger ? "blogger" : "contact";
                if (tv != null && !TextUtils.isEmpty(id)) {
                    String cacheKey = kind + ":" + id;
                    TimestampedText cached = ImageSpanLoader.cache.get(cacheKey);
                    // 缓存有内容，或 30 秒内刚查询过，则直接使用缓存
                    if (cached != null && (!TextUtils.isEmpty(cached.text) || System.currentTimeMillis() - cached.createdAt <= 30000L)) {
                        // Even a cache hit is applied through a post to the main handler instead
                        // of inline. The continue skips starting the background lookup.
                        ImageSpanLoader.mainHandler.post(new DispatchRunnable(tv, 15, tagSpan, cached));
                        continue;
                    }
                    Context applicationContext = tv.getContext().getApplicationContext();
                    // On a cache miss, the lookup runs on ImageSpanLoader's executor with the
                    // application context. It is given the view, the span and the cache key.
                    BackgroundTask task = new BackgroundTask(applicationContext, kind, id, cacheKey, tv, tagSpan, 8);
                    ImageSpanLoader.executor.execute(task);
                }
            }
        }

        // 普通链接 [文字](链接)
        Pattern linkPattern = Pattern.compile("\\[([^\\]]+)\\]\\(([^\\)]+)\\)");
        // Plain links "[label](target)" become just the label with a clickable span. They use mode
        // 1, while mentions use mode 0.
        for (Matcher matcher = linkPattern.matcher(builder); matcher.find(); matcher = linkPattern.matcher(builder)) {
            int start = matcher.start();
            int end = matcher.end();
            String label = matcher.group(1);
            String target = matcher.group(2);
            builder.replace(start, end, label);
            int spanEnd = label.length() + start;
            TagClickListener listener = new TagClickListener(dispatcher, target, 1);
            builder.setSpan(new UndoneStatsLinkSpan(listener), start, spanEnd, 33);
        }

        // StyleSpan 1 is bold and 2 is italic. The double-marker bold patterns run first, because
        // the single-star italic pattern would otherwise also match the inner "*x*" of "**x**".
        SpanLinkUtils.applySpan(builder, "\\*\\*(.*?)\\*\\*", new StyleSpan(1));
        SpanLinkUtils.applySpan(builder, "__([^_]+)__", new StyleSpan(1));
        SpanLinkUtils.applySpan(builder, "\\*([^*]+)\\*", new StyleSpan(2));
        SpanLinkUtils.applySpan(builder, "_([^_]+)_", new StyleSpan(2));
        // Inline code between backticks gets a monospace typeface and a background color span
        // together.
        SpanLinkUtils.applySpan(builder, "`([^`]+)`",
                new Object[]{new TypefaceSpan("monospace"), new BackgroundColorSpan(864585864)});
        tv.setText(builder);
        // LinkMovementMethod makes the TextView pass taps to the clickable spans set above;
        // without it the links are shown but do not respond.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
