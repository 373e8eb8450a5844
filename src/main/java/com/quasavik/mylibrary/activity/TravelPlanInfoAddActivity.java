/*
 * Drives a form screen that creates or edits one travel-plan info entry. Static starters pass
 * either an id and type or a whole serialized bean, and onCreate reads those extras to pick edit
 * mode (bean present), day mode (no bean, positive day) or plain create mode. Public fields hold
 * the form state, such as type, scene id or package names, places and images. Each refresh method
 * redraws its views from that state, so code changing a field must call the matching refresh
 * afterwards. Clicks, drags and switch changes go to small listener objects that get this activity
 * and a selector number.
 */
package com.quasavik.mylibrary.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.MediaAdapter;
import app.adapter.MultiTypeAdapter2;
import app.adapter.PlannerMultiTypeAdapter;
import app.adapter.TitledDrawable;
import app.disposal.HabitUtils;
import app.holder.SettingsPanelHolder;
import toggle.SwitchCheckListener;
import app.localdata.LocalDataUtils;
import app.store.StringUtils;
import app.travel.async.TravelRepository;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.AppInfo;
import com.quasavik.mylibrary.bean.AppSceneCategoryBean;
import com.quasavik.mylibrary.bean.TravelPlanInfoBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.widget.RoundedCornerFrameLayout;
import com.kyleduo.switchbutton.SwitchButton;

import model.KeyHolder;
import text.IntentBuilder;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.ThreadMode;

public class TravelPlanInfoAddActivity extends AppCompatActivity {
    public static final int DEFAULT_TYPE = 0;

    /**
     * Index of the highlighted type tab, 0 to 3; refreshTypeTabs maps each value to one of four
     * tab backgrounds.
     */
    public int selectedType = DEFAULT_TYPE;
    /**
     * Day number from the "day" extra, defaulting to 0; a positive value with no bean turns on the
     * time section and lets refreshPlaces show the place list.
     */
    public int dayIndex = 0;
    /**
     * Overwritten in onCreate by getStringExtra, so it is null when the "dayDate" extra is absent;
     * the tip text at the time section guards for that.
     */
    public String dayDate = "";
    /**
     * Also null rather than "" when the "oldEventId" extra is absent; only TextUtils.isEmpty
     * checks are used on it, which accept null.
     */
    public String oldEventId = "";
    /**
     * Candidate places from the "places" extra; refreshPlaces lists them only in day mode and only
     * when non-empty.
     */
    public final ArrayList<String> places = new ArrayList<>();
    /**
     * Comma-separated package names bound to the entry; onCreate leaves it empty whenever the
     * stored value named a scene instead.
     */
    public String appPackageNames = "";
    public String sceneId = "";
    public SettingsPanelHolder binding;
    public TravelPlanInfoBean travelPlanBean;
    /**
     * images ends with one empty-string entry after onCreate in both branches; placeNames holds
     * trimmed, non-empty names; boundApps is cleared in onCreate before the parent fetch.
     */
    public final ArrayList<String> images = new ArrayList<>(),
            boundApps = new ArrayList<>(),
            placeNames = new ArrayList<>();
    public MediaAdapter imageAdapter;
    public MultiTypeAdapter2 appAdapter;
    public PlannerMultiTypeAdapter placeAdapter;
    public String intentId;
    public TravelRepository dataLoader;
    /**
     * Taken from the "id" extra, then replaced by the bean's parent id in edit mode; when empty,
     * no fetch is started.
     */
    public String parentId = "";

    public boolean enabled = true;

    public ArrayList<? extends TravelPlanInfoBean> selectedItems;
    /** The name ClickDispatcher starts a new info of the plan under (= startWithId). */
    public static void start(int type, Activity activity, String id) {
        startWithId(type, activity, id);
    }

    /**
     * The id goes in through IntentBuilder under the key "id", which onCreate checks with hasExtra
     * before copying it into intentId and parentId.
     */
    public static void startWithId(int type,Activity activity, String id) {
        Intent intent = IntentBuilder.newIntent(activity, TravelPlanInfoAddActivity.class, "id", id);
        intent.putExtra("type",type);
        activity.startActivity(intent);
    }

    /**
     * Sets neither "id" nor "type", so onCreate takes the parent id and the type from the bean.
     */
    public static void startWithBean(Activity activity, TravelPlanInfoBean bean){
        Intent intent = new Intent(activity, TravelPlanInfoAddActivity.class);
        intent.putExtra("bean", bean);
        activity.startActivity(intent);
    }

