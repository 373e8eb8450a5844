/*
 * Handles the travel-event edit screen's clicks, popup choices and the final save, with the int
 * action code choosing which behaviour a given instance performs. accept dispatches on action to
 * finish the screen, open popups, open pickers, remove linked infos or plans, or start image
 * resolution. select stores a place picked from pendingItems. onResult builds a TravelEventBean
 * from the activity's fields and inputs and saves it. All state lives on the activity, including
 * eventBean, infoBean, oldEventId, attrType, attrPlace, selectedItems, pendingItems and enabled,
 * so the order in which popups and pickers fill it decides what onResult saves.
 */
package com.quasavik.mylibrary.activity;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.TravelEventBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.ContentSwitchListener;
import com.quasavik.mylibrary.pop.TextChoosePop;
import com.quasavik.mylibrary.utils.StringCallback2;
import com.kyleduo.switchbutton.SwitchButton;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;

public final class TravelPlanEventAddListener implements io.reactivex.rxjava3.functions.Consumer, ContentSwitchListener, StringCallback2 {

    /**
     * Selects the branch accept takes; instances with 9 and 10 are created here as the city-popup
     * and image-resolver callbacks.
     */
    public final int action;
    /**
     * The screen whose fields hold every value read and written by these handlers.
     */
    public final TravelPlanEventAddActivity activity;

