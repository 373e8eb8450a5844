/*
 * Handles user actions on the blogger add and edit screen of BloggerManagerAddActivity. One class
 * implements four callback interfaces, and the int mode chosen at construction decides which
 * branch of accept and validate runs, so each button, popup listener or image picker gets its own
 * instance. Every branch reads and writes the activity's public fields directly: binding views,
 * selectedTags, categories, allTags, editId, imagePath and confirmingDelete. A picked image is
 * resolved to a file path and, when a preference keyed by "blogger" is on, handed to an upload
 * whose result goes to BloggerAddCallback2. The category popup built here sends a pick to a new
 * instance with mode 12, which calls onResult; other picks and additions go to
 * BloggerTagSelectHandler.
 */
package com.quasavik.mylibrary.activity;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.activity.result.ActivityResultCallback;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.data.BloggerTagRepository;
import com.quasavik.mylibrary.pop.BloggerPlatformHelpBottomPop;
import com.quasavik.mylibrary.pop.GetListAnchorPop;
import com.quasavik.mylibrary.pop.StringValidator;
import com.quasavik.mylibrary.pop.TextResultCallback;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.utils.ObjectStorageClient;
import com.quasavik.mylibrary.utils.QuickAddRouter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import function.ObjectConsumer;
import com.lxj.xpopup.XPopup;
import app.dispatch.UiHelper;

/**
 * 博主添加页的回调处理器。
 * <p>
 * 通过不同的 `mode` 区分处理界面上各个按钮的点击事件、选择弹窗与输入弹窗返回的结果，
 * 以及图片选择器返回的 Uri。
 * <p>
 * <b>实现接口说明:</b>
 * <ul>
 *     <li>{@link ActivityResultCallback}: 用于处理图片选择器返回的 Uri。</li>
 *     <li>{@link ObjectConsumer}: 用于处理点击事件，每个点击事件由一个 `mode` 区分。</li>
 *     <li>{@link TextResultCallback}: 用于接收选中的类别。</li>
 *     <li>{@link StringValidator}: 用于校验并添加标签或类别。</li>
 * </ul>
 */
public final class BloggerAddCallback implements ActivityResultCallback<Uri>, ObjectConsumer, TextResultCallback, StringValidator {
    /**
     * The screen this callback drives; every branch works on its views and public fields, with no
     * state kept here.
     */
    public final BloggerManagerAddActivity activity;
    /**
     * Selects the behavior. In accept: 1 finishes, 2 deletes, 3 picks an image, 4 saves, 5 and 6
     * open the category and tag pickers, 7 and 9 fill platform text, 8 and 10 show help, and any
     * other value fills a third platform name. In validate: 13 adds a tag and every other value
     * adds a category.
     */
    public final int mode;

