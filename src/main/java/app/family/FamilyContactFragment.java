/*
 * Shows the family contacts as an alphabetically grouped list, with a separate letter navigation
 * list beside it. onViewCreated builds both RecyclerViews and adapters. A profile request is then
 * issued through requestManager, here, in onStart and on every ContactEventBean. buildContactList
 * turns a raw contact list into section headers plus contact items, and gives the letter list one
 * entry per distinct initial. showPopupAt places a popup above or below a tapped row, depending on
 * the screen space around it.
 */
package app.family;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.ContactBean;
import com.quasavik.mylibrary.bean.message.ContactEventBean;

import app.adapter.ContactItem2;
import app.adapter.MultiTypeCalendarAdapter;
import app.adapter.RecordListAdapter;
import app.adapter.SingleTypeItem;
import app.adapter.TextSectionItem;
import app.contact.CallbackDispatcher;
import app.net.AppUtils;
import app.sync2.ContactRemoteApi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;

import org.greenrobot.eventbus.ThreadMode;

import razerdp.basepopup.BasePopupWindow;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 家庭联系人模块主界面。
 *
 * <p>联系人按首字母分组显示在左侧列表中，右侧是单独的首字母导航列表；
 * 另外负责联系人弹窗的显示位置。
 */
public class FamilyContactFragment extends Fragment {
    /** Read by its comparators as a class-init marker. */
    public static final int DEFAULT_POSITION = 0;

