/*
 * Shows one stored contact, passed in the "bean" intent extra, together with its list of
 * self-cognition entries, and sends each button's clicks to a ContactInfoClickConsumer. onCreate
 * registers with EventBus, builds the binding and sets up the flexbox adapter. It then fills the
 * views through bindContact and rebuilds the entries from the contact's emotion trigger string.
 * saveSelfCognition writes the adapter's entries back into that string and passes the contact to
 * presenter.updateContact. A "refresh" event makes the presenter fetch the contact again, and the
 * remaining public methods put progress, messages and results on this screen.
 */
package com.quasavik.mylibrary.activity;

import com.gyf.immersionbar.ImmersionBar;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.ContactBean;
import com.quasavik.mylibrary.bean.SelfCognitionBean;
import com.quasavik.mylibrary.bean.message.ContactEventBean;
import com.quasavik.mylibrary.data.AppDataUtils;

import app.adapter.MultiTypeAdapter5;
import app.countdown.CountdownDayRepository;
import app.dispatch.UiHelper;
import app.disposal.HabitUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import app.holder.BillShareBinding;
import app.net.AppUtils;
import app.sync2.ContactRemoteApi;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.ThreadMode;

public class ContactInfoActivity extends AppCompatActivity {
    public static final int INITIAL_VALUE = 0;
    public boolean expanded = true;
    /** True until the first tap on delete, which only arms it (ContactInfoClickConsumer kind 5). */
    public boolean firstLoad = true;
    /**
     * Used for updateContact and fetchByName, each call given a handler built with this activity.
     */
    public ContactRemoteApi presenter;
    public CountdownDayRepository dataStore;
    public BillShareBinding binding;
    /**
     * The contact on display, deserialized from the intent; saveSelfCognition changes its emotion
     * trigger in place before sending it.
     */
    public ContactBean contact;

    /**
     * Holds the SelfCognitionBean entries: its item count drives updateAiVisibility, and its data
     * is what saveSelfCognition serializes.
     */
    public MultiTypeAdapter5 adapter;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registration comes before anything can finish the activity, and onDestroy undoes it only
        // after isRegistered confirms it, which still holds after the early finish for a missing
        // extra.
        EventBus.getDefault().register(this);

        // Gray status bar, with dark icons outside night mode.
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        immersionBar.statusBarColor(R.color.color_gray);
        immersionBar.init();

