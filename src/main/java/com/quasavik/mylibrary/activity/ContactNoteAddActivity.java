/*
 * A form for creating or editing one note of a contact. When the intent carries a "bean" extra,
 * the screen is in edit mode: the note comes from that extra and supplies the contact id, the
 * title text changes, the delete text is underlined, the delete container is shown, and the inputs
 * are filled from the note. Otherwise only the "contact_id" extra is read and the form starts
 * blank. Four views get throttled click streams, each handled by a ContactNoteAddListener that
 * receives this activity and a code from 0 to 3. Through that activity reference the listeners can
 * reach the public fields below.
 */
package com.quasavik.mylibrary.activity;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.NineViewBinding;
import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.ContactNoteBean;
import com.kyleduo.switchbutton.SwitchButton;

import app.disposal.HabitUtils;
import org.slf4j.helpers.g_2;

import java.util.concurrent.TimeUnit;

/**
 * 记录添加/编辑页面
 */
public class ContactNoteAddActivity extends AppCompatActivity {
    public static final int NO_TYPE = 0;

    public NineViewBinding binding;

    /**
     * Taken from the note in edit mode, otherwise from the "contact_id" extra. It is null when
     * neither supplies it.
     */
    public String contactId;
    /**
     * In the code here, this is set only in edit mode, so null marks a new note.
     */
    public ContactNoteBean note;
    /**
     * Starts empty. In edit mode it takes the note's stored reminder time, and the reminder text
     * view is overwritten only when that time is non-empty.
     */
    public String remindTime = "";
    public boolean isEditable = true;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this).statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext())).init();

        View view = getLayoutInflater().inflate(R.layout.activity_contact_note_add, null, false);
        // missingId is moved forward before each lookup, so the exception at the end names the
        // first view that was not found. For example, if switch_pinned is absent, the message
        // names switch_pinned.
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
                        missingId = R.id.switch_important;
                        SwitchButton switchImportant = (SwitchButton) g_2.findDescendantById(view, R.id.switch_important);
                        if (switchImportant != null) {
                            missingId = R.id.switch_pinned;
                            SwitchButton switchPinned = (SwitchButton) g_2.findDescendantById(view, R.id.switch_pinned);
                            if (switchPinned != null) {
                                missingId = R.id.tv_delete;
                                TextView tvDelete = (TextView) g_2.findDescendantById(view, R.id.tv_delete);
                                if (tvDelete != null) {
                                    missingId = R.id.tv_remind;
                                    TextView tvRemind = (TextView) g_2.findDescendantById(view, R.id.tv_remind);
                                    if (tvRemind != null) {
                                        missingId = R.id.tv_title;
                                        TextView tvTitle = (TextView) g_2.findDescendantById(view, R.id.tv_title);
                                        if (tvTitle != null) {
                                            // The root must be a LinearLayout for this cast. The
                                            // number of bound views here is nine, from the content
                                            // field to the title.
                                            binding = new NineViewBinding((LinearLayout) view, etContent,
                                                    flDelete, ivClose, ivSave, switchImportant, switchPinned,
                                                    tvDelete, tvRemind, tvTitle, 11);
                                            setContentView(binding.getRoot());

                                            // hasExtra alone decides the mode. In edit mode the
                                            // contact id is taken from the note, even if a
                                            // "contact_id" extra is also present.
                                            if (getIntent().hasExtra("bean")) {
                                                note = (ContactNoteBean) getIntent().getSerializableExtra("bean");
                                                contactId = note.getContactId();
                                                ((TextView) binding.k).setText("编辑信息");
                                                ((TextView) binding.i).getPaint().setFlags(((TextView) binding.i).getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
                                                ((FrameLayout) binding.d).setVisibility(View.VISIBLE);
                                            } else {
                                                contactId = getIntent().getStringExtra("contact_id");
                                            }

                                            // The form is filled only when a note was loaded,
                                            // which means only in edit mode.
                                            if (note != null) {
                                                ((EditText) binding.c).setText(note.getContent());
                                                EditText contentInput = (EditText) binding.c;
                                                // Placing the cursor after the last character lets
                                                // typing continue the existing text.
                                                contentInput.setSelection(contentInput.length());
                                                remindTime = note.getRemindTime();
                                                // TextUtils.isEmpty treats null and "" the same way.
                                                // In both cases the reminder view keeps its layout
                                                // text.
                                                if (!TextUtils.isEmpty(remindTime)) {
                                                    ((TextView) binding.j).setText(remindTime);
                                                }
                                                ((SwitchButton) binding.h).setChecked(note.isPinned());
                                                ((SwitchButton) binding.g).setChecked(note.isImportant());
                                            }

                                            // Each stream keeps the first click and drops any
                                            // others within the next 300 ms. The listeners differ
                                            // only in their code: 0 for binding.e, 1 for the
                                            // reminder text view, 2 for binding.f, and 3 for the
                                            // delete container.
                                            HabitUtils.clicks((View) binding.e).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new ContactNoteAddListener(this, 0));
                                            HabitUtils.clicks((View) binding.j).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new ContactNoteAddListener(this, 1));
                                            HabitUtils.clicks((View) binding.f).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new ContactNoteAddListener(this, 2));
                                            // The delete container's clicks are connected in both
                                            // modes, but the container is made visible only in
                                            // edit mode.
                                            HabitUtils.clicks((View) binding.d).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new ContactNoteAddListener(this, 3));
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
        // missingId still holds the ID of the lookup that failed, and getResourceName turns it
        // into the readable resource name used in the message.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
