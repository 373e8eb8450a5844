/*
 * Shows the contacts as one list grouped under letter headers, with a side list of those letters
 * for quick navigation. refreshContacts merges two contact lists by name, records for each name
 * whether it came from the first list, the second or both, sorts the result and fills both
 * adapters. Loading starts in onViewCreated, on every onStart, and on each ContactEventBean posted
 * while the fragment is started. Row taps, cover taps, long presses and letter taps go to
 * ContactListClickListener variants 0 to 3. showPopupNearView places a popup above or below a
 * tapped view.
 */
package app.contact;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.CardNoteCallbackHub;
import com.quasavik.mylibrary.bean.ContactBean;
import com.quasavik.mylibrary.bean.message.ContactEventBean;
import static com.quasavik.mylibrary.utils.AppUtils.toPinyin;
import app.adapter.ContactItem;
import app.adapter.SectionHeaderItem;
import app.adapter.RecordListAdapter;
import app.adapter.MultiTypeCalendarAdapter;
import app.binding.FragmentContactListBinding;
import app.net.AppUtils;
import app.sync.dispatch.MultiCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import razerdp.basepopup.BasePopupWindow;

/**
 * 联系人列表，右侧带字母快速导航。
 */
public class ContactListFragment extends Fragment {

    /**
     * Set in onCreateView and cleared in onDestroyView, so it is valid only while the view exists.
     */
    public FragmentContactListBinding binding;
    public RecordListAdapter contactAdapter;
    public MultiTypeCalendarAdapter letterAdapter;

    public static final int DEFAULT_MODE;

