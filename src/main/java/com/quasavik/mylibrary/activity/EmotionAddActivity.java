/*
 * Hosts the screen for writing a new emotion entry or editing an existing one, and saves it
 * through the emotion provider. onCreate fills the form from whichever intent extra is present,
 * lets a quick-add prefill override new entries, and sets up the image grid and tag list. It then
 * starts the tag load and binds throttled click handlers that share this activity's public fields
 * (the bean, image paths, happiness value, type flag, linked evaluate and bill). saveEmotion reads
 * those fields back into one EmotionBean and chooses save or update by whether an existing entry
 * was opened. An EventBus subscription fills in the linked evaluate while the screen is open, and
 * is registered in onCreate and removed in onDestroy.
 */
package com.quasavik.mylibrary.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;

import com.bumptech.glide.d_2;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.BillPayBean;
import com.quasavik.mylibrary.bean.EmotionBean;
import com.quasavik.mylibrary.bean.EvaluateBean;
import com.quasavik.mylibrary.bean.SelectionState;
import com.quasavik.mylibrary.bean.message.EvaluateChooseEventBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.OkOrCancelPop;
import com.quasavik.mylibrary.utils.AppUtils;
import com.quasavik.mylibrary.utils.QuickAddRouter;

import app.adapter.MediaAdapter;
import app.adapter.MultiTypeAdapter5;
import app.disposal.HabitUtils;
import app.dispatch.UiHelper;
import app.holder.BillShareBinding;
import app.localdata.LocalDataUtils;
import org.slf4j.helpers.g_2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class EmotionAddActivity extends AppCompatActivity {

    public BillShareBinding binding;

    /**
     * Holds the resolved image paths shown in the grid. onCreate always appends an empty string
     * after the existing images, so the list handed to the adapter is never empty.
     */
    public final ArrayList<String> imagePaths = new ArrayList<>();
    /** The same list under the name app.dispatch2.ActionHandler's image delete reads. */
    public final ArrayList<String> images = imagePaths;
    public MediaAdapter imageAdapter;
    public MultiTypeAdapter5 tagAdapter;

    /**
     * Set to true at construction. This class never reads or writes it again.
     */
    public boolean showHint = true;
    /**
     * Null for a new entry and set only when the intent carries "bean". saveEmotion and the
     * prefill step both branch on it.
     */
    public EmotionBean emotionBean;
    /**
     * Becomes true in onCreate when the edited entry's type is "1". saveEmotion stores it as "1"
     * or "0".
     */
    public boolean isIncome = false;
    /**
     * Stays at DEFAULT_VALUE unless an edited entry holds 1 to 10 or the prefill "happy" parses as
     * an int.
     */
    public int happinessValue = DEFAULT_VALUE;
    public static final int DEFAULT_VALUE = 0;

    public EvaluateBean evaluateBean;
    public BillPayBean billBean;

    /**
     * The keyboard is hidden only when there is a focused view to take a window token from, but
     * etTitle always loses focus.
     */
    public final void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        binding.etTitle.clearFocus();
    }

    public final void saveEmotion(List<String> availableTags) {

        // Each checked tag title is followed by a comma, so checked "a" and "b" give "a,b," with a
        // trailing comma. No checked tags give "".
        StringBuilder selectTag = new StringBuilder();
        for (SelectionState tag :(List<SelectionState>) tagAdapter.getData()) {
            if (tag.checked) {
                selectTag.append(tag.title);
                selectTag.append(",");
            }
        }

        // A new entry gets an empty id. The time is date text plus " " plus hour text plus ":00",
        // so a 10-character date and a 5-character hour give 19 characters. That is the length
        // onCreate checks before splitting a stored date. availableTags are joined without a
        // trailing comma, unlike selectTag.
        EmotionBean bean = new EmotionBean(
                emotionBean == null ? "" : emotionBean.getId(),
                binding.etTitle.getText().toString(),
                binding.dateView.getText() + " " + binding.hourView.getText() + ":00",
                happinessValue,
                TextUtils.join(",", availableTags),
                evaluateBean != null ? evaluateBean.getId() : "",
                isIncome ? "1" : "0",
                selectTag.toString(),
                billBean != null ? billBean.getId() : "");

        // One callback instance serves both the insert and the update path.
        EmotionAddCallback emotionAddCallback = new EmotionAddCallback(this);

        if (emotionBean == null) {
            d_2.createEmotionProvider(getApplicationContext())
                    .saveEmotion(bean,emotionAddCallback);
        } else {
            d_2.createEmotionProvider(getApplicationContext())
                    .updateEmotion2(bean,emotionAddCallback);
        }

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any view exists, so an event posted while the screen is being built
        // still reaches onMessageEvent once it runs on the main thread.
        EventBus.getDefault().register(this);

        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        immersionBar.init();

        // The binding must be inflated before any branch below touches its views.
        binding = BillShareBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());


        // Extras are checked in order "bean", "date", "content", with a fallback to the current
        // time. Only the first one present is used.
        if (getIntent().hasExtra("bean")) {
            emotionBean = (EmotionBean) getIntent().getSerializableExtra("bean");
            binding.activityTitleView.setText("编辑动态");
            if (!TextUtils.isEmpty(emotionBean.getEvaluateId())) {
                evaluateBean = g_2.getEvaluateById(getApplicationContext(), emotionBean.getEvaluateId());
                if (evaluateBean != null) {
                    binding.evaluateView.setText(evaluateBean.getName());
                    binding.evaluateDeleteIcon.setVisibility(View.VISIBLE);
                    binding.evaluateDeleteArea.setVisibility(View.VISIBLE);
                }
            }
            if (!TextUtils.isEmpty(emotionBean.getBillId())) {
                billBean = LocalDataUtils.queryBillPayById(getApplicationContext(), emotionBean.getBillId());
                if (billBean != null) {
                    binding.billView.setText(
                            (billBean.getType().equals("0") ? "[支出]" : "[收入]") + billBean.getPrice());
                    binding.billDeleteIcon.setVisibility(View.VISIBLE);
                    binding.billDeleteArea.setVisibility(View.VISIBLE);
                }
            }
        } else if (getIntent().hasExtra("date")) {
            String date = getIntent().getStringExtra("date");
            // A date that is not exactly 19 characters leaves dateView and hourView at their
            // layout text. Characters 0–9 go to the date and characters 11–15 to the hour.
            if (date.length() == 19) {
                binding.dateView.setText(date.substring(0, 10));
                binding.hourView.setText(date.substring(11, 16));
            }
            binding.etTitle.requestFocus();
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        } else if (getIntent().hasExtra("content")) {
            binding.etTitle.setText(getIntent().getStringExtra("content"));
            binding.etTitle.setSelection(binding.etTitle.length());
            // Takes characters 0–9 and 11–15 of AppUtils.now(), the same split used for a
            // 19-character date.
            String now = AppUtils.now();
            binding.dateView.setText(now.substring(0, 10));
            binding.hourView.setText(now.substring(11, 16));
        } else {
            String now = AppUtils.now();
            binding.dateView.setText(now.substring(0, 10));
            binding.hourView.setText(now.substring(11, 16));
            binding.etTitle.requestFocus();
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }

        // Runs after the extras, so for new entries non-empty prefill values replace the content
        // and date set above. Edited entries ignore the prefill.
        Map<String, String> prefill = QuickAddRouter.getPrefill(getIntent());
        if (prefill != null && !prefill.isEmpty() && emotionBean == null) {
            if (!TextUtils.isEmpty(prefill.get("content"))) {
                binding.etTitle.setText(prefill.get("content"));
                binding.etTitle.setSelection(binding.etTitle.length());
            }
            if (!TextUtils.isEmpty(prefill.get("date"))) {
                binding.dateView.setText(prefill.get("date"));
            }
            if (!TextUtils.isEmpty(prefill.get("happy"))) {
                try {
                    // A value that does not parse leaves happinessValue unchanged. starView is not
                    // updated here.
                    happinessValue = Integer.parseInt(prefill.get("happy"));
                } catch (NumberFormatException ignored) {
                }
            }
        }

        if (emotionBean != null) {
            // Only values 1 to 10 are copied. A stored value of 0 or 11 leaves happinessValue at
            // DEFAULT_VALUE and starView unchanged.
            if (emotionBean.getHappinessValue() > DEFAULT_VALUE && emotionBean.getHappinessValue() < 11) {
                happinessValue = emotionBean.getHappinessValue();
                if (emotionBean.getHappinessValue() == 0) {
                    binding.starView.setText("");
                } else {
                    binding.starView.setText(emotionBean.getHappinessValue() + "分");
                }
            }
        }
        // Three images per row. The ItemTouchHelper callback receives this activity so that drag
        // handling can reach its image fields.
        GridLayoutManager imageLayoutManager = new GridLayoutManager(this, 3);
        binding.imageRecycler.setLayoutManager(imageLayoutManager);
        imageAdapter = new MediaAdapter(0, 0);
        EmotionItemTouchCallback callback = new EmotionItemTouchCallback(this);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(binding.imageRecycler);
        imageAdapter.setOnItemClickListener(new EmotionAddCallback2(this));
        binding.imageRecycler.setAdapter(imageAdapter);

        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(getApplicationContext()); // 设置布局

        // Passes three layout-manager settings through UiHelper before the manager is attached to
        // tagRecycler.
        UiHelper.applyFlexSettings(layoutManager, 0, 1, 0);
        binding.tagRecycler.setLayoutManager(layoutManager);  // 把这个布局交给RecyclerView处理

        tagAdapter = new MultiTypeAdapter5(R.layout.item_text_wrap, 16);
        tagAdapter.setOnItemClickListener(new EmotionAddCallback(this));
        binding.tagRecycler.setAdapter(tagAdapter);

        // An "images" extra only shows a confirm popup here. Anything done with the images runs in
        // the popup's ok callback.
        if (getIntent().hasExtra("images")) {
            OkOrCancelPop pop = new OkOrCancelPop(getApplicationContext(),
                    "是否使用选择的图片？",
                    "使用");
            TextView okView = (TextView) pop.findViewById(R.id.tv_ok);
            okView.setTextColor(pop.getContext().getColor(R.color.color_blue));
            pop.setOkCallback(new EmotionAddCallback2(this));
            pop.showPopupWindow();
        }

        List<String> oldTagList = new ArrayList<>();
        if (emotionBean != null) {

            // For an edited entry, the stored content and 19-character date overwrite anything set
            // earlier. Blank image names are skipped before paths are resolved.
            binding.etTitle.setText(emotionBean.getContent());
            binding.etTitle.setSelection(binding.etTitle.length());
            if (emotionBean.getDate().length() == 19) {
                binding.dateView.setText(emotionBean.getDate().substring(0, 10));
                binding.hourView.setText(emotionBean.getDate().substring(11, 16));
            }
            List<String> dbImages = emotionBean.getImages();
            for (String imageName : dbImages) {
                if (!TextUtils.isEmpty(imageName)) {
                    imagePaths.add(AppDataUtils.resolveImagePath(getApplicationContext(), imageName));
                }
            }
            if (emotionBean.getType().equals("1")) {
                isIncome = true;
                binding.typeLayout.setBackgroundColor(getColor(R.color.color_blue));
            }
            oldTagList = emotionBean.getTagsList();

        }
        // Appended after the stored images, so the empty string always stays the last entry in
        // imagePaths.
        imagePaths.add("");
        imageAdapter.setList(imagePaths);

        // A "tag" extra is added to the entry's existing tags, or to an empty list for a new
        // entry.
        if (getIntent().hasExtra("tag")) {
            oldTagList.add(getIntent().getStringExtra("tag"));
        }

        List<String> finalOldTagList = oldTagList;
        // Tags load through a callback that receives this activity and the previously attached
        // tags. tagAdapter is already set up at this point, so the callback can fill it.
        d_2.createEmotionProvider(getApplicationContext())
                .loadEmotionTags(new MultiActionCallback2(this, finalOldTagList,3));

        // Each view gets its own action code in EmotionAddClickListener. throttleFirst keeps the
        // first click and drops any further clicks within 300 ms.
        HabitUtils.clicksOf(binding.closeIcon)
                .throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new EmotionAddClickListener(this, 0));

        HabitUtils.clicksOf(binding.addIcon)
                .throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new EmotionAddClickListener(this, 2));

        HabitUtils.clicksOf(binding.typeLayout)
                .throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new EmotionAddClickListener(this, 3));

        HabitUtils.clicksOf(binding.starLayout)
                .throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new EmotionAddClickListener(this, 4));

        HabitUtils.clicksOf(binding.evaluateView)
                .throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new EmotionAddClickListener(this, 5));

        HabitUtils.clicksOf(binding.billView)
                .throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new EmotionAddClickListener(this, 6));

        HabitUtils.clicksOf(binding.dateView)
                .throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new EmotionAddClickListener(this, 7));

        HabitUtils.clicksOf(binding.hourView)
                .throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new EmotionAddClickListener(this, 8));

        HabitUtils.clicksOf(binding.evaluateDeleteIcon)
                .throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new EmotionAddClickListener(this, 9));

        HabitUtils.clicksOf(binding.billDeleteIcon)
                .throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new EmotionAddClickListener(this, 10));

        // Action code 1 on the save icon. The 300 ms throttle keeps a double tap from starting a
        // second save.
        HabitUtils.clicksOf(binding.saveIcon)
                .throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new EmotionAddClickListener(this, 1));

        // The watcher gets this activity and mode 2, so it can react to what is typed in etTitle.
        binding.etTitle.addTextChangedListener(new MentionTextWatcher(this, 2));

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EvaluateChooseEventBean evaluateChooseEventBean) {
        // Replaces any evaluate loaded from the edited entry. saveEmotion then stores the new
        // evaluate's id.
        evaluateBean = evaluateChooseEventBean.getEvaluateBean();
        binding.evaluateView.setText(evaluateBean.getName());
        binding.evaluateDeleteIcon.setVisibility(View.VISIBLE);
        binding.evaluateDeleteArea.setVisibility(View.VISIBLE);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(binding.etTitle.getWindowToken(), 0);
    }

    @Override
    public final void onDestroy() {
        // The isRegistered check keeps unregister from being called on an instance that is not
        // registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

}
