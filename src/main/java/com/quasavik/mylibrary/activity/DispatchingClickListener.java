/*
 * Routes one View.OnClickListener to one of thirty click behaviours, chosen by the integer action
 * that is fixed at construction. Codes 0 through 28 each have their own case, and every other
 * value falls through to the default branch. Each branch casts owner and argument to the types it
 * expects, so whoever creates the listener must pair the action code with matching objects, or the
 * click throws a ClassCastException. The branches open links, start activities, show XPopup
 * dialogs, toggle selection state, drive media players, send a family message or rebuild an
 * adapter's list. The three final fields are the only state, and every click reads them afresh.
 */
package com.quasavik.mylibrary.activity;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.PopupInfo;
import androidx.fragment.app.FragmentTransaction;
import com.chad.library.adapter.base.BaseQuickAdapter;
import org.greenrobot.eventbus.EventBus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager2.widget.ViewPager2;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.AndroidFolderBean;
import com.quasavik.mylibrary.bean.CountRatio;
import com.quasavik.mylibrary.bean.BillInvestDayPnlBean;
import com.quasavik.mylibrary.bean.BillPayBean;
import com.quasavik.mylibrary.bean.BloggerBean;
import com.quasavik.mylibrary.bean.BloggerHomeCategoryBean;
import com.quasavik.mylibrary.bean.CalendarWeekBean;
import com.quasavik.mylibrary.bean.CardNoteBean;
import com.quasavik.mylibrary.bean.CardSocialLinkBean;
import com.quasavik.mylibrary.bean.ClothingTag;
import com.quasavik.mylibrary.bean.ContentRecord;
import com.quasavik.mylibrary.bean.ContactBean;
import com.quasavik.mylibrary.bean.CalendarDayBean;
import com.quasavik.mylibrary.bean.FamilyMessageBean;
import com.quasavik.mylibrary.bean.HabitV2Bean;
import com.quasavik.mylibrary.bean.ListEntry;
import com.quasavik.mylibrary.bean.NoteBean;
import com.quasavik.mylibrary.bean.SelectionState;
import com.quasavik.mylibrary.bean.SupplementNutrientBean;
import com.quasavik.mylibrary.bean.TravelEventBean;
import com.quasavik.mylibrary.bean.TravelPlanInfoBean;
import com.quasavik.mylibrary.bean.WorkTaskBean;
import com.quasavik.mylibrary.bean.WorkoutAIActionBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.data.BloggerDataStore;
import com.quasavik.mylibrary.data.BloggerInfo;
import com.quasavik.mylibrary.fragment.health.MultiCallback;
import com.quasavik.mylibrary.pop.BillQuadrantListBottomPop;
import com.quasavik.mylibrary.pop.CardNoteDetailPop;
import com.quasavik.mylibrary.pop.ComboResetConsumer;
import com.quasavik.mylibrary.pop.GetTextPop;
import com.quasavik.mylibrary.pop.OpenLinkConfirmPop;
import com.quasavik.mylibrary.pop.PopActionListener4;
import com.quasavik.mylibrary.pop.QuickActionComboRunPop;
import com.quasavik.mylibrary.pop.SupplementIntakeSharePop;
import com.quasavik.mylibrary.pop.TravelEventTimePop;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.utils.LabeledText;
import com.lxj.xpopup.core.BasePopupView;

import app.adapter.BloggerCategoryAdapter;
import app.adapter.CalendarDayAdapter;
import app.adapter.ComboAppAdapter;
import app.adapter.DayTabAdapter;
import app.adapter.DayTabViewHolder;
import app.adapter.EpisodeAdapter;
import app.adapter.FamilyMessageAdapter;
import app.adapter.FamilyWaterAdapter;
import app.adapter.FolderAdapter;
import app.adapter.InvestPnlDayAdapter;
import app.adapter.ItemsCallback;
import app.adapter.RecordListAdapter;
import app.adapter.UserWeekStats;
import app.adapter.ThumbnailViewHolder;
import app.adapter.TrackViewHolder;
import app.adapter.WeekAvatarAdapter;
import app.outfit.ClothingFragment;
import app.outfit.OutfitHomeFragment;
import app.reflection.BillItemClickListener2;
import app.reflection.BillPageCallbacks;
import app.reflection.MonthBillFragment;
import app.reflection.MonthHabitFragment;
import app.schedule.CalendarFragment;
import app.schedule.CategoryAdapter;
import app.schedule.CategoryEntry;
import app.work.ui.WorkFilterSelectListener;
import blogger.BloggerCallback;
import blogger.BloggerItemListener;
import model.TimestampHolder;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import razerdp.basepopup.BasePopupWindow;

