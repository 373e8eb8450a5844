/*
 * Routes callbacks from list adapters, popups, data loaders and cloud operations to
 * screen-specific handling, using one class that implements every listener interface involved.
 * Each instance holds a target object and an integer kind, and the switching methods cast target
 * to the activity or wrapper that kind belongs to, then update its fields, views or adapters.
 * Several entry points forward to one another: onSuccess hands deletion results to onDeleted, role
 * lists to applyRoles and contact results to onContactLoaded, and onError3 forwards to onError.
 * validate, execute, onSave and onItemChildClick ignore kind and assume a single target type.
 * Callers must pair each kind with a target of the matching type, because a mismatch fails at the
 * cast.
 */
package com.quasavik.mylibrary.activity;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.appbar.AppBarLayout;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.AppUsageBean;
import com.quasavik.mylibrary.bean.BillClassBean;
import com.quasavik.mylibrary.bean.BillPayBean;
import com.quasavik.mylibrary.bean.BillRecurringBean;
import com.quasavik.mylibrary.bean.CalendarRoleBean;
import com.quasavik.mylibrary.bean.ContactBean;
import com.quasavik.mylibrary.bean.CountdownDayBean;
import com.quasavik.mylibrary.bean.GoodsBean;
import com.quasavik.mylibrary.bean.NameHolder;
import com.quasavik.mylibrary.bean.SelectionState;
import com.quasavik.mylibrary.bean.CalendarDayBean2;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.data.ResultListener;
import com.quasavik.mylibrary.pop.AppUsageSelectTypePop;
import com.quasavik.mylibrary.pop.BillRecurringPopListener;
import com.quasavik.mylibrary.pop.BillRecurringPop;
import com.quasavik.mylibrary.pop.ClassPickListener;
import com.quasavik.mylibrary.pop.DismissCallback;
import com.quasavik.mylibrary.pop.GetTextPop;
import com.quasavik.mylibrary.pop.OkOrCancelPop;
import com.quasavik.mylibrary.pop.Resettable;
import com.quasavik.mylibrary.pop.SaveListener;
import com.quasavik.mylibrary.pop.StringValidator;
import com.quasavik.mylibrary.pop.CheckedChangeListener;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.utils.PrefsStore;
import com.quasavik.mylibrary.widget.WeekSwipeLayout;
import com.kyleduo.switchbutton.SwitchButton;

import app.adapter.ItemAdapter;
import app.adapter.MultiItemAdapter2;
import app.bill.cloud.CloudCallback;
import model.RefreshEvent2;
import app.dispatch.UiHelper;
import cloud.melsatia.CloudCallbackResult;
import app.data2.WeekResultCallback;
import app.net.AppUtils;
import app.sync2.ResultCallback;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import razerdp.basepopup.BasePopupWindow;

