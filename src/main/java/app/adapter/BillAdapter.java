/*
 * Binds rows for three lists through one BaseQuickAdapter. The constructor fixes viewType, and
 * convert dispatches on it: 1 shows BillPayBean wallet changes, 0 shows BillInvestItemBean
 * projects with profit and loss, and any other value shows ContentRecord combo entries with an
 * optional horizontal app strip. The shared field formatOrListener must match viewType. The invest
 * branch and the three number helpers cast it to DecimalFormat, and the combo branch casts it to
 * ComboResetConsumer. showExtra switches each list between two presentations, and refresh redraws
 * every row after it changes.
 */
package app.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.BillInvestItemBean;
import com.quasavik.mylibrary.bean.BillPayBean;
import com.quasavik.mylibrary.bean.ContentRecord;
import com.quasavik.mylibrary.pop.AppMultiSelectPop;
import com.quasavik.mylibrary.pop.ComboResetConsumer;
import com.quasavik.mylibrary.utils.AppUtils;

import app.trackselection.ClickDispatcher;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;

public final class BillAdapter extends BaseQuickAdapter {
    /**
     * Selects the convert branch; it is final, so one adapter instance never switches list kind.
     */
    public final int viewType;
    /**
     * In the wallet list, true shows date and time to the minute and false shows the date alone.
     * In the invest list, true shows the one-line compact summary instead of the detail block. In
     * the combo list, false hides the done icon.
     */
    public boolean showExtra;
    // DecimalFormat for the invest list, ComboResetConsumer for the combo list
    public Object formatOrListener;

    /**
     * Combo list constructor: viewType 2 routes convert to the ContentRecord branch.
     * formatOrListener is left unset here, so the ComboResetConsumer must be assigned before any
     * row binds.
     */
    public BillAdapter() {
        super(R.layout.item_quick_action_combo_run, null);
        this.viewType = 2;
        showExtra = true;
    }

    /**
     * Type 1 builds the wallet list, and any other value uses the invest layout and formatter.
     * viewType keeps the given value, so only 0 reaches the invest branch in convert.
     */
    public BillAdapter(int type) {
        super(type == 1 ? R.layout.item_bill_wallet_change : R.layout.item_bill_invest_project, null);
        this.viewType = type;

        if (type == 1) {
            showExtra = false;
        } else {
            // Two fixed decimals with half-up rounding, e.g. 3.456 formats as 3.46 and 2.5 as
            // 2.50; every invest amount and percentage goes through this one instance.
            DecimalFormat df = new DecimalFormat("0.00");
            formatOrListener = df;
            df.setRoundingMode(RoundingMode.HALF_UP);
            // Registers the add-record view for child clicks, so taps there go to the host's child
            // click listener rather than the row click.
            addChildClickViewIds(R.id.tv_add_record);
        }
    }

