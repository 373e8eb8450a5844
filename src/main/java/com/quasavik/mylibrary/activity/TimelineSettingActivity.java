/*
 * Edits seven on/off switches stored together as one seven-character string of '0' and '1'.
 * onCreate sets the status-bar font from night mode, inflates the layout and binds nine views,
 * failing with NullPointerException on the first missing ID, then ticks each switch whose
 * character is '1' and only afterwards attaches click and check listeners. saveSettings rebuilds
 * the string from the switches in the same order, stores it under oneDaySetting through PrefsStore
 * and posts a SettingsChangedEvent on the default EventBus. Positions 0 to 6 map to binding fields
 * g, f, k, h, e, j, i both when reading and when writing.
 */
package com.quasavik.mylibrary.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.utils.PrefsStore;
import com.kyleduo.switchbutton.SwitchButton;
import app.disposal.HabitUtils;
import model.SettingsChangedEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.concurrent.TimeUnit;

public class TimelineSettingActivity extends AppCompatActivity {
    public static final int DEFAULT_MODE = 0;

  public com.bumptech.glide.NineViewBinding binding;

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ImmersionBar immersionBar = ImmersionBar.with(this);
    boolean statusBarDarkFont = !HabitUtils.isNightMode(getApplicationContext());
    immersionBar.statusBarDarkFont(statusBarDarkFont);
    immersionBar.init();
    // Bind the views by ID; the first missing one is reported below
    View view = getLayoutInflater().inflate(R.layout.activity_timeline_setting, null, false);
    // Each lookup first records its ID in missingId, so a null result leaves that ID to be named
    // in the exception once the nested checks fall through.
    int missingId = R.id.iv_close;
    ImageView ivClose = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_close);
    if (ivClose != null) {
      missingId = R.id.iv_save;
      ImageView ivSave = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_save);
      if (ivSave != null) {
        missingId = R.id.switch_bill;
        SwitchButton switchBill = (SwitchButton) org.slf4j.helpers.g_2.findDescendantById(view, R.id.switch_bill);
        if (switchBill != null) {
          missingId = R.id.switch_calendar;
          SwitchButton switchCalendar = (SwitchButton) org.slf4j.helpers.g_2.findDescendantById(view, R.id.switch_calendar);
          if (switchCalendar != null) {
            missingId = R.id.switch_calendar_left;
            SwitchButton switchCalendarLeft = (SwitchButton) org.slf4j.helpers.g_2.findDescendantById(view, R.id.switch_calendar_left);
            if (switchCalendarLeft != null) {
              missingId = R.id.switch_emotion;
              SwitchButton switchEmotion = (SwitchButton) org.slf4j.helpers.g_2.findDescendantById(view, R.id.switch_emotion);
              if (switchEmotion != null) {
                missingId = R.id.switch_habit;
                SwitchButton switchHabit = (SwitchButton) org.slf4j.helpers.g_2.findDescendantById(view, R.id.switch_habit);
                if (switchHabit != null) {
                  missingId = R.id.switch_todo;
                  SwitchButton switchTodo = (SwitchButton) org.slf4j.helpers.g_2.findDescendantById(view, R.id.switch_todo);
                  if (switchTodo != null) {
                    missingId = R.id.switch_todo_day;
                    SwitchButton switchTodoDay = (SwitchButton) org.slf4j.helpers.g_2.findDescendantById(view, R.id.switch_todo_day);
                    if (switchTodoDay != null) {
                      // The layout's root must be a LinearLayout for this cast to succeed.
                      binding = new com.bumptech.glide.NineViewBinding((LinearLayout) view, ivClose, ivSave, switchBill,
                          switchCalendar, switchCalendarLeft, switchEmotion, switchHabit, switchTodo, switchTodoDay, 19);
                      setContentView(binding.getRoot());

                      // The stored string must hold at least seven characters, since charAt(6) is
                      // read below; a shorter value throws StringIndexOutOfBoundsException. For
                      // example "1010000" ticks only positions 0 and 2, fields g and k.
                      String get = AppPreferences.getOneDaySetting(getApplicationContext());

                      // Only a '1' calls setChecked; any other character leaves the switch in the
                      // state the layout gives it rather than forcing it off.
                      if (get.charAt(0) == '1') {
                        ((SwitchButton) binding.g).setChecked(true);
                      }

                      if (get.charAt(1) == '1') {
                        ((SwitchButton) binding.f).setChecked(true);
                      }

                      if (get.charAt(2) == '1') {
                        ((SwitchButton) binding.k).setChecked(true);
                      }

                      if (get.charAt(3) == '1') {
                        ((SwitchButton) binding.h).setChecked(true);
                      }

                      if (get.charAt(4) == '1') {
                        ((SwitchButton) binding.e).setChecked(true);
                      }

                      if (get.charAt(5) == '1') {
                        ((SwitchButton) binding.j).setChecked(true);
                      }

                      if (get.charAt(6) == '1') {
                        ((SwitchButton) binding.i).setChecked(true);
                      }

                      // Listeners are attached only after the stored state has been applied above,
                      // so restoring the switches fires none of the check listeners; each button
                      // accepts the first click in any 300 ms window.
                      HabitUtils.clicksOf((ImageView) binding.c).throttleFirst(300, TimeUnit.MILLISECONDS)
                          .subscribe(new TimelineSettingAction(this, 0));
                      HabitUtils.clicksOf((ImageView) binding.d).throttleFirst(300, TimeUnit.MILLISECONDS)
                          .subscribe(new TimelineSettingAction(this, 1));

                      ((SwitchButton) binding.g).setOnCheckedChangeListener(new TimelineSettingCheckListener(this, 0));
                      ((SwitchButton) binding.f).setOnCheckedChangeListener(new TimelineSettingCheckListener(this, 1));
                      ((SwitchButton) binding.k).setOnCheckedChangeListener(new TimelineSettingCheckListener(this, 2));
                      ((SwitchButton) binding.h).setOnCheckedChangeListener(new TimelineSettingCheckListener(this, 3));
                      ((SwitchButton) binding.e).setOnCheckedChangeListener(new TimelineSettingCheckListener(this, 4));
                      ((SwitchButton) binding.j).setOnCheckedChangeListener(new TimelineSettingCheckListener(this, 5));
                      ((SwitchButton) binding.i).setOnCheckedChangeListener(new TimelineSettingCheckListener(this, 6));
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
    throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
  }

  /**
   * Appends the switches in the same g, f, k, h, e, j, i order used when reading, so the value
   * round-trips; with only f and j checked the result is "0100010".
   */
  public final void saveSettings() {
    StringBuilder value = new StringBuilder()
        .append(((SwitchButton) binding.g).isChecked() ? "1" : "0")
        .append(((SwitchButton) binding.f).isChecked() ? "1" : "0")
        .append(((SwitchButton) binding.k).isChecked() ? "1" : "0")
        .append(((SwitchButton) binding.h).isChecked() ? "1" : "0")
        .append(((SwitchButton) binding.e).isChecked() ? "1" : "0")
        .append(((SwitchButton) binding.j).isChecked() ? "1" : "0")
        .append(((SwitchButton) binding.i).isChecked() ? "1" : "0");

    PrefsStore.getInstance(getApplicationContext())
        .putString("oneDaySetting", value.toString());
    // The event is posted after putString has been called, so subscribers are notified once the
    // new string has been handed to the store.
    EventBus.getDefault().post(
        new SettingsChangedEvent());
  }

}
