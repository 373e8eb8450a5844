/*
 * Builds a screen of six colored slots, each holding a quick action id that is loaded from
 * preferences under the key deviceData, shown by name, and written back by saveDeviceData.
 * onCreate inflates the layout and resolves every view into the binding. It then reads the stored
 * string, pads or cuts it to exactly six entries, and fills the slot texts in the order white,
 * red, blue, orange, green, yellow. Clicks and long presses go to listener objects that receive
 * this activity and a code or slot index, so they share deviceIds with it. The activity registers
 * with the default EventBus at creation and unregisters in onDestroy.
 */
package com.quasavik.mylibrary.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.QuickActionBean;
import com.quasavik.mylibrary.utils.PrefsStore;
import com.quasavik.mylibrary.widget.RoundedCornerFrameLayout;

import app.data2.AppDataUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import model.MessageEvent;
import app.holder.BillWalletBinding;
import app.disposal.HabitUtils;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.ThreadMode;

public class DeviceActivity extends AppCompatActivity {

    public static final int initialIndex = 0;

    /**
     * Assigned in onCreate only after every required view is found; if any is missing it stays
     * null and creation ends with an exception.
     */
    public BillWalletBinding binding;
    // Six slots of quick action ids, stored joined by '|'
    public final ArrayList<String> deviceIds = new ArrayList<>();