    static {
        DEFAULT_MODE = 0;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contact_list, container, false);
        // missingId always holds the id looked up last, so the exception names whichever required
        // view was absent. The root must be a FrameLayout, or the cast throws.
        int missingId = R.id.recycler_view;
        RecyclerView recyclerView = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.recycler_view);
        if (recyclerView != null) {
            missingId = R.id.rv_letter_navigation;
            RecyclerView letterView = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.rv_letter_navigation);
            if (letterView != null) {
                FrameLayout root = (FrameLayout) view;
                binding = new FragmentContactListBinding(root, 0, recyclerView, letterView);
                return root;
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        RecyclerView contentView = binding.content;
        getContext();
        contentView.setLayoutManager(new LinearLayoutManager(requireContext()));
        // Row taps, taps on the iv_cover child and long presses each get their own listener
        // variant. Child clicks fire only for ids registered with addChildClickViewIds.
        contactAdapter = new RecordListAdapter(2);
        contactAdapter.setOnItemClickListener(new ContactListClickListener(this, 0));
        contactAdapter.addChildClickViewIds(R.id.iv_cover);

        contactAdapter.setOnItemChildClickListener(new ContactListClickListener(this, 1));
        contactAdapter.setOnItemLongClickListener(new ContactListClickListener(this, 2));

        binding.content.setAdapter(contactAdapter);

        binding.content.addOnScrollListener(new androidx.recyclerview.widget.LongListScrollListener(this, 3));

        /* 字母索引导航适配器 */
        RecyclerView letterView = binding.ivLetterList;
        requireContext();
        letterView.setLayoutManager(new LinearLayoutManager(requireContext()));
        letterAdapter = new MultiTypeCalendarAdapter(7);
        binding.ivLetterList.setAdapter(letterAdapter);
        letterAdapter.setOnItemClickListener(new ContactListClickListener(this, 3));

        // 初始化拉取
        loadContacts();

    }

    public final void loadContacts() {
        Context context = requireContext();
        // The fetch result comes back through MultiCallback, which holds this fragment.
        // requireContext throws if the fragment is not attached.
        MultiCallback callback = new MultiCallback(this, context, 12);

        com.bumptech.glide.c_2.u(context, true).fetchAccount(callback);
    }

    /**
     * Opens pop below clickedView when the space under it is at least maxDesiredWidthDp converted
     * to pixels. Otherwise it opens on whichever side has more room, and below on a tie. For
     * example, on a 2000 px screen with the view from 1500 to 1600 and a 900 px threshold, below
     * is 400 and above is 1500, so it opens above. Without an activity or context it keeps the
     * popup's current gravity and offsets.
     */
    public final void showPopupNearView(BasePopupWindow pop, View clickedView, int maxDesiredWidthDp) {
        FragmentActivity activity = getActivity();
        Context context = getContext();
        if (activity == null || context == null) {
            pop.showPopupWindow(clickedView); // 默认对齐
            return;
        }

        // 1. 获取 item 在屏幕上的 Y 坐标和高度
        int[] location = new int[2];
        clickedView.getLocationOnScreen(location);
        int viewTop = location[1];
        int viewHeight = clickedView.getHeight();
        int viewBottom = viewTop + viewHeight;

        // 2. 获取屏幕高度
        int screenHeight = AppUtils.getScreenHeight(activity);

        boolean showAbove;

        int spaceAbove = viewTop;
        int spaceBelow = screenHeight - viewBottom;

        // 3. 判定向上还是向下弹
        // 如果下方空间够大，向下弹
        if (spaceBelow >= AppUtils.dpToPx(context, maxDesiredWidthDp)) {
            showAbove = false;
        }
        // 如果下方不够，且上方空间更大，向上弹
        else if (spaceAbove > spaceBelow) {
            showAbove = true;
        }
        // 否则仍向下弹
        else {
            showAbove = false;
        }

        // 4. 设置对齐方式与偏移
        pop.setPopupGravity(showAbove ? Gravity.TOP : Gravity.BOTTOM);
        // offsetX is 40 dp on either side. offsetY is +8 dp when shown above and -8 dp when shown
        // below.
        pop.setOffsetX(AppUtils.dpToPx(getContext(), 40f));
        int gap = AppUtils.dpToPx(context, 8f);
        pop.setOffsetY(showAbove ? gap : -gap);

        pop.showPopupWindow(clickedView);
    }

    /**
     * 合并两份联系人列表，刷新联系人列表与字母导航
     */
    public static void refreshContacts(ContactListFragment fragment, List<ContactBean> localRecords, List<ContactBean> cloudRecords) {
        // 1. 数据汇总归组
        LinkedHashMap<String, ContactBean> contactMap = new LinkedHashMap<>();
        LinkedHashMap<String, Integer> contactFlags = new LinkedHashMap<>(); // 1:仅 localRecords, 2:仅 cloudRecords, 3:两者都有

        // Null lists are skipped and entries with empty names are dropped. Within localRecords a
        // repeated name keeps the last bean.
        if (localRecords != null) {
            for (ContactBean bean : localRecords) {
                String name = bean.getName();
                if (TextUtils.isEmpty(name)) continue;
                contactMap.put(name, bean);
                contactFlags.put(name, 1);
            }
        }

        if (cloudRecords != null) {
            for (ContactBean bean : cloudRecords) {
                String name = bean.getName();
                if (TextUtils.isEmpty(name)) continue;

                // A cloud bean replaces a local one with the same name. It keeps that name's first
                // position in the LinkedHashMap, so first-seen order holds until sorting.
                if (contactFlags.get(name) != null) {
                    contactFlags.put(name, 3);
                    contactMap.put(name, bean); // 以 cloudRecords 为准覆盖
                } else {
                    contactMap.put(name, bean);
                    contactFlags.put(name, 2);
                }
            }
        }

        ArrayList<ContactBean> sortedList = new ArrayList<>(contactMap.values());

        // 2. 计算首字母
        for (ContactBean bean : sortedList) {
            String name = bean.getName();
            if (TextUtils.isEmpty(name)) {
                bean.setFirstLetter("#");
                continue;
            }
            // The first character goes through toPinyin and is upper-cased. A single-digit result
            // becomes the "0-9" group.
            String firstLetter = toPinyin(name.substring(0, 1)).toUpperCase(Locale.getDefault());
            if (firstLetter.matches("[0-9]")) firstLetter = "0-9";
            bean.setFirstLetter(firstLetter);
        }

        // 3. 排序
        Collections.sort(sortedList, new ContactComparator(fragment, 0));

        // 4. Adapter 组组装
        ArrayList allContactItems = new ArrayList<>();
        // The TreeSet drops repeated letters and orders them with comparator variant 1.
        TreeSet<String> letters = new TreeSet<>(new ContactComparator(fragment, 1));
        String lastLetter = "";

        for (ContactBean bean : sortedList) {
            String currentLetter = bean.getFirstLetter().toUpperCase(Locale.getDefault());
            // A header is added whenever the letter differs from the previous row. Each letter
            // gets exactly one header only if the sort keeps equal letters together. The side list
            // stores "0" for the "0-9" group.
            if (!currentLetter.equals(lastLetter)) {
                allContactItems.add(new SectionHeaderItem(currentLetter));
                letters.add("0-9".equals(currentLetter) ? "0" : currentLetter);
                lastLetter = currentLetter;
            }
            // Each row carries its source flag from contactFlags, or 0 if the name has none.
            allContactItems.add(new ContactItem(bean, contactFlags.getOrDefault(bean.getName(), 0)));
        }

        // Both adapters are replaced as a whole on each refresh.
        fragment.contactAdapter.setList(allContactItems);
        fragment.letterAdapter.setList(new ArrayList<>(letters));
    }

    /**
     * 单个字母排最前，其次 "0-9"，其余排最后
     */
    public static int compareLetters(String a, String b) {
        // Single-character letters come first in case-insensitive order, then "0-9", then
        // everything else case-insensitively. Null counts as empty. Character.isLetter accepts CJK
        // characters too, so a lone Chinese character ranks with the letters. Examples: ("a","B")
        // is negative, ("0-9","Z") gives 1, ("#","0-9") gives 1.
        if (a == null) a = "";
        if (b == null) b = "";
        boolean isLetterA = a.length() == 1 && Character.isLetter(a.charAt(0));
        boolean isLetterB = b.length() == 1 && Character.isLetter(b.charAt(0));
        boolean isNumberA = "0-9".equals(a);
        boolean isNumberB = "0-9".equals(b);

        if (isLetterA && isLetterB) return a.compareToIgnoreCase(b);
        if (isLetterA) return -1;
        if (isLetterB) return 1;
        if (isNumberA && isNumberB) return 0;
        if (isNumberA) return -1;
        if (isNumberB) return 1;
        return a.compareToIgnoreCase(b);
    }

    /**
     * Delivered on the main thread, so the reload starts there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ContactEventBean event) {
        loadContacts();
    }

    @Override
    public final void onStart() {
        super.onStart();
        // The isRegistered checks keep register and unregister balanced across repeated onStart
        // and onStop. EventBus throws when the same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        loadContacts();
    }

    @Override
    public final void onStop() {
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Dropping the binding releases the views. Any code touching binding after this point sees
        // null.
        binding = null;
    }

    public final void loadAvatar(ContactBean contact, int mode) {
        CardNoteCallbackHub callback = new CardNoteCallbackHub(this, 21);

        // mode is a bit mask. Bit 2 updates through the instance obtained with false, and bit 1
        // through the one obtained with true. Mode 3 does both, the false one first, and 0 does
        // nothing. Both updates share one callback.
        if ((mode & 2) != 0) {
            com.bumptech.glide.c_2.u(requireContext(), false).updateContact(contact, callback);
        }

        if ((mode & 1) != 0) {
            com.bumptech.glide.c_2.u(requireContext(), true).updateContact(contact, callback);
        }
    }

}
