/*
 * The form is filled from the passed BloggerBean when editing, or from presets and a quick-add
 * prefill when adding. Each button is then wired to a BloggerAddCallback whose kind is the view's
 * place in a fixed array. Tags are kept in selectedTags, shown joined by "、" and stored joined by
 * ",". The avatar is kept as a path in imagePath. Saving builds a fresh BloggerBean from the form
 * and hands it to the store's addBlogger or updateBlogger, together with a BloggerAddCallback2.
 */
package com.quasavik.mylibrary.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.bean.BloggerBean;
import com.quasavik.mylibrary.bean.NameHolder;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.data.BloggerTagRepository;
import com.quasavik.mylibrary.pop.OkOrCancelPop;
import com.quasavik.mylibrary.utils.AppUtils;
import com.quasavik.mylibrary.utils.QuickAddRouter;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.data3.AppDatabaseQueries;
import app.disposal.HabitUtils;

/**
 * Adds a blogger, or edits the one handed in as "bean": name, avatar, category, tags, platform,
 * link and update frequency. A new entry may open with preset_category / preset_platform /
 * preset_tags or a quick-add prefill.
 */
public class BloggerManagerAddActivity extends AppCompatActivity {

    public static final int DEFAULT_VALUE = 0;

    public ActivityBloggerManagerAddBinding binding;
    public BloggerBean blogger;
    /**
     * Null while adding. When editing, it holds the blogger's id, which goes into the saved bean.
     */
    public String editId;
    /**
     * Empty means no avatar. An edit keeps the stored avatar until another image is picked.
     */
    public String imagePath = "";
    public boolean confirmingDelete = false;
    public List<String> categories = new ArrayList<>();
    public List<String> allTags = new ArrayList<>();
    public ArrayList<String> selectedTags = new ArrayList<>();
    /**
     * This launcher is kind 0 of BloggerAddCallback. Registering it in a field initializer meets
     * the androidx rule that result launchers be registered before the activity starts.
     */
    public final ActivityResultLauncher<String> imagePicker =
            registerForActivityResult(new ActivityResultContracts.GetContent(), new BloggerAddCallback(this, 0));

