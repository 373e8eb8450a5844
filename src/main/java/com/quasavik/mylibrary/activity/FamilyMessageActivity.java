/*
 * Runs a family chat screen. On creation it styles the status bar, reads the signed-in cloud user
 * id, builds the message list and an add-option panel, binds throttled header clicks, pads the
 * layout for system bars and the keyboard, loads messages and registers with EventBus.
 * onAddOptionClick picks a path from an option's numeric code: a child activity started for
 * result, a bottom popup with its own share handler and dismiss callback, or a remote week or
 * water request. The popup paths share popupOpen and inputModeAdjusted with restoreInputMode,
 * which returns the window to resize mode only once no popup is open and the keyboard is hidden.
 */
package com.quasavik.mylibrary.activity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.PopupInfo;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.FamilyMessageAdapter;
import app.adapter.MultiTypeItemAdapter;
import app.localdata.LocalDataUtils;
import app.disposal.HabitUtils;
import app.sync.CloudRepository;
import task.DelayedCall;

import com.chad.library.adapter.base.BaseQuickAdapter.AnimationType;
import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.ContactBean;
import com.quasavik.mylibrary.bean.ToggleOption;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.BillRecordSelectPop;
import com.quasavik.mylibrary.pop.BloggerSelectPop;
import com.quasavik.mylibrary.pop.ContactSelectBottomPop;
import com.quasavik.mylibrary.pop.CountdownDaySelectPop;
import com.quasavik.mylibrary.pop.EmotionSelectPop;
import com.quasavik.mylibrary.pop.GoodsExpiringSelectPop;
import com.quasavik.mylibrary.pop.GoodsSelectPop;
import com.quasavik.mylibrary.pop.LinkSelectPop;
import com.quasavik.mylibrary.pop.MovieSelectPop;
import com.quasavik.mylibrary.pop.SupplementIntakeSharePop;
import com.quasavik.mylibrary.pop.TodoRecordSelectPop;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.utils.AppUtils;
import com.lxj.xpopup.core.BasePopupView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import model.FamilyMessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 亲情账号聊天
 */
public class FamilyMessageActivity extends AppCompatActivity {

    /**
     * Passed as the flags argument of hideSoftInputFromWindow and used as the lower bound in
     * scrollToLatest's item count check.
     */
    public static final int NO_VALUE = 0;

    public ImageView backButton;
    public ImageView addButton;
    public ImageView moreButton;

    public TextView titleView;

    public LinearLayout rootLayout;
    public RecyclerView messageList;
    public LinearLayout bottomContainer;
    public EditText contentInput;

    public LinearLayout addPanel;
    public RecyclerView addList;
    public TextView showAllView;

    /**
     * Built in initAdapter with the self avatar and account; its senderAvatars map is filled from
     * buildAvatarMap.
     */
    public FamilyMessageAdapter messageAdapter;
    public MultiTypeItemAdapter addAdapter;
    /**
     * Created in onCreate before reloadMessages runs, because reloadMessages calls
     * ensureCloudSessionForWallet on it.
     */
    public CloudRepository presenter;
    /**
     * Holds every add option in display order. The panel shows the first five until "show all"
     * swaps in the whole list.
     */
    public final ArrayList<ToggleOption> addItems = new ArrayList<>();
    /**
     * Kept non-null by onCreate, which turns a null userId into an empty string, so
     * buildAvatarMap's isEmpty check and the adapter never receive null.
     */
    public String selfAccount = "";

    /**
     * Set to true before the remote calls of options 10 and 18 and checked before either starts,
     * so a repeat tap while it is true starts nothing.
     */
    public boolean requestPending = false;
    /**
     * Set to true by each popup branch of onAddOptionClick. While it is true, restoreInputMode
     * leaves the soft input mode alone.
     */
    public boolean popupOpen = false;
    /**
     * Marks that the window was switched to SOFT_INPUT_ADJUST_NOTHING. restoreInputMode only acts
     * when it is set, and clears it after restoring resize mode.
     */
    public boolean inputModeAdjusted = false;

    /**
     * 初始化Activity。
     * @param bundle Activity保存的状态
     */
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Dark status-bar icons are used only when the app is not in night mode, so they stay
        // readable on a light background.
        ImmersionBar f = ImmersionBar.with(this);
        f.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        f.init();
        // The layout must be set before initView and the other init methods, because they all look
        // views up with findViewById.
        setContentView(R.layout.activity_family_message);

