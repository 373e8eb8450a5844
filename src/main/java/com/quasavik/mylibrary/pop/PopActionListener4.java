/*
 * Routes popup callbacks for many popup types through one class: the `kind` set in the constructor
 * picks a branch, and each branch casts `owner` to the popup type it expects. `accept` handles
 * Unit events and mostly dismisses a popup or runs one follow-up action. `onItemClick` handles
 * list rows, `onMedicineSelected` toggles medicine ids, and `onItemChildClick` opens a delete menu
 * for a look. A `kind` paired with an owner of the wrong type fails with a ClassCastException at
 * the cast. Any `kind` not listed in a switch falls into that switch's default branch.
 */
package com.quasavik.mylibrary.pop;

import android.app.AlarmManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.CommonHelper;
import com.quasavik.mylibrary.activity.MarkdownTestActivity;
import com.quasavik.mylibrary.activity.TimelineYearActivity;
import com.quasavik.mylibrary.activity.TodoDayOrganizeHelpActivity;
import com.quasavik.mylibrary.bean.EmotionItemBean;
import com.quasavik.mylibrary.bean.MedMedicineBean;
import com.quasavik.mylibrary.bean.SupplementRequirementBean;
import com.quasavik.mylibrary.bean.TextTemplateFieldBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.lxj.xpopup.core.BasePopupView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Set;

import app.adapter.CardNoteActionHandler;
import app.adapter.MedicineSelectListener;
import app.family.DispatchTask;
import app.reflection.MonthBillFragment;
import app.search.AppListLoader;
import app.search.SearchAppFragment;

public final class PopActionListener4 implements io.reactivex.rxjava3.functions.Consumer, MedicineSelectListener, com.chad.library.adapter.base.listener.OnItemChildClickListener, com.chad.library.adapter.base.listener.OnItemClickListener {
    /**
     * Cast in every branch to the type that `kind` selects, so one field serves all popups; for
     * kind 15 and kind 21 it is a wrapper whose inner field holds the real target.
     */
    public final Object owner;
    /**
     * Fixed at construction; the same value selects the branch in both `accept` and `onItemClick`,
     * so callers must pick a number whose branch matches `owner` in the method that will be
     * called.
     */
    public final int kind;

