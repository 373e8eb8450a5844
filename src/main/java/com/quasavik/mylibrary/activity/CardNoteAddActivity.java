/*
 * Edits an existing card note or creates a new one. onCreate checks the layout views and fills the
 * fields from a serialized bean when one is passed. Otherwise it fills them from author, source
 * and page extras and then from a quick-add prefill map, which applies only to new notes. Every
 * field view and button feeds a throttled CardNoteAddHandler that carries its own integer. Back
 * presses go through confirmExit, which compares the fields with the bean, or checks a new note
 * for content, and asks before discarding.
 */
package com.quasavik.mylibrary.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import app.disposal.HabitUtils;
import app.cardnote.CardNoteTags;
import databinding.ActivityCardNoteAddBinding;
import io.reactivex.rxjava3.core.Observable;
import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.CardNoteBean;
import com.quasavik.mylibrary.bean.TagBean;
import com.quasavik.mylibrary.pop.OkOrCancelPop;
import com.quasavik.mylibrary.utils.QuickAddRouter;
import org.slf4j.helpers.g_2;
import text.IntentBuilder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class CardNoteAddActivity extends AppCompatActivity {
    public static final int DEFAULT_TAB_INDEX;
    /**
     * The note being edited, taken from the bean extra. Null means a new note, which changes
     * confirmExit's check, the prompt text and whether prefill applies.
     */
    public CardNoteBean bean;
    public boolean isNew = true;
    /**
     * Names of the saved tags, collected in onCreate from CardNoteTags.loadTags in the order it
     * returns them.
     */
    public final ArrayList tagNames = new ArrayList<>();
    public ActivityCardNoteAddBinding viewBinding;

    /**
     * The note's link lives only here, because its view shows a fixed "link added" label once a
     * link exists; confirmExit therefore compares this field and not a view.
     */
    public String link = "";
    /**
     * When editing, the note counts as unchanged only if content, author, source, page, link and
     * tags all match the bean under isSameText. For that check the bean's tags are joined with
     * commas to match the tag view's text. For a new note only non-blank content counts. Example:
     * a new note with a prefilled author but empty content closes without a prompt. If there is a
     * change, a popup asks first and its OK callback is a CardNoteAddHandler; otherwise the
     * activity finishes at once.
     */
    public final void confirmExit() {
        boolean changed = true;
        if (bean != null) {
            String content = viewBinding.etContent.getText().toString();
            String savedContent = bean.getContent();
            if (isSameText(content, savedContent) && isSameText(viewBinding.tvAuthor.getText().toString(), bean.getAuthor()) && isSameText(viewBinding.tvSource.getText().toString(), bean.getSource()) && isSameText(viewBinding.tvPage.getText().toString(), bean.getPage()) && isSameText(link, bean.getLink()) && isSameText(viewBinding.tvTag.getText().toString(), String.join(",", bean.getTags()))) {
                changed = false;
            }
        } else {
            changed = !TextUtils.isEmpty(viewBinding.etContent.getText().toString().trim());
        }

        if (changed) {
            // The wording differs: a new note reads as content filled in, an edited one as content
            // modified.
            String message = bean == null ? "内容已填写，是否放弃？" : "内容已修改，是否放弃？";
            OkOrCancelPop pop = new OkOrCancelPop(this.getApplicationContext(), message, "放弃");
            pop.setOkCallback(new CardNoteAddHandler(this, 8));
            pop.showPopupWindow();
        } else {
            this.finish();
        }

    }

    /**
     * Treats null and empty as equal, so a blank field matches a bean value that was never set.
     * Only emptiness is tested, not whitespace: isSameText(null, "") is true and isSameText(" ",
     * "") is false.
     */
    public static boolean isSameText(String a, String b) {
        String first;
        if (TextUtils.isEmpty(a)) {
            first = "";
        } else {
            first = a;
        }

        String second;
        if (TextUtils.isEmpty(b)) {
            second = "";
        } else {
            second = b;
        }

        return first.equals(second);
    }

    /**
     * Opens the editor for a new note with author, source and page preset; with no bean extra,
     * onCreate copies these extras into the fields.
     */
    public static void start(FragmentActivity fragment, String author, String source, String page) {
        Intent intent = IntentBuilder.createIntent(fragment, CardNoteAddActivity.class, "author", author);
        intent.putExtra("source", source);
        intent.putExtra("page", page);
        fragment.startActivity(intent);
    }

    /**
     * Back never finishes the activity directly; confirmExit decides whether to prompt first.
     */
    @Override
    public final void onBackPressed() {
        this.confirmExit();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar immersionBar = ImmersionBar.with(this);
        boolean darkMode = HabitUtils.isNightMode(this.getApplicationContext());
        immersionBar.statusBarDarkFont(!darkMode);
        immersionBar.init();
        View view = this.getLayoutInflater().inflate(R.layout.activity_card_note_add, null, false);
        // Views are looked up one by one; the first missing one is reported by its resource name
        int missingId = R.id.et_content;
        EditText etContent = (EditText) g_2.findDescendantById(view, R.id.et_content);
        if (etContent != null) {
            missingId = R.id.fl_delete;
            FrameLayout flDelete = (FrameLayout) g_2.findDescendantById(view, R.id.fl_delete);
            if (flDelete != null) {
                missingId = R.id.iv_close;
                ImageView ivClose = (ImageView) g_2.findDescendantById(view, R.id.iv_close);
                if (ivClose != null) {
                    missingId = R.id.iv_save;
                    ImageView ivSave = (ImageView) g_2.findDescendantById(view, R.id.iv_save);
                    if (ivSave != null) {
                        missingId = R.id.tv_activity_title;
                        TextView tvActivityTitle = (TextView) g_2.findDescendantById(view, R.id.tv_activity_title);
                        if (tvActivityTitle != null) {
                            missingId = R.id.tv_author;
                            TextView tvAuthor = (TextView) g_2.findDescendantById(view, R.id.tv_author);
                            if (tvAuthor != null) {
                                missingId = R.id.tv_delete;
                                TextView tvDelete = (TextView) g_2.findDescendantById(view, R.id.tv_delete);
                                if (tvDelete != null) {
                                    missingId = R.id.tv_link;
                                    TextView tvLink = (TextView) g_2.findDescendantById(view, R.id.tv_link);
                                    if (tvLink != null) {
                                        missingId = R.id.tv_page;
                                        TextView tvPage = (TextView) g_2.findDescendantById(view, R.id.tv_page);
                                        if (tvPage != null) {
                                            missingId = R.id.tv_source;
                                            TextView tvSource = (TextView) g_2.findDescendantById(view, R.id.tv_source);
                                            if (tvSource != null) {
                                                missingId = R.id.tv_tag;
                                                TextView tvTag = (TextView) g_2.findDescendantById(view, R.id.tv_tag);
                                                if (tvTag != null) {
                                                    this.viewBinding = new ActivityCardNoteAddBinding((FrameLayout) view,
                                                            etContent, flDelete, ivClose, ivSave, tvActivityTitle,
                                                            tvAuthor, tvDelete, tvLink, tvPage, tvSource, tvTag, 3);
                                                    this.setContentView(this.viewBinding.getRoot());
                                                    this.viewBinding.etContent.requestFocus();
                                                    // SOFT_INPUT_STATE_VISIBLE, showing the
                                                    // keyboard for the focused content field on entry.
                                                    this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                                                    // A bean extra turns on edit mode: the title shows
                                                    // the edit label, the Paint underline flag (value 8)
                                                    // is added to the delete text's existing flags, and
                                                    // the delete area is made visible.
                                                    if (this.getIntent().hasExtra("bean")) {
                                                        this.bean = (CardNoteBean) this.getIntent().getSerializableExtra("bean");
                                                        this.viewBinding.tvActivityTitle.setText("编辑卡片");
                                                        this.viewBinding.tvDelete.getPaint().setFlags(this.viewBinding.tvDelete.getPaint().getFlags() | 8);
                                                        this.viewBinding.flDelete.setVisibility(View.VISIBLE);
                                                    }

                                                    CardNoteBean editingBean;
                                                    if ((editingBean = this.bean) != null) {
                                                        this.viewBinding.etContent.setText(editingBean.getContent());
                                                        // Puts the cursor after the last character of the
                                                        // loaded content.
                                                        this.viewBinding.etContent.setSelection(this.viewBinding.etContent.length());
                                                        this.viewBinding.tvAuthor.setText(this.bean.getAuthor());
                                                        this.viewBinding.tvSource.setText(this.bean.getSource());
                                                        this.viewBinding.tvPage.setText(this.bean.getPage());
                                                        // Tags appear as one comma-joined string, the same
                                                        // form confirmExit rebuilds from the bean, so an
                                                        // untouched note compares equal.
                                                        this.viewBinding.tvTag.setText(String.join(",", this.bean.getTags()));
                                                        this.link = this.bean.getLink();
                                                        // The link itself is never displayed; a fixed label
                                                        // appears only when the link is non-empty.
                                                        if (!TextUtils.isEmpty(this.link)) {
                                                            this.viewBinding.tvLink.setText("已添加链接");
                                                        }
                                                    } else {
                                                        // For a new note, any author, source and page
                                                        // extras, such as those set by start, are copied in;
                                                        // a missing extra leaves its field as the layout
                                                        // defines it.
                                                        if (this.getIntent().hasExtra("author")) {
                                                            this.viewBinding.tvAuthor.setText(this.getIntent().getStringExtra("author"));
                                                        }

                                                        if (this.getIntent().hasExtra("source")) {
                                                            this.viewBinding.tvSource.setText(this.getIntent().getStringExtra("source"));
                                                        }

                                                        if (this.getIntent().hasExtra("page")) {
                                                            this.viewBinding.tvPage.setText(this.getIntent().getStringExtra("page"));
                                                        }
                                                    }

                                                    Iterator tagIterator = CardNoteTags.loadTags(this.getApplicationContext()).iterator();

                                                    while (tagIterator.hasNext()) {
                                                        TagBean tag = (TagBean) tagIterator.next();
                                                        this.tagNames.add(tag.getName());
                                                    }

                                                    // Prefill from QuickAddRouter applies only to new
                                                    // notes and runs after the extras, so any non-empty
                                                    // prefill value overrides them, while empty values
                                                    // leave the field alone. Example: author extra A
                                                    // with prefill author B shows B.
                                                    Map prefill = QuickAddRouter.getPrefill(this.getIntent());
                                                    if (prefill != null && !prefill.isEmpty() && this.bean == null) {
                                                        if (!TextUtils.isEmpty((CharSequence) prefill.get("content"))) {
                                                            this.viewBinding.etContent.setText((CharSequence) prefill.get("content"));
                                                            this.viewBinding.etContent.setSelection(this.viewBinding.etContent.length());
                                                        }

                                                        if (!TextUtils.isEmpty((CharSequence) prefill.get("author"))) {
                                                            this.viewBinding.tvAuthor.setText((CharSequence) prefill.get("author"));
                                                        }

                                                        if (!TextUtils.isEmpty((CharSequence) prefill.get("source"))) {
                                                            this.viewBinding.tvSource.setText((CharSequence) prefill.get("source"));
                                                        }

                                                        if (!TextUtils.isEmpty((CharSequence) prefill.get("page"))) {
                                                            this.viewBinding.tvPage.setText((CharSequence) prefill.get("page"));
                                                        }

                                                        if (!TextUtils.isEmpty((CharSequence) prefill.get("link"))) {
                                                            // As in edit mode, a prefilled link is kept in the
                                                            // link field and only the label is shown.
                                                            this.link = (String) prefill.get("link");
                                                            this.viewBinding.tvLink.setText("已添加链接");
                                                        }

                                                        if (!TextUtils.isEmpty((CharSequence) prefill.get("tags"))) {
                                                            this.viewBinding.tvTag.setText((CharSequence) prefill.get("tags"));
                                                        }
                                                    }

                                                    // Each view's clicks go through throttleFirst, which
                                                    // passes the first click and drops others within 300
                                                    // ms. Every CardNoteAddHandler gets a different
                                                    // integer, from the close icon through the delete
                                                    // area.
                                                    Observable closeClicks = HabitUtils.clicks(this.viewBinding.ivClose);
                                                    TimeUnit unit = TimeUnit.MILLISECONDS;
                                                    closeClicks.throttleFirst(300L, unit).subscribe(new CardNoteAddHandler(this, DEFAULT_TAB_INDEX));
                                                    HabitUtils.clicks(this.viewBinding.tvAuthor).throttleFirst(300L, unit).subscribe(new CardNoteAddHandler(this, 1));
                                                    HabitUtils.clicks(this.viewBinding.tvSource).throttleFirst(300L, unit).subscribe(new CardNoteAddHandler(this, 2));
                                                    HabitUtils.clicks(this.viewBinding.tvPage).throttleFirst(300L, unit).subscribe(new CardNoteAddHandler(this, 3));
                                                    HabitUtils.clicks(this.viewBinding.tvLink).throttleFirst(300L, unit).subscribe(new CardNoteAddHandler(this, 4));
                                                    HabitUtils.clicks(this.viewBinding.tvTag).throttleFirst(300L, unit).subscribe(new CardNoteAddHandler(this, 5));
                                                    HabitUtils.clicks(this.viewBinding.ivSave).throttleFirst(300L, unit).subscribe(new CardNoteAddHandler(this, 6));
                                                    HabitUtils.clicks(this.viewBinding.flDelete).throttleFirst(300L, unit).subscribe(new CardNoteAddHandler(this, 7));
                                                    return;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; missingId then names that first missing view
        // in the exception.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    static {
        DEFAULT_TAB_INDEX = 0;
    }
}