        // Only userId is read here. ensureCloudLogin reads the accessToken of the same config
        // separately.
        selfAccount = AppPreferences.getCloudSupabaseConfig(getApplicationContext()).userId;
        if (selfAccount == null) {
            selfAccount = "";
        }

        presenter = new CloudRepository(this, 9);

        // The order matters. initView binds contentInput and messageList, which initAdapter and
        // initFloatingPopup use. bindClickEvents needs the header buttons that initView bound.
        initView();
        initAdapter();
        initFloatingPopup(); // 初始化添加功能面板
        bindClickEvents();

        // 记录根布局与底部输入区的初始内边距，用于处理系统栏和键盘的insets
        View root = rootLayout;
        if (root != null && bottomContainer != null) {
            int paddingLeft = root.getPaddingLeft();
            int paddingTop = rootLayout.getPaddingTop();
            int paddingRight = rootLayout.getPaddingRight();
            int paddingBottom = rootLayout.getPaddingBottom();
            int bottomPaddingBottom = bottomContainer.getPaddingBottom();
            int bottomPaddingLeft = bottomContainer.getPaddingLeft();
            int bottomPaddingTop = bottomContainer.getPaddingTop();
            int bottomPaddingRight = bottomContainer.getPaddingRight();
            // The bottom container's paddings are read bottom-first but passed in left, top,
            // right, bottom order after the root's four values.
            WindowInsetsPaddingListener insetsListener = new WindowInsetsPaddingListener(this, paddingLeft, paddingTop,
                    paddingRight, paddingBottom, bottomPaddingLeft, bottomPaddingTop, bottomPaddingRight,
                    bottomPaddingBottom, 1);
            ViewCompat.setOnApplyWindowInsetsListener(rootLayout, insetsListener);
            // Asks for a fresh insets dispatch so the listener just installed receives the current
            // insets without waiting for a later layout change.
            ViewCompat.requestApplyInsets(rootLayout);
        }

