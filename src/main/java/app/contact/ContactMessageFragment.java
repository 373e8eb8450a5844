package app.contact;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.ScreenTouchListener;
import androidx.appcompat.widget.FilterTextWatcher;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.MultiTypeAdapter;
import com.jakewharton.rxbinding4.view.RxView;
import app.holder.TaggedCallback;
import app.sync.dispatch.ActionRunnable;
import app.emotion.remote.EmotionRepository;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.AdapterItemListener;
import com.quasavik.mylibrary.activity.ContactActivity;
import com.quasavik.mylibrary.bean.ContactBean;
import com.quasavik.mylibrary.bean.StringPair;
import com.quasavik.mylibrary.bean.message.ContactEventBean;
import com.quasavik.mylibrary.bean.message.TodoDayActivityEventBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.utils.PrefsStore;
import com.quasavik.mylibrary.widget.RoundedCornerFrameLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import model.BillDataChangedEvent;
import model.EmotionChangedEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ContactMessageFragment extends Fragment {

    /**
     * Set from the "bean" argument in onCreate and replaced by a fresh lookup on a refresh event.
     * onViewCreated and refreshMessages dereference it, so a fragment created without arguments
     * fails there with a NullPointerException.
     */
    public ContactBean contact;
    public ArrayList items;
    public MultiTypeAdapter adapter;
    /**
     * Created in onCreateView and set to null in onDestroyView, so it can only be used between
     * those two calls.
     */
    public com.bumptech.glide.NineViewBinding binding;
    public List messages;
    // The contact's bills (ActionRunnable kind 28) and emotions (app.holder.TaggedCallback kind 10) that the analysis reads.
    public List bills = new ArrayList();
    public List emotions = new ArrayList();

    public static final int DEFAULT_VALUE = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The stored value is cast to ContactBean; any other type under "bean" fails here with
            // a ClassCastException.
            contact = (ContactBean) getArguments().getSerializable("bean");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contact_message, container, false);
        // Before each lookup, missingId is set to that view's id, so a failed lookup falls out of
        // the nesting with the right id for the message below. For example, if iv_at is absent,
        // missingId is R.id.iv_at when the throw is reached.
        int missingId = R.id.et_content;
        EditText etContent = (EditText) org.slf4j.helpers.g_2.findDescendantById(view, R.id.et_content);
        if (etContent != null) {
            missingId = R.id.iv_analysis;
            ImageView ivAnalysis = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_analysis);
            if (ivAnalysis != null) {
                missingId = R.id.iv_at;
                ImageView ivAt = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_at);
                if (ivAt != null) {
                    missingId = R.id.iv_setting;
                    ImageView ivSetting = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_setting);
                    if (ivSetting != null) {
                        missingId = R.id.ll_control;
                        LinearLayout llControl = (LinearLayout) org.slf4j.helpers.g_2.findDescendantById(view, R.id.ll_control);
                        if (llControl != null) {
                            missingId = R.id.rcf_bill;
                            RoundedCornerFrameLayout rcfBill = (RoundedCornerFrameLayout) org.slf4j.helpers.g_2.findDescendantById(view,
                                    R.id.rcf_bill);
                            if (rcfBill != null) {
                                missingId = R.id.rcf_emotion;
                                RoundedCornerFrameLayout rcfEmotion = (RoundedCornerFrameLayout) org.slf4j.helpers.g_2.findDescendantById(view,
                                        R.id.rcf_emotion);
                                if (rcfEmotion != null) {
                                    missingId = R.id.rcf_todo_day;
                                    RoundedCornerFrameLayout rcfTodoDay = (RoundedCornerFrameLayout) org.slf4j.helpers.g_2.findDescendantById(view,
                                            R.id.rcf_todo_day);
                                    if (rcfTodoDay != null) {
                                        missingId = R.id.recycler_view;
                                        RecyclerView recyclerView = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(view,
                                                R.id.recycler_view);
                                        if (recyclerView != null) {
                                            // Reached only when all nine views were found. The
                                            // root is cast to LinearLayout, so the layout's root
                                            // must be one, and the binding is stored before its
                                            // root is returned.
                                            return (binding = new com.bumptech.glide.NineViewBinding((LinearLayout) view, etContent,
                                                    ivAnalysis, ivAt, ivSetting, llControl, rcfBill, rcfEmotion,
                                                    rcfTodoDay, recyclerView, 26)).getRoot();
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric id into its full resource name, so the exception names
        // the missing view.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null; // 释放内存
    }

    // ---------------- 注册 EventBus ----------------
    @Override
    public void onStart() {
        super.onStart();
        // Registration lasts from onStart to onStop, so events posted while the fragment is
        // stopped never reach its handlers. The isRegistered check in onStop keeps the unregister
        // call paired with this one.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        getContext();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(requireContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        ((RecyclerView) binding.k).setLayoutManager(linearLayoutManager);

        String imagePath = contact.getPhoto();
        String selfPhoto = AppPreferences.getSelfContactPhoto(getContext());

        // Reads the "contactMessageShowTime" preference and uses false when it has never been set.
        boolean showMessageTime = PrefsStore.getInstance(getContext()).prefs.getBoolean("contactMessageShowTime", false);

        adapter = new MultiTypeAdapter(imagePath, selfPhoto, showMessageTime);
        // Registers rcf_message so that taps on that child inside a row reach the child-click
        // listener set on the next line.
        adapter.addChildClickViewIds(R.id.rcf_message);
        adapter.setOnItemChildClickListener(new AdapterItemListener(this, 23));
        ((RecyclerView) binding.k).setAdapter(adapter);

        // The first load runs here, after the adapter exists and is attached. Later loads come
        // from the event handlers below.
        refreshMessages();

        // 设置点击事件

        RxView.clicks((ImageView) binding.d)
                .throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new ContactActionHandler(this, 0));

        // Each click stream, including the one above, lets only the first click in any 300 ms
        // window through. Taps at 0 ms and 200 ms run the handler once, and a further tap at 350
        // ms runs it again. Each stream has its own kind, 0 to 5.
        RxView.clicks((RoundedCornerFrameLayout) binding.j)
                .throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new ContactActionHandler(this, 1));

        RxView.clicks((RoundedCornerFrameLayout) binding.i)
                .throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new ContactActionHandler(this, 2));

        RxView.clicks((RoundedCornerFrameLayout) binding.h)
                .throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new ContactActionHandler(this, 3));

        RxView.clicks((ImageView) binding.e)
                .throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new ContactActionHandler(this, 4));

        RxView.clicks((ImageView) binding.f)
                .throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new ContactActionHandler(this, 5));

        ((EditText) binding.c).addTextChangedListener(new FilterTextWatcher(this, 15));

        ((RecyclerView) binding.k).setOnTouchListener(new ScreenTouchListener(this, 9));
    }

    // --------------------------
    // 刷新消息列表
    // --------------------------
    public void refreshMessages() {
        // This one list object is passed to both the action and the search callback, so both work
        // on the same collection.
        ArrayList list = new ArrayList();

        ActionRunnable action = new ActionRunnable(this, list, 28);
        String contactName = contact.getName();
        // With an empty name the emotion search is skipped and the action runs at once. Otherwise
        // the action is passed into the callback instead of being run here. A contact named Ann is
        // searched with "@Ann " (at sign, name, trailing space). A null name fails here.
        if (contactName.isEmpty()) {
            action.run();
        } else {
            EmotionRepository emotionProvider = com.bumptech.glide.d_2.createEmotionProvider(getContext());
            emotionProvider.searchEmotionsByContent(
                    new TaggedCallback(this, list, action, 10),
                    "@" + contactName + " "
            );
        }
    }

    // --------------------------
    // 事件接收方法
    // --------------------------

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BillDataChangedEvent messageEvent) {
        // ThreadMode.MAIN delivers this and the handlers below on the main thread, whatever thread
        // posted the event.
        refreshMessages();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EmotionChangedEvent messageEvent) {
        refreshMessages();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TodoDayActivityEventBean eventBean) {
        refreshMessages();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ContactEventBean event) {
        // Only "refresh" and "refreshMessage" reload the contact, and "delete" goes back to the
        // list. Any other message is ignored, and a null message fails with a
        // NullPointerException.
        if (event.getMessage().equals("refresh") || event.getMessage().equals("refreshMessage")) {
            // Replaces the held contact with the stored record for the same id, so later searches
            // in refreshMessages use the updated name.
            contact = AppDataUtils.findContactById(getContext(), contact.getId());
            // The new photo is stored on the adapter, and then every row is rebound so the change
            // shows.
            adapter.leftValue = contact.getPhoto();
            adapter.notifyDataSetChanged();
            // requireActivity throws if the fragment is detached, and the cast requires the host
            // to be a ContactActivity.
            ContactActivity parent = (ContactActivity) requireActivity();
            String name = contact.getName();
            ArrayList tabItems = parent.tabs;
            // When tabs exist, entry 0 gets the new name as its second value and the list is
            // handed back to the tab adapter. With no tabs, nothing is changed.
            if (!tabItems.isEmpty()) {
                ((StringPair) tabItems.get(0)).second = name;
                parent.tabAdapter.setList(tabItems);
            }
        } else if (event.getMessage().equals("delete")) {
            // On "delete" the host activity is asked to show its contact list.
            ContactActivity parent = (ContactActivity) requireActivity();
            parent.showContactList();
        }
    }
}