    /**
     * Rebuilds the bound-app grid from sceneId or appPackageNames; a non-empty sceneId wins and
     * appPackageNames is not read in that case. Returns early before any views exist because
     * appAdapter is still null.
     */
    public final void refreshApps() {
        if (appAdapter == null) return;
        final ArrayList<TitledDrawable> displayItems = new ArrayList<>();
        // Scene mode lists the apps stored for that scene, hides textSeven and turns dragging off
        // before returning.
        if (!TextUtils.isEmpty(sceneId)) {
            var sceneApps =
                    LocalDataUtils.queryAppScenesByCategory(
                            this.getApplicationContext(), getPackageManager(), sceneId);
            for (var app : sceneApps) {
                displayItems.add(new TitledDrawable(app.packageName, app.label, app.icon));
            }
            binding.textSeven.setVisibility(View.GONE);
            appAdapter.getDraggableModule().setDragEnabled(false);
            appAdapter.setList(displayItems);
            return;
        }
        if (!TextUtils.isEmpty(appPackageNames)) {
            PackageManager pm = getPackageManager();
            // For "a.b, ,c.d" this yields entries for "a.b" and "c.d"; blanks left by spaces or
            // doubled commas are skipped after trimming.
            for (var pkg : appPackageNames.split(",")) {
                pkg = pkg.trim();
                if (TextUtils.isEmpty(pkg)) continue;
                try {
                    var info = pm.getApplicationInfo(pkg, 0);
                    var label = pm.getApplicationLabel(info).toString();
                    displayItems.add(
                            new TitledDrawable(pkg, label, pm.getApplicationIcon(info)));
                } catch (PackageManager.NameNotFoundException e) {
                    displayItems.add(
                            new TitledDrawable(
                                    pkg, StringUtils.appendSuffix(pkg, "(未安装)"), getDrawable(R.drawable.icon_app)));
                }
            }
        }
        // Also reached with an empty list, as on the first call from onCreate, leaving textSeven
        // visible and dragging enabled.
        binding.textSeven.setVisibility(View.VISIBLE);
        appAdapter.getDraggableModule().setDragEnabled(true);
        appAdapter.setList(displayItems);
    }

    public final void refreshPlaces() {
        // The outer section shows when there are bound apps or chosen place names.
        var showPlaceSection =
                !boundApps.isEmpty() || !placeNames.isEmpty();
        ((LinearLayout) binding.rootFrame).setVisibility(showPlaceSection ? View.VISIBLE : View.GONE);

        binding.textTen.setText(placeNames.isEmpty() ? "" : TextUtils.join(", ", placeNames));

        // Edit mode, or no positive day, hides the candidate list even when places is non-empty.
        var isParentMode = (travelPlanBean != null || dayIndex <= 0);
        boolean hasPlaces = !isParentMode && !places.isEmpty();

        ((RecyclerView) binding.viewFive).setVisibility(hasPlaces ? View.VISIBLE : View.GONE);

        if (hasPlaces && placeAdapter != null) {
            // Selection is rebuilt from placeNames before setItems, so the adapter sees the
            // current choice when it binds the new rows.
            placeAdapter.selectedItems.clear();
            if (placeNames != null) placeAdapter.selectedItems.addAll(placeNames);

            // A copy is handed over, so later edits to places do not reach the adapter until the
            // next refresh.
            placeAdapter.setItems(new ArrayList<>(places));
        }
    }

    public final void refreshSceneText() {
        // Shows the category's name when a category with this id exists, otherwise the raw id,
        // followed by a fixed suffix; with no scene the text is cleared and a hint shown instead.
        if (!TextUtils.isEmpty(sceneId)) {
            String displayName = sceneId;
            for (var category :
                    LocalDataUtils.getAppSceneCategories(this.getApplicationContext())) {
                if (category.getId().equals(sceneId)) {
                    displayName = category.getName();
                    break;
                }
            }
            binding.textEight.setText(displayName + "，点击移除");
            binding.textEight.setHint("");
        } else {
            binding.textEight.setText("");
            binding.textEight.setHint("选择场景");
        }
    }

