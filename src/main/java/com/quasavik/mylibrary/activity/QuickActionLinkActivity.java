/*
 * Builds a form for a quick action whose link carries free-form content. onCreate binds every
 * required view, sets up a flexbox list of schedule chips, and, when the intent has a "quickBean"
 * extra, fills the name, cover icon, the "content" query parameter of the action link and a weekly
 * or monthly schedule from it, then reveals the delete control. Each click source is throttled and
 * routed to a QuickActionLinkClickHandler built with this activity and an index, so the public
 * fields act as state shared with those handlers.
 */
package com.quasavik.mylibrary.activity;

import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.MultiTypeAdapter5;
import app.disposal.HabitUtils;
import databinding.LinkActionBinding;
import app.net.AppUtils;
import app.dispatch.UiHelper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.QuickActionBean;
import com.quasavik.mylibrary.bean.SelectionState;
import com.quasavik.mylibrary.data.AppDataUtils;

import org.slf4j.helpers.g_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class QuickActionLinkActivity extends AppCompatActivity {
    /**
     * Same value as View.VISIBLE (0).
     */
    public static final int DEFAULT_VISIBILITY = 0;

    public boolean isEnabled = true;
    public String iconName = "";
    /**
     * Assigned in onCreate only after all seventeen views are found.
     */
    public LinkActionBinding binding;
    public QuickActionBean quickAction;
    /**
     * 1 selects weekday chips and 2 month-day chips; any other number adds no chips.
     */
    public int scheduleType = 0;
    public MultiTypeAdapter5 adapter;

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Dark status-bar icons in day mode, light ones in night mode.
        ImmersionBar m = ImmersionBar.with(this);
        m.statusBarDarkFont(!HabitUtils.isNightMode(this.getApplicationContext()));
        m.init();

        final View view = this.getLayoutInflater().inflate(R.layout.activity_quick_action_link, null, false);
        LinkActionBinding binding = null;
        // Every view of the layout is required; the first one that is missing is reported.
        int missingId = R.id.et_content;
        // Labeled block: missingId is updated before each lookup, so a break leaves binding null
        // and missingId naming the view that was not found.
        findViews:
        {
            final EditText etContent = (EditText) g_2.findDescendantById(view, missingId);
            if (etContent == null) {
                break findViews;
            }
            missingId = R.id.et_name;
            final EditText etName = (EditText) g_2.findDescendantById(view, missingId);
            if (etName == null) {
                break findViews;
            }
            missingId = R.id.fl_delete;
            final FrameLayout flDelete = (FrameLayout) g_2.findDescendantById(view, missingId);
            if (flDelete == null) {
                break findViews;
            }
            missingId = R.id.iv_close;
            final ImageView ivClose = (ImageView) g_2.findDescendantById(view, missingId);
            if (ivClose == null) {
                break findViews;
            }
            missingId = R.id.iv_copy;
            final ImageView ivCopy = (ImageView) g_2.findDescendantById(view, missingId);
            if (ivCopy == null) {
                break findViews;
            }
            missingId = R.id.iv_cover;
            final ImageView ivCover = (ImageView) g_2.findDescendantById(view, missingId);
            if (ivCover == null) {
                break findViews;
            }
            missingId = R.id.iv_import;
            final ImageView ivImport = (ImageView) g_2.findDescendantById(view, missingId);
            if (ivImport == null) {
                break findViews;
            }
            missingId = R.id.iv_save;
            final ImageView ivSave = (ImageView) g_2.findDescendantById(view, missingId);
            if (ivSave == null) {
                break findViews;
            }
            missingId = R.id.ll_temp_type;
            final LinearLayout llTempType = (LinearLayout) g_2.findDescendantById(view, missingId);
            if (llTempType == null) {
                break findViews;
            }
            missingId = R.id.recycler_view;
            final RecyclerView recyclerView = (RecyclerView) g_2.findDescendantById(view, missingId);
            if (recyclerView == null) {
                break findViews;
            }
            missingId = R.id.tv_activity_title;
            final TextView tvActivityTitle = (TextView) g_2.findDescendantById(view, missingId);
            if (tvActivityTitle == null) {
                break findViews;
            }
            missingId = R.id.tv_app;
            final TextView tvApp = (TextView) g_2.findDescendantById(view, missingId);
            if (tvApp == null) {
                break findViews;
            }
            missingId = R.id.tv_com;
            final TextView tvCom = (TextView) g_2.findDescendantById(view, missingId);
            if (tvCom == null) {
                break findViews;
            }
            missingId = R.id.tv_delete;
            final TextView tvDelete = (TextView) g_2.findDescendantById(view, missingId);
            if (tvDelete == null) {
                break findViews;
            }
            missingId = R.id.tv_https;
            final TextView tvHttps = (TextView) g_2.findDescendantById(view, missingId);
            if (tvHttps == null) {
                break findViews;
            }
            missingId = R.id.tv_temp_type;
            final TextView tvTempType = (TextView) g_2.findDescendantById(view, missingId);
            if (tvTempType == null) {
                break findViews;
            }
            missingId = R.id.view_temp_divider;
            final View viewTempDivider = g_2.findDescendantById(view, missingId);
            if (viewTempDivider == null) {
                break findViews;
            }
            // The inflated root is cast to LinearLayout, so the layout's root must be one.
            binding = new LinkActionBinding((LinearLayout) view, etContent, etName, flDelete,
                    ivClose, ivCopy, ivCover, ivImport, ivSave,
                    llTempType, recyclerView, tvActivityTitle, tvApp, tvCom,
                    tvDelete, tvHttps, tvTempType, viewTempDivider);
        }
        if (binding == null) {
            // The message carries the full resource name of the absent view rather than its
            // number.
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
        }
        this.binding = binding;
        this.setContentView(view);

        final FlexboxLayoutManager flex = new FlexboxLayoutManager(this.getApplicationContext());
        UiHelper.applyFlexSettings(flex, 0, 1, 0);
        this.adapter = UiHelper.setFlexLayoutAndCreate(this.binding.recyclerView, flex, 3);

        // The chip click listener is set before the adapter is attached to the list.
        this.adapter.setOnItemClickListener(new MultiActionCallback(this, 29));
        this.binding.recyclerView.setAdapter(adapter);

        if (this.getIntent().hasExtra("quickBean")) {
            this.quickAction = (QuickActionBean) this.getIntent().getSerializableExtra("quickBean");
            this.binding.etName.setText(this.quickAction.getName());
            UiHelper.moveCursorToEnd(this.binding.etName);

            this.iconName = this.quickAction.getIconName();
            if (this.iconName.startsWith("android://")) {
                final RequestOptions rq = new RequestOptions().transform(
                        new CenterCrop(),
                        new RoundedCorners(AppUtils.dpToPx(this.getApplicationContext(), 5.0f))
                );
                UiHelper.buildGlideRequest(this.iconName, 10, this.getApplicationContext(), Glide.with(getApplicationContext()), rq).into(this.binding.ivCover);
            }

            final String actionLink = this.quickAction.getActionLink();
            final Uri uri = Uri.parse(actionLink);
            Map<String, String> stringStringMap = new HashMap<>();
            Set<String> queryParameterNames = uri.getQueryParameterNames();
            for (String key : queryParameterNames) {
                stringStringMap.put(key, uri.getQueryParameter(key));
            }
            try {
                String content = stringStringMap.get("content");
                // A link with no content parameter yields null from the map.
                this.binding.etContent.setText(content);
                // Places the cursor after the last character of the loaded content.
                this.binding.etContent.setSelection(this.binding.etContent.getText().toString().length());
            } catch (final Exception e) {
                AppDataUtils.showLongToast(this.getApplicationContext(), "获取数据错误");
                this.finish();
            }

            // The delete control is shown only when an existing action is being edited.
            this.binding.flDelete.setVisibility(DEFAULT_VISIBILITY);

            final String st = this.quickAction.getScheduleType();
            if (!TextUtils.isEmpty(st)) {
                this.scheduleType = Integer.parseInt(st);
                final String scheduleValue = this.quickAction.getScheduleValue();
                switch (scheduleType) {
                    case 1:
                        this.binding.tvTempType.setText("周");
                        this.binding.viewTempDivider.setVisibility(DEFAULT_VISIBILITY);
                        List<SelectionState> list = CommonHelper.setVisibilityAndNewList(binding.recyclerView, DEFAULT_VISIBILITY);
                        List<String> s = Arrays.asList("一", "二", "三", "四", "五", "六", "日");
                        // The stored value is a comma list of weekday labels, for example "一,三"
                        // selecting the first and third of the seven chips; an empty value selects
                        // none.
                        List<String> selectedList = TextUtils.isEmpty(scheduleValue) ? new ArrayList<>() : Arrays.asList(scheduleValue.split(","));
                        for (String ss : s) {
                            boolean selected = selectedList.contains(ss);
                            list.add(new SelectionState(ss, selected));
                        }
                        adapter.setList(list);
                        break;
                    case 2:
                        this.binding.tvTempType.setText("月");
                        this.binding.viewTempDivider.setVisibility(DEFAULT_VISIBILITY);

                        List<SelectionState> list2 = CommonHelper.setVisibilityAndNewList(binding.recyclerView, DEFAULT_VISIBILITY);
                        List<String> selectedList2 = TextUtils.isEmpty(scheduleValue) ? new ArrayList<>() : Arrays.asList(scheduleValue.split(","));
                        // Builds 31 chips labelled "1" to "31"; a stored day matches only in that
                        // exact form, so "05" would not select chip "5".
                        for (int i = 1; i < 32; i++) {
                            String day = (i + "");
                            boolean selected = selectedList2.contains(day);
                            list2.add(new SelectionState(day, selected));
                        }
                        adapter.setList(list2);
                        break;
                }
            }

            // OR-ing in the underline flag keeps the paint's other flags.
            this.binding.tvDelete.getPaint().setFlags(this.binding.tvDelete.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
            this.binding.tvActivityTitle.setText("编辑链接快捷操作");
        }

        // throttleFirst lets only the first click in each 300 ms window through, so a quick double
        // tap runs a handler once; each view gets its own handler with a distinct index.
        HabitUtils.clicks(binding.ivClose).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new QuickActionLinkClickHandler(this, 0));
        HabitUtils.clicks(binding.ivSave).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new QuickActionLinkClickHandler(this, 1));
        HabitUtils.clicks(binding.tvHttps).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new QuickActionLinkClickHandler(this, 2));
        HabitUtils.clicks(binding.tvCom).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new QuickActionLinkClickHandler(this, 3));
        HabitUtils.clicks(binding.tvApp).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new QuickActionLinkClickHandler(this, 4));
        HabitUtils.clicks(binding.flDelete).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new QuickActionLinkClickHandler(this, 5));
        HabitUtils.clicks(binding.ivCover).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new QuickActionLinkClickHandler(this, 6));
        HabitUtils.clicks(binding.llTempType).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new QuickActionLinkClickHandler(this, 7));
    }
}
