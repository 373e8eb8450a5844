/*
 * Edits a travel ticket carried as text in the "remark" intent extra. onCreate looks up every
 * required view, throwing if any is missing, then wraps them in a binding and subscribes throttled
 * click handlers. It then parses the remark: a parsed ticket or an empty remark is pushed into the
 * views by fillViews, while unparseable text opens a confirmation pop. showDatePicker and
 * showKvInput open the dialogs for a time field and for one extra key-value pair, each wiring its
 * result to a listener that holds this activity.
 */
package com.quasavik.mylibrary.activity;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.MultiItemAdapter4;
import app.disposal.HabitUtils;
import app.zoom.ActivityWorkoutAiBinding;
import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.TravelItem;
import com.quasavik.mylibrary.pop.OkOrCancelPop;
import com.quasavik.mylibrary.pop.PopActionListener3;
import com.quasavik.mylibrary.pop.TravelTicketKvInputPop;
import org.slf4j.helpers.g_2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class TravelTicketActivity extends AppCompatActivity {
    
    public TravelItem ticket;
    public static final int DEFAULT_INDEX = 0;
    public MultiItemAdapter4 extraAdapter;
    public ActivityWorkoutAiBinding binding;
    
    public boolean modified = false;
    
    /**
     * Builds the place label, for example name "Beijing" with code "PEK" gives "Beijing(PEK)"; a
     * null or empty code returns the name alone, so no empty "()" appears.
     */
    public static String formatTitle(String name, String code) {
        return TextUtils.isEmpty(code) ? name : name + "(" + code + ")";
    }
    
    /**
     * Requires binding and ticket to be set, so it runs only after onCreate has built the binding.
     * Each call creates a fresh adapter and footer rather than reusing the previous ones.
     */
    public final void fillViews() {
        ((EditText) binding.typeInput).setText(ticket.type);
        ((EditText) binding.fromInput).setText(formatTitle(ticket.startPlace, ticket.startNote));
        ((EditText) binding.toInput).setText(formatTitle(ticket.endPlace, ticket.endNote));
        ((TextView) binding.departTime).setText(ticket.startDateText);
        ((TextView) binding.landingTime).setText(ticket.endDateText);
        extraAdapter = new MultiItemAdapter4(10);
        // Inflating against the list with attachToRoot false gives the footer the RecyclerView's
        // layout parameters without adding it, because the adapter places it.
        View footer = LayoutInflater.from(this).inflate(R.layout.footer_travel_ticket_extra, (RecyclerView) binding.extraList, false);
        // throttleFirst passes the first click and drops further clicks for 300 ms, so a double
        // tap opens only one dialog; the same pattern guards every button here.
        HabitUtils.clicksOf(footer).throttleFirst(300L, TimeUnit.MILLISECONDS)
            .subscribe(new TravelTicketActionHandler(this, 6));
        extraAdapter.addFooterView(footer);
        // Set so the footer can still be shown when the ticket has no extras yet.
        extraAdapter.setFooterWithEmptyEnable(true);
        ((RecyclerView) binding.extraList).setAdapter(extraAdapter);
        extraAdapter.setOnItemClickListener(new TravelTicketActionHandler(this, 7));
        // The adapter gets its own ArrayList copy of ticket.extras, so adding or removing rows in
        // the adapter does not change the ticket's list.
        extraAdapter.setNewInstance(new ArrayList<>(ticket.extras));
    }
    
    public final void showDatePicker(TextView textView) {
        // Starts from the current time and keeps it when the field is blank or does not match the
        // pattern.
        final Calendar calendar = Calendar.getInstance();
        
        // 尝试解析已有时间（格式：yyyy-MM-dd HH:mm）
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
            // With leniency off, out-of-range values such as month 13 or minute 75 throw instead
            // of rolling over, so they leave the calendar at the current time.
            sdf.setLenient(false);
            Date date = sdf.parse(textView.getText().toString().trim());
            calendar.setTime(date);
        } catch (Exception ignored) {
        }
        
        // The dialog's starting values are read from this copy, and the listener receives both the
        // copy and the original calendar.
        final Calendar currentCal = (Calendar) calendar.clone();
        
        DatePickerDialog dpd = new DatePickerDialog(
            this,
            new TravelDateSetListener(this, calendar, textView, currentCal),
            currentCal.get(Calendar.YEAR),
            currentCal.get(Calendar.MONTH),
            currentCal.get(Calendar.DAY_OF_MONTH)
        );
        dpd.show();
    }
    
    /**
     * A null tuple means adding a new pair and gives the "add" title; a non-null tuple means
     * editing that existing pair.
     */
    public final void showKvInput(String[] tuple) {
        final String title = tuple == null ? "添加参数" : "编辑参数";
        TravelTicketKvInputPop tickerKvInputPop = new TravelTicketKvInputPop(this, title, tuple);
        TravelTicketArgs action = new TravelTicketArgs(this, tuple);
        // The confirm button and the delete button each get their own TravelTicketArgs, built over
        // the same tuple, and are told apart by the codes 26 and 25.
        HabitUtils.clicksOf(tickerKvInputPop.findViewById(R.id.tv_ok))
            .throttleFirst(300L, TimeUnit.MILLISECONDS)
            .subscribe(new PopActionListener3(tickerKvInputPop, action, 26));
        // Only an existing pair can be deleted, so the delete button is wired only in edit mode.
        if (tuple != null) {
            TravelTicketArgs up = new TravelTicketArgs(this, tuple);
            HabitUtils.clicksOf(tickerKvInputPop.deleteView)
                .throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new PopActionListener3(tickerKvInputPop, up, 25));
        }
        tickerKvInputPop.showPopupWindow();
    }
    
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar barConfig = ImmersionBar.with(this);
        // Dark status-bar icons are used in day mode and light ones in night mode.
        barConfig.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        barConfig.init();
        View root = getLayoutInflater().inflate(R.layout.activity_travel_ticket, null, false);
        // missingId always holds the ID being looked up, so when a lookup returns null the nested
        // chain falls through to the throw at the end with that ID. For example, if tv_from is
        // absent the message names tv_from.
        int missingId = R.id.iv_close;
        ImageView closeIcon = (ImageView) g_2.findDescendantById(root, R.id.iv_close);
        if (closeIcon != null) {
            missingId = R.id.iv_save;
            ImageView saveIcon = (ImageView) g_2.findDescendantById(root, R.id.iv_save);
            if (saveIcon != null) {
                missingId = R.id.iv_shuffle;
                ImageView shuffleIcon = (ImageView) g_2.findDescendantById(root, R.id.iv_shuffle);
                if (shuffleIcon != null) {
                    missingId = R.id.rv_extra;
                    RecyclerView extraList = (RecyclerView) g_2.findDescendantById(root, R.id.rv_extra);
                    if (extraList != null) {
                        missingId = R.id.tv_depart_time;
                        TextView departTime = (TextView) g_2.findDescendantById(root, R.id.tv_depart_time);
                        if (departTime != null) {
                            missingId = R.id.tv_from;
                            EditText fromInput = (EditText) g_2.findDescendantById(root, R.id.tv_from);
                            if (fromInput != null) {
                                missingId = R.id.tv_landing_time;
                                TextView landingTime = (TextView) g_2.findDescendantById(root, R.id.tv_landing_time);
                                if (landingTime != null) {
                                    missingId = R.id.tv_title;
                                    TextView titleView = (TextView) g_2.findDescendantById(root, R.id.tv_title);
                                    if (titleView != null) {
                                        missingId = R.id.tv_to;
                                        EditText toInput = (EditText) g_2.findDescendantById(root, R.id.tv_to);
                                        if (toInput != null) {
                                            missingId = R.id.tv_type;
                                            EditText typeInput = (EditText) g_2.findDescendantById(root, R.id.tv_type);
                                            if (typeInput != null) {
                                                // Built only after all ten views were found, so the
                                                // binding never holds a null view.
                                                binding = new ActivityWorkoutAiBinding((LinearLayout) root, closeIcon, saveIcon,
                                                        shuffleIcon, extraList, departTime, fromInput, landingTime, titleView,
                                                        toInput, typeInput, 18);
                                                setContentView(binding.getRoot());
                                                HabitUtils.clicksOf((ImageView) binding.closeIcon).throttleFirst(300L, TimeUnit.MILLISECONDS)
                                                    .subscribe(new TravelTicketActionHandler(this, 0));
                                                HabitUtils.clicksOf((ImageView) binding.saveIcon).throttleFirst(300L, TimeUnit.MILLISECONDS)
                                                    .subscribe(new TravelTicketActionHandler(this, 1));
                                                HabitUtils.clicksOf((ImageView) binding.shuffleIcon).throttleFirst(300L, TimeUnit.MILLISECONDS)
                                                    .subscribe(new TravelTicketActionHandler(this, 2));
                                                HabitUtils.clicksOf((TextView) binding.departTime).throttleFirst(300L, TimeUnit.MILLISECONDS)
                                                    .subscribe(new TravelTicketActionHandler(this, 3));
                                                HabitUtils.clicksOf((TextView) binding.landingTime).throttleFirst(300L, TimeUnit.MILLISECONDS)
                                                    .subscribe(new TravelTicketActionHandler(this, 4));
                                                String input = getIntent().getStringExtra("remark");
                                                // A missing extra is treated the same as an empty
                                                // one, and surrounding whitespace is stripped before
                                                // parsing.
                                                String remark = input == null ? "" : input.trim();
                                                ticket = TravelItem.parseTravelItem(remark);
                                                if (ticket != null) {
                                                    fillViews();
                                                } else if (remark.isEmpty()) {
                                                    TravelItem emptyTicket = new TravelItem();
                                                    emptyTicket.type = "";
                                                    emptyTicket.startPlace = "";
                                                    emptyTicket.startNote = "";
                                                    emptyTicket.endPlace = "";
                                                    emptyTicket.endNote = "";
                                                    emptyTicket.startDateText = "";
                                                    emptyTicket.endDateText = "";
                                                    ticket = emptyTicket;
                                                    fillViews();
                                                } else {
                                                    // Text that is present but fails to parse is not
                                                    // shown; the user is asked whether to drop the old
                                                    // remark, and the OK, callback and dismiss handlers
                                                    // decide what follows.
                                                    OkOrCancelPop pop = new OkOrCancelPop(this, "备注格式不正确，是否不使用原本的备注？", "确定");
                                                    pop.setOkCallback(new TravelTicketActionHandler(this, 5));
                                                    pop.callback = new MultiActionListener(this, pop, 20);
                                                    pop.setOnDismissListener(new DismissAction(this, 13));
                                                    pop.showPopupWindow();
                                                }
                                                // Returning here is the only way out on success;
                                                // without it the method would fall through to the
                                                // missing-view exception.
                                                return;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName gives the full "package:id/name" form, so the message names the exact
        // missing view.
        String resourceName = root.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