    public RecyclerView contactList;
    public RecyclerView letterList;
    /**
     * Both adapters are public because the static buildContactList writes into them, so it can
     * only run after onViewCreated has created them.
     */
    public RecordListAdapter contactAdapter;
    public MultiTypeCalendarAdapter letterAdapter;
    public ContactRemoteApi requestManager;

    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_family_contact, container, false);
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        requestManager = com.bumptech.glide.c_2.u(requireContext(), false);
        contactList = view.findViewById(R.id.recycler_view);
        letterList = view.findViewById(R.id.rv_letter_navigation);

        // 联系人列表是多类型 item：共同好友标题/分隔线、首字母分组标题和普通联系人卡片
        // 都共用这一个 RecordListAdapter。
        contactList.setLayoutManager(new LinearLayoutManager(getContext()));
        contactAdapter = new RecordListAdapter(4);
        contactAdapter.setOnItemClickListener(new ContactClickListener(this, 0));
        contactAdapter.setOnItemLongClickListener(new ContactClickListener(this, 1));
        contactList.setAdapter(contactAdapter);
        contactList.addOnScrollListener(new androidx.recyclerview.widget.LongListScrollListener(this, 4));

        // Letter navigation has its own list and adapter.
        letterList.setLayoutManager(new LinearLayoutManager(requireContext()));
        letterAdapter = new MultiTypeCalendarAdapter(7);
        letterList.setAdapter(letterAdapter);
        letterAdapter.setOnItemClickListener(new ContactClickListener(this, 2));

        // On first display onViewCreated and then onStart each make this same request, so it goes
        // out twice; every reply is routed through a CallbackDispatcher bound to this fragment.
        requestManager.onProfileLoaded(new CallbackDispatcher(this, 5));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ContactEventBean eventBean) {
        // MAIN thread mode means the reload starts on the UI thread, the same way as in onStart.
        requestManager.onProfileLoaded(new CallbackDispatcher(this, 5));
    }

    @Override
    public final void onStart() {
        super.onStart();
        // onStart runs again after every stop/start cycle, and EventBus throws if the same
        // subscriber registers twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        requestManager.onProfileLoaded(new CallbackDispatcher(this, 5));
    }

    @Override
    public final void onStop() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onStop();
    }

    /**
     * Filters, labels and sorts the contacts, then replaces the contents of both adapters. Null
     * entries and contacts with an empty name are dropped. Empty user ids are not counted toward
     * the shared-friends check. An empty input gives empty lists in both adapters.
     */
    public static void buildContactList(FamilyContactFragment fragment, List<ContactBean> allContacts) {
        // Drop contacts without a name and collect the distinct user ids.
        List<ContactBean> validContacts = new ArrayList<>();
        HashSet<String> allIds = new HashSet<>();
        for (ContactBean c : allContacts) {
            if (c != null && !TextUtils.isEmpty(c.getName())) {
                validContacts.add(c);
                if (!TextUtils.isEmpty(c.getUserId())) allIds.add(c.getUserId());
            }
        }
        for (ContactBean c : validContacts) {
            // substring(0, 1) cannot fail here because only contacts with non-empty names reached
            // validContacts. A single-digit initial such as "7" is relabelled into the shared
            // "0-9" group.
            String firstChar = com.quasavik.mylibrary.utils.AppUtils.toPinyinInitials(c.getName().substring(0, 1));
            String letter = firstChar.toUpperCase(Locale.getDefault());
            c.setFirstLetter(letter.matches("[0-9]") ? "0-9" : letter);
        }
        // The header loop below only starts a new section when the letter changes, so equal
        // letters must be adjacent after this sort or a letter would get several headers.
        Collections.sort(validContacts, new ContactComparator(fragment, 0));
        List displayList = new ArrayList<>();
        TreeSet<String> distinctLetters = new TreeSet<>(new ContactComparator(fragment, 1));

        if (allIds.size() == 2) {
            // With exactly two distinct user ids, a "shared friends" section is shown first.
            displayList.add(new TextSectionItem("共同好友"));
            displayList.add(new SingleTypeItem());
        }

        String lastLetter = "";
        // Example: sorted initials A, A, B, 0-9 produce header A, two items, header B, one item,
        // header 0-9, one item, and the letters A, B and 0 for navigation.
        for (ContactBean contact : validContacts) {
            String letter = contact.getFirstLetter().toUpperCase(Locale.getDefault());
            if (!letter.equals(lastLetter)) {
                displayList.add(new TextSectionItem(letter));
                // The navigation list shows the digit group as "0" rather than "0-9"; the TreeSet
                // also drops any repeats.
                distinctLetters.add("0-9".equals(letter) ? "0" : letter);
                lastLetter = letter;
            }
            displayList.add(new ContactItem2(contact));
        }

        fragment.contactAdapter.setList(displayList);
        fragment.letterAdapter.setList(new ArrayList<>(distinctLetters));
    }

    // Single letters sort first (case-insensitive), then the "0-9" group, then everything else.
    public static int compareLetters(String first, String second) {
        if (first == null) {
            first = "";
        }
        if (second == null) {
            second = "";
        }
        boolean firstIsLetter = first.length() == 1 && Character.isLetter(first.charAt(0));
        boolean secondIsLetter = second.length() == 1 && Character.isLetter(second.charAt(0));
        boolean firstIsDigits = "0-9".equals(first);
        boolean secondIsDigits = "0-9".equals(second);
        // Examples: "a" vs "B" is negative (case-insensitive), "Z" vs "0-9" is -1, "0-9" vs "#" is
        // -1, "#" vs "Z" is 1, and null is treated as "".
        if (firstIsLetter && secondIsLetter) {
            return first.compareToIgnoreCase(second);
        }
        if (firstIsLetter) {
            return -1;
        }
        if (secondIsLetter) {
            return 1;
        }
        if (firstIsDigits && secondIsDigits) {
            return 0;
        }
        if (firstIsDigits) {
            return -1;
        }
        if (secondIsDigits) {
            return 1;
        }
        return first.compareToIgnoreCase(second);
    }

    /**
     * popupHeightDp is compared after dp-to-pixel conversion. Example: with a 2000 px screen, an
     * anchor top of 1500 and a height of 200, 300 px remain below. If the popup needs 600 px, then
     * 300 < 600 and 1500 > 300, so it opens with TOP gravity and a +8dp Y offset. Otherwise it
     * uses BOTTOM gravity and -8dp.
     */
    public final void showPopupAt(BasePopupWindow popupWindow, View anchorView, int popupHeightDp) {
        FragmentActivity activity = getActivity();
        Context context = getContext();
        // Without an activity or context the screen height cannot be read, so the popup is shown
        // with its default placement and offsets.
        if (activity == null || context == null) {
            popupWindow.showPopupWindow(anchorView);
            return;
        }

        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        int itemY = location[1];
        int itemBottom = itemY + anchorView.getHeight();
        int screenHeight = AppUtils.getScreenHeight(activity);
        int spaceBelow = screenHeight - itemBottom;
        boolean shouldShowAbove = spaceBelow < AppUtils.dpToPx(context, popupHeightDp) && itemY > spaceBelow;

        // Show above the anchor when there is not enough room below and more room above.
        int gravity = shouldShowAbove ? android.view.Gravity.TOP : android.view.Gravity.BOTTOM;

        popupWindow.setPopupGravity(gravity);
        popupWindow.setOffsetX(AppUtils.dpToPx(getContext(), 40.0F));
        popupWindow.setOffsetY(shouldShowAbove ? AppUtils.dpToPx(context, 8.0F) : -AppUtils.dpToPx(context, 8.0F));

        popupWindow.showPopupWindow(anchorView);
    }

}