/** Click listener that dispatches on {@code action} to one of several handlers. */
public final class DispatchingClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick: 0 to 28 each have a case, and any other value reaches the
     * default branch, which expects a CardNoteDetailPop owner and a CardNoteBean argument.
     */
    public final int action;
    /**
     * The object a branch acts on (adapter, activity, fragment, popup or bean), cast to a
     * different type in each case.
     */
    public final Object owner;
    /**
     * The per-item value for the branch, such as a bean, view holder, string or view; case 15
     * reads only this field and the clicked view.
     */
    public final Object argument;

    /**
     * Parameters come in the order owner, argument, action, not the field order; nothing is
     * checked here, so a wrong pairing only shows up when the view is clicked.
     */
    public DispatchingClickListener(Object owner, Object argument, int action) {
        this.action = action;
        this.owner = owner;
        this.argument = argument;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Every case ends in return, so exactly one behaviour runs per click.
        switch (this.action) {
            case 0: {
                // Case 0 opens a card's social link URL in whatever app handles ACTION_VIEW.
                CardContentAdapter adapter = (CardContentAdapter) this.owner;
                CardSocialLinkBean bean = (CardSocialLinkBean) this.argument;
                String url = bean.getUrl();
                Context context = adapter.getContext();
                // A null or empty URL makes the click do nothing.
                if (!TextUtils.isEmpty(url)) {
                    try {
                        Uri uri = Uri.parse(!url.startsWith("http://") && !url.startsWith("https://")
                                ? "https://".concat(url) : url);
                        context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                    } catch (Exception e) {
                        // Any exception from parsing or starting the activity (for example no app
                        // handling the intent) ends in a long toast shown through the application
                        // context.
                        AppDataUtils.showLongToast(context.getApplicationContext(),
                                "\u65e0\u6cd5\u6253\u5f00\u94fe\u63a5");
                    }
                }
                return;
            }
            case 1: {
                // Case 1: the callback's target is an EmotionSearchActivity, and the clicked
                // search text is opened in EmotionAddActivity; empty text does nothing.
                MultiActionCallback2 emotionClickListener = (MultiActionCallback2) this.owner;
                String str = (String) this.argument;
                if (TextUtils.isEmpty(str)) {
                    return;
                }
                Activity emotionSearchActivity = (EmotionSearchActivity) emotionClickListener.target;
                Intent intent = new Intent(emotionSearchActivity, EmotionAddActivity.class);
                intent.putExtra("content", str);
                emotionSearchActivity.startActivity(intent);
                return;
            }
            case 2: {
                // Case 2 removes a nutrient name from the selection, then re-renders the chips and
                // reloads the list so both reflect the removal.
                SupplementEditActivity supplementEditActivity = (SupplementEditActivity) this.owner;
                supplementEditActivity.selectedNutrients.remove((String) this.argument);
                supplementEditActivity.renderSelectedChips();
                supplementEditActivity.loadNutrientList();
                return;
            }
            case 3: {
                // Case 3 mirrors case 2 but adds the nutrient; the owner is a callback whose
                // activity holds the selection.
                SupplementEditCallback supplementEditCallback = (SupplementEditCallback) this.owner;
                String str2 = (String) this.argument;
                SupplementEditActivity supplementEditActivity2 = supplementEditCallback.activity;
                supplementEditActivity2.selectedNutrients.add(str2);
                supplementEditActivity2.renderSelectedChips();
                supplementEditActivity2.loadNutrientList();
                return;
            }
            case 4: {
                // Case 4 shows a popup for a travel event with its time, the gap to the previous
                // timed event on the same day, and a reminder time.
                TravelPlanBrowseActivity activity = (TravelPlanBrowseActivity) this.owner;
                TravelEventBean bean = (TravelEventBean) this.argument;
                String hour = bean.getHour();
                // The hour must look like H:MM or HH:MM and then fall in range; "25:00" passes the
                // pattern but fails the range check, so no popup appears.
                if (!TextUtils.isEmpty(hour) && hour.matches("^\\d{1,2}:\\d{2}$")) {
                    String[] parts = hour.split(":");
                    if (Integer.parseInt(parts[0]) < 24 && Integer.parseInt(parts[1]) < 60) {
                        String diffText = "";
                        int minutes = TravelPlanBrowseActivity.parseTimeToMinutes(bean.getHour());
                        // A negative result from parseTimeToMinutes is treated as an unusable
                        // time, so the gap text stays empty.
                        if (minutes >= 0) {
                            // Look back for the nearest earlier event on the same day that has a valid time
                            int index = activity.eventList.indexOf(bean) - 1;
                            while (index >= 0) {
                                TravelEventBean previous = activity.eventList.get(index);
                                if (previous.getDay() != bean.getDay()) {
                                    break;
                                }
                                int previousMinutes = TravelPlanBrowseActivity.parseTimeToMinutes(previous.getHour());
                                // Earlier events without a valid time are skipped, so the gap is
                                // measured to the nearest timed one.
                                if (previousMinutes < 0) {
                                    index--;
                                    continue;
                                }
                                int diff = minutes - previousMinutes;
                                // A previous event at the same or a later time yields no gap text.
                                if (diff <= 0) {
                                    break;
                                }
                                // Gaps of an hour or more show diff / 60 hours, plus the remaining
                                // minutes only when they are non-zero: a diff of 90 gives 1 hour
                                // and 30 minutes, while 120 gives just 2 hours.
                                if (diff >= 60) {
                                    StringBuilder text = new StringBuilder("\u8ddd\u4e0a\u4e00\u4e2a\u4e8b\u4ef6 ")
                                            .append(diff / 60).append("\u5c0f\u65f6");
                                    int restMinutes = diff % 60;
                                    if (restMinutes > 0) {
                                        diffText = restMinutes + "\u5206\u949f";
                                    }
                                    diffText = text.append(diffText).toString();
                                    break;
                                }
                                // Gaps under an hour show only minutes, for example 25.
                                diffText = "\u8ddd\u4e0a\u4e00\u4e2a\u4e8b\u4ef6 " + diff + "\u5206\u949f";
                                break;
                            }
                        }
                        long timeInMillis;
                        // A reminder time needs the plan's startDate and a day of at least 1; day
                        // 1 means the start date itself.
                        if (activity.startDate != null && bean.getDay() > 0) {
                            int eventMinutes = TravelPlanBrowseActivity.parseTimeToMinutes(bean.getHour());
                            if (eventMinutes >= 0) {
                                Calendar instance = Calendar.getInstance();
                                instance.setTime(activity.startDate);
                                // Day N is N - 1 days after startDate, and eventMinutes splits
                                // into hour and minute: 570 becomes 9:30 with seconds and
                                // milliseconds cleared.
                                instance.add(Calendar.DAY_OF_MONTH, bean.getDay() - 1);
                                instance.set(Calendar.HOUR_OF_DAY, eventMinutes / 60);
                                instance.set(Calendar.MINUTE, eventMinutes % 60);
                                instance.set(Calendar.SECOND, 0);
                                instance.set(Calendar.MILLISECOND, 0);
                                timeInMillis = instance.getTimeInMillis();
                                long currentTimeMillis = System.currentTimeMillis();
                                // Keep the time only if it falls within the next 24 hours
                                if (timeInMillis <= currentTimeMillis
                                        || timeInMillis > TimeUnit.HOURS.toMillis(24L) + currentTimeMillis) {
                                    timeInMillis = 0L;
                                }
                            } else {
                                timeInMillis = 0L;
                            }
                        } else {
                            timeInMillis = 0L;
                        }
                        TravelEventTimePop pop = new TravelEventTimePop(activity, hour, diffText, timeInMillis);
                        // Clicks on the gap text go to TravelPlanBrowseListener2, which gets the
                        // activity and this event.
                        pop.setOnAllTimeDiffClickListener(new TravelPlanBrowseListener2(activity, bean));
                        XPopup.Builder popupBuilder = new XPopup.Builder();
                        // Shadow background, destroy on dismiss and back-press dismissal are set
                        // on a builder's PopupInfo, which is then assigned to the popup before
                        // show.
                        Boolean enabled = Boolean.TRUE;
                        PopupInfo options = popupBuilder.popupInfo;
                        options.hasShadowBg = enabled;
                        options.isDestroyOnDismiss = true;
                        options.isDismissOnBackPressed = enabled;
                        pop.popupInfo = options;
                        pop.show();
                    }
                }
                return;
            }
            case 5: {
                // Cases 5 to 7 use the ContentAdapter's owner, a TravelPlanEntryActivity, as the
                // context to open a web page, a markdown view of a note, or a contact's detail by
                // id.
                ContentAdapter contentAdapter = (ContentAdapter) this.owner;
                TravelPlanInfoBean bean = (TravelPlanInfoBean) this.argument;
                WebActivity.start((TravelPlanEntryActivity) contentAdapter.owner, bean.getName(), bean.getLink());
                return;
            }
            case 6: {
                ContentAdapter contentAdapter = (ContentAdapter) this.owner;
                NoteBean noteBean = (NoteBean) this.argument;
                MarkdownTestActivity.start((TravelPlanEntryActivity) contentAdapter.owner, noteBean.content, true);
                return;
            }
            case 7: {
                ContentAdapter contentAdapter = (ContentAdapter) this.owner;
                ContactBean bean = (ContactBean) this.argument;
                ContactDetailActivity.startActivityById((TravelPlanEntryActivity) contentAdapter.owner, bean.getId());
                return;
            }
            case 8: {
                // Case 8: the adapter's session is an ActivityActionHandler whose target is the
                // AudioPlayActivity and whose value is the bottom sheet holding the track list.
                DayTabAdapter dayTabAdapter = (DayTabAdapter) this.owner;
                TrackViewHolder holder = (TrackViewHolder) this.argument;
                androidx.media3.session.ActivityActionHandler listener = (androidx.media3.session.ActivityActionHandler) dayTabAdapter.session;
                int bindingAdapterPosition = holder.getBindingAdapterPosition();
                AudioPlayActivity audioPlayActivity = (AudioPlayActivity) listener.target;
                com.google.android.material.bottomsheet.BottomSheetDialog dialog = (com.google.android.material.bottomsheet.BottomSheetDialog) listener.value;
                // The track's adapter position is used as the playlist index: the player seeks to
                // that item's default position, starts playing, and the sheet is dismissed.
                audioPlayActivity.player.seekToDefaultPosition(bindingAdapterPosition);
                audioPlayActivity.player.play();
                dialog.dismiss();
                return;
            }
            case 9: {
                // Case 9 looks up the full BloggerBean by id and shows its detail; nothing happens
                // without a listener, outside BloggerManagerActivity, or when the lookup returns
                // null.
                MultiTypeItemAdapter multiTypeItemAdapter = (MultiTypeItemAdapter) this.owner;
                BloggerInfo bloggerInfo = (BloggerInfo) this.argument;
                BloggerItemListener listener = (BloggerItemListener) multiTypeItemAdapter.payload;
                if (listener != null) {
                    String bloggerId = bloggerInfo.id;
                    Fragment fragment = listener.fragment;
                    // requireActivity throws IllegalStateException if the fragment is not attached
                    // when the click arrives.
                    if (fragment.requireActivity() instanceof BloggerManagerActivity) {
                        BloggerBean bean = BloggerDataStore.getBlogger(fragment.requireContext(), bloggerId);
                        if (bean != null) {
                            ((BloggerManagerActivity) fragment.requireActivity()).showDetail(bean);
                        }
                    }
                }
                return;
            }
            case 10: {
                // Case 10 opens the blogger list for the tapped category, passing null as the
                // second argument.
                BloggerCategoryAdapter bloggerCategoryAdapter = (BloggerCategoryAdapter) this.owner;
                BloggerHomeCategoryBean bean = (BloggerHomeCategoryBean) this.argument;
                BloggerCallback bloggerCallback = bloggerCategoryAdapter.tertiaryListener;
                if (bloggerCallback != null) {
                    String category = bean.getCategory();
                    Fragment fragment = bloggerCallback.host;
                    if (fragment.requireActivity() instanceof BloggerManagerActivity) {
                        ((BloggerManagerActivity) fragment.requireActivity()).showBloggerList(category, null);
                    }
                }
                return;
            }
            case 11: {
                // Case 11 is like case 9, but the bean arrives directly, so no store lookup is
                // needed.
                MultiTypeItemAdapter multiTypeItemAdapter = (MultiTypeItemAdapter) this.owner;
                BloggerBean bean = (BloggerBean) this.argument;
                BloggerCallback bloggerCallback = (BloggerCallback) multiTypeItemAdapter.payload;
                if (bloggerCallback != null) {
                    Fragment fragment = bloggerCallback.host;
                    if (fragment.requireActivity() instanceof BloggerManagerActivity) {
                        ((BloggerManagerActivity) fragment.requireActivity()).showDetail(bean);
                    }
                }
                return;
            }
            case 12: {
                // Case 12 flips the checked flag and swaps the TextView's background between the
                // blue rounded drawable and the transparent one to match.
                SelectionState selectionState = (SelectionState) this.owner;
                TextView textView = (TextView) this.argument;
                selectionState.checked = !selectionState.checked;
                textView.setBackgroundResource(selectionState.checked ? R.drawable.bg_blue_color_corner_3
                        : R.drawable.bg_translate_color);
                return;
            }
            case 13: {
                app.adapter.MultiTypeItemAdapter dateLabelAdapter = (app.adapter.MultiTypeItemAdapter) this.owner;
                LabeledText labeledText = (LabeledText) this.argument;
                // Case 13 opens a text-input popup prefilled with the label's text when it has
                // any, otherwise empty; the confirmed text is handled by MultiActionListener
                // action 23 with this adapter and label.
                GetTextPop getTextPop = new GetTextPop(dateLabelAdapter.getContext(), "\u65e5\u671f\u540d\u79f0", labeledText.hasText() ? labeledText.text : "");
                getTextPop.flagOn = true;
                getTextPop.setOkListener(new MultiActionListener(dateLabelAdapter, labeledText, 23));
                getTextPop.showPopupWindow();
                return;
            }
            case 14: {
                DayTabAdapter dayTabAdapter = (DayTabAdapter) this.owner;
                DayTabViewHolder holder = (DayTabViewHolder) this.argument;
                // Case 14 moves the preview activity's ViewPager2 to the page at the tapped tab's
                // position; nothing happens when no listener is set.
                ActionDispatcher2 listener = (ActionDispatcher2) dayTabAdapter.session;
                if (listener != null) {
                    int adapterPosition = holder.getAdapterPosition();
                    ((ViewPager2) ((TravelPlanPreviewActivity) listener.target).binding.g).setCurrentItem(adapterPosition);
                }
                return;
            }
            case 15: {
                // Case 15 ignores owner: only an Activity context and a URL starting with "http"
                // (which includes "https") get a confirm popup, and confirming is handled by
                // MultiActionListener action 25 with the activity and URL.
                String url = (String) this.argument;
                Context context = view.getContext();
                if (context instanceof Activity && !TextUtils.isEmpty(url) && url.startsWith("http")) {
                    Activity activity = (Activity) context;
                    XPopup.Builder popupBuilder = new XPopup.Builder();
                    Boolean enabled = Boolean.TRUE;
                    PopupInfo options = popupBuilder.popupInfo;
                    options.hasShadowBg = enabled;
                    options.isDestroyOnDismiss = true;
                    options.isDismissOnBackPressed = enabled;
                    MultiActionListener confirmListener = new MultiActionListener(activity, url, 25);
                    BasePopupView linkPop = new OpenLinkConfirmPop(activity, url, confirmListener);
                    linkPop.popupInfo = options;
                    linkPop.show();
                }
                return;
            }
            case 16: {
                FolderAdapter folderAdapter = (FolderAdapter) this.owner;
                AndroidFolderBean androidFolderBean = (AndroidFolderBean) this.argument;
                // Case 16: in select mode a click toggles the folder's selection; outside it the
                // click picks the folder.
                if (folderAdapter.selectMode) {
                    FileManagerListener fileManagerListener = folderAdapter.checkListener;
                    if (fileManagerListener != null) {
                        // Selection keys take the form "folder:<id>", for example "folder:7".
                        String key = "folder:" + androidFolderBean.getId();
                        FileManagerActivity fileManagerActivity = fileManagerListener.activity;
                        Set selectedKeys = fileManagerActivity.selectedKeys;
                        // Toggle the folder's selection
                        if (!selectedKeys.add(key)) {
                            selectedKeys.remove(key);
                        }
                        // Called after every toggle so the select-all control tracks the new
                        // selection.
                        fileManagerActivity.updateSelectAllState();
                    }
                    return;
                }
                // The folder id is posted on the default EventBus for any subscriber to receive.
                EventBus.getDefault().post(new TimestampHolder(androidFolderBean.getId()));
                if (folderAdapter.expanded) {
                    ((Activity) folderAdapter.getContext()).finish();
                }
                return;
            }
            case 17:
                ((RecordListAdapter) this.owner).previewImages((ListEntry) this.argument, 0);
                return;
            case 18: {
                // Case 18 forwards the clicked view and the argument list to the adapter's
                // listener, if one is set.
                ItemsCallback listCallback = ((CalendarDayAdapter) this.owner).listener;
                if (listCallback != null) {
                    listCallback.onItemsChanged(view, (List) this.argument);
                }
                return;
            }
            case 19: {
                // Case 19 launches the app named by the package and then marks the selected combo
                // item as read.
                ComboAppAdapter comboAppAdapter = (ComboAppAdapter) this.owner;
                String packageName = (String) this.argument;
                ComboResetConsumer comboAppListener = comboAppAdapter.popup;
                if (comboAppListener != null) {
                    ContentRecord item = comboAppAdapter.selectedApp;
                    QuickActionComboRunPop pop = comboAppListener.pop;
                    // Nothing happens without a selected item or with an empty package name.
                    if (item != null && !TextUtils.isEmpty(packageName)) {
                        try {
                            Intent launchIntentForPackage = pop.getContext().getPackageManager().getLaunchIntentForPackage(packageName);
                            // A null launch intent means the package has no launchable activity; a
                            // toast is shown and the item stays unread.
                            if (launchIntentForPackage == null) {
                                AppDataUtils.showLongToast(pop.getContext(), "\u672a\u5b89\u88c5\u76ee\u6807\u5e94\u7528");
                                return;
                            }
                            // Starting an activity from a non-Activity context requires
                            // FLAG_ACTIVITY_NEW_TASK, so adding it lets the launch work whatever
                            // context the popup holds.
                            launchIntentForPackage.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            pop.getContext().startActivity(launchIntentForPackage);
                        } catch (Exception e) {
                            AppDataUtils.showLongToast(pop.getContext(), "\u6253\u5f00\u5e94\u7528\u5931\u8d25");
                            return;
                        }
                        // Only the first successful launch flips read, refreshes the progress and
                        // redraws the list; later launches leave them alone.
                        if (!item.read) {
                            item.read = true;
                            pop.refreshProgress();
                            app.adapter.BillAdapter itemAdapter = pop.adapter;
                            if (itemAdapter != null) {
                                itemAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
                return;
            }
            case 20: {
                // Case 20 collects the month's bills whose date text equals the tapped day's date
                // and shows them in a bottom list popup.
                InvestPnlDayAdapter investPnlDayAdapter = (InvestPnlDayAdapter) this.owner;
                BillInvestDayPnlBean bean = (BillInvestDayPnlBean) this.argument;
                BillPageCallbacks billPageCallbacks = investPnlDayAdapter.listener;
                MonthBillFragment fragment = billPageCallbacks.fragment;
                String date = bean.getDate();
                if (!TextUtils.isEmpty(date)) {
                    ArrayList list = new ArrayList<>();
                    for (BillPayBean bill : fragment.listItems) {
                        // The match is exact string equality, so both sides must use the same date
                        // format.
                        if (TextUtils.equals(bill.getDateOnly(), date)) {
                            list.add(bill);
                        }
                    }
                    // An empty date or a day with no matching bills shows nothing.
                    if (!list.isEmpty()) {
                        Context context = fragment.requireContext();
                        FragmentActivity fragmentActivity = fragment.requireActivity();
                        // In family-cloud mode the popup gets true and the configured cloud
                        // userId; otherwise it gets false and an empty string.
                        boolean useCustomSymbol = fragment.familyCloud;
                        String symbol = useCustomSymbol
                                ? AppPreferences.getCloudSupabaseConfig(fragment.requireContext()).userId : "";
                        BillQuadrantListBottomPop pop = new BillQuadrantListBottomPop(context, fragmentActivity, list,
                                useCustomSymbol, symbol);
                        // Item clicks inside the popup go to BillItemClickListener2 with the
                        // fragment, the popup and action 2.
                        pop.setOnItemClickListener(new BillItemClickListener2(fragment, pop, 2));
                        fragment.requireContext();
                        pop.popupInfo = new XPopup.Builder().popupInfo;
                        pop.show();
                    }
                }
                return;
            }
            case 21: {
                WeekAvatarAdapter weekAvatarAdapter = (WeekAvatarAdapter) this.owner;
                UserWeekStats summary = (UserWeekStats) this.argument;
                PopActionListener4 popActionListener4 = weekAvatarAdapter.popup;
                if (popActionListener4 != null) {
                    SupplementIntakeSharePop supplementIntakeSharePop = (SupplementIntakeSharePop) popActionListener4.owner;
                    Uri.Builder shareUri = new Uri.Builder().scheme("mylibrary").authority("share_supplement_intake")
                            .appendQueryParameter("userId", summary.userId).appendQueryParameter("name", summary.userName)
                            .appendQueryParameter("date", supplementIntakeSharePop.dateFormat.format(new Date()));
                    String[] strArr = {"mon", "tue", "wed", "thu", "fri", "sat", "sun"};
                    // Each weekday becomes a taken/planned pair, where index 0 is "mon":
                    // doneCounts[0] = 2 and totalCounts[0] = 3 give mon=2/3. Both count arrays
                    // need at least seven entries.
                    for (int dayIndex = 0; dayIndex < 7; dayIndex++) {
                        int planned = summary.totalCounts[dayIndex];
                        int taken = summary.doneCounts[dayIndex];
                        shareUri.appendQueryParameter(strArr[dayIndex], taken + "/" + planned);
                    }
                    shareUri.appendQueryParameter("items", summary.items);
                    FamilyMessageShareHandler familyMessageShareHandler = supplementIntakeSharePop.host;
                    if (familyMessageShareHandler != null) {
                        String link = shareUri.build().toString();
                        FamilyMessageActivity familyMessageActivity = familyMessageShareHandler.activity;
                        // A pending request skips sending; because of short-circuiting,
                        // ensureCloudLogin is called only when no request is pending.
                        if (!familyMessageActivity.requestPending && familyMessageActivity.ensureCloudLogin()) {
                            if (TextUtils.isEmpty(link)) {
                                AppDataUtils.showLongToast(familyMessageActivity.getApplicationContext(),
                                        "\u5206\u4eab\u94fe\u63a5\u4e3a\u7a7a");
                            } else {
                                // The content is the name parameter read back from the link, so it
                                // equals the user's name when that is non-empty and a fixed label
                                // otherwise.
                                String queryParameter = Uri.parse(link).getQueryParameter("name");
                                String content = TextUtils.isEmpty(queryParameter)
                                        ? "\u4fdd\u5065\u54c1\u670d\u7528\u8bb0\u5f55" : queryParameter;
                                // requestPending is set before sending, so further taps skip
                                // sending while it stays true.
                                familyMessageActivity.requestPending = true;
                                FamilyMessageBean messageBean = new FamilyMessageBean();
                                // The id is a random UUID with its hyphens removed, leaving 32 hex
                                // characters.
                                messageBean.setId(UUID.randomUUID().toString().replace("-", ""));
                                messageBean.setType("text");
                                messageBean.setContent(content);
                                messageBean.setLink(link);
                                messageBean.setUserId(familyMessageActivity.selfAccount);
                                messageBean.resolveItemType(familyMessageActivity.selfAccount);
                                familyMessageActivity.presenter.sendMessage(messageBean,
                                        new FamilyMessageCallback(familyMessageActivity, 3));
                            }
                        }
                    }
                    // The share popup is dismissed whenever it has a listener, whether or not a
                    // message was sent.
                    supplementIntakeSharePop.dismiss();
                }
                return;
            }
            case 22: {
                MultiTypeItemAdapter multiTypeItemAdapter = (MultiTypeItemAdapter) this.owner;
                BaseViewHolder holder = (BaseViewHolder) this.argument;
                // Case 22: position -1 means the holder is no longer bound, so the click is
                // ignored; otherwise the nutrient at that position opens the edit dialog.
                int adapterPosition = holder.getAdapterPosition();
                if (adapterPosition != -1) {
                    SupplementEditActionHandler listener = (SupplementEditActionHandler) multiTypeItemAdapter.payload;
                    if (listener != null) {
                        SupplementNutrientBean bean = (SupplementNutrientBean) multiTypeItemAdapter.getData().get(adapterPosition);
                        listener.activity.showNutrientDialog(adapterPosition, bean);
                    }
                }
                return;
            }
            case 23: {
                EpisodeAdapter episodeAdapter = (EpisodeAdapter) this.owner;
                ThumbnailViewHolder holder = (ThumbnailViewHolder) this.argument;
                // Case 23 switches episodes; an unbound holder (-1) or a missing player makes the
                // click do nothing.
                int bindingAdapterPosition = holder.getBindingAdapterPosition();
                if (bindingAdapterPosition == -1) {
                    return;
                }
                VideoPlayActivity videoPlayActivity = episodeAdapter.activity.activity;
                androidx.media3.exoplayer.ExoPlayer player = videoPlayActivity.player;
                if (player == null) {
                    return;
                }
                // Tapping the current episode does not seek; for another episode, the current
                // position is saved first and playback jumps to that episode's stored position
                // under "position:<path>", or 0 if none is stored.
                if (bindingAdapterPosition != player.getCurrentMediaItemIndex()) {
                    videoPlayActivity.savePosition();
                    androidx.media3.common.Player commonPlayer = videoPlayActivity.player;
                    String videoPath = videoPlayActivity.videoPaths.get(bindingAdapterPosition);
                    commonPlayer.seekTo(bindingAdapterPosition, videoPlayActivity.preferences.getLong("position:" + videoPath, 0L));
                }
                // The episode panel is hidden after a tap unless episodeKeepVisible is set.
                if (videoPlayActivity.episodeKeepVisible) {
                    return;
                }
                videoPlayActivity.hideEpisodePanel(true);
                return;
            }
            case 24: {
                FamilyWaterAdapter familyWaterAdapter = (FamilyWaterAdapter) this.owner;
                WorkTaskBean workTaskBean = (WorkTaskBean) this.argument;
                // Case 24: the adapter's currentUser field holds the filter listener; the task's
                // group project is loaded only when the host activity is a WorkActivity, and a
                // null activity fails the instanceof check.
                WorkFilterSelectListener workFilterSelectListener = (WorkFilterSelectListener) familyWaterAdapter.currentUser;
                if (workFilterSelectListener != null) {
                    Fragment fragment = workFilterSelectListener.fragment;
                    if (fragment.getActivity() instanceof WorkActivity) {
                        ((WorkActivity) fragment.getActivity()).loadProject(workTaskBean.getGroup_id());
                    }
                }
                return;
            }
            case 25: {
                WorkoutAIActionBean bean = (WorkoutAIActionBean) this.owner;
                CompoundButton button = (CheckBox) this.argument;
                // Case 25: existing actions ignore clicks; otherwise the selection flips and the
                // checkbox is set to match the bean.
                if (!bean.isExisting()) {
                    bean.setSelected(!bean.isSelected());
                    button.setChecked(bean.isSelected());
                }
                return;
            }
            case 26: {
                // Case 26 switches OutfitActivity to the clothing tab and replaces its container
                // with a new ClothingFragment that receives the tag id under "tag_id".
                Fragment fragment = (OutfitHomeFragment) this.owner;
                ClothingTag clothingTag = (ClothingTag) this.argument;
                if (fragment.getActivity() instanceof OutfitActivity) {
                    OutfitActivity activity = (OutfitActivity) fragment.getActivity();
                    String tagId = clothingTag.tagId;
                    // currentTab is set before updateTabs so the tab bar shows the clothing tab.
                    activity.currentTab = "clothing";
                    activity.updateTabs();
                    FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
                    FragmentTransaction transaction = supportFragmentManager.beginTransaction();
                    int id = activity.binding.container.getId();
                    Fragment clothingFragment = new ClothingFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("tag_id", tagId);
                    clothingFragment.setArguments(bundle);
                    transaction.replace(id, clothingFragment);
                    transaction.commit();
                }
                return;
            }
            case 27: {
                MonthHabitFragment fragment = (MonthHabitFragment) this.owner;
                HabitV2Bean bean = (HabitV2Bean) this.argument;
                // Case 27: habits without an id are ignored; tapping the selected habit clears the
                // selection, and any other habit becomes selected.
                if (bean.getId() != null) {
                    // Clicking the selected habit again clears the selection
                    fragment.selectedHabitId = !bean.getId().equals(fragment.selectedHabitId) ? bean.getId() : null;
                    // Chips are re-rendered before the timeline, so both show the new selection.
                    fragment.renderStreakChips();
                    fragment.renderStreakTimeline();
                }
                return;
            }
            case 28: {
                // Case 28 keeps at most one selected category: tapping the selected one clears it,
                // and tapping another moves the selection, redrawing the old row if it is still in
                // the data.
                CategoryAdapter categoryAdapter = (CategoryAdapter) this.owner;
                CategoryEntry categoryEntry = (CategoryEntry) this.argument;
                CategoryEntry categoryEntry2 = categoryAdapter.selected;
                if (categoryEntry2 == categoryEntry) {
                    categoryAdapter.selected = null;
                } else {
                    categoryAdapter.selected = categoryEntry;
                    if (categoryEntry2 != null) {
                        int indexOf = categoryAdapter.getData().indexOf(categoryEntry2);
                        if (indexOf >= 0) {
                            categoryAdapter.notifyItemChanged(indexOf);
                        }
                    }
                }
                // The tapped row is always redrawn, whether it became selected or cleared.
                categoryAdapter.notifyItemChanged(categoryAdapter.getData().indexOf(categoryEntry));
                MultiCallback multiCallback = categoryAdapter.clickListener;
                if (multiCallback != null) {
                    CategoryEntry selected = categoryAdapter.selected;
                    CalendarFragment calendarFragment = (CalendarFragment) multiCallback.target;
                    // With nothing selected, the calendar gets back a copy of the full, unfiltered
                    // day list.
                    if (selected == null) {
                        calendarFragment.selectedCategory = null;
                        BaseQuickAdapter dayAdapter = calendarFragment.calendarAdapter;
                        if (dayAdapter != null) {
                            ArrayList dayEntries = calendarFragment.flowItems;
                            if (dayEntries != null) {
                                dayAdapter.setList(CalendarFragment.copyDays(dayEntries));
                            }
                        }
                    } else {
                        calendarFragment.selectedCategory = selected;
                        if (calendarFragment.calendarAdapter != null && calendarFragment.flowItems != null) {
                            // majorSelected decides whether a week entry matches the category by
                            // its role or by its name.
                            boolean groupByRole = calendarFragment.majorSelected;
                            // Sum the selected category's hours per day of the shown month
                            LinkedHashMap hoursByDate = new LinkedHashMap<>();
                            Locale locale = Locale.getDefault();
                            DateFormat format = new SimpleDateFormat("yyyy-MM-dd", locale);
                            Calendar instance = Calendar.getInstance();
                            // Each matching week entry's date is parsed as yyyy-MM-dd, and entries
                            // that fail to parse are skipped.
                            for (CalendarWeekBean weekBean : calendarFragment.weeks) {
                                String name = selected.label;
                                if (!(groupByRole ? weekBean.getRole() : weekBean.getName()).equals(name)) {
                                    continue;
                                }
                                try {
                                    instance.setTime(format.parse(weekBean.getDate()));
                                } catch (Exception e) {
                                    continue;
                                }
                                for (CalendarWeekBean.PositionBean position : weekBean.getPositions()) {
                                    // Cloning keeps the week's start unchanged, so each position's
                                    // offset is added from the same base: a getWeek of 2 lands two
                                    // days after the entry's date.
                                    Calendar calendar = (Calendar) instance.clone();
                                    calendar.add(Calendar.DAY_OF_MONTH, position.getWeek());
                                    // Calendar.MONTH is zero-based, hence the + 1 before comparing
                                    // with the fragment's month.
                                    if (calendar.get(Calendar.YEAR) == calendarFragment.year
                                            && calendar.get(Calendar.MONTH) + 1 == calendarFragment.month) {
                                        // Hours for a date that already has a value are combined
                                        // through SumOperator.
                                        hoursByDate.merge(format.format(calendar.getTime()), position.getHour(),
                                                new SumOperator(17));
                                    }
                                }
                            }
                            // maxHours is the largest daily total and becomes the scale stored on
                            // every day bean; it stays 0 when no day matched.
                            double maxHours = 0.0;
                            for (Double hours : (Collection<Double>) hoursByDate.values()) {
                                if (hours > maxHours) {
                                    maxHours = hours;
                                }
                            }
                            // When no day of the month has hours for the selected category, every
                            // day is listed with no segment.
                            {
                                ArrayList list = new ArrayList<>();
                                for (CalendarDayBean dayEntry : calendarFragment.flowItems) {
                                    // Placeholder cells (day of 0 or less) become blank beans, so
                                    // the grid keeps its shape.
                                    if (dayEntry.day <= 0) {
                                        list.add(new CalendarDayBean(0, 0.0, false, ""));
                                        continue;
                                    }
                                    Double zero = 0.0;
                                    // Days with no matching hours default to 0 and get no segment;
                                    // a positive total adds one segment in the category's colour.
                                    double hours = (Double) hoursByDate.getOrDefault(dayEntry.date, zero);
                                    CalendarDayBean updated = new CalendarDayBean(dayEntry.day, maxHours, dayEntry.today,
                                            dayEntry.date);
                                    if (hours > 0.0) {
                                        ArrayList segments = updated.ratios;
                                        segments.add(new CountRatio(selected.color, hours));
                                    }
                                    list.add(updated);
                                }
                                calendarFragment.calendarAdapter.setList(list);
                            }
                        }
                    }
                }
                return;
            }
            default: {
                // Default branch: the card-note popup is dismissed, and its Activity context then
                // opens CardNoteAddActivity with the note under the "bean" extra.
                BasePopupWindow cardNoteDetailPop = (CardNoteDetailPop) this.owner;
                CardNoteBean cardNoteBean = (CardNoteBean) this.argument;
                cardNoteDetailPop.dismiss(true);
                Activity activity = cardNoteDetailPop.getContext();
                Intent intent2 = new Intent(activity, CardNoteAddActivity.class);
                intent2.putExtra("bean", cardNoteBean);
                activity.startActivity(intent2);
                return;
            }
        }
    }
}