    @Override
    public final void convert(BaseViewHolder helper, Object item) {
        switch (viewType) {
            case 1 -> {
                BillPayBean bean = (BillPayBean) item;
                helper.setText(R.id.tv_amount, AppUtils.formatPrice(bean.getWalletAmount()));

                String time = showExtra
                        ? bean.getDateTimeToMinute()
                        : bean.getDateOnly();
                // An empty subclass falls back to the main class, so a record with subclass "" and
                // class "Food" is shown as "Food".
                String cls = bean.getSubclass().isEmpty()
                        ? bean.getMyClass()
                        : bean.getSubclass();

                // Without a remark, the category becomes the main text. With one, the remark takes
                // that place and the category is appended after the time with a space.
                if (TextUtils.isEmpty(bean.getRemark())) {
                    helper.setText(R.id.tv_remark, cls)
                            .setText(R.id.tv_date, time);
                } else {
                    helper.setText(R.id.tv_remark, bean.getRemark())
                            .setText(R.id.tv_date, time + " " + cls);
                }

                TextView tvDate = helper.getView(R.id.tv_date);
                // A new ClickDispatcher with code 17 is attached on every bind, replacing whatever
                // listener a recycled view carried from its previous row.
                tvDate.setOnClickListener(new ClickDispatcher(this, 17));

                // Type code "0" shows the price with "- " in red, "1" with "+ " in green, and "2"
                // unsigned in the neutral color; other codes set nothing on tv_price.
                if (bean.getType().equals("0")) {
                    helper.setText(R.id.tv_price, "- " + AppUtils.formatPrice(bean.getPrice()))
                            .setTextColor(R.id.tv_price, getContext().getColor(R.color.color_red));
                } else if (bean.getType().equals("1")) {
                    helper.setText(R.id.tv_price, "+ " + AppUtils.formatPrice(bean.getPrice()))
                            .setTextColor(R.id.tv_price, getContext().getColor(R.color.color_green));
                } else if (bean.getType().equals("2")) {
                    helper.setText(R.id.tv_price, AppUtils.formatPrice(bean.getPrice()))
                            .setTextColor(R.id.tv_price, getContext().getColor(R.color.color_title_3));
                }
            }
            case 0 -> {
                BillInvestItemBean bean = (BillInvestItemBean) item;
                // A project without a name gets a fixed placeholder name.
                String name = TextUtils.isEmpty(bean.getName())
                        ? "未命名项目"
                        : bean.getName();
                double currentValue = bean.getCurrentValue();
                double todayPnl = bean.getTodayPnl();
                double todayPnlRate = bean.getTodayPnlRate();
                double totalPnl = bean.getTotalPnl();
                double totalPnlRate = bean.getTotalPnlRate();

                // This cast only succeeds for adapters built by the invest constructor, which is
                // the one that stores a DecimalFormat.
                String value = "￥" + ((DecimalFormat) formatOrListener).format(currentValue);
                String today = "今日 " + formatSignedAmount(todayPnl)
                        + " (" + formatPercent(todayPnlRate) + ")";
                String total = "总盈亏 " + formatSignedAmount(totalPnl)
                        + " (" + formatPercent(totalPnlRate) + ")";
                String last = TextUtils.isEmpty(bean.getLastRecordDate())
                        ? "暂无记录"
                        : "上次记录: " + bean.getLastRecordDate();
                // The compact summary is the value, two spaces and today's signed change, e.g.
                // currentValue 1234.5 and todayPnl 12.3 give "￥1234.50  +12.30".
                String compact = new StringBuilder().append(value).append("  ")
                        .append(formatSignedAmount(todayPnl))
                        .toString();

                // showExtra true shows tv_compact and hides layout_detail, and false does the
                // reverse, so exactly one of the two is visible.
                helper.setText(R.id.tv_name, name)
                        .setText(R.id.tv_value, value)
                        .setText(R.id.tv_today, today)
                        .setText(R.id.tv_total, total)
                        .setText(R.id.tv_last, last)
                        .setText(R.id.tv_compact, compact)
                        .setGone(R.id.tv_compact, !showExtra)
                        .setGone(R.id.layout_detail, showExtra)
                        .setTextColor(R.id.tv_today, pnlColor(todayPnl))
                        .setTextColor(R.id.tv_total, pnlColor(totalPnl));

                int lossDays = bean.getConsecutiveLossDays();
                // The streak line appears only from two losing days up, e.g. 3 days, amount -45.6
                // and rate -2.1 give "连续亏损3天 -45.60 (-2.10%)". Fewer days hide it, which also
                // removes a line left on a recycled row.
                if (lossDays >= 2) {
                    helper.setText(R.id.tv_consecutive, new StringBuilder("连续亏损").append(lossDays).append("天 ")
                                    .append(formatSignedAmount(bean.getConsecutiveLossAmount()))
                                    .append(" (")
                                    .append(formatPercent(bean.getConsecutiveLossRate()))
                                    .append(")")
                                    .toString())
                            .setGone(R.id.tv_consecutive, false);
                } else {
                    helper.setGone(R.id.tv_consecutive, true);
                }
            }
            default -> {
                ContentRecord record = (ContentRecord) item;
                // A null summary is read as empty, which fails the prefix test and so leaves the
                // app strip hidden.
                String url = record.summary != null ? record.summary : "";
                // Only summaries starting with this scheme carry an app list. Visibility is set on
                // every bind, so a recycled row drops a strip shown for its previous record.
                boolean isAppMode = url.startsWith("mylibrary://apps");

                RecyclerView rvApps = helper.getView(R.id.rv_apps);
                rvApps.setVisibility(isAppMode ? View.VISIBLE : View.GONE);

                if (isAppMode) {
                    // parseAppItems turns the summary into string arrays. Null arrays or arrays
                    // shorter than two are skipped, and the first two elements become the entry's
                    // label and value.
                    ArrayList<String[]> list = AppMultiSelectPop.parseAppItems(url);
                    ArrayList<AppEntry> apps = new ArrayList<>();
                    if (!list.isEmpty()) {
                        for (String[] ss : list) {
                            if (ss != null && ss.length >= 2) {
                                apps.add(new AppEntry(ss[0], ss[1]));
                            }
                        }
                    }

                    // The horizontal layout manager is created only on the first bind of this
                    // RecyclerView and is then kept across recycling.
                    if (rvApps.getLayoutManager() == null) {
                        rvApps.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
                    }

                    ComboAppAdapter adapter;
                    // An existing inner adapter is reused. popup and selectedApp are reassigned
                    // below on every bind because a recycled row may now show a different record.
                    if (rvApps.getAdapter() instanceof ComboAppAdapter) {
                        adapter = (ComboAppAdapter) rvApps.getAdapter();
                    } else {
                        adapter = new ComboAppAdapter(getContext(), (ComboResetConsumer) formatOrListener);
                        rvApps.setAdapter(adapter);
                    }

                    adapter.popup = (ComboResetConsumer) formatOrListener;
                    adapter.selectedApp = record;
                    // setList replaces the strip's items, so an empty parse result clears the
                    // strip.
                    adapter.setList(apps);
                }

                // Each nullable field is read as an empty string; the emptiness of author also
                // decides whether tv_desc is hidden.
                String title = record.title != null ? record.title : "";
                String author = record.author != null ? record.author : "";
                String packLabel = record.url != null ? record.url : "";
                String cover = record.cover != null ? record.cover : "";

                // tv_execute is hidden in app mode. iv_done reflects record.read and is hidden
                // when showExtra is false.
                helper.setText(R.id.tv_name, title)
                        .setText(R.id.tv_desc, author)
                        .setText(R.id.tv_status, packLabel)
                        .setText(R.id.tv_execute, cover)
                        .setImageResource(R.id.iv_done,
                                record.read ? R.drawable.icon_select_yes_3 : R.drawable.icon_select_no_3)
                        .setGone(R.id.iv_done, !showExtra)
                        .setGone(R.id.tv_execute, isAppMode)
                        .setGone(R.id.tv_desc, TextUtils.isEmpty(author));

                // count selects the status color: 1 blue, 2 green, 3 red, and anything else,
                // including 0, the neutral title color.
                switch (record.count) {
                    case 1 -> helper.setTextColor(R.id.tv_status, getContext().getColor(R.color.color_blue));
                    case 2 -> helper.setTextColor(R.id.tv_status, getContext().getColor(R.color.color_green));
                    case 3 -> helper.setTextColor(R.id.tv_status, getContext().getColor(R.color.color_red));
                    default -> helper.setTextColor(R.id.tv_status, getContext().getColor(R.color.color_title_4));
                }

                TextView btnExec = helper.getView(R.id.tv_execute);
                // Only pinned records get an enabled execute button, white on blue; others are
                // disabled and greyed. Both branches set all three properties, so nothing carries
                // over from a recycled view.
                if (record.pinned) {
                    btnExec.setEnabled(true);
                    btnExec.setTextColor(getContext().getColor(R.color.white));
                    btnExec.setBackgroundResource(R.drawable.bg_blue_color_corner_8);
                } else {
                    btnExec.setEnabled(false);
                    btnExec.setTextColor(getContext().getColor(R.color.color_title_4));
                    btnExec.setBackgroundResource(R.drawable.bg_bg2_color_corner_8);
                }
            }
        }
    }