    public BloggerAddCallback(BloggerManagerAddActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    /**
     * A null Uri (nothing picked) is ignored.
     */
    @Override
    public void onActivityResult(Uri result) {
        if (result == null) return;
        String source;
        // If the Uri cannot be resolved to a path, nothing changes: imagePath keeps its old value
        // and no preview is shown.
        if ((source = AppDataUtils.getFilePathFromUri(activity.getApplicationContext(),result)) != null){
            // imagePath is stored before any upload starts, so it holds the local path even when
            // no upload runs or the helper is null.
            activity.imagePath=source;
            activity.showImage(source);
            Context context=activity.getApplicationContext();
            if (AppPreferences.isImageBedFeatureEnabled(context,"blogger")){
                ObjectStorageClient helper= AppDataUtils.createTravelPlanHelper(context);
                // A null helper ends here; the preview and imagePath set above are kept.
                if (helper==null) return;
                // The key is the text after the last slash, e.g. /x/y/a.jpg gives a.jpg; with no
                // slash, lastIndexOf returns -1 and the whole path is used.
                String fileName=source.substring(source.lastIndexOf('/')+1);
                // A non-empty setting stored under that file name counts as an earlier upload.
                String uploadedUrl=AppDataUtils.getSettingValue(context,fileName);
                // 尚未上传过的图片才需要上传
                if (!TextUtils.isEmpty(uploadedUrl)) return;
                // Processes the file that getFileInFilesDir resolves for fileName; the
                // BloggerAddCallback2 built with fileName and 0 receives the outcome.
                AppDataUtils.processImageFile(context,helper,com.quasavik.mylibrary.data.AppDataUtils.getFileInFilesDir(context,fileName),fileName,new BloggerAddCallback2(activity,fileName,0));
            }

        }
    }

    /**
     * The argument is ignored; only mode chooses the branch.
     */
    @Override
    public void accept(Object o) {
        switch (mode) {
            // Save. Name and category are required and are checked in that order, so only the
            // first missing one is reported.
            case 4:
                String name = CommonHelper.getTrimmedText(activity.binding.nameEdit);
                String category= UiHelper.getTrimmedText(activity.binding.categoryView);
                if (TextUtils.isEmpty(name)) {
                    AppDataUtils.showLongToast(activity.getApplicationContext(), "请填写名称");
                } else if (TextUtils.isEmpty(category)) {
                    AppDataUtils.showLongToast(activity.getApplicationContext(), "请选择类别");
                } else {
                    // Raw map of form fields passed through putIfPresent; tags are comma-joined,
                    // e.g. [a, b] becomes "a,b".
                    HashMap extras = new HashMap<>();
                    QuickAddRouter.putIfPresent(extras, "name", name);
                    QuickAddRouter.putIfPresent(extras, "category", category);
                    QuickAddRouter.putIfPresent(extras, "link", activity.binding.linkEdit.getText().toString().trim());
                    QuickAddRouter.putIfPresent(extras, "platform", activity.binding.platformEdit.getText().toString().trim());
                    QuickAddRouter.putIfPresent(extras, "tags", TextUtils.join(",", activity.selectedTags));
                    QuickAddRouter.putIfPresent(extras, "frequency", activity.binding.frequencyEdit.getText().toString().trim());
                    // When finishWithCapturedLink returns true, QuickAddRouter has taken the
                    // fields and nothing is saved here.
                    if (QuickAddRouter.finishWithCapturedLink(activity, "add_blogger", extras)) {
                        return;
                    }
                    String rawLink = CommonHelper.getTrimmedText(activity.binding.linkEdit);
                    String platform = CommonHelper.getTrimmedText(activity.binding.platformEdit);
                    // Link cleanup applies only when adding; when editing (editId non-null), the
                    // trimmed link is saved as typed.
                    if (activity.editId == null) {
                        String cleanedLink = null;
                        if (!TextUtils.isEmpty(rawLink)) {
                            Matcher m = Pattern.compile("https?://\\S+").matcher(rawLink);
                            if (m.find()) cleanedLink = m.group();
                        }
                        // When text surrounded the URL, handleLink gets both the cleaned and the
                        // raw link, and break leaves the switch without calling saveWithLink.
                        if (cleanedLink != null && !cleanedLink.equals(rawLink)) {
                            activity.handleLink(cleanedLink, rawLink);
                            break;
                        }
                        String xhsProfile = null;
                        // For the platform compared here, a profile URL with a query string is cut
                        // at the first '?', e.g. .../user/profile/abc?x=1 becomes
                        // .../user/profile/abc, and it goes to handleLink instead of being saved.
                        if ("小红书".equals(platform)) {
                            if (!TextUtils.isEmpty(rawLink) && rawLink.startsWith("https://www.xiaohongshu.com/user/profile/") && rawLink.contains("?")) {
                                int idx = rawLink.indexOf("?");
                                xhsProfile = rawLink.substring(0, idx);
                            }
                            if (xhsProfile != null) {
                                activity.handleLink(xhsProfile, rawLink);
                                break;
                            }
                        }
                    }
                    // Reached when editing, or when neither cleanup changed the link; saves with
                    // the trimmed raw link.
                    activity.saveWithLink(rawLink);
                }
                break;
            case 5:
                // loadCategories runs before activity.categories is copied into the popup.
                activity.loadCategories();
                GetListAnchorPop categoryPop = new GetListAnchorPop(
                        activity,
                        "选择类别",
                        new ArrayList<>(activity.categories)
                );
                View categoryAddView = categoryPop.addView;
                // addView may be null, so it is only made visible when present.
                if (categoryAddView != null) {
                    categoryAddView.setVisibility(View.VISIBLE);
                }
                String currentCategory = UiHelper.getTrimmedText(activity.binding.categoryView);
                // The current category, if any, becomes the only pre-selected anchor.
                if (!TextUtils.isEmpty(currentCategory)) {
                    ArrayList<String> selectedCategories = new ArrayList<>(Collections.singletonList(currentCategory));
                    categoryPop.selectedAnchors.clear();
                    categoryPop.selectedAnchors.addAll(selectedCategories);
                }
                // A picked category goes to a new instance with mode 12, whose onResult writes it
                // into categoryView.
                categoryPop.anchorListener = new BloggerAddCallback(activity,12);
                categoryPop.addAnchorListener = new BloggerTagSelectHandler(activity, categoryPop, 0);
                categoryPop.setPopupGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                categoryPop.showPopupWindow(activity.binding.categoryLayout);
                break;
            case 6:
                activity.loadTags();
                GetListAnchorPop tagPop = new GetListAnchorPop(
                        activity,
                        "选择标签",
                        new ArrayList<>(activity.allTags)
                );
                View tagAddView = tagPop.addView;
                if (tagAddView != null) {
                    tagAddView.setVisibility(View.VISIBLE);
                }
                tagPop.allowMultiple = false;
                // Selection is seeded from a copy of selectedTags; picks and additions go to
                // BloggerTagSelectHandler with 1 and 2.
                ArrayList<String> selectedTags = new ArrayList<>(activity.selectedTags);
                tagPop.selectedAnchors.clear();
                tagPop.selectedAnchors.addAll(selectedTags);
                tagPop.anchorListener = new BloggerTagSelectHandler(activity, tagPop, 1);
                tagPop.addAnchorListener = new BloggerTagSelectHandler(activity, tagPop, 2);
                tagPop.setPopupGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                tagPop.showPopupWindow(activity.binding.tagLayout);
                break;
            case 1:
                activity.finish();
                break;
            case 3:
                activity.imagePicker.launch("image/*");
                break;
            case 2:
                // Only an existing record (editId non-null) can be deleted.
                if (activity.editId != null) {
                    // When confirmingDelete is true, the tap only clears it and restores the
                    // button's text, paint flags, color and background; when it is false,
                    // deleteBlogger runs and UiCallback with 19 handles the result.
                    if (activity.confirmingDelete) {
                        activity.confirmingDelete = false;
                        activity.binding.deleteButton.setText("是否删除");
                        activity.binding.deleteButton.getPaint().setFlags(0);
                        activity.binding.deleteButton.setTextColor(activity.getColor(R.color.white));
                        activity.binding.deleteContainer.setBackgroundResource(R.drawable.bg_red_color_corner_8);
                    } else {
                        app.data3.AppDatabaseQueries.createImageLoader(activity.getApplicationContext(), false).deleteBlogger(activity.blogger, new UiCallback(activity, 19));
                    }
                }
                break;
            case 7:
                activity.binding.platformEdit.setText("B站");
                break;
            case 8:
                // The help popup takes its popupInfo from a fresh XPopup.Builder with default
                // settings before show().
                XPopup.Builder builder = new XPopup.Builder();
                BloggerPlatformHelpBottomPop bilibiliPop = new BloggerPlatformHelpBottomPop(
                        activity,
                        "B站链接说明",
                        null, R.mipmap.bg_blogger_manager_hint_bilibili
                );
                bilibiliPop.popupInfo = builder.popupInfo;
                bilibiliPop.show();
                break;
            case 9:
                activity.binding.platformEdit.setText("小红书");
                break;
            case 10:
                XPopup.Builder builder1 = new XPopup.Builder();

                BloggerPlatformHelpBottomPop xhsPop = new BloggerPlatformHelpBottomPop(
                        activity,
                        "小红书链接说明",
                        "如果链接是第一条，则点击它，使其变为第二条，然后再执行填入操作。",
                        R.mipmap.bg_blogger_manager_hint_xhs
                );
                xhsPop.popupInfo = builder1.popupInfo;
                xhsPop.show();
                break;
            // Any mode not listed above, such as 12, sets the third platform name.
            default:
                activity.binding.platformEdit.setText("抖音");
                break;
        }
    }

    /**
     * Used through mode 12 by the category popup: the picked text replaces categoryView's text.
     */
    @Override
    public void onResult(String text) {
        activity.binding.categoryView.setText(text);
    }

    @Override
    public boolean validate(String text) {
        String keyword = TextUtils.isEmpty(text) ? "" : text.trim();
        switch (mode) {
            // Tag mode stores under "tag" and calls loadTags, but does not add the new tag to
            // selectedTags.
            case 13:
                if (TextUtils.isEmpty(keyword)) {
                    AppDataUtils.showLongToast(activity.getApplicationContext(), "请输入标签");
                } else if (BloggerTagRepository.hasBloggerTag(activity.getApplicationContext(), keyword, "tag")) {
                    AppDataUtils.showLongToast(activity.getApplicationContext(), "标签已存在");
                } else {
                    BloggerTagRepository.addBloggerTag(activity.getApplicationContext(), keyword, "tag");
                    activity.loadTags();
                    AppDataUtils.showLongToast(activity.getApplicationContext(), "添加成功");
                    return true;
                }
                return false;
            default:
                if (TextUtils.isEmpty(keyword)) {
                    AppDataUtils.showLongToast(activity.getApplicationContext(), "请输入类别");
                } else if (BloggerTagRepository.hasBloggerTag(activity.getApplicationContext(), keyword, "category")) {
                    AppDataUtils.showLongToast(activity.getApplicationContext(), "类别已存在");
                } else {
                    // Category mode stores the new category, writes it into categoryView and
                    // reloads the list; unlike the tag mode, it shows no success toast.
                    BloggerTagRepository.addBloggerTag(activity.getApplicationContext(), keyword, "category");
                    activity.binding.categoryView.setText(keyword);
                    activity.loadCategories();
                    return true;
                }
                return false;
        }
    }
}
