/*
 * Lets the user create a new event for one day of a travel plan, or edit an existing one, on a
 * single form. startEdit passes the existing TravelEventBean under "bean", while startAdd and
 * startWithInfo pass a place bean plus day, old event id, hour and remark. onCreate checks for
 * "bean" to pick edit or add mode, fills the form from those extras, and leaves the image list
 * ending in a blank entry in both modes. Clicks on nine controls go to TravelPlanEventAddListener
 * instances, each built with this activity and an index from 0 to 8, which is why the form state
 * is kept in public fields.
 */
package com.quasavik.mylibrary.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.MediaAdapter;
import app.holder.DialogPanelHolder;
import app.travel.async.TravelRepository;
import app.disposal.HabitUtils;

import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.TravelEventBean;
import com.quasavik.mylibrary.bean.TravelPlanInfoBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.kyleduo.switchbutton.SwitchButton;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

//旅行计划-事件添加
public class TravelPlanEventAddActivity extends AppCompatActivity {
    public static final int DEFAULT_MODE = 0;
    /**
     * Built once in onCreate after every required view is found; all later view access goes
     * through it.
     */
    public DialogPanelHolder binding;

    /**
     * Set by onCreate only in edit mode.
     */
    public TravelEventBean eventBean;  //事件对象
    /**
     * Set by onCreate only in add mode.
     */
    public TravelPlanInfoBean infoBean; //场所对象
    /**
     * Read from the "day" extra in add mode, and 0 when that extra is absent.
     */
    public int day;    //第几天
    /**
     * Stays "" unless the intent carries "oldEventId"; startAdd always puts that extra, so a null
     * argument there makes this null.
     */
    public String oldEventId = ""; //旧的对象id

    public boolean enabled = true;  //启用状态

    public MediaAdapter imageAdapter;  //九宫格适配器
    /**
     * Holds the resolved image paths followed by one "" entry, and is the list handed to
     * imageAdapter.setList.
     */
    public final ArrayList imagePaths = new ArrayList<>(); //图片链表

    public TravelRepository dataService;    //数据服务

    /**
     * updateAttrView switches on this value, and any value other than "place" or "info" gets the
     * same layout as "none".
     */
    public String attrType = "none";            //附属类型：none/place/info
    public String attrPlace = "";               //按地区：关联场所名称
    /**
     * Filled from the "value" list of the attr JSON when the type is "info"; its size drives
     * updateSelectedText.
     */
    public final ArrayList selectedItems = new ArrayList<>();   //按信息：已选中的信息名称集合
    public final Gson gson = new Gson();

    public boolean isSaving = false;

    public List reservationItems = new ArrayList<>();   //预约List
    public final ArrayList pendingItems = new ArrayList<>();      //待定事件

    //编辑已有事件
    public static void startEdit(FragmentActivity activity, TravelEventBean bean) {
        // The presence of the "bean" extra is what sends onCreate into edit mode, and onCreate
        // reads it back with getSerializableExtra.
        Intent intent = new Intent(activity, TravelPlanEventAddActivity.class);
        intent.putExtra("bean", bean);
        activity.startActivity(intent);
    }

    /** The name TaggedCallback starts the add screen under (= startAdd). */
    public static void startWithInfo(FragmentActivity activity, TravelPlanInfoBean bean, int day, String oldEventId,
                                     String hour, String remark) {
        startAdd(activity, bean, day, oldEventId, hour, remark);
    }

    //新增事件
    public static void startAdd(FragmentActivity activity, TravelPlanInfoBean bean, int day, String oldEventId,
                                String hour, String remark) {
        // onCreate copies hour into the form only when it is non-empty, and the place bean's own
        // remark, when non-empty, overrides the remark passed here.
        Intent intent = new Intent(activity, TravelPlanEventAddActivity.class);
        intent.putExtra("infoBean", bean);
        intent.putExtra("day", day);
        intent.putExtra("oldEventId", oldEventId);
        intent.putExtra("hour", hour);
        intent.putExtra("remark", remark);
        activity.startActivity(intent);
    }