    public TravelPlanEventAddListener(TravelPlanEventAddActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    /**
     * Receives the index picked in the popup from showCityPopup; that popup listed pendingItems,
     * so the index maps into the same list, and the place goes to attrPlace for onResult and into
     * textThree for display.
     */
    @Override
    public final void select(int position) {
        TravelPlanEventAddActivity activity = this.activity;
        activity.attrPlace = (String) activity.pendingItems.get(position);
        activity.binding.textThree.setText(activity.attrPlace);
    }

    @Override
    public final void onResult(String value) {
        TravelPlanEventAddActivity activity = this.activity;
        TravelEventBean eventBean;
        // Starts empty; it is the blank id for a brand-new event without oldEventId, and it stays
        // empty as the stored attribute when no JSON is built.
        String attr = "";

        // New event from an info record: reservation is 1 or 0 from the switch only when the info
        // needs one, otherwise -1, and the time string is textFive, one space, then viewFive.
        if (activity.eventBean == null && activity.infoBean != null) {
            eventBean = new TravelEventBean(
                    TextUtils.isEmpty(activity.oldEventId) ? attr : activity.oldEventId,
                    activity.infoBean.getId(),
                    activity.day,
                    ((EditText) activity.binding.inputTwo).getText().toString(),
                    activity.infoBean.getType(),
                    activity.infoBean.getName(),
                    ((EditText) activity.binding.clockView).getText().toString(),
                    activity.infoBean.isReservation() ? (((SwitchButton) activity.binding.switchView).isChecked() ? 1 : 0) : -1,
                    activity.binding.textFive.getText().toString() + " " + ((TextView) activity.binding.viewFive).getText().toString(),
                    value);
            eventBean.setParentId(activity.infoBean.getParentId());
            eventBean.setPending(false);
        } else {
            eventBean = new TravelEventBean(
                    TextUtils.isEmpty(activity.oldEventId) ? activity.eventBean.getId() : activity.oldEventId,
                    activity.eventBean.getInfoId(),
                    activity.eventBean.getDay(),
                    ((EditText) activity.binding.inputTwo).getText().toString(),
                    activity.eventBean.getType(),
                    activity.eventBean.getName(),
                    ((EditText) activity.binding.clockView).getText().toString(),
                    activity.eventBean.getReservationStatus(),
                    activity.binding.textFive.getText().toString() + " " + ((TextView) activity.binding.viewFive).getText().toString(),
                    value);
            eventBean.setParentId(activity.eventBean.getParentId());
            eventBean.setPending(activity.eventBean.isPending());
            eventBean.setCompleted(activity.eventBean.isCompleted());

            // Pending events get their attribute rebuilt from the current choice; an attrType
            // other than place or info, or a Gson failure, leaves attr empty and so clears the
            // stored attribute.
            if (activity.eventBean.isPending()) {
                if ("place".equals(activity.attrType) || "info".equals(activity.attrType)) {
                    try {
                        // LinkedHashMap keeps "type" ahead of "value" in the output, e.g.
                        // {"type":"place","value":<attrPlace>}.
                        LinkedHashMap<String, Object> json = new LinkedHashMap<>();
                        json.put("type", activity.attrType);
                        if ("place".equals(activity.attrType)) {
                            json.put("value", activity.attrPlace);
                        } else if ("info".equals(activity.attrType)) {
                            // Copied so the serialized list is a snapshot of the current
                            // selection.
                            json.put("value", new ArrayList<>(activity.selectedItems));
                        }
                        attr = activity.gson.toJson(json);
                    } catch (Exception e) {
                        // ignore
                    }
                }
                eventBean.setAttr(attr);
            } else {
                // Non-pending events keep their previous attribute unchanged.
                eventBean.setAttr(activity.eventBean.getAttr());
            }
        }

        // Only a brand-new event, with nothing loaded and no oldEventId, goes through
        // CallbackDispatcher2; edits and re-saves go through TravelPlanCallback, so the two paths
        // get different follow-up handling.
        if (activity.eventBean == null && TextUtils.isEmpty(activity.oldEventId)) {
            activity.dataService.saveEvent(eventBean, new CallbackDispatcher2(activity, 29));
        } else {
            activity.dataService.saveEvent(eventBean, new TravelPlanCallback(activity, 1));
        }
    }

    /**
     * The emitted item is ignored and action alone chooses the behaviour; 8, 9, 10 and any other
     * unlisted code fall to the default delete branch.
     */
    @Override
    public final void accept(Object it) {
        TravelPlanEventAddActivity activity = this.activity;
        switch (action) {
            case 0:
                activity.finish();
                break;
            case 1:
                showPlacePopup(activity.binding.textFour);
                break;
            case 2:
                showCityPopup(activity.binding.textThree);
                break;
            case 3:
                // Removal keys on the parent id, so unsaved events or events without a parent do
                // nothing.
                if (activity.eventBean != null && !TextUtils.isEmpty(activity.eventBean.getParentId())) {
                    activity.dataService.removeInfos(
                            new CallbackDispatcher6(activity, 22),
                            activity.eventBean.getParentId()
                    );
                }
                break;
            case 4:
                int hour, minute;
                Calendar calendar = Calendar.getInstance();
                String at1 = ((EditText) activity.binding.inputTwo).getText().toString();
                // Empty text opens the picker at 00:00 and text that fails to parse falls back to
                // now; "9:05" splits into hour 9 and minute 5.
                if (TextUtils.isEmpty(at1)) {
                    hour = 0;
                    minute = 0;
                } else {
                    try {
                        String[] parts1 = at1.split(":");
                        hour = Integer.parseInt(parts1[0]);
                        minute = Integer.parseInt(parts1[1]);
                    } catch (Exception e) {
                        hour = calendar.get(Calendar.HOUR_OF_DAY);
                        minute = calendar.get(Calendar.MINUTE);
                    }
                }
                new TimePickerDialog(
                        activity, new TravelPlanTimeSetListener(
                        activity, 0), hour, minute, true).show();
                break;
            case 5:
                int year, month, day;
                Calendar calendar2 = Calendar.getInstance();
                String at2 = activity.binding.textFive.getText().toString();
                try {
                    String[] parts2 = at2.split("-");
                    year = Integer.parseInt(parts2[0]);
                    // Calendar and DatePickerDialog count months from zero, so a middle part of 7
                    // opens on month index 6; empty or malformed text fails the parse and opens on
                    // today.
                    month = Integer.parseInt(parts2[1]) - 1;
                    day = Integer.parseInt(parts2[2]);
                } catch (Exception e) {
                    year = calendar2.get(Calendar.YEAR);
                    month = calendar2.get(Calendar.MONTH);
                    day = calendar2.get(Calendar.DAY_OF_MONTH);
                }
                new DatePickerDialog(
                        activity, new DateSetHandler(
                        activity, 9), year, month, day).show();
                break;
            case 6:
                int hour2, minute2;
                Calendar calendar3 = Calendar.getInstance();
                String at3 = ((TextView) activity.binding.viewFive).getText().toString();
                // Unlike case 4, empty text has no special case, so it throws and the picker opens
                // at the current time.
                try {
                    String[] parts3 = at3.split(":");
                    hour2 = Integer.parseInt(parts3[0]);
                    minute2 = Integer.parseInt(parts3[1]);
                } catch (Exception e) {
                    hour2 = calendar3.get(Calendar.HOUR_OF_DAY);
                    minute2 = calendar3.get(Calendar.MINUTE);
                }
                new TimePickerDialog(
                        activity, new TravelPlanTimeSetListener(
                        activity, 1), hour2, minute2, true).show();
                break;
            case 7:
                // Resolution is asynchronous and its result goes to a fresh listener with action
                // 10, not to this instance.
                AppDataUtils.resolveImagesAsync(activity.getApplicationContext(), activity.imagePaths, new TravelPlanEventAddListener(activity, 10));
                break;
            default:
                // Two-tap delete: the first tap while enabled is true only restyles the label as a
                // red confirmation and clears enabled; the next tap removes the plan by event id.
                if (activity.eventBean != null) {
                    if (activity.enabled) {
                        activity.enabled = false;
                        ((TextView) activity.binding.viewFour).setText("是否删除");
                        ((TextView) activity.binding.viewFour).getPaint().setFlags(0);
                        ((TextView) activity.binding.viewFour).setTextColor(activity.getColor(R.color.white));
                        ((FrameLayout) activity.binding.frameTwo).setBackgroundResource(R.drawable.bg_red_color_corner_8);
                    } else {
                        activity.dataService.removePlans(
                                new TravelPlanEventPhotoCallback(activity),
                                activity.eventBean.getId()
                        );
                    }
                }
                break;
        }

    }

    /**
     * The middle option appears only while isSaving is true and pendingItems is non-empty, so the
     * menu has two or three entries and positions shift; MultiActionListener gets the same list to
     * map a position back to its label.
     */
    private void showPlacePopup(TextView view) {
        TravelPlanEventAddActivity activity = this.activity;
        boolean hasPlace = activity.isSaving && !activity.pendingItems.isEmpty();
        ArrayList<String> items = new ArrayList<>();
        items.add("无");
        if (hasPlace) items.add("按地区");
        items.add("按信息");

        TextChoosePop pop = new TextChoosePop(activity, null, items, null);
        pop.layoutHolder = new MultiActionListener(activity, items, 19);
        pop.showPopupWindow(view);
    }

    /**
     * No popup opens when pendingItems is empty; the action-9 listener's select resolves positions
     * against this same list.
     */
    private void showCityPopup(TextView view) {
        TravelPlanEventAddActivity activity = this.activity;
        ArrayList<String> items = activity.pendingItems;
        if (!items.isEmpty()) {
            TextChoosePop pop = new TextChoosePop(activity, null, items, null);
            pop.layoutHolder = new TravelPlanEventAddListener(activity, 9);
            pop.showPopupWindow(view);
        }
    }

}
