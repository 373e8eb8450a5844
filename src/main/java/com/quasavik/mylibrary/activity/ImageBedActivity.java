/*
 * Edits a cloud storage configuration and a set of per-feature on/off switches. onCreate inflates
 * the layout and looks up each required view in a fixed sequence. If every view is found, it
 * builds a SettingsPanelHolder from them and calls setUpViews; otherwise it throws, naming the
 * first view that was missing. setUpViews fills the edit fields from the stored config, sets each
 * switch from its stored feature flag, applies visibility through refreshConfigVisibility, and
 * then wires throttled click handlers and switch listeners. refreshConfigVisibility reads
 * configHidden and the stored config each time it runs, so the panels reflect whatever state
 * exists when it is called.
 */
package com.quasavik.mylibrary.activity;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.ContactInfo;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.kyleduo.switchbutton.SwitchButton;

import app.disposal.HabitUtils;
import app.holder.SettingsPanelHolder;

import java.util.concurrent.TimeUnit;

public class ImageBedActivity extends AppCompatActivity {
    public static final int DEFAULT_FLAG = 0;

    public SettingsPanelHolder binding;
    /**
     * configHidden starts false. Once a complete config exists, false shows layoutTwo, hides
     * layoutOne and labels the toggle "显示配置"; true reverses all three.
     */
    public boolean configHidden = false;

    /**
     * Copies the five string fields of the given config into the five edit views of the holder. It
     * only writes to the views; nothing is saved.
     */
    public final void fillConfig(ContactInfo contactInfo) {
        ((EditText) binding.textThree).setText(contactInfo.name);
        ((EditText) binding.textOne).setText(contactInfo.phone);
        ((EditText) binding.volumeView).setText(contactInfo.email);
        ((EditText) binding.textTwo).setText(contactInfo.address);
        ((EditText) binding.viewTwo).setText(contactInfo.remark);
    }

