/*
 * Shows a bottom sheet for one emotion with its images in a pager, its text, score, date, tags and
 * any linked contacts, bill and evaluate. The emotion field must be set before the sheet is
 * created, since onCreate reads everything from it. Contacts are found from @mentions in the
 * content, the bill from its id and the evaluate from its id. The info row only appears when a
 * contact or a bill resolves. The search and point icons go to EmotionImageActions with codes 0
 * and 1, and only the first tap in each 300 ms window gets through.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.BillPayBean;
import com.quasavik.mylibrary.bean.ContactBean;
import com.quasavik.mylibrary.bean.EmotionBean;
import com.quasavik.mylibrary.bean.EvaluateBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.lxj.xpopup.core.BottomPopupView;
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;

import app.disposal.HabitUtils;
import app.localdata.LocalDataUtils;
import app.net.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmotionImageBottomPop extends BottomPopupView {

    /**
     * Must be non-null before onCreate, because the images, content and tags are read from it
     * right away.
     */
    public EmotionBean emotion;
    /**
     * Filled in by onCreate from the emotion's evaluate id. It stays null when there is no id or
     * the lookup finds nothing.
     */
    public EvaluateBean evaluate;

    public EmotionImageBottomPop(Context context) {
        super(context);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.pop_emotion_image_bottom;
    }

    public TextView tvEvaluate;
    public LinearLayout llEvaluate;
    public TextView tvBill;
    public TextView tvScore;
    public TextView tvCreateTime;
    public TextView tvContactName;
    public ImageView ivContactCover;
    public LinearLayout llInfo;
    public FrameLayout flContact;
    public FrameLayout flBill;
    public View viewLine;

    @Override
    public final void onCreate() {
        // --- 控件初始化 ---
        tvEvaluate = findViewById(R.id.tv_evaluate);
        llEvaluate = findViewById(R.id.ll_evaluate);
        tvBill = findViewById(R.id.tv_bill);
        tvScore = findViewById(R.id.tv_score);
        tvCreateTime = findViewById(R.id.tv_create_time);
        tvContactName = findViewById(R.id.tv_contact_name);
        ivContactCover = findViewById(R.id.iv_contact_cover);
        llInfo = findViewById(R.id.ll_info);
        flContact = findViewById(R.id.fl_contact);
        flBill = findViewById(R.id.fl_bill);
        viewLine = findViewById(R.id.view_line);
        ViewPager2 vp = findViewById(R.id.view_pager);

        // --- 逻辑处理 ---
        // 初始化图片适配器
        ModeAdapter adapter = new ModeAdapter(this, emotion.getImages(), new PopupCallbacks(this, 21));
        vp.setAdapter(adapter);
        // The dot indicator is only attached for two or more images, so a single image shows no
        // dots.
        if (emotion.getImages().size() > 1) {
            DotsIndicator dotsIndicator = findViewById(R.id.dots_indicator);
            dotsIndicator.attachTo(vp);
        }

        // 解析联系人
        String content = emotion.getContent();
        // A mention is "@" followed by a run of non-whitespace characters, so trailing punctuation
        // is kept. For example, "Dinner @Ann @Bob!" yields "Ann" and "Bob!".
        Pattern pattern = Pattern.compile("@\\S+");
        Matcher matcher = pattern.matcher(content);
        ArrayList<String> matches = new ArrayList<>();
        if (matcher.find()) {
            // The first find only tests that a match exists. Resetting restarts the scan so the
            // loop also collects that first match.
            matcher.reset();
            while (matcher.find()) {
                matches.add(content.substring(matcher.start() + 1, matcher.end()));
            }
        }
        
        boolean hasContact = false; // 联系人标记
        boolean hasRecord = false; // 记录标记
        List<ContactBean> contacts;
        // The contact lookup only runs when at least one mention was found. Its result is assigned
        // inside the condition.
        if (!matches.isEmpty() && !(contacts = AppDataUtils.findContactsByNames(getContext(), matches)).isEmpty()) {
            // With several matches, the label is the first contact's name plus the total count,
            // including that contact. For example, 3 contacts led by "Ann" show "Ann 等3人".
            if (contacts.size() > 1)
                tvContactName.setText(contacts.get(0).getName() + " 等" + contacts.size() + "人");
            else
                tvContactName.setText(contacts.get(0).getName());

            hasContact = true;
            com.bumptech.glide.request.RequestOptions requestOptions = new com.bumptech.glide.request.RequestOptions().transform(
                    new com.bumptech.glide.load.resource.bitmap.CenterCrop(),
                    new com.bumptech.glide.load.resource.bitmap.RoundedCorners(AppUtils.dpToPx(getContext(), 5.0F)));
            // The cover comes from the first contact's photo path with its first 10 characters
            // removed, resolved inside the app's files directory. It is center-cropped with 5 dp
            // rounded corners.
            com.bumptech.glide.Glide.with(getContext())
                    .load(app.data2.AppDataUtils.getFileInFilesDir(getContext(), contacts.get(0).getPhoto().substring(10)).getAbsolutePath())
                    .apply(requestOptions).into(ivContactCover);
        }

        // 解析账单
        if (!TextUtils.isEmpty(emotion.getBillId())) {
            BillPayBean bill = LocalDataUtils.queryBillPayById(getContext(), emotion.getBillId());

            if (bill != null) {
                // Type "0" is shown as a red minus amount, and any other type as a green plus. For
                // example, type "0" with price 12.5 shows "- 12.5".
                if (bill.getType().equals("0")) {
                    tvBill.setText("- " + bill.getPrice());
                    tvBill.setTextColor(getContext().getColor(R.color.color_red));
                } else {
                    tvBill.setText("+ " + bill.getPrice());
                    tvBill.setTextColor(getContext().getColor(R.color.color_green));
                }
            }

            // The bill only counts when the lookup returned a record, so an id that matches
            // nothing leaves hasRecord false.
            if (bill != null) hasRecord = true;
        }

        // 显示联系人或账单
        if (hasContact || hasRecord) {
            llInfo.setVisibility(View.VISIBLE);
            if (!hasContact) {
                flContact.setVisibility(View.GONE);
                viewLine.setVisibility(View.GONE);
            }
            if (!hasRecord) {
                flBill.setVisibility(View.GONE);
                viewLine.setVisibility(View.GONE);
            }
        }

        // 设置图片点击事件
        HabitUtils.clicksOf(findViewById(R.id.iv_search))
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new EmotionImageActions(this, 0));
        HabitUtils.clicksOf(findViewById(R.id.iv_point))
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new EmotionImageActions(this, 1));

        ((TextView) findViewById(R.id.tv_title)).setText(emotion.getContent());
        // A happiness value of 0 means no score: a placeholder is shown in the grey title color
        // instead of the number.
        if (emotion.getHappinessValue() == 0) {
            tvScore.setText("暂无评分");
            tvScore.setTextColor(getContext().getColor(R.color.color_title_4));
        } else
            tvScore.setText(emotion.getHappinessValue() + "");
        // The date string is shown as stored. The tag label after it drops the tag string's last
        // character, so "work,home," would show as "work,home"; with no tags the label is removed.
        tvCreateTime.setText(emotion.getDate());
        ((TextView) findViewById(R.id.tv_tag)).setText(
                !emotion.getTags().isEmpty() ?
                emotion.getTags().substring(0, emotion.getTags().length() - 1) : "");
        findViewById(R.id.tv_tag).setVisibility(
                !emotion.getTags().isEmpty() ?
                View.VISIBLE : View.GONE);

        // The evaluate is only looked up for a non-empty id, and the row is only shown when the
        // lookup returns a record.
        if (!TextUtils.isEmpty(emotion.getEvaluateId())) {
            evaluate = org.slf4j.helpers.g_2.getEvaluateById(getContext(), emotion.getEvaluateId());
            if (evaluate != null) {
                llEvaluate.setVisibility(View.VISIBLE);
                tvEvaluate.setText(evaluate.getName());
            }
        }
    }
}
