/*
 * Shows a form for one workout action with name, body part, equipment, weight increment, link,
 * notes and target sets, reps and weight, plus close, save and delete controls. onCreate inflates
 * the layout, checks every required view, packs them into an ItemCardBinding, wires three
 * throttled click streams to WorkoutActionConsumer and then reads the action_id extra. A positive
 * ID switches to edit mode: the title changes, the delete frame is shown and the fields are
 * prefilled from the stored action. Otherwise the form stays blank for a new action. actionId
 * holds the ID read here.
 */
package com.quasavik.mylibrary.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.disposal.HabitUtils;
import app.holder.ItemCardBinding;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.WorkoutActionBean;

import java.util.concurrent.TimeUnit;

public class WorkoutActionAddActivity extends androidx.appcompat.app.AppCompatActivity {

    public static final int DEFAULT_MODE = 0;
    /**
     * Assigned only in onCreate after all fourteen views were found; its generic field names say
     * nothing about which input each one holds.
     */
    public ItemCardBinding binding;
    /**
     * -1 stands for no action; onCreate overwrites it from the action_id extra, and only values
     * above 0 select edit mode, so both -1 and 0 mean a new action.
     */
    public int actionId = -1;
    public boolean enabled = true;

    /**
     * Either finishes with a fully bound form or throws NullPointerException naming the first
     * missing view; the error path is reached only when a lookup along the chain returned null.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean isDarkMode = HabitUtils.isNightMode(getApplicationContext());
        com.gyf.immersionbar.ImmersionBar immersionBar = com.gyf.immersionbar.ImmersionBar.with(this);
        // Dark status bar icons are used only outside night mode; init applies the choice.
        immersionBar.statusBarDarkFont(!isDarkMode);
        immersionBar.init();
        // Inflated without a parent; the root is later cast to LinearLayout, so the layout must
        // have one at its top.
        View view = getLayoutInflater().inflate(R.layout.activity_workout_action_add, null, false);
        // Look up every required view; the first one missing is reported below
        int id = R.id.et_body_part;
        EditText bodyPartEdit = (EditText) org.slf4j.helpers.g_2.findDescendantById(view, R.id.et_body_part);
        if (bodyPartEdit != null) {
            id = R.id.et_equipment;
            EditText equipmentEdit = (EditText) org.slf4j.helpers.g_2.findDescendantById(view, R.id.et_equipment);
            if (equipmentEdit != null) {
                id = R.id.et_increment;
                EditText incrementEdit = (EditText) org.slf4j.helpers.g_2.findDescendantById(view, R.id.et_increment);
                if (incrementEdit != null) {
                    id = R.id.et_link;
                    EditText linkEdit = (EditText) org.slf4j.helpers.g_2.findDescendantById(view, R.id.et_link);
                    if (linkEdit != null) {
                        id = R.id.et_name;
                        EditText nameEdit = (EditText) org.slf4j.helpers.g_2.findDescendantById(view, R.id.et_name);
                        if (nameEdit != null) {
                            id = R.id.et_notes;
                            EditText notesEdit = (EditText) org.slf4j.helpers.g_2.findDescendantById(view, R.id.et_notes);
                            if (notesEdit != null) {
                                id = R.id.et_target_reps;
                                EditText targetRepsEdit = (EditText) org.slf4j.helpers.g_2.findDescendantById(view, R.id.et_target_reps);
                                if (targetRepsEdit != null) {
                                    id = R.id.et_target_sets;
                                    EditText targetSetsEdit = (EditText) org.slf4j.helpers.g_2.findDescendantById(view, R.id.et_target_sets);
                                    if (targetSetsEdit != null) {
                                        id = R.id.et_target_weight;
                                        EditText targetWeightEdit = (EditText) org.slf4j.helpers.g_2.findDescendantById(view,
                                                R.id.et_target_weight);
                                        if (targetWeightEdit != null) {
                                            id = R.id.fl_delete;
                                            FrameLayout deleteLayout = (FrameLayout) org.slf4j.helpers.g_2.findDescendantById(view,
                                                    R.id.fl_delete);
                                            if (deleteLayout != null) {
                                                id = R.id.iv_close;
                                                ImageView closeButton = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view,
                                                        R.id.iv_close);
                                                if (closeButton != null) {
                                                    id = R.id.iv_save;
                                                    ImageView saveButton = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view,
                                                            R.id.iv_save);
                                                    if (saveButton != null) {
                                                        id = R.id.tv_activity_title;
                                                        TextView titleText = (TextView) org.slf4j.helpers.g_2.findDescendantById(view,
                                                                R.id.tv_activity_title);
                                                        if (titleText != null) {
                                                            id = R.id.tv_delete;
                                                            TextView deleteText = (TextView) org.slf4j.helpers.g_2.findDescendantById(view,
                                                                    R.id.tv_delete);
                                                            if (deleteText != null) {
                                                                // Reached only after all fourteen lookups succeeded;
                                                                // the cast throws ClassCastException if the layout
                                                                // root is not a LinearLayout.
                                                                LinearLayout root = (LinearLayout) view;
                                                                // Argument order here decides which input each
                                                                // binding field holds. Below, rightView carries the
                                                                // name, frameLayout the body part, titleView the
                                                                // sets, switchView the reps, subtitleView the weight
                                                                // and leftView the increment.
                                                                binding = new ItemCardBinding(root, bodyPartEdit,
                                                                        equipmentEdit, incrementEdit, linkEdit, nameEdit,
                                                                        notesEdit, targetRepsEdit, targetSetsEdit,
                                                                        targetWeightEdit, deleteLayout, closeButton,
                                                                        saveButton, titleText, deleteText);
                                                                // root is the same inflated view the binding wraps,
                                                                // so the form is on screen before its clicks are
                                                                // wired and its fields filled.
                                                                setContentView(root);
                                                                // Each of the three click streams takes the first
                                                                // tap and ignores the rest for 300 ms, e.g. two taps
                                                                // 100 ms apart deliver one event; the two ImageViews
                                                                // and the delete frame each get a
                                                                // WorkoutActionConsumer built with this activity and
                                                                // its own integer 0, 1 or 2.
                                                                HabitUtils.clicksOf((ImageView) binding.iconView)
                                                                        .throttleFirst(300L, TimeUnit.MILLISECONDS)
                                                                        .subscribe(new WorkoutActionConsumer(this, 0));
                                                                HabitUtils.clicksOf((ImageView) binding.extraView)
                                                                        .throttleFirst(300L, TimeUnit.MILLISECONDS)
                                                                        .subscribe(new WorkoutActionConsumer(this, 1));
                                                                HabitUtils.clicksOf((FrameLayout) binding.valueView)
                                                                        .throttleFirst(300L, TimeUnit.MILLISECONDS)
                                                                        .subscribe(new WorkoutActionConsumer(this, 2));
                                                                // getIntExtra returns -1 when the extra is absent,
                                                                // e.g. when the screen is opened to add a new
                                                                // action, and the value stays in actionId.
                                                                actionId = getIntent().getIntExtra("action_id", -1);
                                                                // Edit mode only for IDs above 0: ID 7 retitles the
                                                                // screen, shows the delete frame and loads action 7,
                                                                // while -1 or 0 keep the form blank and leave the
                                                                // delete frame as the layout defines it.
                                                                if (actionId > 0) {
                                                                    // actionView is the title text, replaced here with
                                                                    // the edit-mode title.
                                                                    binding.actionView.setText("编辑动作");
                                                                    ((FrameLayout) binding.valueView).setVisibility(View.VISIBLE);
                                                                    // The lookup can yield null, e.g. for an ID with no
                                                                    // stored action; then the title and delete frame
                                                                    // have already switched to edit mode but every field
                                                                    // stays empty.
                                                                    WorkoutActionBean action = kotlin.reflect.w_2.getWorkoutActionById(this, actionId);
                                                                    if (action != null) {
                                                                        ((EditText) binding.rightView).setText(action.getName());
                                                                        ((EditText) binding.frameLayout).setText(action.getBodyPart());
                                                                        // Sets, reps and weight are written only when above
                                                                        // 0, so a stored 0 leaves the field empty instead of
                                                                        // showing 0; e.g. targetSets 4 shows "4" while 0
                                                                        // shows nothing.
                                                                        if (action.getTargetSets() > 0) ((EditText) binding.titleView).setText(String.valueOf(action.getTargetSets()));
                                                                        if (action.getTargetReps() > 0) ((EditText) binding.switchView).setText(String.valueOf(action.getTargetReps()));
                                                                        // After the weight, null equipment, link and notes
                                                                        // become empty strings, and an increment equal to
                                                                        // 2.5 is left blank while any other increment is
                                                                        // shown as text; e.g. 2.5 gives an empty increment
                                                                        // field.
                                                                        if (action.getTargetWeight() > 0) ((EditText) binding.subtitleView).setText(String.valueOf(action.getTargetWeight()));
                                                                        ((EditText) binding.headerLayout).setText(action.getEquipment() != null ? action.getEquipment() : "");
                                                                        ((EditText) binding.leftView).setText(action.getIncrement() != 2.5 ? String.valueOf(action.getIncrement()) : "");
                                                                        ((EditText) binding.cardView).setText(action.getLink() != null ? action.getLink() : "");
                                                                        ((EditText) binding.footerView).setText(action.getNotes() != null ? action.getNotes() : "");
                                                                    }
                                                                }
                                                                // Normal exit; without it control would fall into
                                                                // the error path and throw even though every view
                                                                // was found.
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
                }
            }
        }
        // Produces e.g. "Missing required view with ID: com.quasavik.mylibrary:id/et_name".
        String s = "Missing required view with ID: ".concat(view.getResources().getResourceName(id));
        throw new NullPointerException(s);
    }
}