    /**
     * The config is read again from AppPreferences on every call instead of being cached, and
     * AppDataUtils.isTravelPlanComplete decides whether it counts as complete.
     */
    public final void refreshConfigVisibility() {
        boolean configured = AppDataUtils.isTravelPlanComplete(AppPreferences.getCloudR2Config(getApplicationContext()));
        // imageTwo is visible only when the stored config is complete.
        binding.imageTwo.setVisibility(configured ? View.VISIBLE : View.GONE);
        // When the config is not complete, layoutOne is always shown and both layoutTwo and the
        // toggle text are hidden, so configHidden has no effect here.
        if (!configured) {
            binding.layoutOne.setVisibility(View.VISIBLE);
            binding.layoutTwo.setVisibility(View.GONE);
            binding.textTen.setVisibility(View.GONE);
        } else {
            // When the config is complete, layoutOne and layoutTwo are never visible together;
            // configHidden picks one. For example, with configHidden true, layoutOne is VISIBLE,
            // layoutTwo is GONE and the toggle reads "隐藏配置".
            binding.layoutOne.setVisibility(configHidden ? View.VISIBLE : View.GONE);
            binding.layoutTwo.setVisibility(configHidden ? View.GONE : View.VISIBLE);
            binding.textTen.setVisibility(View.VISIBLE);
            binding.textTen.setText(configHidden ? "隐藏配置" : "显示配置");
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ImmersionBar m = ImmersionBar.with(this);
        m.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        m.init();

        View view = getLayoutInflater().inflate(R.layout.activity_image_bed, null, false);
        // missingId is advanced before each lookup in this chain, so the exception after the chain
        // names the first view that returned null. Each nested step runs only when the previous
        // view was found.
        int missingId = R.id.et_access_key;
        EditText accessKeyEdit = (EditText) org.slf4j.helpers.g_2.findDescendantById(view, R.id.et_access_key);
        if (accessKeyEdit != null) {
            missingId = R.id.et_bucket;
            EditText bucketEdit = (EditText) org.slf4j.helpers.g_2.findDescendantById(view, R.id.et_bucket);
            if (bucketEdit != null) {
                missingId = R.id.et_endpoint;
                EditText endpointEdit = (EditText) org.slf4j.helpers.g_2.findDescendantById(view, R.id.et_endpoint);
                if (endpointEdit != null) {
                    missingId = R.id.et_public_url;
                    EditText publicUrlEdit = (EditText) org.slf4j.helpers.g_2.findDescendantById(view, R.id.et_public_url);
                    if (publicUrlEdit != null) {
                        missingId = R.id.et_secret_key;
                        EditText secretKeyEdit = (EditText) org.slf4j.helpers.g_2.findDescendantById(view, R.id.et_secret_key);
                        if (secretKeyEdit != null) {
                            missingId = R.id.iv_close;
                            ImageView closeImage = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_close);
                            if (closeImage != null) {
                                missingId = R.id.iv_image;
                                ImageView imageView = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_image);
                                if (imageView != null) {
                                    missingId = R.id.ll_config;
                                    LinearLayout configLayout = (LinearLayout) org.slf4j.helpers.g_2.findDescendantById(view, R.id.ll_config);
                                    if (configLayout != null) {
                                        missingId = R.id.ll_switch;
                                        LinearLayout switchLayout = (LinearLayout) org.slf4j.helpers.g_2.findDescendantById(view, R.id.ll_switch);
                                        if (switchLayout != null) {
                                            missingId = R.id.switch_bill;
                                            // Thirteen switch lookups follow, and setUpViews reads
                                            // the same number of feature keys to set their checked
                                            // state.
                                            SwitchButton billSwitch = (SwitchButton) org.slf4j.helpers.g_2.findDescendantById(view, R.id.switch_bill);
                                            if (billSwitch != null) {
                                                missingId = R.id.switch_blogger;
                                                SwitchButton bloggerSwitch = (SwitchButton) org.slf4j.helpers.g_2.findDescendantById(view, R.id.switch_blogger);
                                                if (bloggerSwitch != null) {
                                                    missingId = R.id.switch_contact;
                                                    SwitchButton contactSwitch = (SwitchButton) org.slf4j.helpers.g_2.findDescendantById(view, R.id.switch_contact);
                                                    if (contactSwitch != null) {
                                                        missingId = R.id.switch_emotion;
                                                        SwitchButton emotionSwitch = (SwitchButton) org.slf4j.helpers.g_2.findDescendantById(view, R.id.switch_emotion);
                                                        if (emotionSwitch != null) {
                                                            missingId = R.id.switch_evaluate;
                                                            SwitchButton evaluateSwitch = (SwitchButton) org.slf4j.helpers.g_2.findDescendantById(view, R.id.switch_evaluate);
                                                            if (evaluateSwitch != null) {
                                                                missingId = R.id.switch_food;
                                                                SwitchButton foodSwitch = (SwitchButton) org.slf4j.helpers.g_2.findDescendantById(view, R.id.switch_food);
                                                                if (foodSwitch != null) {
                                                                    missingId = R.id.switch_goods;
                                                                    SwitchButton goodsSwitch = (SwitchButton) org.slf4j.helpers.g_2.findDescendantById(view, R.id.switch_goods);
                                                                    if (goodsSwitch != null) {
                                                                        missingId = R.id.switch_icon_calendar;
                                                                        SwitchButton iconCalendarSwitch = (SwitchButton) org.slf4j.helpers.g_2.findDescendantById(view, R.id.switch_icon_calendar);
                                                                        if (iconCalendarSwitch != null) {
                                                                            missingId = R.id.switch_markdown;
                                                                            SwitchButton markdownSwitch = (SwitchButton) org.slf4j.helpers.g_2.findDescendantById(view, R.id.switch_markdown);
                                                                            if (markdownSwitch != null) {
                                                                                missingId = R.id.switch_medical;
                                                                                SwitchButton medicalSwitch = (SwitchButton) org.slf4j.helpers.g_2.findDescendantById(view, R.id.switch_medical);
                                                                                if (medicalSwitch != null) {
                                                                                    missingId = R.id.switch_movie;
                                                                                    SwitchButton movieSwitch = (SwitchButton) org.slf4j.helpers.g_2.findDescendantById(view, R.id.switch_movie);
                                                                                    if (movieSwitch != null) {
                                                                                        missingId = R.id.switch_quick_action;
                                                                                        SwitchButton quickActionSwitch = (SwitchButton) org.slf4j.helpers.g_2.findDescendantById(view, R.id.switch_quick_action);
                                                                                        if (quickActionSwitch != null) {
                                                                                            missingId = R.id.switch_travel;
                                                                                            SwitchButton travelSwitch = (SwitchButton) org.slf4j.helpers.g_2.findDescendantById(view, R.id.switch_travel);
                                                                                            if (travelSwitch != null) {
                                                                                                missingId = R.id.tv_clear;
                                                                                                // The last five lookups are the text views for
                                                                                                // clear, copy, paste, submit and the config toggle.
                                                                                                TextView clearText = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_clear);
                                                                                                if (clearText != null) {
                                                                                                    missingId = R.id.tv_copy;
                                                                                                    TextView copyText = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_copy);
                                                                                                    if (copyText != null) {
                                                                                                        missingId = R.id.tv_paste;
                                                                                                        TextView pasteText = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_paste);
                                                                                                        if (pasteText != null) {
                                                                                                            missingId = R.id.tv_submit;
                                                                                                            TextView submitText = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_submit);
                                                                                                            if (submitText != null) {
                                                                                                                missingId = R.id.tv_toggle_config;
                                                                                                                TextView toggleConfigText = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_toggle_config);
                                                                                                                if (toggleConfigText != null) {
                                                                                                                    // The cast assumes the inflated root is a
                                                                                                                    // FrameLayout; any other root type throws
                                                                                                                    // ClassCastException here.
                                                                                                                    FrameLayout root = (FrameLayout) view;
                                                                                                                    // The holder receives the views by position, so the
                                                                                                                    // argument order must match its constructor;
                                                                                                                    // swapping two arguments of the same type would
                                                                                                                    // still compile but bind the wrong views.
                                                                                                                    binding = new SettingsPanelHolder(root,
                                                                                                                            accessKeyEdit, bucketEdit, endpointEdit, publicUrlEdit, secretKeyEdit,
                                                                                                                            closeImage, imageView, configLayout, switchLayout,
                                                                                                                            billSwitch, bloggerSwitch, contactSwitch, emotionSwitch,
                                                                                                                            evaluateSwitch, foodSwitch, goodsSwitch, iconCalendarSwitch,
                                                                                                                            markdownSwitch, medicalSwitch, movieSwitch, quickActionSwitch,
                                                                                                                            travelSwitch, clearText, copyText, pasteText, submitText,
                                                                                                                            toggleConfigText);
                                                                                                                    setContentView(root);
                                                                                                                    // setUpViews reads binding fields, so it must run
                                                                                                                    // only after binding is assigned.
                                                                                                                    setUpViews();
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
        // Reached only when some lookup returned null; the message names that view's resource.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Order matters here: every switch gets its stored checked state before any listener is
     * attached, so these initial setChecked calls do not reach the ImageBedSwitchListener
     * instances. The listener codes do not follow the order of the keys: the emotion switch gets
     * 0, icon_calendar 1, evaluate 2, blogger 3, goods 4, food 5, contact 6, bill 7, quick_action
     * 8, travel 9, medical 10, markdown 11 and movie 12.
     */
    private void setUpViews() {
        // The edit fields show the stored config before refreshConfigVisibility decides which
        // layout is visible.
        fillConfig(AppPreferences.getCloudR2Config(getApplicationContext()));
        ((SwitchButton) binding.imageThree).setChecked(AppPreferences.isImageBedFeatureEnabled(getApplicationContext(), "emotion"));
        ((SwitchButton) binding.imageSix).setChecked(AppPreferences.isImageBedFeatureEnabled(getApplicationContext(), "goods"));
        ((SwitchButton) binding.imageFive).setChecked(AppPreferences.isImageBedFeatureEnabled(getApplicationContext(), "food"));
        ((SwitchButton) binding.layoutThree).setChecked(AppPreferences.isImageBedFeatureEnabled(getApplicationContext(), "contact"));
        ((SwitchButton) binding.textFour).setChecked(AppPreferences.isImageBedFeatureEnabled(getApplicationContext(), "bill"));
        ((SwitchButton) binding.viewFive).setChecked(AppPreferences.isImageBedFeatureEnabled(getApplicationContext(), "quick_action"));
        ((SwitchButton) binding.viewSix).setChecked(AppPreferences.isImageBedFeatureEnabled(getApplicationContext(), "travel"));
        ((SwitchButton) binding.viewThree).setChecked(AppPreferences.isImageBedFeatureEnabled(getApplicationContext(), "medical"));
        ((SwitchButton) binding.textFive).setChecked(AppPreferences.isImageBedFeatureEnabled(getApplicationContext(), "markdown"));
        ((SwitchButton) binding.viewFour).setChecked(AppPreferences.isImageBedFeatureEnabled(getApplicationContext(), "movie"));
        ((SwitchButton) binding.imageSeven).setChecked(AppPreferences.isImageBedFeatureEnabled(getApplicationContext(), "icon_calendar"));
        ((SwitchButton) binding.imageFour).setChecked(AppPreferences.isImageBedFeatureEnabled(getApplicationContext(), "evaluate"));
        ((SwitchButton) binding.viewOne).setChecked(AppPreferences.isImageBedFeatureEnabled(getApplicationContext(), "blogger"));
        // A bitwise OR keeps the view's existing paint flags and only adds underlining, for this
        // view and the next.
        binding.textSeven.setPaintFlags(binding.textSeven.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        binding.textEight.setPaintFlags(binding.textEight.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // Visibility is applied once here from the stored config and the initial configHidden of
        // false.
        refreshConfigVisibility();

        // Each click stream uses throttleFirst(300 ms): the first tap passes, and further taps
        // within the next 300 ms are dropped. The seven subscriptions differ only in the view and
        // the integer passed to ImageBedActionHandler, so each integer must stay paired with its
        // view.
        HabitUtils.clicksOf(binding.imageOne).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new ImageBedActionHandler(this, 0));
        HabitUtils.clicksOf(binding.imageTwo).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new ImageBedActionHandler(this, 1));
        HabitUtils.clicksOf(binding.textTen).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new ImageBedActionHandler(this, 2));
        HabitUtils.clicksOf(binding.textSix).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new ImageBedActionHandler(this, 3));
        HabitUtils.clicksOf(binding.textSeven).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new ImageBedActionHandler(this, 4));
        HabitUtils.clicksOf(binding.textEight).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new ImageBedActionHandler(this, 5));
        // Codes 0 to 6 are each used once across these seven click handlers.
        HabitUtils.clicksOf(binding.textNine).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new ImageBedActionHandler(this, 6));

        ((SwitchButton) binding.imageThree).setOnCheckedChangeListener(new ImageBedSwitchListener(this, 0));
        ((SwitchButton) binding.imageSix).setOnCheckedChangeListener(new ImageBedSwitchListener(this, 4));
        ((SwitchButton) binding.imageFive).setOnCheckedChangeListener(new ImageBedSwitchListener(this, 5));
        ((SwitchButton) binding.layoutThree).setOnCheckedChangeListener(new ImageBedSwitchListener(this, 6));
        ((SwitchButton) binding.textFour).setOnCheckedChangeListener(new ImageBedSwitchListener(this, 7));
        ((SwitchButton) binding.viewFive).setOnCheckedChangeListener(new ImageBedSwitchListener(this, 8));
        ((SwitchButton) binding.viewSix).setOnCheckedChangeListener(new ImageBedSwitchListener(this, 9));
        ((SwitchButton) binding.viewThree).setOnCheckedChangeListener(new ImageBedSwitchListener(this, 10));
        ((SwitchButton) binding.textFive).setOnCheckedChangeListener(new ImageBedSwitchListener(this, 11));
        ((SwitchButton) binding.viewFour).setOnCheckedChangeListener(new ImageBedSwitchListener(this, 12));
        ((SwitchButton) binding.imageSeven).setOnCheckedChangeListener(new ImageBedSwitchListener(this, 1));
        ((SwitchButton) binding.imageFour).setOnCheckedChangeListener(new ImageBedSwitchListener(this, 2));
        ((SwitchButton) binding.viewOne).setOnCheckedChangeListener(new ImageBedSwitchListener(this, 3));
    }
}