    /**
     * With three selected items the label reads "已选择 3 项"; with none it falls back to the prompt
     * text.
     */
    public final void updateSelectedText() {
        if (selectedItems.isEmpty()) {
            binding.textTwo.setText("点击选择");
        } else {
            binding.textTwo.setText("已选择 " + selectedItems.size() + " 项");
        }
    }

    /**
     * Shows at most one of the place frame and the info layout; callers must set attrType,
     * attrPlace and selectedItems before calling it, because it only reads them.
     */
    public final void updateAttrView() {
        switch (attrType) {
            case "place":
                binding.textFour.setText("按地区");
                binding.rootFrame.setVisibility(View.VISIBLE);
                binding.layoutTwo.setVisibility(View.GONE);
                binding.textThree.setText(attrPlace); // 显示关联地区名称
                break;
            case "info":
                binding.textFour.setText("按信息");
                binding.rootFrame.setVisibility(View.GONE);
                binding.layoutTwo.setVisibility(View.VISIBLE);
                updateSelectedText();
                break;
            default:
                binding.textFour.setText("无");
                binding.rootFrame.setVisibility(View.GONE);
                binding.layoutTwo.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * The order here matters: the binding must exist before anything touches views, and
     * imageAdapter must exist before either mode branch calls setList on it.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ImmersionBar immersionBar = ImmersionBar.with(this);
        // Dark status-bar icons are used only when the app is not in night mode.
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        immersionBar.init();

        // 加载布局并查找控件，缺少控件时抛出异常
        View root = getLayoutInflater().inflate(R.layout.activity_travel_plan_event_add, null, false);
        // Any of these lookups may return null; the chain below checks each result before the
        // binding is built.
        EditText etHour = (EditText) org.slf4j.helpers.g_2.findDescendantById(root, R.id.et_hour);
        EditText etRemark = (EditText) org.slf4j.helpers.g_2.findDescendantById(root, R.id.et_remark);
        FrameLayout flAttrPlace = (FrameLayout) org.slf4j.helpers.g_2.findDescendantById(root, R.id.fl_attr_place);
        FrameLayout flDelete = (FrameLayout) org.slf4j.helpers.g_2.findDescendantById(root, R.id.fl_delete);
        ImageView ivClose = (ImageView) org.slf4j.helpers.g_2.findDescendantById(root, R.id.iv_close);
        ImageView ivSave = (ImageView) org.slf4j.helpers.g_2.findDescendantById(root, R.id.iv_save);
        ImageView ivTime = (ImageView) org.slf4j.helpers.g_2.findDescendantById(root, R.id.iv_time);
        LinearLayout llAttr = (LinearLayout) org.slf4j.helpers.g_2.findDescendantById(root, R.id.ll_attr);
        LinearLayout llAttrInfo = (LinearLayout) org.slf4j.helpers.g_2.findDescendantById(root, R.id.ll_attr_info);
        LinearLayout llReservation = (LinearLayout) org.slf4j.helpers.g_2.findDescendantById(root, R.id.ll_reservation);
        RecyclerView recyclerImage = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(root, R.id.recycler_image);
        SwitchButton switchReservation = (SwitchButton) org.slf4j.helpers.g_2.findDescendantById(root, R.id.switch_reservation);
        TextView tvActivityTitle = (TextView) org.slf4j.helpers.g_2.findDescendantById(root, R.id.tv_activity_title);
        TextView tvAttrInfo = (TextView) org.slf4j.helpers.g_2.findDescendantById(root, R.id.tv_attr_info);
        TextView tvAttrPlace = (TextView) org.slf4j.helpers.g_2.findDescendantById(root, R.id.tv_attr_place);
        TextView tvAttrType = (TextView) org.slf4j.helpers.g_2.findDescendantById(root, R.id.tv_attr_type);
        TextView tvDate = (TextView) org.slf4j.helpers.g_2.findDescendantById(root, R.id.tv_date);
        TextView tvDelete = (TextView) org.slf4j.helpers.g_2.findDescendantById(root, R.id.tv_delete);
        TextView tvHour = (TextView) org.slf4j.helpers.g_2.findDescendantById(root, R.id.tv_hour);
        TextView tvName = (TextView) org.slf4j.helpers.g_2.findDescendantById(root, R.id.tv_name);

        // Only the first null view, in the order of the lookups, is reported; 0 means every view
        // was found, because Android resource IDs are never 0.
        int missingId = 0;
        if (etHour == null) {
            missingId = R.id.et_hour;
        } else if (etRemark == null) {
            missingId = R.id.et_remark;
        } else if (flAttrPlace == null) {
            missingId = R.id.fl_attr_place;
        } else if (flDelete == null) {
            missingId = R.id.fl_delete;
        } else if (ivClose == null) {
            missingId = R.id.iv_close;
        } else if (ivSave == null) {
            missingId = R.id.iv_save;
        } else if (ivTime == null) {
            missingId = R.id.iv_time;
        } else if (llAttr == null) {
            missingId = R.id.ll_attr;
        } else if (llAttrInfo == null) {
            missingId = R.id.ll_attr_info;
        } else if (llReservation == null) {
            missingId = R.id.ll_reservation;
        } else if (recyclerImage == null) {
            missingId = R.id.recycler_image;
        } else if (switchReservation == null) {
            missingId = R.id.switch_reservation;
        } else if (tvActivityTitle == null) {
            missingId = R.id.tv_activity_title;
        } else if (tvAttrInfo == null) {
            missingId = R.id.tv_attr_info;
        } else if (tvAttrPlace == null) {
            missingId = R.id.tv_attr_place;
        } else if (tvAttrType == null) {
            missingId = R.id.tv_attr_type;
        } else if (tvDate == null) {
            missingId = R.id.tv_date;
        } else if (tvDelete == null) {
            missingId = R.id.tv_delete;
        } else if (tvHour == null) {
            missingId = R.id.tv_hour;
        } else if (tvName == null) {
            missingId = R.id.tv_name;
        }
        if (missingId != 0) {
            // getResourceName gives the full package:type/entry name, so the message identifies
            // the exact missing view.
            throw new NullPointerException("Missing required view with ID: "
                    .concat(root.getResources().getResourceName(missingId)));
        }

        // The cast requires the layout's root element to be a LinearLayout, and any other root
        // throws ClassCastException.
        LinearLayout rootLayout = (LinearLayout) root;
        // Argument order must match DialogPanelHolder's constructor; from here on the views are
        // reached through the holder's own field names, such as listView, flipperView and
        // inputTwo.
        binding = new DialogPanelHolder(rootLayout, etHour, etRemark, flAttrPlace, flDelete, ivClose, ivSave, ivTime,
                llAttr, llAttrInfo, llReservation, recyclerImage, switchReservation, tvActivityTitle, tvAttrInfo,
                tvAttrPlace, tvAttrType, tvDate, tvDelete, tvHour, tvName);
        setContentView(rootLayout);

        // Created before the mode branches because a pending event in edit mode fetches data with
        // it.
        dataService = HabitUtils.createTravelPlanService(getApplicationContext());

        // 图片 初始化RecyclerView
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        ((RecyclerView) binding.listView).setLayoutManager(gridLayoutManager);
        ((RecyclerView) binding.listView).setNestedScrollingEnabled(false);
        // The grid has three columns and nested scrolling turned off, so it scrolls with the page
        // instead of on its own.
        imageAdapter = new MediaAdapter(0,0);
        imageAdapter.setOnItemClickListener(new TravelPlanEventPhotoCallback(this));
        ((RecyclerView) binding.listView).setAdapter(imageAdapter);

        //此处刷新添加事件传递过来的数据
        if (getIntent().hasExtra("bean")) {  //编辑已有事件

            // An event with an empty name shows a type label instead: type 2 gives "酒店", and -1 or
            // any unknown type gives "待定".
            String name;
            //获取事件对象（名称，时间，备注）
            eventBean = (TravelEventBean) getIntent().getSerializableExtra("bean");
            //解析活动标题显示
            if (TextUtils.isEmpty(eventBean.getName())) {
                int type = eventBean.getType();
                String title;

                switch (type) {
                    case 0:
                        title = "餐厅";
                        break;
                    case 1:
                        title = "景点";
                        break;
                    case 2:
                        title = "酒店";
                        break;
                    case 3:
                        title = "出行";
                        break;
                    case -1:
                    default:
                        title = "待定"; // -1或其他情况
                        break;
                }
                name = title;
            } else {
                name = eventBean.getName();
            }

            ((TextView) binding.flipperView).setText(name); // 有名称则显示名称，否则显示类型名

            ((SwitchButton) binding.switchView).setChecked(eventBean.getReservationStatus() > 0);

            // A null hour becomes "" so setSelection receives 0 instead of failing on a null
            // length.
            String hour = (eventBean.getHour() == null) ? "" : eventBean.getHour();
            ((EditText) binding.inputTwo).setText(hour);
            ((EditText) binding.inputTwo).setSelection(hour.length()); // 光标移到末尾

            //解析原备注文本显示
            String remark = (eventBean.getRemark() == null) ? "" : eventBean.getRemark();
            ((EditText) binding.clockView).setText(remark);
            ((EditText) binding.clockView).setSelection(remark.length()); // 光标移到末尾

            // 判断是否隐藏预约布局
            if (eventBean.getReservationStatus() == -1 || eventBean.isPending()) {
                // The reservation section is hidden for status -1 and for pending events;
                // otherwise the switch above is checked only when the status is greater than 0.
                binding.layoutThree.setVisibility(View.GONE);
            }
            // 待定事件：隐藏图片区域，显示附属信息
            if (eventBean.isPending()) {
                ((View) binding.listView.getParent()).setVisibility(View.GONE);
                // Data is fetched only when the event has a non-empty parent id, and the result
                // goes to TravelPlanCallback with code 0.
                if (eventBean != null && !TextUtils.isEmpty(eventBean.getParentId())) {
                    dataService.fetchAll(new TravelPlanCallback(this, 0));
                }
                // 显示附属信息布局
                binding.layoutOne.setVisibility(View.VISIBLE);
                // 解析并显示附属信息（按地区或按信息）
                String attrJson = eventBean.getAttr();
                // A missing or empty attr string puts the form in "none" mode.
                if (TextUtils.isEmpty(attrJson)) {
                    attrType = "none";
                    updateAttrView();
                } else {
                    try {
                        // The expected shapes are {"type":"place","value":name} and
                        // {"type":"info","value":[names]}; Gson turns JSON arrays into lists and
                        // numbers into Doubles, so a numeric item is stored as text like "1.0".
                        Map attrMap = gson.fromJson(attrJson, Map.class);
                        if (attrMap != null && attrMap.containsKey("type")) {
                            // If "type" is absent, attrType keeps its current value, "none"; a
                            // type other than place or info is stored as is and displayed like
                            // "none".
                            attrType = String.valueOf(attrMap.get("type"));
                            if ("place".equals(attrType) && attrMap.containsKey("value")) {
                                // 按地区：取地区名称字符串
                                attrPlace = String.valueOf(attrMap.get("value"));
                            } else if ("info".equals(attrType) && attrMap.containsKey("value")) {
                                // 按信息：取信息名称列表
                                selectedItems.clear();
                                // A "value" that is not a list leaves selectedItems empty, so the
                                // label shows the prompt.
                                Object valueObj = attrMap.get("value");
                                if (valueObj instanceof java.util.List) {
                                    for (Object item : (java.util.List<?>) valueObj) {
                                        selectedItems.add(String.valueOf(item));
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Any parse failure falls back to "none" mode.
                        attrType = "none";
                    }
                    updateAttrView();
                }
            }

            //解析预约时间字符串
            String date = eventBean.getReservationDate();
            // A blank or whitespace-only date leaves both reservation fields as they are.
            if (!TextUtils.isEmpty(date) && !TextUtils.isEmpty(date.trim())) {
                try {
                    // The expected format is date, one space, then time; a value without a space
                    // still fills the date, but split[1] then throws and is swallowed, so the time
                    // keeps its layout text.
                    String[] split = date.split(" ");
                    binding.textFive.setText(split[0]);
                    ((TextView) binding.viewFive).setText(split[1]);
                } catch (Exception ignored) {
                }
            }

            //解析事件图片string格式转链表
            imagePaths.clear();
            // Empty paths are skipped, and each remaining path is resolved against the app context
            // before it is shown.
            for (String path : eventBean.getImages()) {
                if (!TextUtils.isEmpty(path))
                    imagePaths.add(AppDataUtils.resolveImagePath(getApplicationContext(), path));

            }
            // Appended after the real paths, so the grid always ends with a blank cell even when
            // there are no images.
            imagePaths.add("");
            imageAdapter.setList(imagePaths);

            //删除框
            binding.frameTwo.setVisibility(View.VISIBLE);

            //删除按钮文字加下划线
            ((TextView) binding.viewFour).getPaint().setFlags(((TextView) binding.viewFour).getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);

            //修改标题
            binding.textOne.setText("编辑事件");

        }
        else {    //新增事件
            //获取场所对象
            infoBean = (TravelPlanInfoBean) getIntent().getSerializableExtra("infoBean");
            // Defaults to day 0 when the caller did not pass one.
            day = getIntent().getIntExtra("day", 0);

            ((TextView) binding.flipperView).setText(infoBean.getName());  //场所名称

            String time = getIntent().getStringExtra("hour");  //开始时间
            if (!TextUtils.isEmpty(time)) {
                ((EditText) binding.inputTwo).setText(time);
                ((EditText) binding.inputTwo).setSelection(time.length());
            }

            // infoBean 有备注时优先使用，否则使用 Intent 传入的 remark
            String remark = getIntent().getStringExtra("remark");

            // For example, a non-empty place remark replaces the intent's remark even when the
            // intent also sent one.
            if (!TextUtils.isEmpty(infoBean.getRemark())) {
                remark = infoBean.getRemark();
            }

            ((EditText) binding.clockView).setText(remark);
            ((EditText) binding.clockView).setSelection(TextUtils.isEmpty(remark) ? 0 : remark.length());

            //根据场所预约状态显示控件
            if (!infoBean.isReservation()) {
                // A place without reservation hides the whole reservation section for the new
                // event.
                binding.layoutThree.setVisibility(View.GONE);  //无预约控件
            }

            //初始化图片集合
            imagePaths.clear();
            // Same filtering and resolving as edit mode, but the images come from the place bean.
            for (String path : infoBean.getImages()) {
                if (!TextUtils.isEmpty(path))
                    imagePaths.add(AppDataUtils.resolveImagePath(getApplicationContext(), path));

            }
            imagePaths.add("");
            imageAdapter.setList(imagePaths);
        }
        if(imagePaths.isEmpty()) {
            imagePaths.add("");
            imageAdapter.setList(imagePaths);
        }
        //获取旧事件ID
        if (getIntent().hasExtra("oldEventId")) {
            // This check runs in both modes, though only startAdd ever puts this extra.
            oldEventId = getIntent().getStringExtra("oldEventId");
        }

        //点击事件监听
        HabitUtils.clicksOf(binding.imageOne).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new TravelPlanEventAddListener(this, 0));    //关闭

        // Each listener gets this activity and an index that selects the action; throttleFirst
        // passes the first click and drops further clicks from the same view for 300 ms.
        HabitUtils.clicksOf(binding.textFour).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new TravelPlanEventAddListener(this, 1));  // 选择类型

        HabitUtils.clicksOf(binding.textThree).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new TravelPlanEventAddListener(this, 2));  // 地区名称设置
        HabitUtils.clicksOf(binding.textTwo).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new TravelPlanEventAddListener(this, 3));   // 信息选择
        HabitUtils.clicksOf(binding.imageThree).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new TravelPlanEventAddListener(this, 4)); // 时间图标
        HabitUtils.clicksOf(binding.textFive).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new TravelPlanEventAddListener(this, 5));   // 日期
        HabitUtils.clicksOf(binding.viewFive).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new TravelPlanEventAddListener(this, 6));   // 时间
        HabitUtils.clicksOf(binding.imageTwo).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new TravelPlanEventAddListener(this, 7));   // 保存
        // The delete frame is made visible only in edit mode, so index 8 is only reachable while
        // editing.
        HabitUtils.clicksOf(binding.frameTwo).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new TravelPlanEventAddListener(this, 8));   // 删除
    }
}