    /**
     * Exactly one of the four tabs gets the blue background for values 0 to 3; any other value
     * leaves all four on the plain background. imageTwo shows only for type 3.
     */
    public final void refreshTypeTabs() {
        ((RoundedCornerFrameLayout) binding.imageSix).setBackgroundColor(
                getColor(selectedType == 0 ? R.color.color_blue : R.color.color_bg_2));
        ((RoundedCornerFrameLayout) binding.imageSeven).setBackgroundColor(
                getColor(selectedType == 1 ? R.color.color_blue : R.color.color_bg_2));
        ((RoundedCornerFrameLayout) binding.imageFive).setBackgroundColor(
                getColor(selectedType == 2 ? R.color.color_blue : R.color.color_bg_2));
        ((RoundedCornerFrameLayout) binding.viewOne).setBackgroundColor(
                getColor(
                        selectedType == 3 ? R.color.color_blue : R.color.color_bg_2));
        binding.imageTwo.setVisibility(
                selectedType == 3 ? View.VISIBLE : View.GONE);
    }

    // Looks up a child view and fails with its resource name when the layout lacks it.
    @SuppressWarnings("unchecked")
    private static <T extends View> T findRequiredView(View root, int id) {
        View child = org.slf4j.helpers.g_2.findDescendantById(root, id);
        if (child == null) {
            throw new NullPointerException(
                    "Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }
        // The cast is unchecked here, so a view of the wrong class fails with ClassCastException
        // at the caller's assignment, not in this method.
        return (T) child;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        var statusBar =
                com.gyf.immersionbar.ImmersionBar.with(this);
        statusBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        statusBar.init();

        // Inflated without a parent; the root must be a LinearLayout, or the cast just before
        // building the holder throws.
        View root = getLayoutInflater().inflate(R.layout.activity_travel_plan_info_add, null, false);
        EditText etLink = findRequiredView(root, R.id.et_link);
        EditText etName = findRequiredView(root, R.id.et_name);
        EditText etRemark = findRequiredView(root, R.id.et_remark);
        EditText etTime = findRequiredView(root, R.id.et_time);
        FrameLayout flDelete = findRequiredView(root, R.id.fl_delete);
        ImageView ivClose = findRequiredView(root, R.id.iv_close);
        ImageView ivRemarkFormat = findRequiredView(root, R.id.iv_remark_format);
        ImageView ivSave = findRequiredView(root, R.id.iv_save);
        ImageView ivTime = findRequiredView(root, R.id.iv_time);
        LinearLayout llBindApp = findRequiredView(root, R.id.ll_bind_app);
        LinearLayout llPlace = findRequiredView(root, R.id.ll_place);
        LinearLayout llTime = findRequiredView(root, R.id.ll_time);
        RoundedCornerFrameLayout rcfHotel = findRequiredView(root, R.id.rcf_hotel);
        RoundedCornerFrameLayout rcfRestaurant = findRequiredView(root, R.id.rcf_restaurant);
        RoundedCornerFrameLayout rcfScenicSpot = findRequiredView(root, R.id.rcf_scenic_spot);
        RoundedCornerFrameLayout rcfTransport = findRequiredView(root, R.id.rcf_transport);
        RecyclerView recyclerBindApp = findRequiredView(root, R.id.recycler_bind_app);
        RecyclerView recyclerImage = findRequiredView(root, R.id.recycler_image);
        RecyclerView recyclerPlace = findRequiredView(root, R.id.recycler_place);
        SwitchButton switchReservation = findRequiredView(root, R.id.switch_reservation);
        TextView tvActivityTitle = findRequiredView(root, R.id.tv_activity_title);
        TextView tvAddApp = findRequiredView(root, R.id.tv_add_app);
        TextView tvAppScene = findRequiredView(root, R.id.tv_app_scene);
        TextView tvDelete = findRequiredView(root, R.id.tv_delete);
        TextView tvPlace = findRequiredView(root, R.id.tv_place);
        TextView tvTimeTip = findRequiredView(root, R.id.tv_time_tip);
        View viewPoint = findRequiredView(root, R.id.view_point);
        LinearLayout rootLayout = (LinearLayout) root;
        // Arguments follow the holder's constructor order, so adding a view to the layout means
        // adding it here in the matching position.
        binding = new SettingsPanelHolder(rootLayout, etLink, etName, etRemark,
                etTime, flDelete, ivClose, ivRemarkFormat, ivSave,
                ivTime, llBindApp, llPlace, llTime,
                rcfHotel, rcfRestaurant, rcfScenicSpot, rcfTransport,
                recyclerBindApp, recyclerImage, recyclerPlace, switchReservation, tvActivityTitle,
                tvAddApp, tvAppScene, tvDelete, tvPlace, tvTimeTip,
                viewPoint);
        setContentView(rootLayout);

        dataLoader = HabitUtils.createTravelPlanService(getApplicationContext());
        // Registered here and unregistered in onDestroy, so remark events reach onTicketRemark
        // only during that span.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        ((EditText) binding.textTwo).requestFocus();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        // OR-ing keeps the paint's existing flags and only adds the underline.
        binding.textSeven.getPaint().setFlags(binding.textSeven.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);

        // Adapters are attached before the intent is read, because the edit and create branches
        // below call imageAdapter.setList and the refresh methods use the adapters.
        var imageLayoutManager = new GridLayoutManager(this, 3);
        ((RecyclerView) binding.viewFour).setLayoutManager(imageLayoutManager);
        ((RecyclerView) binding.viewFour).setNestedScrollingEnabled(false);
        imageAdapter = new MediaAdapter(0, 0);
        imageAdapter.setOnItemClickListener(new TravelInfoAddPresenter(this, 2));
        ((RecyclerView) binding.viewFour).setAdapter(imageAdapter);

        var appLayoutManager = new GridLayoutManager(this, 4);
        ((RecyclerView) binding.viewThree).setLayoutManager(appLayoutManager);
        ((RecyclerView) binding.viewThree).setNestedScrollingEnabled(false);
        appAdapter = new MultiTypeAdapter2(10, 0);
        appAdapter.setOnItemClickListener(new TravelInfoAddPresenter(this, 1));
        appAdapter.getDraggableModule().setOnItemDragListener(new TravelPlanInfoAddCallback(this, 1));
        ((RecyclerView) binding.viewThree).setAdapter(appAdapter);
        // Runs with empty state and only sets up the empty grid; the call after the extras are
        // read fills it.
        refreshApps();

        ((RecyclerView) binding.viewFive).setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        placeAdapter = new PlannerMultiTypeAdapter(2);
        placeAdapter.setOnItemClickListener(new TravelPlanInfoAddCallback2(this));
        ((RecyclerView) binding.viewFive).setAdapter(placeAdapter);

        travelPlanBean = (TravelPlanInfoBean) getIntent().getSerializableExtra("bean");
        dayIndex = getIntent().getIntExtra("day", 0);
        dayDate = getIntent().getStringExtra("dayDate");
        oldEventId = getIntent().getStringExtra("oldEventId");

        ArrayList<String> initialPlaces = getIntent().getStringArrayListExtra("places");
        places.clear();
        if (initialPlaces != null) places.addAll(initialPlaces);

        // Day mode: only for a new entry on a positive day, prefilling the hour from the "hour"
        // extra with the cursor at its end.
        if (travelPlanBean == null && dayIndex > 0) {
            ((LinearLayout) binding.viewTwo).setVisibility(View.VISIBLE);
            String defaultHour = getIntent().getStringExtra("hour");
            if (!TextUtils.isEmpty(defaultHour)) {
                ((EditText) binding.volumeView).setText(defaultHour);
                ((EditText) binding.volumeView).setSelection(defaultHour.length());
            }
            if (!TextUtils.isEmpty(oldEventId)) {
                binding.textFive.setText("保存后会替换原事件");
            } else {
                binding.textFive.setText(
                        "填写时间后会自动添加为当天(" + (dayDate == null ? "" : dayDate) + ")事件");
            }
        }

        if (getIntent().hasExtra("id")) {
            intentId = getIntent().getStringExtra("id");
            parentId = intentId;
        }

        if (travelPlanBean != null) {
            // Overrides the id extra, so in edit mode the parent fetch uses the bean's parent id.
            parentId = travelPlanBean.getParentId();
            ((EditText) binding.textTwo).setText(travelPlanBean.getName());
            ((EditText) binding.textTwo).setSelection(travelPlanBean.getName().length());
            selectedType = travelPlanBean.getType();
            refreshTypeTabs();
            ((SwitchButton) binding.textFour).setChecked(travelPlanBean.isReservation());
            ((EditText) binding.textThree).setText(travelPlanBean.getRemark());
            ((EditText) binding.textThree).setSelection(travelPlanBean.getRemark().length());
            ((EditText) binding.textOne).setText(travelPlanBean.getLink());
            ((EditText) binding.textOne).setSelection(travelPlanBean.getLink().length());

            // A leading "#" marks a scene id instead of a list of package names.
            appPackageNames = travelPlanBean.getAppPackageName();
            if (appPackageNames.startsWith("#")) {
                // For "#abc" this gives sceneId "abc" and clears appPackageNames, so refreshApps
                // takes the scene branch.
                sceneId = appPackageNames.substring(1);
                appPackageNames = "";
            }
            placeNames.clear();
            if (!TextUtils.isEmpty(travelPlanBean.getPlaceName())) {
                // For "A, ,B" placeNames becomes ["A", "B"]; blank pieces are dropped after
                // trimming.
                for (var name : travelPlanBean.getPlaceName().split(",")) {
                    if (!TextUtils.isEmpty(name.trim())) placeNames.add(name.trim());
                }
            }
            images.clear();
            // Empty stored entries are skipped and the rest resolved to full paths before the
            // empty entry is appended.
            for (var img : travelPlanBean.getImages()) {
                if (!TextUtils.isEmpty(img))
                    images.add(
                            AppDataUtils.resolveImagePath(
                                    getApplicationContext(), img));
            }
            images.add("");
            imageAdapter.setList(images);
            binding.textSix.setText("编辑信息");
            binding.textNine.getPaint().setFlags(binding.textNine.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
            ((FrameLayout) binding.layoutThree).setVisibility(View.VISIBLE);
        } else {
            if (images.isEmpty()) {
                if (getIntent().hasExtra("type")) {
                    // Only a "type" extra between 0 and 3 is accepted; any other value keeps
                    // DEFAULT_TYPE.
                    int intentType = getIntent().getIntExtra("type", selectedType);
                    if (intentType >= 0 && intentType <= 3)
                        selectedType = intentType;
                }
                refreshTypeTabs();
                images.add("");
                imageAdapter.setList(images);
            }
        }

        // Cleared before the fetch; the fetch starts only when a parent id came from the intent or
        // the bean.
        boundApps.clear();
        if (!TextUtils.isEmpty(parentId))
            dataLoader.fetchAll(
                    new TravelPlanInfoAddCallback(this, 2));

        // Redraws every section after the extras and bean are applied, since the earlier calls ran
        // with empty state.
        refreshPlaces();
        refreshSceneText();
        refreshApps();

        // Runs on a new background thread, so any view change it makes has to go back to the main
        // thread.
        new Thread(new DelayedRunnable(this, 21)).start();

        // throttleFirst passes the first click and drops further clicks within the next 300 ms, so
        // a double tap fires its listener once.
        HabitUtils.clicksOf(binding.imageOne)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new TravelPlanInfoAddListener(this, 0));
        HabitUtils.clicksOf((RoundedCornerFrameLayout) binding.imageSix)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new TravelPlanInfoAddListener(this, 4));
        HabitUtils.clicksOf((RoundedCornerFrameLayout) binding.imageSeven)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new TravelPlanInfoAddListener(this, 5));
        HabitUtils.clicksOf((RoundedCornerFrameLayout) binding.imageFive)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new TravelPlanInfoAddListener(this, 6));
        HabitUtils.clicksOf((RoundedCornerFrameLayout) binding.viewOne)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new TravelPlanInfoAddListener(this, 7));
        HabitUtils.clicksOf(binding.imageTwo)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new TravelPlanInfoAddListener(this, 8));
        ((SwitchButton) binding.textFour).setOnCheckedChangeListener(new SwitchCheckListener(this, 5));
        HabitUtils.clicksOf(binding.textEight)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new TravelPlanInfoAddListener(this, 9));
        HabitUtils.clicksOf(binding.textSeven)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new TravelPlanInfoAddListener(this, 10));
        HabitUtils.clicksOf(binding.textTen)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new TravelPlanInfoAddListener(this, 11));
        HabitUtils.clicksOf((ImageView) binding.imageFour)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new TravelPlanInfoAddListener(this, 1));
        HabitUtils.clicksOf((ImageView) binding.imageThree)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new TravelPlanInfoAddListener(this, 2));
        HabitUtils.clicksOf((FrameLayout) binding.layoutThree)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new TravelPlanInfoAddListener(this, 3));
    }



    @Override
    public final void onDestroy() {
        // The isRegistered check keeps unregister from running on an instance that is not
        // registered.
        if (org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Delivered on the main thread, so the remark field can be set directly; the cursor moves to
     * the end of the new text.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onTicketRemark(KeyHolder event) {
        ((EditText) binding.textThree).setText(event.key);
        ((EditText) binding.textThree).setSelection(event.key.length());
    }
}