// 通用回调：按 kind 分派到对应界面的处理逻辑
public final class UiCallback implements com.chad.library.adapter.base.listener.OnItemChildClickListener, com.chad.library.adapter.base.listener.OnItemLongClickListener, SaveListener, CloudCallback, com.chad.library.adapter.base.listener.OnItemClickListener,
        ClassPickListener, DismissCallback, Resettable, ResultListener,
        StringValidator, CloudCallbackResult, app.data2.OperationCallback, WeekResultCallback, ResultCallback,
        app.countdown.OperationCallback {
    /**
     * Selects the branch in every switching method and must match the runtime type of target. For
     * example, 20 expects a CalendarAnalysisAddActivity in onError, onSuccess and applyRoles,
     * while 25 expects a CalendarWeekAnalysisActivity.
     */
    public final int kind;
    /**
     * Object the callback acts on. It is usually an activity, but for some kinds it is a wrapper
     * that exposes one through its activity field (CalendarRoleAddListener, ContactInfoHandler,
     * BillAddCallbacks, BillSettingMainListener). It is cast without any type check.
     */
    public final Object target;

    /**
     * Arguments come in the order target, kind, which is the reverse of the field declarations.
     * Call sites must not swap them.
     */
    public UiCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onError(String s) {
        // Shows the error as a long toast on the screen matched by kind, and some kinds also reset
        // state or close the screen. Kind 6 ignores the error. Any kind not listed falls to the
        // default branch, which expects a ContactInfoHandler target.
        switch (kind) {
            case 6:
                break;
            case 13:
                // Kind 13 passes the activity itself as the context rather than its application
                // context.
                AppDataUtils.showLongToast((BillSaveMoneyAddActivity) target, s);
                break;
            case 19:
                // Kind 19 prefixes the error with a fixed message before showing it.
                com.quasavik.mylibrary.data.AppDataUtils.showLongToast(((BloggerManagerAddActivity) target).getApplicationContext(), "\u5220\u9664\u5931\u8d25: " + s)
                        ;
                return;
            case 20: {
                CalendarAnalysisAddActivity activity = (CalendarAnalysisAddActivity) target;
                // Replaces roleList with an empty list before the toast, so after a failed load
                // the screen holds no roles from an earlier load.
                activity.roleList = new ArrayList<>();
                AppDataUtils.showLongToast(activity.getApplicationContext(), s);
                return;
            }
            case 21:
                AppDataUtils.showLongToast(((CalendarRoleAddListener) target).activity.getApplicationContext(), s);
                return;
            case 22:
                AppDataUtils.showLongToast(((CalendarSearchActivity) target).getApplicationContext(), s);
                return;
            case 25: {
                CalendarWeekAnalysisActivity activity = (CalendarWeekAnalysisActivity) target;
                // Sets an empty compareRecords and still calls loadRoles, so the screen carries on
                // loading after the fetch fails. This matches applyRoles, where a null list also
                // becomes empty before loadRoles.
                activity.compareRecords = new ArrayList<>();
                AppDataUtils.showLongToast(activity.getApplicationContext(), s);
                CalendarWeekAnalysisActivity.loadRoles(activity);
                return;
            }
            case 27: {
                ContactActivity activity = (ContactActivity) target;
                // Skips both the toast and the list refresh when the activity is finishing or
                // destroyed, because the result can arrive after the screen is gone.
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    AppDataUtils.showLongToast(activity.getApplicationContext(), s);
                    activity.showContactList();
                }
                return;
            }
            case 28: {
                ContactDetailActivity activity = (ContactDetailActivity) target;
                AppDataUtils.showLongToast(activity.getApplicationContext(), s);
                // Kind 28 closes the detail screen after the error, because it cannot show a
                // contact.
                activity.finish();
                return;
            }
            default:
                AppDataUtils.showLongToast(((ContactInfoHandler) target).activity.getApplicationContext(), s);
                return;
        }
    }

    @Override
    public final void onError3(String s) {
        // Forwards unchanged, so both error entry points take the same kind-based branches.
        onError(s);
    }

    @Override
    public final boolean validate(String input) {
        // Ignores kind and always treats target as BillSettingMainActivity. Parses input as an
        // integer percentage, stores it under billSavingsPercentage, updates the activity field
        // and the label, and returns true. Any exception shows a fixed message and returns false.
        // No range is checked, so "150" is stored and shown as "150%".
        try {
            // parseInt throws NumberFormatException for empty, decimal or out-of-int-range text
            // such as "", "12.5" or "99999999999". The catch below turns that into a false result.
            int percent = Integer.parseInt(input);
            Context applicationContext = ((BillSettingMainActivity) target).getApplicationContext();
            int[] intValues = AppPreferences.lightTypeColors;
            // The preference is written before the in-memory field and the label change. If a
            // later step throws, the stored value is already updated even though false is
            // returned.
            PrefsStore.getInstance(applicationContext).putInt(percent, "billSavingsPercentage");
            ((BillSettingMainActivity) target).savingsPercentage = percent;
            ((BillSettingMainActivity) target).binding.textFour.setText(percent + "%");
            return true;
        } catch (Exception e) {
            AppDataUtils.showLongToast(((BillSettingMainActivity) target).getApplicationContext(),
                    "\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u6570\u5b57");
            return false;
        }
    }

    @Override
    public final void execute() {
        // Ignores kind and always treats target as BillRemarkMatchAddActivity. Deletes matching
        // rows, closes the helper, posts a RefreshEvent2 and a flag-state event on the default
        // EventBus, and only then finishes the activity.
        BillRemarkMatchAddActivity activity = (BillRemarkMatchAddActivity) target;
        SQLiteOpenHelper dbHelper = new AppDatabaseHelper(activity.getApplicationContext());
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // The name is bound through a placeholder, so every bill_remark_match row with that exact
        // name is removed, not just one.
        db.delete("bill_remark_match", "name = ?", new String[]{activity.bean.getName()});
        // Closes the helper that owns the database from getWritableDatabase, since nothing else
        // touches the database after the delete.
        dbHelper.close();
        org.greenrobot.eventbus.EventBus.getDefault().post(new RefreshEvent2());
        UiHelper.postFlagState(org.greenrobot.eventbus.EventBus.getDefault());
        activity.finish();
    }

    public final void onContactLoaded(ContactBean contact) {
        // Kind 27 reacts only to a null contact, sending the list screen back to its contact list
        // if the screen is still alive. Any other kind treats target as ContactDetailActivity: it
        // finishes the activity on null and otherwise builds the whole detail screen.
        switch (kind) {
            case 27:
                if (contact == null) {
                    ContactActivity activity = (ContactActivity) target;
                    if (!activity.isFinishing() && !activity.isDestroyed()) {
                        activity.showContactList();
                    }
                }
                return;
            default: {
                ContactDetailActivity activity = (ContactDetailActivity) target;
                // The contact is stored before the null check, so a null result also clears any
                // contact the activity held before it finishes.
                activity.contact = contact;
                if (contact == null) {
                    activity.finish();
                } else {
                    activity.previousSettings = AppPreferences.getContactDetailSetting(activity.getApplicationContext());
                    // Looks up the platform status_bar_height dimension by name. getIdentifier
                    // returns 0 when the name is absent, which leaves the height at 0 and skips
                    // the toolbar adjustment below.
                    int identifier = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
                    int statusBarHeight;
                    if (identifier > 0) {
                        statusBarHeight = activity.getResources().getDimensionPixelSize(identifier);
                    } else {
                        statusBarHeight = 0;
                    }
                    // 沉浸式状态栏：工具栏高度加上状态栏高度，内容区域随之下移
                    if (statusBarHeight > 0) {
                        // Toolbar height is 44dp in pixels plus the status bar height. For
                        // example, density 3.0 and a 72px status bar give 132 + 72 = 204px. The
                        // int cast truncates any fractional pixel.
                        int toolbarHeight = (int) (activity.getResources().getDisplayMetrics().density * 44.0F)
                                + statusBarHeight;
                        ((Toolbar) activity.binding.toolbar).setPadding(0, statusBarHeight, 0, 0);
                        ViewGroup.LayoutParams layoutParams = ((Toolbar) activity.binding.toolbar).getLayoutParams();
                        layoutParams.height = toolbarHeight;
                        ((Toolbar) activity.binding.toolbar).setLayoutParams(layoutParams);
                        ViewGroup.MarginLayoutParams marginParams =
                                (ViewGroup.MarginLayoutParams) activity.binding.llHeader.getLayoutParams();
                        // The header's top margin equals the full toolbar height, so the header
                        // starts just beneath the enlarged toolbar.
                        marginParams.topMargin = toolbarHeight;
                        activity.binding.llHeader.setLayoutParams(marginParams);
                    }
                    // Binding happens after the layout adjustment. Each adapter is created, given
                    // its footer and attached to its RecyclerView before its load method runs.
                    activity.bindContact();
                    activity.mentionContact();
                    // 联系方式 footer
                    activity.contactIcon = new ItemAdapter(24);
                    // Inflates against rvKv with attachToRoot false, so the footer gets that
                    // list's layout params but enters the list only through addFooterView.
                    View addClick = LayoutInflater.from(activity)
                            .inflate(R.layout.footer_contact_kv, (RecyclerView) activity.binding.rvKv, false);
                    io.reactivex.rxjava3.core.Observable clicks = com.jakewharton.rxbinding4.view.RxView.clicks(addClick);
                    TimeUnit unit = TimeUnit.MILLISECONDS;
                    // throttleFirst passes the first click and drops any further clicks within the
                    // next 300 ms, so a quick double tap reaches the handler once. Each
                    // ContactDetailHandler here gets its own code, 0 to 10.
                    clicks.throttleFirst(300L, unit).subscribe(new ContactDetailHandler(activity, 0));
                    activity.contactIcon.addFooterView(addClick);
                    BaseQuickAdapter itemAdapter = activity.contactIcon;
                    // Lets the footer show together with an empty view, so the footer remains
                    // reachable when the list has no items.
                    itemAdapter.setFooterWithEmptyEnable(true);
                    ((RecyclerView) activity.binding.rvKv).setAdapter(itemAdapter);
                    activity.contactIcon.setOnItemClickListener(new ContactDetailHandler(activity, 1));
                    activity.loadItems();
                    // 社交账号 footer
                    activity.socialAdapter = new MultiItemAdapter2(3);
                    View socialFooter = LayoutInflater.from(activity)
                            .inflate(R.layout.footer_contact_social, (RecyclerView) activity.binding.rvSocial, false);
                    com.jakewharton.rxbinding4.view.RxView.clicks(socialFooter).throttleFirst(300L, unit).subscribe(new ContactDetailHandler(activity, 2));
                    activity.socialAdapter.addFooterView(socialFooter);
                    activity.socialAdapter.setFooterWithEmptyEnable(true);
                    // The spacer view inside the social footer is kept on the activity for later
                    // use.
                    activity.socialEmptyView = socialFooter.findViewById(R.id.tv_social_add_spacer);
                    ((RecyclerView) activity.binding.rvSocial).setAdapter(activity.socialAdapter);
                    BaseQuickAdapter socialAdapter = activity.socialAdapter;
                    socialAdapter.setOnItemClickListener(new ContactDetailHandler(activity, 3));
                    socialAdapter.setOnItemLongClickListener(new ContactDetailHandler(activity, 4));
                    activity.loadSocialAccounts();
                    ((AppBarLayout) activity.binding.appBar).addOnOffsetChangedListener(new ContactAppBarOffsetListener(activity, 0));
                    com.jakewharton.rxbinding4.view.RxView.clicks(activity.binding.ivBack).throttleFirst(300L, unit).subscribe(new ContactDetailHandler(activity, 5));
                    com.jakewharton.rxbinding4.view.RxView.clicks(activity.binding.ivMessage).throttleFirst(300L, unit).subscribe(new ContactDetailHandler(activity, 6));
                    com.jakewharton.rxbinding4.view.RxView.clicks(activity.binding.ivMore).throttleFirst(300L, unit).subscribe(new ContactDetailHandler(activity, 7));
                    com.jakewharton.rxbinding4.view.RxView.clicks(activity.binding.tvName).throttleFirst(300L, unit)
                            .subscribe(new ContactDetailHandler(activity, 8));
                    com.jakewharton.rxbinding4.view.RxView.clicks(activity.binding.ivEvent).throttleFirst(300L, unit).subscribe(new ContactDetailHandler(activity, 9));
                    // Importance, intimacy and favorability values each get a debounced click with
                    // codes 1, 2 and 0.
                    activity.bindDebouncedClick((TextView) activity.binding.tvImportanceValue, 1);
                    activity.bindDebouncedClick((TextView) activity.binding.tvIntimacyValue, 2);
                    activity.bindDebouncedClick(activity.binding.tvFavorabilityValue, 0);
                    com.jakewharton.rxbinding4.view.RxView.clicks(activity.binding.ivSetting).throttleFirst(300L, unit)
                            .subscribe(new ContactDetailHandler(activity, 10));
                    activity.setupTabs();
                    // 订阅消息
                    org.greenrobot.eventbus.EventBus.getDefault().register(activity);
                }
                return;
            }
        }
    }

    @Override
    public final void onSave(String first, String sec) {
        // Ignores kind, and target must be a BillAddCallbacks. Stores the picked class and
        // subclass on the wrapped BillAddActivity and shows them in viewZ and extraN.
        BillAddCallbacks callback = (BillAddCallbacks) target;
        BillAddActivity activity = callback.activity;
        activity.myClass = first;
        activity.subclass = sec;
        ((TextView) activity.binding.viewZ).setText(first);
        ((TextView) callback.activity.binding.extraN).setText(sec);
    }

    public final void onDeleted(Void result) {
        // Kind 6 does nothing. Any other kind treats target as BloggerManagerAddActivity, shows a
        // fixed message, posts a NameHolder carrying the blogger's id, and finishes. The Void
        // result itself is not read.
        switch (kind) {
            case 6:
                break;
            default: {
                BloggerManagerAddActivity activity = (BloggerManagerAddActivity) target;
                AppDataUtils.showLongToast(activity.getApplicationContext(), "\u5df2\u5220\u9664");
                // The id is read from activity.blogger before finish is called.
                org.greenrobot.eventbus.EventBus.getDefault().post(new NameHolder(activity.blogger.getId())); // 刷新列表
                activity.finish();
                break;
            }
        }
    }

    public final void applyRoles(List roles) {
        // Kind 20 rebuilds roleList as unchecked SelectionState entries in the order of roles.
        // Kind 22 refills searchCache from name to color. Other kinds store the list as
        // compareRecords and continue with loadRoles. Only the default branch accepts null; for
        // kinds 20 and 22, a null list throws in the for-each loop.
        switch (kind) {
            case 20: {
                CalendarAnalysisAddActivity activity = (CalendarAnalysisAddActivity) target;
                activity.roleList = new ArrayList<>();
                for (CalendarRoleBean r : (List<CalendarRoleBean>) roles) {
                    ((ArrayList) activity.roleList).add(new SelectionState(r.getName(), false));
                }
                // The adapter receives the newly built list, so the checked state of every role
                // starts out false.
                activity.roleAdapter.setList(activity.roleList);
                return;
            }
            case 22: {
                CalendarSearchActivity activity = (CalendarSearchActivity) target;
                // Clearing first drops names from an earlier load that are absent from this roles
                // list.
                activity.searchCache.clear();
                for (CalendarRoleBean r : (List<CalendarRoleBean>) roles) {
                    activity.searchCache.put(r.getName(), r.getColor());
                }
                return;
            }
            default: {
                CalendarWeekAnalysisActivity activity = (CalendarWeekAnalysisActivity) target;
                activity.compareRecords = roles == null ? new ArrayList<>() : roles;
                CalendarWeekAnalysisActivity.loadRoles(activity);
                return;
            }
        }
    }

    @Override
    public final void onDismissed() {
        // Reloads the save-money list from storage into the adapter after a popup closes. Kind 10
        // targets BillPlanActivity directly; any other kind reaches BillSettingMainActivity
        // through a BillSettingMainListener.
        switch (kind) {
            case 10: {
                BillPlanActivity activity = (BillPlanActivity) target;
                int defaultSavings = BillPlanActivity.defaultCode;
                ArrayList freshData = app.data2.AppDataUtils.getBillSaveMoneyList(activity.getApplicationContext());
                activity.adapter.setList(freshData);
                return;
            }
            default: {
                BillSettingMainActivity activity = ((BillSettingMainListener) target).activity;
                int defaultSavings = BillSettingMainActivity.DEFAULT_SAVINGS;
                ArrayList freshData = app.data2.AppDataUtils.getBillSaveMoneyList(activity.getApplicationContext());
                activity.saveMoneyAdapter.setList(freshData);
                return;
            }
        }
    }

    @Override
    public final boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        // Every branch returns true, reporting the long press as handled to the adapter.
        switch (kind) {
            case 1: {
                ArticleLinkManageActivity activity = (ArticleLinkManageActivity) target;
                // Kind 1 opens a text-input popup prefilled with the long-pressed class title. Its
                // OK handler receives this callback, the position and code 17.
                GetTextPop pop = new GetTextPop(activity.getApplicationContext(),
                        "\u4fee\u6539\u5927\u7c7b\uff1a", ((SelectionState) activity.classAdapter.getData().get(position)).title);
                pop.setOkListener(new app.dispatch2.ActionHandler(this, position, 17));
                pop.showPopupWindow();
                return true;
            }
            case 2: {
                ArticleLinkManagerAddActivity activity = (ArticleLinkManagerAddActivity) target;
                // Kind 2 asks for confirmation with the class title embedded in a fixed message,
                // and confirming goes to an ActionHandler with code 18.
                OkOrCancelPop pop = new OkOrCancelPop(activity.getApplicationContext(),
                        "\u662f\u5426\u5220\u9664\u5927\u7c7b "
                                + ((SelectionState) activity.classAdapter.getData().get(position)).title
                                + " ?\n\u8bf7\u6ce8\u610f\uff0c\u4e0e\u4e4b\u5173\u8054\u7684\u5c0f\u7c7b\u90fd\u4f1a\u88ab\u5220\u9664!");
                pop.setOkCallback(new app.dispatch2.ActionHandler(this, position, 18));
                pop.showPopupWindow();
                return true;
            }
            default: {
                ArticleLinkManagerSettingActivity activity = (ArticleLinkManagerSettingActivity) target;
                // Same confirmation for the settings screen, but the title comes from editAdapter
                // and the handler code is 20.
                OkOrCancelPop pop = new OkOrCancelPop(activity.getApplicationContext(),
                        "\u662f\u5426\u5220\u9664\u5927\u7c7b "
                                + ((SelectionState) activity.editAdapter.getData().get(position)).title
                                + " ?\n\u8bf7\u6ce8\u610f\uff0c\u4e0e\u4e4b\u5173\u8054\u7684\u5c0f\u7c7b\u90fd\u4f1a\u88ab\u5220\u9664!");
                pop.setOkCallback(new app.dispatch2.ActionHandler(this, position, 20));
                pop.showPopupWindow();
                return true;
            }
        }
    }

    @Override
    public final void onClassPicked(BillClassBean bean) {
        // Kind 8 and every other kind write the same two labels; they differ only in the activity
        // type target is cast to.
        switch (kind) {
            case 8: {
                BillChooseAttrActivity activity = (BillChooseAttrActivity) target;
                activity.binding.tvClass.setText(bean.getMyClass());
                activity.binding.tvSubclass.setText(bean.getSubclass());
                return;
            }
            default: {
                BillSearchActivity activity = (BillSearchActivity) target;
                activity.binding.tvClass.setText(bean.getMyClass());
                activity.binding.tvSubclass.setText(bean.getSubclass());
                return;
            }
        }
    }

    @Override
    public final void onSuccess(Object data) {
        // Dispatches by kind: 6 and 19 go to onDeleted, 20, 22 and 25 to applyRoles, and 27 and 28
        // to onContactLoaded. The rest handle the data inline. The type of data must match the
        // kind; for example, kind 13 expects a GoodsBean or null.
        switch (kind) {
            case 6:
                onDeleted((Void) data);
                return;
            case 13: {
                GoodsBean goodsBean = (GoodsBean) data;
                // A null GoodsBean means no goods item was found, so the screen stays open and
                // shows a message.
                if (goodsBean == null) {
                    AppDataUtils.showLongToast(((BillSaveMoneyAddActivity) target).getApplicationContext(),
                            "\u6ca1\u6709\u627e\u5230\u8be5\u7269\u54c1");
                } else {
                    Activity activity = (BillSaveMoneyAddActivity) target;
                    // Opens the goods screen with the bean and false, then finishes this activity
                    // so it is removed from the back stack.
                    GoodsAddActivity.start(activity, goodsBean, false);
                    activity.finish();
                }
                return;
            }
            case 19:
                onDeleted((Void) data);
                return;
            case 20:
                applyRoles((List) data);
                return;
            case 21: {
                CalendarRoleBean roleBean = (CalendarRoleBean) data;
                CalendarRoleAddActivity activity = ((CalendarRoleAddListener) target).activity;
                String name = activity.editingRole.getName();
                // Requests weeks across the fixed span from 1970-01-01 to 2099-12-31.
                // CalendarRoleCallback receives the results together with the role name read from
                // editingRole, plus code 1.
                activity.remoteRepository.getWeeksInRange("1970-01-01", "2099-12-31",
                        new CalendarRoleCallback(activity, name, 1));
                return;
            }
            case 22:
                applyRoles((List) data);
                return;
            case 25:
                applyRoles((List) data);
                return;
            case 27:
                onContactLoaded((ContactBean) data);
                return;
            case 28:
                onContactLoaded((ContactBean) data);
                return;
            default: {
                CountdownDayBean countdownDayBean = (CountdownDayBean) data;
                // On success, the refresh and flag-state events are posted before the confirmation
                // toast.
                org.greenrobot.eventbus.EventBus.getDefault().post(new RefreshEvent2());
                UiHelper.postFlagState(org.greenrobot.eventbus.EventBus.getDefault());
                AppDataUtils.showLongToast(((ContactInfoHandler) target).activity.getApplicationContext(),
                        "\u6dfb\u52a0\u6210\u529f");
                return;
            }
        }
    }

    @Override
    public final void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Each kind updates a different screen after a row tap. Position indexes directly into the
        // target adapter's data list.
        switch (kind) {
            case 7: {
                BillBookImportActivity activity = (BillBookImportActivity) target;
                // The count is adjusted from the state before the toggle: tapping a selected row
                // lowers it, and tapping an unselected row raises it. For example, with
                // selectedCount 2, tapping a selected row shows 1.
                if (((BillPayBean) activity.adapter.getData().get(position)).isSelected()) {
                    activity.selectedCount--;
                } else {
                    activity.selectedCount++;
                }
                TextView countView = activity.binding.tvSelectedCount;
                countView.setText(activity.selectedCount + "");
                ((BillPayBean) activity.adapter.getData().get(position))
                        .setSelected(!((BillPayBean) activity.adapter.getData().get(position)).isSelected());
                activity.adapter.notifyItemChanged(position);
                return;
            }
            case 9: {
                BillClassChangeActivity activity = (BillClassChangeActivity) target;
                // Assigns newClassName from the tapped entry and rebuilds the subclass list only
                // when the title is non-empty. An empty title keeps the previous subclass list but
                // still moves the checked mark.
                if (!(activity.newClassName = ((SelectionState) activity.roleAdapter.getData().get(position)).title).isEmpty()) {
                    ArrayList subclassItems = new ArrayList<>();
                    ArrayList seenSubclasses = new ArrayList<>();
                    // Collects each distinct non-empty subclass of the chosen class in first-seen
                    // order. For beans A/x, A/y, A/x, B/z and class A, the list becomes x, y.
                    for (BillClassBean bean : activity.beans) {
                        // 检查是否已经添加过该小类
                        if (bean.getMyClass().equals(activity.newClassName) && !seenSubclasses.contains(bean.getSubclass())
                                && !TextUtils.isEmpty(bean.getSubclass())) {
                            seenSubclasses.add(bean.getSubclass());
                            String subclass = bean.getSubclass();
                            subclassItems.add(new SelectionState(subclass, false));
                        }
                    }
                    activity.taskAdapter.setList(subclassItems);
                }
                // 清除之前选中的 item
                for (int i = 0; i < adapter.getItemCount(); i++) {
                    if (((SelectionState) activity.roleAdapter.getData().get(i)).checked) {
                        ((SelectionState) activity.roleAdapter.getData().get(i)).checked = false;
                        adapter.notifyItemChanged(i);
                    }
                }
                // 选中当前 item
                ((SelectionState) activity.roleAdapter.getData().get(position)).checked = true;
                adapter.notifyItemChanged(position);
                return;
            }
            case 11: {
                BillRecurringActivity activity = (BillRecurringActivity) target;
                // A recurring entry without a linked pay bean only shows a message, and no popup
                // opens.
                if (((BillRecurringBean) activity.adapter.getData().get(position)).getPayBean() == null) {
                    AppDataUtils.showLongToast(activity.getApplicationContext(),
                            "\u5173\u8054\u8d26\u672c\u6570\u636e\u67e5\u8be2\u5931\u8d25");
                } else {
                    Context applicationContext = activity.getApplicationContext();
                    BillRecurringBean bean = (BillRecurringBean) activity.adapter.getData().get(position);
                    // Choices made in the popup are relayed back to this callback through a
                    // DispatchListener with code 10.
                    DispatchListener relay = new DispatchListener(this, 10);
                    BillRecurringPop pop = new BillRecurringPop(applicationContext);
                    // nextDate starts empty and is filled below once the next run date is
                    // computed.
                    pop.nextDate = "";
                    pop.setContentView(R.layout.pop_bill_recurring);
                    pop.bean = bean;
                    pop.listener = relay;
                    SwitchButton button = pop.switchUpdate = (SwitchButton) pop.findViewById(R.id.switch_update);
                    pop.tvDate = (TextView) pop.findViewById(R.id.tv_date);
                    if (bean.getPayBean() != null) {
                        ((TextView) pop.findViewById(R.id.tv_class))
                                .setText(bean.getPayBean().getMyClass() + "-" + bean.getPayBean().getSubclass());
                        ((TextView) pop.findViewById(R.id.tv_account)).setText(bean.getPayBean().getAccount());
                        TextView priceView = (TextView) pop.findViewById(R.id.tv_price);
                        // Type "0" shows the price with a leading minus in red; any other type
                        // shows it unsigned in green.
                        if (bean.getPayBean().getType().equals("0")) {
                            priceView.setText("-" + bean.getPayBean().getPrice());
                            priceView.setTextColor(pop.getContext().getColor(R.color.color_red));
                        } else {
                            priceView.setText("" + bean.getPayBean().getPrice());
                            priceView.setTextColor(pop.getContext().getColor(R.color.color_green));
                        }
                        // The remark row becomes visible only for a non-empty remark; otherwise it
                        // keeps the visibility set by the layout.
                        if (!TextUtils.isEmpty(bean.getPayBean().getRemark())) {
                            ((TextView) pop.findViewById(R.id.tv_remark)).setVisibility(View.VISIBLE);
                            ((TextView) pop.findViewById(R.id.tv_remark)).setText(bean.getPayBean().getRemark());
                        }
                    }
                    // The next date is today plus intervalDays. Calendar.add rolls over month and
                    // year ends, so an interval of 7 lands exactly one week ahead.
                    Calendar instance = Calendar.getInstance();
                    instance.add(Calendar.DAY_OF_YEAR, bean.getIntervalDays());
                    Locale locale = Locale.getDefault();
                    DateFormat displayFormat = new SimpleDateFormat("yyyy\u5e74MM\u6708dd\u65e5", locale);
                    Locale locale1 = Locale.getDefault();
                    // The same instant is formatted twice: a localized pattern for the label, and
                    // yyyy-MM-dd for the nextDate value kept on the popup.
                    DateFormat storeFormat = new SimpleDateFormat("yyyy-MM-dd", locale1);
                    ((TextView) pop.findViewById(R.id.tv_date))
                            .setText("\u4e0b\u6b21\u5c06\u5728" + displayFormat.format(instance.getTime()));
                    pop.nextDate = storeFormat.format(instance.getTime());
                    io.reactivex.rxjava3.core.Observable clicks = com.jakewharton.rxbinding4.view.RxView.clicks(pop.findViewById(R.id.iv_close));
                    TimeUnit unit = TimeUnit.MILLISECONDS;
                    // Close, edit and save clicks are throttled to one per 300 ms and reach
                    // BillRecurringPopListener with codes 0, 1 and 2.
                    clicks.throttleFirst(300L, unit).subscribe(new BillRecurringPopListener(pop, 0));
                    com.jakewharton.rxbinding4.view.RxView.clicks(pop.findViewById(R.id.iv_edit)).throttleFirst(300L, unit).subscribe(new BillRecurringPopListener(pop, 1));
                    com.jakewharton.rxbinding4.view.RxView.clicks(pop.findViewById(R.id.tv_save)).throttleFirst(300L, unit).subscribe(new BillRecurringPopListener(pop, 2));
                    button.setOnCheckedChangeListener(new CheckedChangeListener(pop, 1));
                    pop.showPopupWindow();
                }
                return;
            }
            case 15: {
                BillSettingActivity activity = (BillSettingActivity) target;
                // Follows the same steps as kind 9, but uses BillSettingActivity's selectedClass
                // and billClasses.
                if (!(activity.selectedClass = ((SelectionState) activity.roleAdapter.getData().get(position)).title).isEmpty()) {
                    ArrayList<SelectionState> newTaskList3 = new ArrayList<>();
                    ArrayList<String> us3 = new ArrayList<>();
                    for (BillClassBean bean : activity.billClasses) {
                        // 检查是否已经添加过该小类
                        if (bean.getMyClass().equals(activity.selectedClass) && !us3.contains(bean.getSubclass())
                                && !TextUtils.isEmpty(bean.getSubclass())) {
                            us3.add(bean.getSubclass());
                            String subclass = bean.getSubclass();
                            newTaskList3.add(new SelectionState(subclass, false));
                        }
                    }
                    activity.taskAdapter.setList(newTaskList3);
                }
                // 清除之前选中的 item
                for (int i = 0; i < adapter.getItemCount(); i++) {
                    if (((SelectionState) activity.roleAdapter.getData().get(i)).checked) {
                        ((SelectionState) activity.roleAdapter.getData().get(i)).checked = false;
                        adapter.notifyItemChanged(i);
                    }
                }
                // 选中当前 item
                ((SelectionState) activity.roleAdapter.getData().get(position)).checked = true;
                adapter.notifyItemChanged(position);
                return;
            }
            case 23: {
                // Puts the tapped suggestion into the input, moves the cursor to its end, and
                // hides the result list and view f.
                CalendarTaskAddActivity activity = (CalendarTaskAddActivity) target;
                String clicked = (String) activity.searchResultAdapter.getData().get(position);
                // dirty is true only around the setText and visibility changes and false again
                // afterwards, so anything reading it during those calls sees true.
                activity.dirty = true;
                ((EditText) activity.binding.c).setText(clicked);
                ((EditText) activity.binding.c).setSelection(clicked.length());
                ((RecyclerView) activity.binding.h).setVisibility(View.GONE);
                ((ImageView) activity.binding.f).setVisibility(View.GONE);
                activity.dirty = false;
                return;
            }
            default: {
                CalendarTimelineActivity activity = (CalendarTimelineActivity) target;
                // A tap on a day marked selected switches between month and week view and swaps
                // the swipe labels to match. A tap on another day in month view focuses that date
                // and returns to week view. In week view, the tap pages the ViewPager2 to the
                // tapped position.
                boolean modeToggle = ((CalendarDayBean2) activity.gridAdapter.getData().get(position)).selected;
                String nextWeek = "\u4e0b\u5468";
                String prevWeek = "\u4e0a\u5468";
                if (modeToggle) {
                    boolean monthMode = !activity.isMonthView;
                    activity.isMonthView = monthMode;
                    WeekSwipeLayout swipeLayout = (WeekSwipeLayout) activity.timelineBinding.k;
                    // Month mode uses month labels for both swipe directions; week mode restores
                    // the week labels.
                    String nextText = monthMode ? "\u4e0b\u6708" : nextWeek;
                    swipeLayout.prevWeekLabel = monthMode ? "\u4e0a\u6708" : prevWeek;
                    swipeLayout.nextWeekLabel = nextText;
                    activity.refreshCalendarViews();
                } else if (activity.isMonthView) {
                    activity.focusDate = ((CalendarDayBean2) activity.gridAdapter.getData().get(position)).date;
                    activity.isMonthView = false;
                    WeekSwipeLayout swipeLayout = (WeekSwipeLayout) activity.timelineBinding.k;
                    swipeLayout.prevWeekLabel = "\u4e0a\u5468";
                    swipeLayout.nextWeekLabel = "\u4e0b\u5468";
                    activity.refreshCalendarViews();
                } else {
                    ((ViewPager2) activity.timelineBinding.j).setCurrentItem(position);
                }
                return;
            }
        }
    }

    @Override
    public final void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.fl_type) {
            AppUsageActivity activity = (AppUsageActivity) target;
            // When the view is in the upper half, the first layout is used, the popup is shifted
            // 20dp up and gravity is 80 (Gravity.BOTTOM). Otherwise the bottom layout is used,
            // shifted 10dp down, with gravity 48 (Gravity.TOP).
            boolean hasSpaceBelow = AppUtils.isInUpperHalf(activity, view);
            BasePopupWindow window = new AppUsageSelectTypePop(activity.getApplicationContext(),
                    hasSpaceBelow ? R.layout.pop_app_usage_select_type : R.layout.pop_app_usage_select_type_bottom,
                    ((AppUsageBean) activity.adapter.getData().get(position)).type, new app.dispatch2.ActionHandler(this, position, 15));
            if (hasSpaceBelow) {
                int offsetY = -AppUtils.dpToPx(activity.getApplicationContext(), 20.0F);
                window.setOffsetY(offsetY);
            } else {
                int offsetY = AppUtils.dpToPx(activity.getApplicationContext(), 10.0F);
                window.setOffsetY(offsetY);
            }
            int gravity = hasSpaceBelow ? 80 : 48;
            window.setPopupGravity(gravity);
            // The popup is anchored to the tapped view, so the offset and gravity apply relative
            // to it.
            window.showPopupWindow(view);
        }
    }
}