    /**
     * Empty slots keep their place, so six slots a, "", b, "", "", "" become "a||b|||" with five
     * separators; the split in onCreate then maps each part back to the same index.
     */
    public final void saveDeviceData() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < deviceIds.size(); i++) {
            sb.append(deviceIds.get(i));
            // No separator after the last entry, so n entries always produce n - 1 separators.
            if (i < deviceIds.size() - 1) {
                sb.append("|");
            }
        }

        // Writes the same key that onCreate reads through the store's prefs field.
        PrefsStore.getInstance(getApplicationContext()).putString(
                "deviceData",
                sb.toString()
        );

    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any view work, so an exception from a missing view leaves the activity
        // registered until onDestroy runs.
        EventBus.getDefault().register(this);

        // Dark status bar text is used only when night mode is off, so the text stays readable on
        // a light bar.
        ImmersionBar.with(this)
                .statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext())).init();

        // Inflated with no parent; the root is later cast to LinearLayout, so the layout's root
        // must be one.
        View view = getLayoutInflater().inflate(R.layout.activity_device, null, false);
        // Holds the id of the lookup in progress, so after a break it names the view that was not
        // found.
        int id;
        // Any failed lookup jumps past the binding constructor, leaving binding null for the check
        // below.
        missingId:
        {
            id = R.id.iv_close;
            ImageView ivClose = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, id);
            if (ivClose == null) {
                break missingId;
            }
            id = R.id.ll_blue;
            LinearLayout llBlue = (LinearLayout) org.slf4j.helpers.g_2.findDescendantById(view, id);
            if (llBlue == null) {
                break missingId;
            }
            id = R.id.ll_green;
            LinearLayout llGreen = (LinearLayout) org.slf4j.helpers.g_2.findDescendantById(view, id);
            if (llGreen == null) {
                break missingId;
            }
            id = R.id.ll_orange;
            LinearLayout llOrange = (LinearLayout) org.slf4j.helpers.g_2.findDescendantById(view, id);
            if (llOrange == null) {
                break missingId;
            }
            id = R.id.ll_red;
            LinearLayout llRed = (LinearLayout) org.slf4j.helpers.g_2.findDescendantById(view, id);
            if (llRed == null) {
                break missingId;
            }
            id = R.id.ll_white;
            LinearLayout llWhite = (LinearLayout) org.slf4j.helpers.g_2.findDescendantById(view, id);
            if (llWhite == null) {
                break missingId;
            }
            id = R.id.ll_yellow;
            LinearLayout llYellow = (LinearLayout) org.slf4j.helpers.g_2.findDescendantById(view, id);
            if (llYellow == null) {
                break missingId;
            }
            id = R.id.progress_bar;
            ProgressBar progressBar = (ProgressBar) org.slf4j.helpers.g_2.findDescendantById(view, id);
            if (progressBar == null) {
                break missingId;
            }
            id = R.id.rcf_blue;
            RoundedCornerFrameLayout rcfBlue = (RoundedCornerFrameLayout) org.slf4j.helpers.g_2.findDescendantById(view, id);
            if (rcfBlue == null) {
                break missingId;
            }
            id = R.id.rcf_green;
            RoundedCornerFrameLayout rcfGreen = (RoundedCornerFrameLayout) org.slf4j.helpers.g_2.findDescendantById(view, id);
            if (rcfGreen == null) {
                break missingId;
            }
            id = R.id.rcf_orange;
            RoundedCornerFrameLayout rcfOrange = (RoundedCornerFrameLayout) org.slf4j.helpers.g_2.findDescendantById(view, id);
            if (rcfOrange == null) {
                break missingId;
            }
            id = R.id.rcf_red;
            RoundedCornerFrameLayout rcfRed = (RoundedCornerFrameLayout) org.slf4j.helpers.g_2.findDescendantById(view, id);
            if (rcfRed == null) {
                break missingId;
            }
            id = R.id.rcf_white;
            RoundedCornerFrameLayout rcfWhite = (RoundedCornerFrameLayout) org.slf4j.helpers.g_2.findDescendantById(view, id);
            if (rcfWhite == null) {
                break missingId;
            }
            id = R.id.rcf_yellow;
            RoundedCornerFrameLayout rcfYellow = (RoundedCornerFrameLayout) org.slf4j.helpers.g_2.findDescendantById(view, id);
            if (rcfYellow == null) {
                break missingId;
            }
            id = R.id.tv_blue;
            TextView tvBlue = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, id);
            if (tvBlue == null) {
                break missingId;
            }
            id = R.id.tv_buy;
            TextView tvBuy = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, id);
            if (tvBuy == null) {
                break missingId;
            }
            id = R.id.tv_green;
            TextView tvGreen = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, id);
            if (tvGreen == null) {
                break missingId;
            }
            id = R.id.tv_orange;
            TextView tvOrange = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, id);
            if (tvOrange == null) {
                break missingId;
            }
            id = R.id.tv_red;
            TextView tvRed = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, id);
            if (tvRed == null) {
                break missingId;
            }
            id = R.id.tv_white;
            TextView tvWhite = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, id);
            if (tvWhite == null) {
                break missingId;
            }
            id = R.id.tv_yellow;
            TextView tvYellow = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, id);
            if (tvYellow == null) {
                break missingId;
            }
            // Reached only when all 21 lookups returned a view.
            binding = new BillWalletBinding((LinearLayout) view, ivClose, llBlue,
                    llGreen, llOrange, llRed, llWhite,
                    llYellow, progressBar, rcfBlue, rcfGreen, rcfOrange,
                    rcfRed, rcfWhite, rcfYellow, tvBlue,
                    tvBuy, tvGreen, tvOrange, tvRed, tvWhite,
                    tvYellow);
        }
        if (binding == null) {
            // If, for example, ll_green is absent, id still holds R.id.ll_green and the message
            // names that resource.
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        setContentView((LinearLayout) view);

        // An absent key gives an empty string, which takes the branch that fills six empty slots.
        String dGroup = PrefsStore.getInstance(getApplicationContext()).prefs.getString("deviceData", "");

        if (TextUtils.isEmpty(dGroup)) {
            for (int i = 0; i < 6; i++) {
                deviceIds.add("");
            }
        } else {
            // The -1 limit keeps trailing empty strings: "a||b|||" splits into six parts, whereas
            // the default split would give only "a", "", "b" and lose the last three slots.
            String[] parts = dGroup.split("\\|", -1);
            for (int i = 0; i < 6; i++) {
                // Missing parts are padded with empty strings and parts past the sixth are
                // ignored, so deviceIds always has exactly six entries.
                if (i < parts.length && !TextUtils.isEmpty(parts[i])) {
                    deviceIds.add(parts[i]);
                } else {
                    deviceIds.add("");
                }
            }
        }

        // This order sets the slot index: 0 white, 1 red, 2 blue, 3 orange, 4 green, 5 yellow. It
        // is the same order as the frame codes 2 to 7 below.
        TextView[] tvArray = {
                binding.tvWhite, binding.tvRed, binding.tvBlue,
                binding.tvOrange, binding.tvGreen, binding.tvYellow
        };

        for (int i = 0; i < 6; i++) {
            String actionId = deviceIds.get(i);
            if (!TextUtils.isEmpty(actionId)) {
               // An id with no matching quick action shows a blank name but stays in deviceIds.
               QuickActionBean actionBean = AppDataUtils.getQuickActionById(getApplicationContext(), actionId);
                tvArray[i].setText(actionBean != null ? actionBean.getName() : "");
            } else {
                tvArray[i].setText("");
            }
        }


        // throttleFirst passes the first click and drops any others within the next 300 ms. The
        // second argument tells the shared listener class which view was clicked.
        HabitUtils.clicksOf(binding.ivClose).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new DeviceClickListener(this, 0));
        HabitUtils.clicksOf(binding.tvBuy).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new DeviceClickListener(this, 1));
        HabitUtils.clicksOf(binding.rcfWhite).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new DeviceClickListener(this, 2));
        HabitUtils.clicksOf(binding.rcfRed).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new DeviceClickListener(this, 3));
        HabitUtils.clicksOf(binding.rcfBlue).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new DeviceClickListener(this, 4));
        HabitUtils.clicksOf(binding.rcfOrange).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new DeviceClickListener(this, 5));
        HabitUtils.clicksOf(binding.rcfGreen).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new DeviceClickListener(this, 6));
        HabitUtils.clicksOf(binding.rcfYellow).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new DeviceClickListener(this, 7));

        for (int i = 0; i < tvArray.length; i++) {
            // Gives the long-click listener its own copy of the slot index for this pass of the
            // loop.
            final int index = i;

            HabitUtils.clicksOf(tvArray[i])
                    .throttleFirst(300L, TimeUnit.MILLISECONDS)
                    .subscribe(new DeviceQuickActionConsumer(this, i));

            // The listener gets the whole text array as well as the index, so it can reach the
            // other slot views.
            tvArray[i].setOnLongClickListener(
                    new ItemLongClickListener(this, index, tvArray)
            );
        }

        Intent intent = getIntent();
        // The extra names one slot to highlight; "white".equals(data) style checks also handle a
        // null value, and any unmatched value leaves every row unchanged.
        if (intent.hasExtra("noData")) {
            String data = intent.getStringExtra("noData");

            if ("white".equals(data)) {
                binding.llWhite.setBackgroundColor(getColor(R.color.color_blue));
            } else if ("red".equals(data)) {
                binding.llRed.setBackgroundColor(getColor(R.color.color_blue));
            } else if ("blue".equals(data)) {
                binding.llBlue.setBackgroundColor(getColor(R.color.color_blue));
            } else if ("orange".equals(data)) {
                binding.llOrange.setBackgroundColor(getColor(R.color.color_blue));
            } else if ("green".equals(data)) {
                binding.llGreen.setBackgroundColor(getColor(R.color.color_blue));
            } else if ("yellow".equals(data)) {
                binding.llYellow.setBackgroundColor(getColor(R.color.color_blue));
            }

        }

    }

    /**
     * The empty handler gives the class a subscriber method; EventBus register throws for a class
     * that has none.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
    }

    @Override
    public final void onDestroy() {
        // The check stops a second unregister attempt from throwing when the activity is not
        // registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        // Unregistering first means no event is delivered while the base class tears the activity
        // down.
        super.onDestroy();
    }


}