    public PopActionListener4(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void accept(Object object) {
        switch (kind) {
            case 0: {
                MarkdownBottomPop pop = (MarkdownBottomPop) owner;
                kotlin.Unit detail = (kotlin.Unit) object;
                // The flag is set before `dismiss`, and `onEdit` runs only after the popup has
                // been dismissed.
                pop.mEdited = true;
                pop.dismiss();
                pop.onEdit.run();
                break;
            }
            case 2: {
                MoodSelectTagPop pop = (MoodSelectTagPop) owner;
                kotlin.Unit detail = (kotlin.Unit) object;
                int DEFAULT_VALUE = MoodSelectTagPop.DEFAULT_VALUE;
                pop.dismiss(true);
                break;
            }
            case 3: {
                NotificationAddPop pop = (NotificationAddPop) owner;
                kotlin.Unit detail = (kotlin.Unit) object;
                int defaultValue = NotificationAddPop.DEFAULT_VALUE;
                pop.dismiss(true);
                break;
            }
            case 4: {
                NotificationBottomPop pop = (NotificationBottomPop) owner;
                kotlin.Unit detail = (kotlin.Unit) object;
                int defaultValue = NotificationBottomPop.defaultValue;
                Context context = pop.getContext();
                // From Android 13 on, notifications need a runtime permission
                boolean notificationAllowed = androidx.core.app.NotificationManagerCompat.from(context).areNotificationsEnabled() || Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU;
                // When notifications are blocked on Android 13 or later, the else branch only
                // requests POST_NOTIFICATIONS with request code 1; nothing is scheduled in that
                // call.
                if (notificationAllowed) {
                    // From Android 12, exact alarms may be refused, so the settings screen is
                    // opened with request code 2. Launching it does not stop this call, and
                    // scheduling below still goes ahead.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        AlarmManager am = pop.getActivity().getSystemService(AlarmManager.class);
                        boolean alarmAllowed = am.canScheduleExactAlarms();
                        if (!alarmAllowed) {
                            Intent intent = new Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM);
                            pop.getActivity().startActivityForResult(intent, 2);
                        }
                    }
                    // A non-empty number of minutes schedules an alarm relative to now and returns
                    // early. An empty field or text that does not parse falls through to the time
                    // picker.
                    String minute = CommonHelper.getTrimmedText(pop.minuteInput);
                    if (!TextUtils.isEmpty(minute)) {
                        try {
                            int minuteInt = Integer.parseInt(minute);
                            Calendar currentDate = Calendar.getInstance();
                            // The product is long arithmetic, so large minute counts stay exact.
                            // Example: 15 minutes adds 900000 ms.
                            long timeInMillis = currentDate.getTimeInMillis() + minuteInt * 60L * 1000;
                            pop.setAlarm(timeInMillis);
                            return;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Reached only when the minute field is empty or could not be parsed.
                    pop.showTimePicker();
                } else {
                    androidx.core.app.ActivityCompat.requestPermissions(pop.getActivity(), new String[]{android.Manifest.permission.POST_NOTIFICATIONS}, 1);
                }
                break;
            }
            case 7: {
                PersonalInformationHistoryPop pop = (PersonalInformationHistoryPop) owner;
                kotlin.Unit detail = (kotlin.Unit) object;
                int DEFAULT_VALUE = PersonalInformationHistoryPop.DEFAULT_VALUE;
                pop.dismiss(true);
                break;
            }
            case 8: {
                PreOpenConfirmPop pop = (PreOpenConfirmPop) owner;
                kotlin.Unit detail = (kotlin.Unit) object;
                int DEFAULT_ZERO = PreOpenConfirmPop.DEFAULT_ZERO;
                pop.dismiss();
                // `confirmAction` is optional; the popup is dismissed whether or not it is set.
                if (pop.confirmAction != null) pop.confirmAction.run();
                break;
            }
            case 9: {
                PricePkToolPop pop = (PricePkToolPop) owner;
                kotlin.Unit detail = (kotlin.Unit) object;
                int DEFAULT_ZERO = PricePkToolPop.DEFAULT_ZERO;
                pop.dismiss(true);
                break;
            }
            case 10: {
                ProDataLimitPop pop = (ProDataLimitPop) owner;
                kotlin.Unit detail = (kotlin.Unit) object;
                int DEFAULT_ZERO = ProDataLimitPop.DEFAULT_ZERO;
                pop.dismiss();
                break;
            }
            case 11: {
                ProFeatureIntroPop pop = (ProFeatureIntroPop) owner;
                kotlin.Unit detail = (kotlin.Unit) object;
                int DEFAULT_ZERO = ProFeatureIntroPop.DEFAULT_ZERO;
                pop.dismiss();
                break;
            }
            case 12: {
                QuickActionAppPop pop = (QuickActionAppPop) owner;
                kotlin.Unit detail = (kotlin.Unit) object;
                int DEFAULT_ZERO = QuickActionAppPop.DEFAULT_ZERO;
                pop.dismiss(true);
                break;
            }
            case 13: {
                QuickActionSelectPop pop = (QuickActionSelectPop) owner;
                kotlin.Unit detail = (kotlin.Unit) object;
                int DEFAULT_VALUE = QuickActionSelectPop.DEFAULT_VALUE;
                pop.dismiss(true);
                break;
            }
            case 15: {
                CardNoteActionHandler pop = (CardNoteActionHandler) owner;
                kotlin.Unit detail = (kotlin.Unit) object;
                int DEFAULT_VALUE = SearchAppMorePop.DEFAULT_VALUE;
                // The owner wraps a SearchAppFragment in `delegate`. Its app list is reloaded on a
                // new background thread, so the Unit handler does not block.
                SearchAppFragment fragment = (SearchAppFragment) pop.delegate;
                int defaultFlag = SearchAppFragment.defaultFlag;
                Context context = fragment.appContext;
                // A null `appContext` skips the reload entirely.
                if (context != null) {
                    AppListLoader loader = new AppListLoader(fragment, context, 1);
                    new Thread(loader).start();
                }
                break;
            }
            case 16: {
                SearchUrlSettingPop pop = (SearchUrlSettingPop) owner;
                kotlin.Unit detail = (kotlin.Unit) object;
                int DEFAULT_VALUE = SearchUrlSettingPop.DEFAULT_VALUE;
                pop.dismiss(true);
                break;
            }
            case 17: {
                SelectStringPop2 pop = (SelectStringPop2) owner;
                kotlin.Unit detail = (kotlin.Unit) object;
                int DEFAULT_VALUE = SelectStringPop2.DEFAULT_VALUE;
                pop.dismiss(true);
                break;
            }
            case 20: {
                SupplementNutrientInputPop pop = (SupplementNutrientInputPop) owner;
                kotlin.Unit detail = (kotlin.Unit) object;
                int DEFAULT_INT = SupplementNutrientInputPop.DEFAULT_INT;
                pop.dismiss(true);
                break;
            }
            case 23: {
                TextTemplateUseBottomPop pop = (TextTemplateUseBottomPop) owner;
                kotlin.Unit detail = (kotlin.Unit) object;
                int DEFAULT_VALUE = TextTemplateUseBottomPop.DEFAULT_VALUE;
                // Builds one "name：value" line per filled field. For example, a single field Mood
                // = "good" and a multiple field Tags = {a, b} give "Mood：good\nTags：a、b".
                List<String> parts = new ArrayList<>();
                for (TextTemplateFieldBean field : pop.template.getFieldList()) {
                    String value = "";
                    // Each category reads a different map keyed by the field bean. A field with
                    // any other category keeps the empty value and is left out.
                    if ("input".equals(field.getCategory())) {
                        EditText editText = pop.textValues.get(field);
                        if (editText != null) value = CommonHelper.getTrimmedText(editText);
                    } else if ("single".equals(field.getCategory())) {
                        // `get` may return null for an unanswered field; `TextUtils.isEmpty` below
                        // treats null as empty, so that field is skipped.
                        value = pop.singleValues.get(field);
                    } else if ("multiple".equals(field.getCategory())) {
                        Set<String> selected = pop.multipleValues.get(field);
                        // Selections in the set are joined with "、". An empty or missing set
                        // leaves the value empty.
                        if (selected != null && !selected.isEmpty()) {
                            value = TextUtils.join("、", selected);
                        }
                    }
                    if (!TextUtils.isEmpty(value)) {
                        parts.add(field.getName() + "：" + value);
                    }
                }
                String content = TextUtils.join("\n", parts);
                // If no field produced text, a toast is shown and the popup stays open, so nothing
                // is copied.
                if (TextUtils.isEmpty(content)) {
                    AppDataUtils.showToast(pop.getContext(), "请先填写内容");
                } else {
                    // When the service is null the copy is skipped, but the confirmation toast and
                    // the result popup still follow.
                    ClipboardManager clipboard = (ClipboardManager) pop.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    if (clipboard != null) {
                        clipboard.setPrimaryClip(ClipData.newPlainText("MyLibrary", content));
                    }
                    AppDataUtils.showToast(pop.getContext(), "已复制到剪贴板");
                    pop.dismiss();
                    pop.getContext();
                    // The builder's `popupInfo` is configured and then assigned directly to the
                    // new popup before `show`. This gives it a shadow background, destroys it on
                    // dismiss and lets back-press close it.
                    com.lxj.xpopup.XPopup.Builder builder = new com.lxj.xpopup.XPopup.Builder();
                    com.lxj.xpopup.core.PopupInfo options = builder.popupInfo;
                    options.hasShadowBg = Boolean.TRUE;
                    options.isDestroyOnDismiss = true;
                    options.isDismissOnBackPressed = Boolean.TRUE;
                    BasePopupView textPop = new ShowTextBottomPop(pop.getContext(), content);
                    textPop.popupInfo = options;
                    textPop.show();
                }
                break;
            }
            case 25: {
                TodoDayMonthPop pop = (TodoDayMonthPop) owner;
                kotlin.Unit detail = (kotlin.Unit) object;
                int DEFAULT_VALUE = TodoDayMonthPop.DEFAULT_VALUE;
                // Opens the year timeline with type 1 for the popup's date, then dismisses the
                // popup.
                TimelineYearActivity.startWithType(1, pop.getContext(), pop.date);
                pop.dismiss(true);
                break;
            }
            case 26: {
                TodoDayOrganizePop pop = (TodoDayOrganizePop) owner;
                kotlin.Unit detail = (kotlin.Unit) object;
                int defaultType = TodoDayOrganizePop.defaultType;
                Context context = pop.getContext();
                // Starts the help screen from the popup's context before dismissing, while that
                // context is still reachable.
                context.startActivity(new Intent(context, TodoDayOrganizeHelpActivity.class));
                pop.dismiss();
                break;
            }
            case 27: {
                TravelPlanLinkNotePop pop = (TravelPlanLinkNotePop) owner;
                kotlin.Unit detail = (kotlin.Unit) object;
                // With no notes checked, only a toast is shown.
                if (pop.checkedIds.isEmpty()) {
                    AppDataUtils.showToast(pop.getContext(), "请选择要关联的笔记");
                } else {
                    // `ids` copies `checkedIds`, so loading walks a fixed snapshot. `loadIdsThen`
                    // starts at index 0, collects into `links`, and hands them to the DispatchTask
                    // (kind 24) built around the same list.
                    ArrayList links = new ArrayList<>();
                    ArrayList ids = new ArrayList<>(pop.checkedIds);
                    pop.loadIdsThen(0, new DispatchTask(pop, links, 24), ids, links);
                }
                break;
            }
            case 28: {
                TravelTicketCardPop pop = (TravelTicketCardPop) owner;
                kotlin.Unit detail = (kotlin.Unit) object;
                int DEFAULT = TravelTicketCardPop.DEFAULT;
                pop.dismiss();
                // Refresh runs after dismiss and only when a listener was set.
                if (pop.clickListener != null) {
                    pop.clickListener.refresh();
                }
                break;
            }
            // Catches every `kind` not listed above, so each of those kinds must be paired with a
            // TravelTicketKvInputPop owner.
            default: {
                TravelTicketKvInputPop pop = (TravelTicketKvInputPop) owner;
                kotlin.Unit detail = (kotlin.Unit) object;
                int DEFAULT = TravelTicketKvInputPop.DEFAULT;
                pop.dismiss(true);
                break;
            }
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Kinds 6, 14, 18 and 21 have their own branches; every other kind is treated as a
        // TextChoosePop row click.
        switch (kind) {
            case 6: {
                OutlineBottomPop pop = (OutlineBottomPop) owner;
                int DEFAULT_VALUE = OutlineBottomPop.DEFAULT_VALUE;
                // The popup closes first; the row position then goes to the activity's outline
                // handler only when a listener is attached.
                pop.dismiss();
                if (pop.listener != null) {
                    int ZERO = MarkdownTestActivity.ZERO;
                    pop.listener.activity.onOutlineItemClick(position);
                }
                break;
            }
            case 14: {
                ReflectionMonthBillDiffMorePop pop = (ReflectionMonthBillDiffMorePop) owner;
                // Without an adapter the tap is ignored. Otherwise the item at `position` supplies
                // the class and subclass whose bills the fragment opens.
                if (pop.adapter != null) {
                    DiffMoreItem item = (DiffMoreItem) pop.items.get(position);
                    int DEFAULT_TAB = MonthBillFragment.DEFAULT_TAB;
                    MonthBillFragment fragment = pop.adapter.fragment;
                    fragment.openCategoryBills(item.myClass, item.subclass);
                }
                break;
            }
            case 18: {
                SupplementIntakeDetailPop.onWeekClick((SupplementIntakeDetailPop) owner, position);
                break;
            }
            case 21: {
                // The owner is a wrapper whose `pop` field holds the nutrient selection popup.
                ContactLookupCallback callback = (ContactLookupCallback) owner;
                SupplementNutrientSelectPop selectPop = (SupplementNutrientSelectPop) callback.pop;
                SupplementRequirementBean bean = (SupplementRequirementBean) selectPop.adapter.getData().get(position);
                if (bean != null) {
                    String name = bean.getNutrientName();
                    // Names already in `existingNames` cannot be toggled; a null `existingNames`
                    // excludes nothing.
                    if (selectPop.existingNames == null || !selectPop.existingNames.contains(name)) {
                        // The adapter's `secondary` set holds the current selection. A tap adds a
                        // missing name or removes a present one; for example, with {Iron}, tapping
                        // Iron empties the set and tapping Zinc gives {Iron, Zinc}.
                        Set<String> selectedNames = (Set<String>) selectPop.adapter.secondary;
                        if (selectedNames.contains(name)) {
                            selectedNames.remove(name);
                        } else {
                            selectedNames.add(name);
                        }
                        // Only the tapped row is redrawn, so its selected state updates without
                        // rebinding the list.
                        selectPop.adapter.notifyItemChanged(position);
                    }
                }
                break;
            }
            default: {
                TextChoosePop pop = (TextChoosePop) owner;
                // A null `layoutHolder` means the choice is dropped; the popup is dismissed either
                // way.
                if (pop.layoutHolder != null) {
                    pop.layoutHolder.select(position);
                }
                pop.dismiss(true);
                break;
            }
        }
    }

    @Override
    public void onMedicineSelected(MedMedicineBean selected) {
        MedMedicineSelectBottomPop pop = (MedMedicineSelectBottomPop) owner;
        int defaultIndex = MedMedicineSelectBottomPop.DEFAULT_INDEX;
        // A null selection is ignored. Otherwise the medicine id is toggled in `items`, so
        // selecting twice deselects.
        if (selected != null) {
            int id = selected.getId();
            if (pop.items.contains(id)) {
                // The boxing cast calls `remove(Object)`, so the id is removed by value and never
                // treated as a position.
                pop.items.remove((Integer) id);
            } else {
                pop.items.add(id);
            }
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        OutfitLooksBottomPop pop = (OutfitLooksBottomPop) owner;
        int DEFAULT_VALUE = OutfitLooksBottomPop.DEFAULT_VALUE;
        int id = view.getId();
        // Only the more icon reacts; taps on other child views do nothing.
        if (id == R.id.iv_more) {
            EmotionItemBean bean = (EmotionItemBean) pop.looksAdapter.getData().get(position);
            if (bean != null) {
                List<String> items = Arrays.asList("删除");
                // Shows a one-option menu anchored at the tapped icon. The delete action for this
                // bean is stored in `layoutHolder`, which the TextChoosePop branch of
                // `onItemClick` calls with the chosen row.
                TextChoosePop menuPop = new TextChoosePop(pop.getContext(), null, items, null);
                menuPop.layoutHolder = new OutfitLookDeleteAction(pop, bean);
                menuPop.showPopupWindow(view);
            }
        }
    }
}