    /**
     * Values within 1e-6 of zero print as "0.00%". Otherwise positives get an explicit plus, e.g.
     * 3.456 gives "+3.46%" and -2.1 gives "-2.10%", with the minus coming from DecimalFormat.
     */
    public final String formatPercent(double value) {
        if (Math.abs(value) < 1e-6) return "0.00%";
        return (value > 0 ? "+" : "") + ((DecimalFormat) formatOrListener).format(value) + "%";
    }

    /**
     * Uses the same zero band and sign rule without the percent sign; a small value such as 0.004
     * lies outside the band and prints as "+0.00".
     */
    public final String formatSignedAmount(double value) {
        if (Math.abs(value) < 1e-6) return "0.00";
        return (value > 0 ? "+" : "") + ((DecimalFormat) formatOrListener).format(value);
    }

    /**
     * Positive values map to red and negative to green, the reverse of the wallet price colors;
     * anything within 1e-6 of zero gets the neutral title color.
     */
    public final int pnlColor(double value) {
        if (Math.abs(value) < 1e-6) return getContext().getColor(R.color.color_title_3);
        return value > 0 ? getContext().getColor(R.color.color_red) : getContext().getColor(R.color.color_green);
    }

    /** The rows redraw after detailMode (showExtra) changed (trackselection.ClickDispatcher). */
    public final void refresh() {
        // Redraws all rows because showExtra changes the layout of every visible item, not of a
        // single position.
        notifyDataSetChanged();
    }
}