        // Runs before EventBus registration. Without an access token it only shows the login toast
        // and loads nothing.
        reloadMessages();
        // 注册EventBus监听
        EventBus.getDefault().register(this);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // 注销EventBus
        EventBus.getDefault().unregister(this);
    }

    /**
     * 绑定视图。
     */
    private void initView() {
        rootLayout = findViewById(R.id.ll_root);
        backButton = findViewById(R.id.iv_back);
        addButton = findViewById(R.id.iv_add);
        moreButton = findViewById(R.id.iv_more);
        titleView = findViewById(R.id.tv_title);
        messageList = findViewById(R.id.recycler_view);
        bottomContainer = findViewById(R.id.ll_bottom_container);
        contentInput = findViewById(R.id.et_content);

        // The title is fixed text and does not depend on the contact or account.
        titleView.setText("家庭对话");
    }

    /**
     * 初始化适配器，配置消息列表。
     */
    private void initAdapter() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        messageList.setLayoutManager(layoutManager);

        String selfAvatar = AppPreferences.getSelfContactPhoto(getApplicationContext());

        // The adapter gets the self avatar and the non-null account id read in onCreate.
        messageAdapter = new FamilyMessageAdapter(selfAvatar, selfAccount);
        HashMap<String, String> avatarMap = buildAvatarMap();
        // The adapter receives its own copy of the map. notifyDataSetChanged then redraws any rows
        // bound before the avatars were set.
        messageAdapter.senderAvatars = new HashMap<>(avatarMap);
        messageAdapter.notifyDataSetChanged();
        messageAdapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.SlideInBottom);
        messageList.setAdapter(messageAdapter);

        // Item-level gestures go through a GestureDetector fed by RecyclerTouchListener, separate
        // from the plain touch listener below.
        GestureDetector gestureDetector = new GestureDetector(this, new GestureListener(this, 0));
        messageList.addOnItemTouchListener(new RecyclerTouchListener(gestureDetector));
        // Any touch on the list hides the add panel. Returning false leaves the event unconsumed,
        // so scrolling and item touches still work.
        messageList.setOnTouchListener((v, event) -> {
            hideAddPanel();
            return false;
        });
    }

    /**
     * 构建消息发送者 accountId 到头像 URL 的映射表。
     * 自己的头像单独读取，对方通过 contactCloudIdMap 取。
     *
     * @return accountId → 头像 URL 的映射
     */
    public final HashMap<String, String> buildAvatarMap() {
        // Maps an account id to an avatar. Contacts with no photo are skipped. For example,
        // contacts {a: p1, b: empty} with selfAccount "me" give {a: p1, me: selfPhoto}.
        HashMap<String, String> avatarMap = new HashMap<>();
        // 对方账号 → contact.photo
        Map<String, ContactBean> contactMap =
                AppDataUtils.getContactCloudIdMap(getApplicationContext());
        for (Map.Entry<String, ContactBean> entry : contactMap.entrySet()) {
            ContactBean contact = entry.getValue();
            if (contact != null && !TextUtils.isEmpty(contact.getPhoto())) {
                avatarMap.put(entry.getKey(), contact.getPhoto());
            }
        }
        // 自己账号 → 自己的头像
        if (!TextUtils.isEmpty(selfAccount)) {
            // Put after the contact loop, so it overwrites any contact entry with the same key.
            // The self photo is stored even if it is empty.
            avatarMap.put(selfAccount, AppPreferences.getSelfContactPhoto(getApplicationContext()));
        }
        return avatarMap;
    }

    /**
     * 初始化添加功能面板。
     */
    private void initFloatingPopup() {
        // These panel views are bound here rather than in initView, so this method must run after
        // setContentView.
        addList = findViewById(R.id.recycler_view_add);
        addPanel = findViewById(R.id.ll_add_panel);
        showAllView = findViewById(R.id.tv_show_all);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        addList.setLayoutManager(layoutManager);

        addAdapter = new MultiTypeItemAdapter(15);
        // The second argument is read back as option.count in onAddOptionClick to choose a branch.
        // The codes are not in list order; for example, the fourth item carries 9.
        addItems.add(new ToggleOption("日待办添加邀请", 1, false));
        addItems.add(new ToggleOption("账本添加邀请", 2, false));
        addItems.add(new ToggleOption("账本搜索", 3, true));
        addItems.add(new ToggleOption("待办搜索", 9, true));
        addItems.add(new ToggleOption("发送动态", 11, true));
        addItems.add(new ToggleOption("发送链接", 4, true));
        addItems.add(new ToggleOption("发送倒数日", 6, true));
        addItems.add(new ToggleOption("发送观影", 5, true));
        addItems.add(new ToggleOption("发送博主", 13, false));
        addItems.add(new ToggleOption("观影搜索", 7, true));
        addItems.add(new ToggleOption("保健品服用记录", 8, false));
        addItems.add(new ToggleOption("发送本周日程", 10, false));
        addItems.add(new ToggleOption("发送物品", 12, false));
        addItems.add(new ToggleOption("发送账单记录", 14, true));
        addItems.add(new ToggleOption("发送待办", 15, true));
        addItems.add(new ToggleOption("发送联系人名片", 16, false));
        addItems.add(new ToggleOption("发送临期物品", 17, false));
        addItems.add(new ToggleOption("今日饮水记录", 18, false));
        addItems.add(new ToggleOption("发送日程", 19, false));

        // 只显示前5个
        List<ToggleOption> displayList = addItems.subList(0, Math.min(5, addItems.size()));
        addAdapter.setList(new ArrayList<>(displayList));

        // Item clicks in the add panel go to this handler object.
        addAdapter.setOnItemClickListener(new FamilyMessageActivityHandler(this, 2));

        addList.setAdapter(addAdapter);

        // 设置“显示全部”为下划线样式
        showAllView.getPaint().setFlags(showAllView.getPaint().getFlags() | android.graphics.Paint.UNDERLINE_TEXT_FLAG);

        // 如果列表项超过5个，显示“显示全部”，否则隐藏
        showAllView.setVisibility(addItems.size() > 5 ? View.VISIBLE : View.GONE);

        // “显示全部”点击事件
        HabitUtils.clicksOf(showAllView).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(aVoid -> {
            List<ToggleOption> allDisplayList = addItems.subList(0, addItems.size());
            addAdapter.setList(new ArrayList<>(allDisplayList));
            // The link hides after expanding, and nothing in this file brings back the five-item
            // view.
            showAllView.setVisibility(View.GONE);
        });

        // Losing focus on the input is one of the triggers that may return the window to resize
        // mode.
        contentInput.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                restoreInputMode();
            }
        });
    }

    /**
     * 处理添加面板中选项的点击。
     */
    public static void onAddOptionClick(FamilyMessageActivity activity, ToggleOption option) {
        // The option's code comes from the count field set when addItems was built. Codes 1, 2, 3,
        // 9 and 7 map to request codes 1001, 1002, 1003, 1005 and 1004, the same set
        // onActivityResult checks.
        int type = option.count;
        if (type == 1) {
            activity.startActivityForResult(new Intent(activity, FamilyTodoDayInviteActivity.class), 1001);
        } else if (type == 2) {
            activity.startActivityForResult(new Intent(activity, FamilyBillInviteActivity.class), 1002);
        } else if (type == 3) {
            activity.startActivityForResult(new Intent(activity, FamilyBillSearchActivity.class), 1003);
        } else if (type == 9) {
            activity.startActivityForResult(new Intent(activity, FamilyTodoSearchActivity.class), 1005);
        } else if (type == 4) {
            // Each popup branch follows the same pattern. It marks a popup open and the input mode
            // changed, stops the window from resizing for the keyboard, and hides the keyboard
            // before showing the popup.
            activity.popupOpen = true;
            activity.inputModeAdjusted = true;
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
            activity.hideKeyboard();
            XPopup.Builder builder = new XPopup.Builder();
            Boolean enabled = Boolean.TRUE;
            // The builder is used only to get a PopupInfo. That info is configured and then
            // assigned straight to the popup view.
            PopupInfo popupInfo = builder.popupInfo;
            // Configures a shadow background, destruction on dismiss, dismissal on back press, and
            // no moving up with the keyboard.
            popupInfo.hasShadowBg = enabled;
            popupInfo.isDestroyOnDismiss = true;
            popupInfo.isDismissOnBackPressed = enabled;
            popupInfo.isMoveUpToKeyboard = Boolean.FALSE;
            // The dismiss callback is a FamilyMessageRefresher, and each popup branch passes it a
            // different code.
            popupInfo.xPopupCallback = new FamilyMessageRefresher(activity, 10);
            BasePopupView popupView = new LinkSelectPop(activity, new FamilyMessageShareHandler(activity, 13));
            popupView.popupInfo = popupInfo;
            popupView.show();
        } else if (type == 6) {
            activity.popupOpen = true;
            activity.inputModeAdjusted = true;
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
            activity.hideKeyboard();
            XPopup.Builder builder = new XPopup.Builder();
            Boolean enabled = Boolean.TRUE;
            PopupInfo popupInfo = builder.popupInfo;
            popupInfo.hasShadowBg = enabled;
            popupInfo.isDestroyOnDismiss = true;
            popupInfo.isDismissOnBackPressed = enabled;
            popupInfo.isMoveUpToKeyboard = Boolean.FALSE;
            popupInfo.xPopupCallback = new FamilyMessageRefresher(activity, 7);
            BasePopupView popupView = new CountdownDaySelectPop(activity, new FamilyMessageShareHandler(activity, 10), false);
            popupView.popupInfo = popupInfo;
            popupView.show();
        } else if (type == 5) {
            activity.popupOpen = true;
            activity.inputModeAdjusted = true;
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
            activity.hideKeyboard();
            XPopup.Builder builder = new XPopup.Builder();
            Boolean enabled = Boolean.TRUE;
            PopupInfo popupInfo = builder.popupInfo;
            popupInfo.hasShadowBg = enabled;
            popupInfo.isDestroyOnDismiss = true;
            popupInfo.isDismissOnBackPressed = enabled;
            popupInfo.isMoveUpToKeyboard = Boolean.FALSE;
            popupInfo.xPopupCallback = new FamilyMessageRefresher(activity, 6);
            BasePopupView popupView = new MovieSelectPop(activity, new FamilyMessageShareHandler(activity, 9));
            popupView.popupInfo = popupInfo;
            popupView.show();
        } else if (type == 13) {
            activity.popupOpen = true;
            activity.inputModeAdjusted = true;
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
            activity.hideKeyboard();
            XPopup.Builder builder = new XPopup.Builder();
            Boolean enabled = Boolean.TRUE;
            PopupInfo popupInfo = builder.popupInfo;
            popupInfo.hasShadowBg = enabled;
            popupInfo.isDestroyOnDismiss = true;
            popupInfo.isDismissOnBackPressed = enabled;
            popupInfo.isMoveUpToKeyboard = Boolean.FALSE;
            popupInfo.xPopupCallback = new FamilyMessageRefresher(activity, 9);
            BasePopupView popupView = new BloggerSelectPop(activity, new FamilyMessageShareHandler(activity, 14));
            popupView.popupInfo = popupInfo;
            popupView.show();
        } else if (type == 7) {
            activity.startActivityForResult(new Intent(activity, FamilyMovieSearchActivity.class), 1004);
        } else if (type == 8) {
            activity.popupOpen = true;
            activity.inputModeAdjusted = true;
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
            activity.hideKeyboard();
            XPopup.Builder builder = new XPopup.Builder();
            Boolean enabled = Boolean.TRUE;
            PopupInfo popupInfo = builder.popupInfo;
            popupInfo.hasShadowBg = enabled;
            popupInfo.isDestroyOnDismiss = true;
            popupInfo.isDismissOnBackPressed = enabled;
            popupInfo.isMoveUpToKeyboard = Boolean.FALSE;
            popupInfo.xPopupCallback = new FamilyMessageRefresher(activity, 8);
            BasePopupView popupView = new SupplementIntakeSharePop(activity, new FamilyMessageShareHandler(activity, 4));
            popupView.popupInfo = popupInfo;
            popupView.show();
        } else if (type == 10) {
            // The week request runs only when no request is pending and a cloud token exists. The
            // flag is set before the call, so a second tap is ignored.
            if (!activity.requestPending && activity.ensureCloudLogin()) {
                activity.requestPending = true;
                activity.hideAddPanel();
                activity.hideKeyboard();
                String today = AppUtils.todayDate();
                // Snaps today back to the Monday of its week, so the upcoming-weeks request starts
                // on a week boundary.
                String startDate = toWeekStartDate(today);
                LocalDataUtils.createRemoteClient(activity.getApplicationContext(), false)
                        .getUpcomingWeeks(new WaterIntakeCallback(activity, today, 1), startDate);
            }
        } else if (type == 11) {
            activity.popupOpen = true;
            activity.inputModeAdjusted = true;
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
            activity.hideKeyboard();
            XPopup.Builder builder = new XPopup.Builder();
            Boolean enabled = Boolean.TRUE;
            PopupInfo popupInfo = builder.popupInfo;
            popupInfo.hasShadowBg = enabled;
            popupInfo.isDestroyOnDismiss = true;
            popupInfo.isDismissOnBackPressed = enabled;
            // The chained assignment sets both autoOpenSoftInput and isMoveUpToKeyboard to FALSE.
            // From here on the popup branches also suppress the popup's own keyboard.
            popupInfo.autoOpenSoftInput = popupInfo.isMoveUpToKeyboard = Boolean.FALSE;
            popupInfo.xPopupCallback = new FamilyMessageRefresher(activity, 5);
            BasePopupView popupView = new EmotionSelectPop(activity, new FamilyMessageShareHandler(activity, 8));
            popupView.popupInfo = popupInfo;
            popupView.show();
        } else if (type == 12) {
            activity.popupOpen = true;
            activity.inputModeAdjusted = true;
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
            activity.hideKeyboard();
            XPopup.Builder builder = new XPopup.Builder();
            Boolean enabled = Boolean.TRUE;
            PopupInfo popupInfo = builder.popupInfo;
            popupInfo.hasShadowBg = enabled;
            popupInfo.isDestroyOnDismiss = true;
            popupInfo.isDismissOnBackPressed = enabled;
            popupInfo.autoOpenSoftInput = popupInfo.isMoveUpToKeyboard = Boolean.FALSE;
            popupInfo.xPopupCallback = new FamilyMessageRefresher(activity, 0);
            BasePopupView popupView = new GoodsSelectPop(activity, new FamilyMessageShareHandler(activity, 11));
            popupView.popupInfo = popupInfo;
            popupView.show();
        } else if (type == 14) {
            activity.popupOpen = true;
            activity.inputModeAdjusted = true;
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
            activity.hideKeyboard();
            XPopup.Builder builder = new XPopup.Builder();
            Boolean enabled = Boolean.TRUE;
            PopupInfo popupInfo = builder.popupInfo;
            popupInfo.hasShadowBg = enabled;
            popupInfo.isDestroyOnDismiss = true;
            popupInfo.isDismissOnBackPressed = enabled;
            popupInfo.autoOpenSoftInput = popupInfo.isMoveUpToKeyboard = Boolean.FALSE;
            popupInfo.xPopupCallback = new FamilyMessageRefresher(activity, 1);
            BasePopupView popupView = new BillRecordSelectPop(activity, new FamilyMessageShareHandler(activity, 12), false);
            popupView.popupInfo = popupInfo;
            popupView.show();
        } else if (type == 15) {
            activity.popupOpen = true;
            activity.inputModeAdjusted = true;
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
            activity.hideKeyboard();
            XPopup.Builder builder = new XPopup.Builder();
            Boolean enabled = Boolean.TRUE;
            PopupInfo popupInfo = builder.popupInfo;
            popupInfo.hasShadowBg = enabled;
            popupInfo.isDestroyOnDismiss = true;
            popupInfo.isDismissOnBackPressed = enabled;
            popupInfo.autoOpenSoftInput = popupInfo.isMoveUpToKeyboard = Boolean.FALSE;
            popupInfo.xPopupCallback = new FamilyMessageRefresher(activity, 2);
            BasePopupView popupView = new TodoRecordSelectPop(activity, new FamilyMessageShareHandler(activity, 5), false);
            popupView.popupInfo = popupInfo;
            popupView.show();
        } else if (type == 16) {
            activity.popupOpen = true;
            activity.inputModeAdjusted = true;
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
            activity.hideKeyboard();
            XPopup.Builder builder = new XPopup.Builder();
            Boolean enabled = Boolean.TRUE;
            PopupInfo popupInfo = builder.popupInfo;
            popupInfo.hasShadowBg = enabled;
            popupInfo.isDestroyOnDismiss = true;
            popupInfo.isDismissOnBackPressed = enabled;
            popupInfo.autoOpenSoftInput = popupInfo.isMoveUpToKeyboard = Boolean.FALSE;
            popupInfo.xPopupCallback = new FamilyMessageRefresher(activity, 3);
            BasePopupView popupView = new ContactSelectBottomPop(activity, new ArrayList<>(), true, false,
                    new FamilyMessageShareHandler(activity, 6));
            popupView.popupInfo = popupInfo;
            popupView.show();
        } else if (type == 17) {
            activity.popupOpen = true;
            activity.inputModeAdjusted = true;
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
            activity.hideKeyboard();
            XPopup.Builder builder = new XPopup.Builder();
            Boolean enabled = Boolean.TRUE;
            PopupInfo popupInfo = builder.popupInfo;
            popupInfo.hasShadowBg = enabled;
            popupInfo.isDestroyOnDismiss = true;
            popupInfo.isDismissOnBackPressed = enabled;
            popupInfo.autoOpenSoftInput = popupInfo.isMoveUpToKeyboard = Boolean.FALSE;
            popupInfo.xPopupCallback = new FamilyMessageRefresher(activity, 4);
            BasePopupView popupView = new GoodsExpiringSelectPop(activity, new FamilyMessageShareHandler(activity, 7));
            popupView.popupInfo = popupInfo;
            popupView.show();
        } else if (type == 18) {
            // Same guard as option 10, but this path does not hide the panel or keyboard. It
            // shares the WaterIntakeCallback class with option 10 but passes 0 where option 10
            // passes 1.
            if (!activity.requestPending && activity.ensureCloudLogin()) {
                activity.requestPending = true;
                String todayDate = AppUtils.todayDate();
                LocalDataUtils.updateWaterRecord(activity.getApplicationContext(), todayDate,
                        new WaterIntakeCallback(activity, todayDate, 0));
            }
        } else if (type == 19) {
            // Unlike options 10 and 18, this schedule request checks neither requestPending nor
            // the cloud login before calling out.
            activity.hideAddPanel();
            activity.hideKeyboard();
            String weekStart = toWeekStartDate(AppUtils.todayDate());
            LocalDataUtils.createRemoteClient(activity.getApplicationContext(), false)
                    .getUpcomingWeeks(new FamilyMessageHandler(activity, 2), weekStart);
        }
    }

    /**
     * 计算给定日期（yyyy-MM-dd）所在周的周一日期，解析失败时原样返回。
     */
    public static String toWeekStartDate(String date) {
        Calendar calendar = Calendar.getInstance();
        // The pattern expects yyyy-MM-dd input. Any parse failure, including a null date, falls
        // into the catch below.
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        try {
            calendar.setTime(format.parse(date));
        } catch (Exception e) {
            return date;
        }
        // Calendar counts SUNDAY as 1 and MONDAY as 2 up to SATURDAY as 7.
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        // 周日视为一周的最后一天
        calendar.add(Calendar.DATE, dayOfWeek == Calendar.SUNDAY ? -6 : Calendar.MONDAY - dayOfWeek);
        return format.format(calendar.getTime());
    }

    /**
     * 绑定点击事件。
     */
    private void bindClickEvents() {
        // Each header button is throttled to one click per 300 ms, so a fast double tap does not
        // finish the activity or open a panel twice.
        HabitUtils.clicksOf(backButton).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(aVoid -> finish());

        // The more and add buttons both use FamilyMessageShareHandler with different codes.
        HabitUtils.clicksOf(moreButton).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new FamilyMessageShareHandler(this, 2));

        HabitUtils.clicksOf(addButton).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new FamilyMessageShareHandler(this, 3));
    }

    /**
     * 检查是否已登录云端账号，未登录时提示。
     */
    public final boolean ensureCloudLogin() {
        // Only checks that an access token is stored, not whether it is still valid. Each failed
        // check shows the toast, including reloads from onCreate and from events.
        if (TextUtils.isEmpty(AppPreferences.getCloudSupabaseConfig(getApplicationContext()).accessToken)) {
            AppDataUtils.showLongToast(getApplicationContext(), "请先登录云端账号");
            return false;
        }
        return true;
    }

    /**
     * 隐藏添加功能面板。
     */
    public final void hideAddPanel() {
        // The null check lets this run safely before initFloatingPopup has bound the panel.
        View panel = addPanel;
        if (panel != null) {
            panel.setVisibility(View.GONE);
        }
    }

    /**
     * 隐藏底部输入框软键盘。
     */
    public final void hideKeyboard() {
        // Uses the input field's window token, so the keyboard hides whichever view in this window
        // holds it.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(contentInput.getWindowToken(), NO_VALUE);
        }
    }

    /**
     * 重新加载消息列表。
     */
    public final void reloadMessages() {
        // Without a token nothing is requested. The user only sees the login toast from
        // ensureCloudLogin.
        if (!ensureCloudLogin()) {
            return;
        }
        // The same callback object is passed to the session check and also wrapped, with the
        // presenter, in a DelayedCall.
        FamilyMessageCallback2 callback = new FamilyMessageCallback2(this, 3);
        presenter.ensureCloudSessionForWallet(callback, new DelayedCall(presenter, 200, callback, 8));
    }

    /** 恢复软键盘的窗口调整模式 */
    public final void restoreInputMode() {
        // Leaves the mode alone if it was never switched or a popup is still showing.
        if (!inputModeAdjusted || popupOpen) {
            return;
        }
        // When there is no root view or no insets, the keyboard counts as hidden and the mode is
        // restored.
        WindowInsetsCompat insets = rootLayout == null ? null : ViewCompat.getRootWindowInsets(rootLayout);
        // If the keyboard is still up, the mode stays unchanged so the layout does not jump while
        // the user types.
        if (insets != null && insets.isVisible(WindowInsetsCompat.Type.ime())) {
            return;
        }
        // Clearing the flag first makes a second call a no-op until a popup branch sets it again.
        inputModeAdjusted = false;
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * 滚动到最底部（最新消息）。
     */
    public final void scrollToLatest() {
        // Does nothing on an empty list. Posting to the list view delays the scroll until after
        // pending layout.
        if (messageAdapter != null && messageAdapter.getItemCount() > NO_VALUE) {
            messageList.post(new DelayedRunnable(this, 7));
        }
    }

    /**
     * 接收EventBus事件 - 收到家庭消息事件后刷新列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFamilyMessageEvent(FamilyMessageEvent event) {
        // MAIN thread mode delivers the event on the UI thread, so reloadMessages can touch views
        // directly.
        reloadMessages();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the five request codes set in onAddOptionClick trigger a reload, and only with
        // RESULT_OK; a cancelled child activity changes nothing.
        if (requestCode == 1001 || requestCode == 1002
                || requestCode == 1003 || requestCode == 1004
                || requestCode == 1005) {
            if (resultCode == RESULT_OK) {
                reloadMessages();
            }
        }
    }
}
