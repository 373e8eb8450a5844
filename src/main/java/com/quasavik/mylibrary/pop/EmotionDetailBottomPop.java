/*
 * Fills a bottom popup with the details of one EmotionBean: text, score, date, tags, linked
 * contacts, bill, evaluation and media. onCreate first checks whether the record's user id matches
 * the one in the stored cloud config, and hides edit, delete and move when it does not. It then
 * resolves @mentions to contacts, loads the bill and evaluation by id, and sets up a three-column
 * media grid. Taps on edit, search, point, delete and move pass at most once per 300 ms and go to
 * EmotionDetailActionHandler with the codes 0 to 4.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.BillPayBean;
import com.quasavik.mylibrary.bean.EmotionBean;
import com.quasavik.mylibrary.bean.EvaluateBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.lxj.xpopup.core.BottomPopupView;

import app.adapter.ItemAdapter;
import app.adapter.MediaAdapter;
import app.disposal.HabitUtils;
import app.localdata.LocalDataUtils;
import travel.plan.MultiCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmotionDetailBottomPop extends BottomPopupView {
    /**
     * Null unless the emotion has an evaluate id and the lookup finds it; evaluateBean receives
     * the same value.
     */
    public EvaluateBean evaluate;
    public final Runnable callback;
    public boolean editable = true;
    public boolean deletable = true;
    public final EmotionBean emotion;
    public LinearLayout evaluateLayout;
    public TextView evaluateText;
    public TextView scoreText; // 评分
    public TextView createTimeText; // 创建时间

    public LinearLayout moveToFileManagerLayout; // 移动文件管理器布局
    public FrameLayout deleteLayout; // 删除布局
    public TextView moveToFileManagerText; // 移动文件管理器文本
    public ImageView moveToFileManagerIcon; // 移动文件管理器图标

    public TextView deleteText; // 删除按钮

    public TextView billText; // 账单
    /**
     * The names EmotionDetailActionHandler reads: the emotion, its evaluation, the move row's
     * views, and the first-tap flags of delete and move (both start true).
     */
    public final EmotionBean bean, record;
    public EvaluateBean evaluateBean;
    public LinearLayout moveLayout;
    public TextView moveText;
    public ImageView actionsLayout;
    public boolean firstDeleteClick = true, firstMoveClick = true;

    public EmotionDetailBottomPop(androidx.fragment.app.FragmentActivity activity, EmotionBean emotionBean, Runnable callback) {
        super(activity);
        this.emotion = emotionBean;
        // emotion, bean and record all refer to the one bean passed in.
        this.bean = emotionBean;
        this.record = emotionBean;
        this.callback = callback;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.pop_emotion_detail_bottom;
    }


    @Override
    public final void onCreate() {
        deleteText = findViewById(R.id.tv_delete);
        //删除按钮
        deleteText.getPaint().setFlags(deleteText.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);

        evaluateText = findViewById(R.id.tv_evaluate);
        evaluateLayout = findViewById(R.id.ll_evaluate);
        billText = findViewById(R.id.tv_bill);
        scoreText = findViewById(R.id.tv_score);
        createTimeText = findViewById(R.id.tv_create_time);

        moveToFileManagerLayout = findViewById(R.id.ll_move_to_file_manager);
        deleteLayout = findViewById(R.id.fl_delete);
        moveToFileManagerText = findViewById(R.id.tv_move_to_file_manager);
        moveToFileManagerIcon = findViewById(R.id.iv_move_to_file_manager);
        moveLayout = moveToFileManagerLayout;
        moveText = moveToFileManagerText;
        // These aliases point at the same move-row views as the fields above. The move row is
        // hidden next, and nothing in onCreate makes it visible again.
        actionsLayout = moveToFileManagerIcon;

        // 默认隐藏移动文件管理器按钮
        moveToFileManagerLayout.setVisibility(GONE);

        // A record with an empty user id counts as the current user's own; otherwise its id must
        // equal the configured user id exactly.
        boolean b_ownEmotion = true;
        // 判断是否为当前用户自己的记录
        EmotionBean emotionBean = emotion;
        Context context = getContext();
        String userId = emotionBean.getUserId();

        if (!TextUtils.isEmpty(userId)) {
            b_ownEmotion = userId.equals(AppPreferences.getCloudSupabaseConfig(context).userId);
        }

        // Someone else's record loses delete, move and edit, while search and point stay.
        if (!b_ownEmotion) {
            deleteLayout.setVisibility(GONE);
            moveToFileManagerLayout.setVisibility(GONE);
            View iv_edit = findViewById(R.id.iv_edit);
            iv_edit.setVisibility(GONE);
        }

        //联系人
        String content = emotionBean.getContent();

        // Each match runs from @ to the next whitespace, and substring drops the @: "lunch with
        // @Ann @Bo," gives ["Ann", "Bo,"], and duplicates are kept. The first find only tests for
        // a match, which is why the matcher is reset before the loop.
        Pattern pattern = Pattern.compile("@\\S+");
        Matcher matcher = pattern.matcher(content);
        boolean isExist = matcher.find();
        ArrayList personNames = new ArrayList();
        if (isExist) {
            //重置匹配器，从头开始
            matcher.reset();
            //循环查找所有匹配项
            while (matcher.find()) {
                //提取匹配到的字符串，去掉@符号
                String matchedText = content.substring(matcher.start() + 1, matcher.end());
                personNames.add(matchedText);
            }
        }
        if (!personNames.isEmpty()) {
            RecyclerView recyclerView = findViewById(R.id.recycler_view);
            getContext();
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

            // The contact list is shown whenever a mention exists, even if findContactsByNames
            // returns no contacts for the names.
            List items = AppDataUtils.findContactsByNames(getContext(), personNames);

            com.chad.library.adapter.base.BaseQuickAdapter adapter = new ItemAdapter(25);
            adapter.setOnItemClickListener(new MultiCallback(this, adapter, 25));
            recyclerView.setAdapter(adapter);
            adapter.setList(items);
            recyclerView.setVisibility(VISIBLE);

        }
        //账单
        if (!TextUtils.isEmpty(emotion.getBillId())) {
            BillPayBean billBean = LocalDataUtils.queryBillPayById(getContext(), emotion.getBillId());
            // The bill row is shown for any non-empty bill id; when the lookup finds nothing,
            // billText keeps its layout text. Type "0" reads as expense and anything else as
            // income, so type "0", price 12.5 and an empty remark give "[支出]12.5。".
            View billLayout = findViewById(R.id.ll_bill);
            billLayout.setVisibility(VISIBLE);
            if (billBean != null) {
                if (billBean.getRemark().isEmpty()) {
                    billText.setText((billBean.getType().equals("0") ? "[支出]" : "[收入]") + billBean.getPrice() + "。");
                } else {
                    billText.setText((billBean.getType().equals("0") ? "[支出]" : "[收入]") + billBean.getPrice() + "，" + billBean.getRemark());
                }
            }
        }

        //编辑按钮 - 防抖
        HabitUtils.clicksOf(findViewById(R.id.iv_edit)).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new EmotionDetailActionHandler(this, 0));

        //查询按钮 - 防抖
        HabitUtils.clicksOf(findViewById(R.id.iv_search)).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new EmotionDetailActionHandler(this, 1));

        //iv_point 按钮 - 防抖
        HabitUtils.clicksOf(findViewById(R.id.iv_point)).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new EmotionDetailActionHandler(this, 2));

        //删除按钮 - 防抖
        HabitUtils.clicksOf(deleteLayout).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new EmotionDetailActionHandler(this, 3));

        // 移动文件管理器按钮 - 防抖
        HabitUtils.clicksOf(moveToFileManagerLayout).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new EmotionDetailActionHandler(this, 4));

        //标题
        TextView titleText = findViewById(R.id.tv_title);
        //内容
        titleText.setText(emotionBean.getContent());
        //评分
        if (emotion.getHappinessValue() == 0) {
            // A happiness value of 0 means no score, so the placeholder text is shown in the muted
            // color; any other value is shown as its number in the default color.
            scoreText.setText("暂无评分");
            scoreText.setTextColor(getContext().getColor(R.color.color_title_4));
        } else {
            scoreText.setText(emotion.getHappinessValue() + "");
        }
        //创建时间
        createTimeText.setText(emotionBean.getDate());

        //标签
        TextView tagText = findViewById(R.id.tv_tag);
        // Drops the tags' last character, so "work,home," becomes "work,home"; empty tags give an
        // empty label.
        String tag = !emotion.getTags().isEmpty() ? emotion.getTags().substring(0, emotion.getTags().length() - 1) : "";
        tagText.setText(tag);

        // 评价条目
        if (!TextUtils.isEmpty(emotion.getEvaluateId())) {
            evaluate = org.slf4j.helpers.g_2.getEvaluateById(getContext(), emotion.getEvaluateId());
            evaluateBean = evaluate;
            if (evaluate != null) {
                evaluateLayout.setVisibility(VISIBLE);
                evaluateText.setText(evaluate.getName());
            }
        }

        //图片
        RecyclerView recyclerViewImage = findViewById(R.id.recycler_view_image);
        getContext();
        recyclerViewImage.setLayoutManager(new GridLayoutManager(getContext(), 3));

        com.chad.library.adapter.base.BaseQuickAdapter adapterImage =
                new MediaAdapter(R.layout.item_image_with_video, true);
        adapterImage.setOnItemClickListener(new EmotionDetailListener(this));
        recyclerViewImage.setAdapter(adapterImage);
        // The list is always given to the adapter, but the grid becomes visible only when it has
        // media.
        adapterImage.setList(emotion.getImages());
        if (!emotion.getImages().isEmpty()) {
            recyclerViewImage.setVisibility(VISIBLE);
        }
    }



}
