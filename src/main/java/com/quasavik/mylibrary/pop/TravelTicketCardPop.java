/*
 * Bottom popup that shows one ticket in a TicketCardView. onCreate binds the ticket with its
 * source label and sets the date bar from the day count. It expands the details when extras exist,
 * and sends detail-button clicks, throttled to one per 300 ms, to PopActionListener4 with code 28.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.TravelItem;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.widget.TicketCardView;
import com.lxj.xpopup.core.BottomPopupView;
import app.disposal.HabitUtils;

import java.util.concurrent.TimeUnit;

public class TravelTicketCardPop extends BottomPopupView {
    public static final int DEFAULT = 0;
    public static final int NONE;
    /**
     * Read in onCreate for its day count and extras, so both the ticket and its extras must be
     * non-null.
     */
    public final TravelItem ticket;
    public final String sourceLabel;
    public RefreshCallback clickListener;

    static {
        NONE = 0;
    }

    public TravelTicketCardPop(Context context, TravelItem ticket, String sourceLabel) {
        super(context);
        this.ticket = ticket;
        this.sourceLabel = sourceLabel;
    }

    public void setOnClick(RefreshCallback listener) {
        this.clickListener = listener;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.pop_travel_ticket_card;
    }

    @Override
    public final void onCreate() {
        TicketCardView ticketCard = findViewById(R.id.item_ticket);
        AppDataUtils.bindTicketCard(ticketCard, ticket, sourceLabel);

        // dayCount 大于 0 时才显示日期栏
        boolean showDateBar = ticket.getDayCount() > 0;
        AppDataUtils.updateTicketDateVisibility(ticketCard, ticket, showDateBar);

        // 有扩展信息时自动展开
        if (!ticket.extras.isEmpty()) {
            AppDataUtils.setTicketDetailVisible(ticketCard, true);
        }

        // Only the first tap in each 300 ms window reaches the listener.
        HabitUtils.clicks(findViewById(R.id.btn_detail))
                .throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new PopActionListener4(this, 28));
    }
}
