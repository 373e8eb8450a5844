/*
 * Handles every click on the emotion entry screen. Each instance is fixed to one action code when
 * it is built, and accept runs the branch for that code against the shared activity, reading and
 * writing its binding views and its fields such as happinessValue, isIncome, evaluateBean and
 * billBean. The popups and pickers it opens report back through callback objects that hold the
 * same activity. Saving first offers the form to QuickAddRouter. If the router declines, image
 * paths are resolved, and local files are uploaded when the image feature and the storage config
 * allow, before saveEmotion stores the entry.
 */
package com.quasavik.mylibrary.activity;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.EvaluateBean;
import com.quasavik.mylibrary.bean.SelectionState;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.BillListPop;
import com.quasavik.mylibrary.pop.BillPayDetailPop;
import com.quasavik.mylibrary.pop.EvaluateChooseEventBottomPop;
import com.quasavik.mylibrary.pop.GetTextPop;
import com.quasavik.mylibrary.pop.PopCallback;
import com.quasavik.mylibrary.pop.StarPop;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.utils.QuickAddRouter;
import com.quasavik.mylibrary.utils.ObjectStorageClient;
import com.quasavik.mylibrary.widget.RoundedCornerFrameLayout;
import com.quasavik.mylibrary.widget.StarRatingView;