        View view = getLayoutInflater().inflate(R.layout.activity_contact_info, null, false);
        int id;
        // Each lookup stores its id first, so when one returns null the break leaves id on that
        // view for the exception message after the block.
        missingId:
        {
            id = R.id.fl_call;
            FrameLayout flCall = (FrameLayout) org.slf4j.helpers.g_2.findDescendantById(view, id);
            if (flCall == null) break missingId;
            id = R.id.fl_delete;
            FrameLayout flDelete = (FrameLayout) org.slf4j.helpers.g_2.findDescendantById(view, id);
            if (flDelete == null) break missingId;
            id = R.id.fl_edit;
            FrameLayout flEdit = (FrameLayout) org.slf4j.helpers.g_2.findDescendantById(view, id);
            if (flEdit == null) break missingId;
            id = R.id.fl_progress;
            FrameLayout flProgress = (FrameLayout) org.slf4j.helpers.g_2.findDescendantById(view, id);
            if (flProgress == null) break missingId;
            id = R.id.iv_add;
            ImageView ivAdd = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, id);
            if (ivAdd == null) break missingId;
            id = R.id.iv_close;
            ImageView ivClose = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, id);
            if (ivClose == null) break missingId;
            id = R.id.iv_cover;
            ImageView ivCover = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, id);
            if (ivCover == null) break missingId;
            id = R.id.iv_triangle;
            ImageView ivTriangle = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, id);
            if (ivTriangle == null) break missingId;
            id = R.id.ll_ai;
            LinearLayout llAi = (LinearLayout) org.slf4j.helpers.g_2.findDescendantById(view, id);
            if (llAi == null) break missingId;
            id = R.id.ll_birthday;
            LinearLayout llBirthday = (LinearLayout) org.slf4j.helpers.g_2.findDescendantById(view, id);
            if (llBirthday == null) break missingId;
            id = R.id.ll_email;
            LinearLayout llEmail = (LinearLayout) org.slf4j.helpers.g_2.findDescendantById(view, id);
            if (llEmail == null) break missingId;
            id = R.id.recycler_view_group;
            RecyclerView recyclerViewGroup = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(view, id);
            if (recyclerViewGroup == null) break missingId;
            id = R.id.tv_address;
            TextView tvAddress = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, id);
            if (tvAddress == null) break missingId;
            id = R.id.tv_birthday;
            TextView tvBirthday = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, id);
            if (tvBirthday == null) break missingId;
            id = R.id.tv_delete;
            TextView tvDelete = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, id);
            if (tvDelete == null) break missingId;
            id = R.id.tv_email;
            TextView tvEmail = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, id);
            if (tvEmail == null) break missingId;
            id = R.id.tv_name;
            TextView tvName = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, id);
            if (tvName == null) break missingId;
            id = R.id.tv_nickname;
            TextView tvNickname = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, id);
            if (tvNickname == null) break missingId;
            id = R.id.tv_phone;
            TextView tvPhone = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, id);
            if (tvPhone == null) break missingId;

            FrameLayout root = (FrameLayout) view;
            binding = new BillShareBinding(root, flCall, flDelete, flEdit, flProgress, ivAdd, ivClose, ivCover,
                    ivTriangle, llAi, llBirthday, llEmail, recyclerViewGroup, tvAddress, tvBirthday, tvDelete,
                    tvEmail, tvName, tvNickname, tvPhone);
            setContentView(root);

            dataStore = AppDataUtils.createNetworkLoader(this);
            presenter = com.bumptech.glide.c_2.u(this, false);

            // The underline flag is ORed into the existing paint flags, so any flags already set
            // stay on.
            binding.tvDelete.getPaint().setFlags(binding.tvDelete.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);

            FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(getApplicationContext());
            UiHelper.applyFlexSettings(flexboxLayoutManager, 0, 1, 0);
            // The adapter is created and attached before the intent is read, because the trigger
            // parsing below adds entries to it.
            adapter = UiHelper.setFlexLayoutAndCreate(binding.recyclerViewGroup, flexboxLayoutManager, 6);
            // Item clicks go to an AdapterClickListener of kind 0 built with this activity.
            adapter.setOnItemClickListener(new AdapterClickListener(ContactInfoActivity.this, 0));
            binding.recyclerViewGroup.setAdapter(adapter);

            // Without the extra the screen closes before it binds any data or subscribes any
            // click, so none of the handlers below exist in that case.
            if (!getIntent().hasExtra("bean")) {
                finish();
                return;
            }
            contact = (ContactBean) getIntent().getSerializableExtra("bean");
            bindContact();

            // Self-cognition
            if (!TextUtils.isEmpty(contact.getEmotionTrigger())) {
                // The stored string holds comma-separated entries of content|score|attr, the
                // format saveSelfCognition writes. split drops the empty piece after the last
                // comma, so "calm|4|x,tense|2|y," gives two entries.
                String[] arr = contact.getEmotionTrigger().split(",");
                for (String trigger : arr) {
                    String[] parts = trigger.split("\\|");
                    // Entries without exactly three parts are skipped. The middle part must parse
                    // as an int, or parseInt throws a NumberFormatException out of onCreate.
                    if (parts.length != 3) continue;
                    adapter.addData(new SelfCognitionBean(parts[0], 2, parts[0], Integer.parseInt(parts[1]), parts[2]));
                }
            }
            // This runs after the entries are added, since the row's visibility depends on the
            // final count.
            updateAiVisibility();

            // Each button gets a ContactInfoClickConsumer whose second argument picks the action,
            // 0 to 7 in the order here. throttleFirst lets the first click through and ignores the
            // rest for 300 ms.
            HabitUtils.clicks(binding.ivClose).throttleFirst(300L, TimeUnit.MILLISECONDS)
                    .subscribe(new ContactInfoClickConsumer(this, 0));
            HabitUtils.clicks(binding.flEdit).throttleFirst(300L, TimeUnit.MILLISECONDS)
                    .subscribe(new ContactInfoClickConsumer(this, 1));
            HabitUtils.clicks(binding.flCall).throttleFirst(300L, TimeUnit.MILLISECONDS)
                    .subscribe(new ContactInfoClickConsumer(this, 2));
            HabitUtils.clicks(binding.llEmail).throttleFirst(300L, TimeUnit.MILLISECONDS)
                    .subscribe(new ContactInfoClickConsumer(this, 3));
            HabitUtils.clicks(binding.llBirthday).throttleFirst(300L, TimeUnit.MILLISECONDS)
                    .subscribe(new ContactInfoClickConsumer(this, 4));
            HabitUtils.clicks(binding.flDelete).throttleFirst(300L, TimeUnit.MILLISECONDS)
                    .subscribe(new ContactInfoClickConsumer(this, 5));
            HabitUtils.clicks(binding.ivAdd).throttleFirst(300L, TimeUnit.MILLISECONDS)
                    .subscribe(new ContactInfoClickConsumer(this, 6));
            HabitUtils.clicks(binding.llAi).throttleFirst(300L, TimeUnit.MILLISECONDS)
                    .subscribe(new ContactInfoClickConsumer(this, 7));
            return;
        }
        // This line is reached only through a break, and getResourceName gives the missing view's
        // resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    /** Hides the loading overlay that the AI topic request shows. */
    public final void hideLoading() {
        binding.flProgress.setVisibility(View.GONE);
    }

    /**
     * 保存
     */
    public static void saveSelfCognition(ContactInfoActivity activity) {
        StringBuilder builder = new StringBuilder();
        // Each entry is written as content|score|attr plus a comma, so the string ends with a
        // comma, or is empty for an empty list. A | or , inside content or attr would split
        // differently when onCreate parses the string back.
        for (SelfCognitionBean bean : (List<SelfCognitionBean>) activity.adapter.getData()) {
            builder.append(bean.getContent()).append("|").append(bean.getScore()).append("|").append(bean.getAttr())
                    .append(",");
        }
        // The contact is changed in place before the request, so the local object holds the new
        // string whatever the request's outcome.
        activity.contact.setEmotionTrigger(builder.toString());
        activity.presenter.updateContact(activity.contact, new ContactInfoHandler(activity));
    }

    /** What ContactInfoHandler reports while the AI topics are generated: this screen itself. */
    public final ContactInfoActivity viewController = this;

    /** A status line of the AI topic request ("精华提取...", a failure). */
    public final void updateGeneratingCardText(String text) {
        // The toast is shown on the application context rather than on this activity.
        AppDataUtils.showLongToast(getApplicationContext(), text);
    }

    /** The AI's topics, one a line, shown to the user once they arrive. */
    public final void appendToGeneratingCardText(String text) {
        // Results can arrive after the user has left; the popup is built on this activity, so it
        // is skipped then.
        if (isFinishing() || isDestroyed()) return;
        new com.quasavik.mylibrary.pop.OkOrCancelPop(this, text, "确定").showPopupWindow();
    }

    public final void hideProgress() {
        // Same effect as hideLoading.
        binding.flProgress.setVisibility(View.GONE);
    }

    @Override
    public final void onDestroy() {
        // unregister is called only while registration is in place.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, whatever thread posted it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ContactEventBean contactEventBean) {
        // Any message other than "refresh" is ignored. For "refresh", the current contact's id
        // goes to presenter.fetchByName along with a ContactInfoHandler2 of kind 1.
        if (contactEventBean.getMessage().equals("refresh")) {
            String contactId = contact.getId();
            presenter.fetchByName(new ContactInfoHandler2(this, 1), contactId);
        }
    }


    /**
     * Fills each view from contact. Empty birthday and email rows become INVISIBLE rather than
     * GONE, so they keep their place in the layout.
     */
    public final void bindContact() {
        binding.tvName.setText(contact.getName());
        binding.tvNickname.setText("昵称：" + contact.getNickname());
        if (TextUtils.isEmpty(contact.getBirthday())) {
            binding.llBirthday.setVisibility(View.INVISIBLE);
        } else {
            binding.llBirthday.setVisibility(View.VISIBLE);
            String birthDate = contact.getBirthday();
            DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            // -1 stays as a marker when the date cannot be parsed.
            int age = -1;
            try {
                Date birth = format.parse(birthDate);
                Calendar birthCalendar = Calendar.getInstance();
                birthCalendar.setTime(birth);
                Calendar currentCalendar = Calendar.getInstance();
                // The age is the year difference, lowered by one if this year's birthday has not
                // come yet. E.g. a difference of 30 becomes 29 when the birth month is later in
                // the year than the current month, or the same month with a later day.
                age = currentCalendar.get(Calendar.YEAR) - birthCalendar.get(Calendar.YEAR);
                int currentMonth = currentCalendar.get(Calendar.MONTH);
                int birthMonth = birthCalendar.get(Calendar.MONTH);
                if (currentMonth < birthMonth || (currentMonth == birthMonth
                        && currentCalendar.get(Calendar.DAY_OF_MONTH) < birthCalendar.get(Calendar.DAY_OF_MONTH))) {
                    age--;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Any -1, from a parse failure or from a birth date later in the current year, shows
            // only the stored text without an age.
            if (age == -1) {
                binding.tvBirthday.setText(contact.getBirthday());
            } else {
                binding.tvBirthday.setText(contact.getBirthday() + "（" + age + "岁）");
            }
        }
        if (TextUtils.isEmpty(contact.getEmail())) {
            binding.llEmail.setVisibility(View.INVISIBLE);
        } else {
            binding.llEmail.setVisibility(View.VISIBLE);
            binding.tvEmail.setText(contact.getEmail());
        }
        binding.tvAddress.setText(contact.getAddress());
        binding.tvPhone.setText(contact.getPhone());
        if (contact.getPhoto().startsWith("android://")) {
            // The image is center-cropped, then given corners rounded by 5 dp as converted by
            // AppUtils.dpToPx.
            com.bumptech.glide.request.RequestOptions r =
                    new com.bumptech.glide.request.RequestOptions()
                            .transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop(),
                                    new com.bumptech.glide.load.resource.bitmap.RoundedCorners(
                                            AppUtils.dpToPx(getApplicationContext(), 5.0F)));
            File main_file = AppDataUtils.getFileInFilesDir(getApplicationContext(), contact.getPhoto().substring(10));
            com.bumptech.glide.Glide
                    .with(getApplicationContext())
                    .load(main_file.getAbsolutePath()).apply(r)
                    .into(binding.ivCover);
        } else {
            binding.ivCover.setImageResource(R.mipmap.icon_no_cover);
        }
    }

    public final void updateAiVisibility() {
        // The AI row appears only from 10 entries up: 9 entries hide it and 10 show it.
        if (adapter.getItemCount() >= 10) {
            binding.llAi.setVisibility(View.VISIBLE);
        } else {
            binding.llAi.setVisibility(View.GONE);
        }
    }
}
