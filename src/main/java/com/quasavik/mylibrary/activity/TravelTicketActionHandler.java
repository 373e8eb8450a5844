/*
 * Handles the actions of the travel ticket editing page. As an RxJava consumer it dispatches on
 * action to close, save, swap the two places, pick either date, or add an extra key-value entry.
 * As a list click listener it opens an existing extra entry for editing, and its reset method
 * replaces the ticket with a blank one. Saving validates the form and copies it into the
 * activity's ticket. It then serialises the ticket to a slash-separated string and posts it on the
 * default EventBus before closing the page.
 */
package com.quasavik.mylibrary.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quasavik.mylibrary.bean.TravelItem;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.Resettable;
import model.KeyHolder;
import app.dispatch.UiHelper;

import java.util.ArrayList;

public final class TravelTicketActionHandler implements io.reactivex.rxjava3.functions.Consumer, Resettable, com.chad.library.adapter.base.listener.OnItemClickListener {
    public final TravelTicketActivity activity;
    public final int action;

    public TravelTicketActionHandler(TravelTicketActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override public void execute() {
        TravelTicketActivity page = activity;
        page.modified = true;
        // Every text field gets an empty string rather than null, so fillViews shows blank inputs.
        // startTime and endTime are not set here.
        TravelItem item = new TravelItem();
        item.type = "";
        item.startPlace = "";
        item.startNote = "";
        item.endPlace = "";
        item.endNote = "";
        item.startDateText = "";
        item.endDateText = "";
        page.ticket = item;
        page.fillViews();
    }

    @Override public void accept(Object value) {
        TravelTicketActivity page = activity;
        switch (action) {
            case 0:
                page.finish();
                break;
            case 1:
                // With no ticket loaded, save does nothing: no toast appears and the page stays
                // open.
                if (page.ticket != null) {
                    String type = CommonHelper.getTrimmedText((EditText) page.binding.typeInput);
                    String startPlace = CommonHelper.getTrimmedText((EditText) page.binding.fromInput);
                    String endPlace = CommonHelper.getTrimmedText((EditText) page.binding.toInput);
                    String startDate = UiHelper.getTrimmedText((TextView) page.binding.departTime);
                    String endDate = UiHelper.getTrimmedText((TextView) page.binding.landingTime);
                    // All five inputs must be non-empty after trimming. Otherwise a toast asks for
                    // the basic information to be completed and nothing is saved.
                    if (!type.isEmpty() && !startPlace.isEmpty() && !endPlace.isEmpty() && !startDate.isEmpty()
                            && !endDate.isEmpty()) {
                        // The type must match an entry of TravelItem.TRANSPORT_TYPES exactly as
                        // typed. On a mismatch a toast lists the allowed types and the page stays
                        // open.
                        if (!TravelItem.TRANSPORT_TYPES.contains(type)) {
                            AppDataUtils.showLongToast(page, "类型需为：火车/高铁/动车/地铁/飞机/邮轮/大巴/巴士");
                        } else {
                            page.ticket.type = type.trim();
                            // Each place is split into a name at element 0 and a note at element
                            // 1, so the note can be written back in parentheses below.
                            String[] startParts = TravelItem.splitNameAndNote(startPlace);
                            page.ticket.startPlace = startParts[0];
                            page.ticket.startNote = startParts[1];
                            String[] endParts = TravelItem.splitNameAndNote(endPlace);
                            page.ticket.endPlace = endParts[0];
                            page.ticket.endNote = endParts[1];
                            // The trimmed date text is stored as typed and also parsed into a time
                            // value, with both assignments made in one expression.
                            page.ticket.startTime = TravelItem.parseDateTime(page.ticket.startDateText = startDate.trim());
                            page.ticket.endTime = TravelItem.parseDateTime(page.ticket.endDateText = endDate.trim());
                            org.greenrobot.eventbus.EventBus eventBus = org.greenrobot.eventbus.EventBus.getDefault();
                            TravelItem ticket = page.ticket;
                            // type/start(note)/end(note)/startDate/endDate/key:value...
                            StringBuilder builder = new StringBuilder();
                            // Take type T, start A with note n, end B with no note, dates d1 and
                            // d2, and one extra k with value v. The result is T/A(n)/B/d1/d2/k:v,
                            // since an empty note adds no parentheses.
                            builder.append(ticket.type);
                            builder.append('/');
                            builder.append(ticket.startPlace);
                            if (!TextUtils.isEmpty(ticket.startNote)) {
                                builder.append('(');
                                builder.append(ticket.startNote);
                                builder.append(')');
                            }
                            builder.append('/');
                            builder.append(ticket.endPlace);
                            if (!TextUtils.isEmpty(ticket.endNote)) {
                                builder.append('(');
                                builder.append(ticket.endNote);
                                builder.append(')');
                            }
                            builder.append('/');
                            builder.append(ticket.startDateText);
                            builder.append('/');
                            builder.append(ticket.endDateText);
                            // extras is read as a list of string arrays, each needing at least a
                            // key and a value.
                            for (String[] extra : (ArrayList<String[]>) ticket.extras) {
                                builder.append('/');
                                builder.append(extra[0]);
                                builder.append(':');
                                builder.append(extra[1]);
                            }
                            eventBus.post(new KeyHolder(builder.toString()));
                            page.finish();
                        }
                    } else {
                        AppDataUtils.showLongToast(page, "请填写完整基础信息");
                    }
                }
                break;
            case 2:
                // The From text is captured before being overwritten, so the two fields end up
                // exchanged.
                Editable start = ((EditText) page.binding.fromInput).getText();
                ((EditText) page.binding.fromInput).setText(((EditText) page.binding.toInput).getText());
                ((EditText) page.binding.toInput).setText(start);
                break;
            case 3:
                page.showDatePicker((TextView) page.binding.departTime);
                break;
            case 4:
                page.showDatePicker((TextView) page.binding.landingTime);
                break;
            default:
                // A null entry opens the key-value input for a new extra, whereas the item click
                // below passes an existing entry.
                page.showKvInput(null);
        }
    }

    @Override public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
        // position indexes the extras adapter's data, whose items must be string arrays.
        activity.showKvInput((String[]) activity.extraAdapter.getData().get(position));
    }

}