import function.ObjectConsumer;
import com.lxj.xpopup.XPopup;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class EmotionAddClickListener implements ObjectConsumer {
    public final int type;
    public final EmotionAddActivity activity;

    public EmotionAddClickListener(EmotionAddActivity emotionAddActivity, int type) {
        this.type = type;
        this.activity = emotionAddActivity;
    }

    /**
     * The argument is never read, and only type picks the action. Codes 0 to 9 have their own
     * branches, and any other value clears the linked bill.
     */
    @Override
    public final void accept(Object obj) {
        int i = this.type;
        EmotionAddActivity emotionAddActivity = this.activity;
        switch (i) {
            case 0: {
                int defaultValue = EmotionAddActivity.DEFAULT_VALUE;
                emotionAddActivity.finish();
                return;
            }
            case 1: {
                int defaultValue = EmotionAddActivity.DEFAULT_VALUE;
                emotionAddActivity.getClass();
                // Tags are joined with commas when saving, which is why the prompt forbids commas:
                // a comma inside one tag would split it into two.
                GetTextPop getTextPop = new GetTextPop(emotionAddActivity.getApplicationContext(), "添加标签(不能包含,，)");
                getTextPop.setOkListener(new EmotionAddCallback(emotionAddActivity));
                getTextPop.showPopupWindow();
                return;
            }
            case 2: {
                // An empty title together with exactly one entry in imagePaths counts as no
                // content, so the entry is refused before anything is built.
                if (TextUtils.isEmpty(emotionAddActivity.binding.etTitle.getText()) && emotionAddActivity.imagePaths.size() == 1) {
                    AppDataUtils.showLongToast(emotionAddActivity.getApplicationContext(), "没有任何内容，无法保存");
                    return;
                }
                StringBuilder sb = new StringBuilder();
                // Checked tags are joined in adapter order, with a comma between them and none at
                // the ends. For example, checking A and C out of A, B and C gives A,C, and
                // checking none gives an empty string.
                for (SelectionState selectionState : (List<SelectionState>) emotionAddActivity.tagAdapter.getData()) {
                    if (selectionState.checked) {
                        if (sb.length() > 0) {
                            sb.append(",");
                        }
                        sb.append(selectionState.title);
                    }
                }
                HashMap routes = QuickAddRouter.routes;
                HashMap params = new HashMap<>();
                QuickAddRouter.putParam(params, "content", emotionAddActivity.binding.etTitle.getText().toString());
                QuickAddRouter.putParam(params, "date", emotionAddActivity.binding.dateView.getText().toString());
                QuickAddRouter.putParam(params, "happy", emotionAddActivity.happinessValue);
                QuickAddRouter.putParam(params, "tags", sb.toString());
                // When the router handles the add_emotion request, nothing is saved locally. The
                // local path below runs only when handle returns false.
                if (!QuickAddRouter.handle(emotionAddActivity, "add_emotion", params)) {
                    ArrayList images = new ArrayList();
                    ArrayList uploadNames = new ArrayList();
                    ArrayList uploadIndexes = new ArrayList();
                    // Local files are marked for upload only when the image feature is on for
                    // emotion entries and the stored object storage config passes the completeness
                    // check.
                    boolean uploadEnabled = AppPreferences.isImageBedFeatureEnabled(emotionAddActivity.getApplicationContext(), "emotion")
                            && AppDataUtils.isTravelPlanComplete(AppPreferences.getObjectStorageConfig(emotionAddActivity.getApplicationContext()));
                    Iterator it = emotionAddActivity.imagePaths.iterator();
                    while (it.hasNext()) {
                        String str = (String) it.next();
                        // Each path yields at most one entry of images, in its original order.
                        // Empty paths are dropped, http paths are kept as they are, and local
                        // paths are cut to the file name after the last character 47; a local path
                        // without that character is dropped.
                        if (!TextUtils.isEmpty(str)) {
                            if (str.startsWith("http")) {
                                images.add(str);
                            } else {
                                int lastIndexOf = str.lastIndexOf(47);
                                if (lastIndexOf != -1) {
                                    String fileName = str.substring(lastIndexOf + 1);
                                    // A non-empty setting stored under the file name replaces the
                                    // name. Otherwise, with upload enabled, the file name goes in
                                    // as a placeholder and its position is recorded. For example,
                                    // an http path followed by one local file gives images of size
                                    // 2, uploadIndexes of [1], and uploadNames holding that one
                                    // file name.
                                    String settingValue = AppDataUtils.getSettingValue(emotionAddActivity.getApplicationContext(), fileName);
                                    if (TextUtils.isEmpty(settingValue)) {
                                        if (uploadEnabled) {
                                            uploadIndexes.add(Integer.valueOf(images.size()));
                                            uploadNames.add(fileName);
                                            images.add(fileName);
                                        } else {
                                            images.add(fileName);
                                        }
                                    } else {
                                        images.add(settingValue);
                                    }
                                }
                            }
                        }
                    }
                    // When nothing needs uploading, or no storage client can be created, the list
                    // is saved at once with the file names left as they are.
                    if (uploadNames.isEmpty()) {
                        emotionAddActivity.saveEmotion(images);
                        return;
                    }
                    ObjectStorageClient travelPlanHelper = AppDataUtils.createTravelPlanHelper(emotionAddActivity.getApplicationContext());
                    if (travelPlanHelper == null) {
                        emotionAddActivity.saveEmotion(images);
                        return;
                    }
                    // Shows the progress bar in place of the save icon while uploads run. This
                    // branch returns without calling saveEmotion and leaves that to the upload
                    // callbacks.
                    emotionAddActivity.binding.progressBar.setVisibility(View.VISIBLE);
                    emotionAddActivity.binding.saveIcon.setVisibility(View.INVISIBLE);
                    int size = uploadNames.size();
                    // A one-element array, so every callback shares the same counter. Each
                    // callback also gets the total size, its own index, and the images,
                    // uploadIndexes and uploadNames lists.
                    int[] finishedCount = {0};
                    for (int index = 0; index < uploadNames.size(); index++) {
                        androidx.media3.common.ImageUploadCallback imageUploadCallback = new androidx.media3.common.ImageUploadCallback(emotionAddActivity, images, uploadIndexes, index, uploadNames, finishedCount, size);
                        // Each upload reads the file of that name from the app's files directory.
                        AppDataUtils.processImageFile(emotionAddActivity.getApplicationContext(), travelPlanHelper, app.data2.AppDataUtils.getFileInFilesDir(emotionAddActivity.getApplicationContext(), (String) uploadNames.get(index)), (String) uploadNames.get(index), imageUploadCallback);
                    }
                    return;
                }
                return;
            }
            case 3: {
                emotionAddActivity.isIncome = !emotionAddActivity.isIncome;
                // Flips the flag and recolours typeLayout: blue when isIncome is true, and the
                // second background colour otherwise.
                emotionAddActivity.binding.typeLayout.setBackgroundColor(emotionAddActivity.getColor(emotionAddActivity.isIncome ? R.color.color_blue : R.color.color_bg_2));
                return;
            }
            case 4: {
                int defaultValue = EmotionAddActivity.DEFAULT_VALUE;
                emotionAddActivity.getClass();
                int happiness = emotionAddActivity.happinessValue;
                StarPop starPop = new StarPop(emotionAddActivity);
                starPop.setContentView(R.layout.pop_star);
                StarRatingView starRatingView = (StarRatingView) starPop.findViewById(R.id.star_rating_view);
                // The rating view opens at the current happiness value. PopCallback with code 24
                // receives the changes, and the activity callback is set as the popup's host.
                starRatingView.setStar(happiness);
                starRatingView.setOnChangeListener(new PopCallback(starPop, 24));
                starPop.host = new EmotionAddCallback(emotionAddActivity);
                starPop.setPopupGravity(48);
                starPop.showPopupWindow(emotionAddActivity.binding.starLayout);
                return;
            }
            case 5: {
                int defaultValue = EmotionAddActivity.DEFAULT_VALUE;
                emotionAddActivity.hideKeyboard();
                // With no evaluation linked, the chooser opens empty and reports through
                // EmotionAddCallback. Otherwise it is preloaded with the current evaluateBean and
                // reports through EmotionAddCallback2. Both versions dismiss on back press or an
                // outside touch, and both request focus.
                if (emotionAddActivity.evaluateBean == null) {
                    EmotionAddCallback emotionAddCallback = new EmotionAddCallback(emotionAddActivity);
                    EvaluateChooseEventBottomPop evaluateChooseEventBottomPop = new EvaluateChooseEventBottomPop(emotionAddActivity);
                    evaluateChooseEventBottomPop.selectedLevel = 0;
                    evaluateChooseEventBottomPop.listener = emotionAddCallback;
                    XPopup.Builder popupBuilder = new XPopup.Builder();
                    popupBuilder.popupInfo.isDismissOnBackPressed = Boolean.TRUE;
                    popupBuilder.popupInfo.isDismissOnTouchOutside = true;
                    popupBuilder.popupInfo.isRequestFocus = Boolean.TRUE;
                    evaluateChooseEventBottomPop.popupInfo = popupBuilder.popupInfo;
                    evaluateChooseEventBottomPop.show();
                    return;
                }
                EvaluateBean evaluateBean = emotionAddActivity.evaluateBean;
                EmotionAddCallback2 emotionAddCallback2 = new EmotionAddCallback2(emotionAddActivity);
                EvaluateChooseEventBottomPop evaluateChooseEventBottomPop2 = new EvaluateChooseEventBottomPop(emotionAddActivity);
                evaluateChooseEventBottomPop2.selectedLevel = 0;
                evaluateChooseEventBottomPop2.evaluate = evaluateBean;
                evaluateChooseEventBottomPop2.listener = emotionAddCallback2;
                XPopup.Builder popupBuilder2 = new XPopup.Builder();
                popupBuilder2.popupInfo.isDismissOnBackPressed = Boolean.TRUE;
                popupBuilder2.popupInfo.isDismissOnTouchOutside = true;
                popupBuilder2.popupInfo.isRequestFocus = Boolean.TRUE;
                evaluateChooseEventBottomPop2.popupInfo = popupBuilder2.popupInfo;
                evaluateChooseEventBottomPop2.show();
                return;
            }
            case 6: {
                int defaultValue = EmotionAddActivity.DEFAULT_VALUE;
                emotionAddActivity.hideKeyboard();
                // With no linked bill, the bill list opens so one can be picked. With a linked
                // bill, its detail popup opens, and its dismiss task is ActivityTaskRunnable with
                // code 3.
                if (emotionAddActivity.billBean == null) {
                    BillListPop billListPop = new BillListPop(emotionAddActivity.getApplicationContext(), true);
                    billListPop.callback = new EmotionAddCallback(emotionAddActivity);
                    billListPop.showPopupWindow();
                    return;
                } else {
                    BillPayDetailPop billPayDetailPop = new BillPayDetailPop(emotionAddActivity.getApplicationContext(), emotionAddActivity.billBean);
                    billPayDetailPop.dismissTask = new ActivityTaskRunnable(emotionAddActivity, 3);
                    billPayDetailPop.showPopupWindow();
                    return;
                }
            }
            case 7: {
                emotionAddActivity.showHint = false;
                Calendar calendar = Calendar.getInstance();
                String charSequence = emotionAddActivity.binding.dateView.getText().toString();
                int year;
                int month;
                int day;
                // Expects year-month-day text. The month is lowered by one because Calendar counts
                // months from zero, so a month field of 3 opens at index 2. Any parse failure,
                // such as fewer than three parts or non-numeric text, falls back to today's date.
                try {
                    String[] split = charSequence.split("-");
                    year = Integer.parseInt(split[0]);
                    month = Integer.parseInt(split[1]) - 1;
                    day = Integer.parseInt(split[2]);
                } catch (Exception e) {
                    year = calendar.get(Calendar.YEAR);
                    month = calendar.get(Calendar.MONTH);
                    day = calendar.get(Calendar.DAY_OF_MONTH);
                }
                new DatePickerDialog(emotionAddActivity, new DateSetHandler(emotionAddActivity, 5), year, month, day).show();
                return;
            }
            case 8: {
                emotionAddActivity.showHint = false;
                Calendar calendar = Calendar.getInstance();
                String charSequence = emotionAddActivity.binding.hourView.getText().toString();
                int hour;
                int minute;
                // Expects hour:minute text, and on any parse failure the picker starts at the
                // current time. The last argument selects the 24-hour display.
                try {
                    String[] split = charSequence.split(":");
                    hour = Integer.parseInt(split[0]);
                    minute = Integer.parseInt(split[1]);
                } catch (Exception e) {
                    hour = calendar.get(Calendar.HOUR_OF_DAY);
                    minute = calendar.get(Calendar.MINUTE);
                }
                new TimePickerDialog(emotionAddActivity, new TimePickerListener(emotionAddActivity, 2), hour, minute, true).show();
                return;
            }
            case 9: {
                // This unlinks the evaluation and hides its image and clear button.
                emotionAddActivity.evaluateBean = null;
                emotionAddActivity.binding.evaluateView.setText("");
                emotionAddActivity.binding.evaluateDeleteIcon.setVisibility(View.GONE);
                emotionAddActivity.binding.evaluateDeleteArea.setVisibility(View.GONE);
                return;
            }
            default: {
                // Any code outside 0 to 9 unlinks the bill and hides its clear controls, matching
                // what case 9 does for the evaluation.
                emotionAddActivity.billBean = null;
                emotionAddActivity.binding.billView.setText("");
                emotionAddActivity.binding.billDeleteIcon.setVisibility(View.GONE);
                emotionAddActivity.binding.billDeleteArea.setVisibility(View.GONE);
                return;
            }
        }
    }
}