    /** Called by the store's callback once the blogger is written: tells the list and closes. */
    public static void onBloggerSaved(BloggerManagerAddActivity activity, String bloggerId) {
        AppDataUtils.showLongToast(activity.getApplicationContext(), "保存成功");
        // The saved blogger's id is posted in a NameHolder for any EventBus subscriber.
        EventBus.getDefault().post(new NameHolder(bloggerId));
        activity.finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        immersionBar.init();
        binding = ActivityBloggerManagerAddBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        if (getIntent().hasExtra("bean")) {
            // The extra must be a BloggerBean. Its fields seed the form, and its times and flags
            // are reused on save.
            blogger = (BloggerBean) getIntent().getSerializableExtra("bean");
            editId = blogger.getId();
            binding.titleView.setText("编辑博主");
            binding.nameEdit.setText(blogger.getName());
            binding.categoryView.setText(blogger.getCategory());
            binding.platformEdit.setText(blogger.getPlatform());
            binding.linkEdit.setText(blogger.getLink());
            binding.frequencyEdit.setText(blogger.getUpdateFrequency());
            if (!TextUtils.isEmpty(blogger.getTags())) {
                // The stored tag string is comma separated; for example, "a,b" gives two selected
                // tags.
                selectedTags.addAll(Arrays.asList(blogger.getTags().split(",")));
            }
            if (!TextUtils.isEmpty(blogger.getAvatar())) {
                imagePath = blogger.getAvatar();
                showImage(imagePath);
            }
        } else {
            binding.deleteContainer.setVisibility(View.GONE);
            // Presets only seed a new entry. A missing extra leaves the view empty.
            binding.categoryView.setText(getIntent().getStringExtra("preset_category"));
            binding.platformEdit.setText(getIntent().getStringExtra("preset_platform"));
            ArrayList<String> presetTags = getIntent().getStringArrayListExtra("preset_tags");
            if (presetTags != null) selectedTags.addAll(presetTags);
            Map<String, String> prefill = QuickAddRouter.getPrefill(getIntent());
            // A prefill value overrides its preset only when it is non-empty. A prefilled
            // "category" replaces preset_category, while an empty one keeps it. Prefilled tags are
            // added to the preset tags.
            if (prefill != null) {
                if (!TextUtils.isEmpty(prefill.get("name"))) binding.nameEdit.setText(prefill.get("name"));
                if (!TextUtils.isEmpty(prefill.get("category"))) binding.categoryView.setText(prefill.get("category"));
                if (!TextUtils.isEmpty(prefill.get("link"))) binding.linkEdit.setText(prefill.get("link"));
                if (!TextUtils.isEmpty(prefill.get("platform"))) binding.platformEdit.setText(prefill.get("platform"));
                if (!TextUtils.isEmpty(prefill.get("frequency"))) binding.frequencyEdit.setText(prefill.get("frequency"));
                if (!TextUtils.isEmpty(prefill.get("tags"))) selectedTags.addAll(Arrays.asList(prefill.get("tags").split(",")));
            }
        }
        updateSelectedView();

        // The order of this array fixes each view's callback kind: closeView is 1, saveView is 4,
        // tagLayout is 6 and douyinView is 11. Kind 0 belongs to the image picker.
        View[] views = {binding.closeView, binding.deleteContainer, binding.avatarView, binding.saveView,
                binding.categoryLayout, binding.tagLayout, binding.bilibiliView, binding.bilibiliHelpView,
                binding.xhsView, binding.xhsHelpView, binding.douyinView};
        for (int i = 0; i < views.length; i++) {
            // A tap within 300 ms of the last accepted one is dropped, so a quick double tap acts
            // once.
            HabitUtils.clicks(views[i]).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new BloggerAddCallback(this, i + 1));
        }
    }

    public final void loadCategories() {
        // Categories and tags come from the same store, told apart by the type argument.
        categories = BloggerTagRepository.fetchBloggerTags(getApplicationContext(), "category");
    }

    public final void loadTags() {
        allTags = BloggerTagRepository.fetchBloggerTags(getApplicationContext(), "tag");
    }

    public final void updateSelectedView() {
        binding.tagView.setText(TextUtils.join("、", selectedTags));
    }

    public final void showImage(String path) {
        Glide.with(getApplicationContext()).load(path).into(binding.avatarView);
    }

    /** The link found in the pasted text replaces it once the user has seen it. */
    public final void handleLink(String link, String rawText) {
        // Both the raw pasted text and the extracted link are shown before anything changes.
        OkOrCancelPop pop = new OkOrCancelPop(getApplicationContext(), "已从「" + rawText + "」中提取链接：\n" + link, "确定");
        BloggerDeleteCallback callback = new BloggerDeleteCallback(this, link);
        pop.setOkCallback(callback);
        // The same callback carries the link and serves as both the OK action and the pop's
        // callback field.
        pop.callback = callback;
        pop.showPopupWindow();
    }

    public final void handlePopResult(String link) {
        binding.linkEdit.setText(link);
        // The link argument is what gets saved, not a fresh read of linkEdit.
        saveWithLink(link);
    }

    public final void saveWithLink(String link) {
        String name = CommonHelper.getTrimmedText(binding.nameEdit);
        String now = AppUtils.now();
        // On edit, createTime and lastVisitTime come from the loaded blogger and only the update
        // time is now. A new blogger gets now as both create and update time, and no last visit.
        BloggerBean bean = new BloggerBean(editId, name, imagePath, binding.categoryView.getText().toString().trim(),
                TextUtils.join(",", selectedTags), CommonHelper.getTrimmedText(binding.platformEdit), link,
                CommonHelper.getTrimmedText(binding.frequencyEdit),
                blogger != null ? blogger.getCreateTime() : now, now, blogger != null ? blogger.getLastVisitTime() : null);
        if (blogger == null) {
            // Kind 1 of BloggerAddCallback2 marks an add and carries the entered name. Kind 2
            // below marks an update and carries editId.
            AppDatabaseQueries.createImageLoader(getApplicationContext(), false).addBlogger(bean, new BloggerAddCallback2(this, name, 1));
        } else {
            // Special follow and archived are not on the form. They are copied over so an edit
            // does not reset them.
            bean.setSpecialFollow(blogger.isSpecialFollow());
            bean.setArchived(blogger.isArchived());
            AppDatabaseQueries.createImageLoader(getApplicationContext(), false).updateBlogger(bean, new BloggerAddCallback2(this, editId, 2));
        }
    }
}
