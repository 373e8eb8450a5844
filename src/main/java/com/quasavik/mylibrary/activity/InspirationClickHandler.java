package com.quasavik.mylibrary.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.quasavik.mylibrary.bean.RefreshRequest;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.utils.TodoFilter;

import function.ObjectConsumer;
import kotlin.reflect.w_2;
import model.FlagState;
import org.greenrobot.eventbus.EventBus;
import app.dispatch.UiHelper;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * Click consumers for the Inspiration screen. mode 0 closes; mode 1 copies the content text;
 * mode 2 copies selected lines; mode 3 submits selected lines; other modes record a bill.
 */
public final class InspirationClickHandler implements ObjectConsumer {
    /**
     * Selects the branch in accept and is fixed per instance, so each handler object performs a
     * single action.
     */
    public final int mode;
    /**
     * Supplies the text views, the selected lines, saveBill and finish for every branch.
     */
    public final InspirationActivity activity;

    public InspirationClickHandler(InspirationActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void accept(Object event) {
        // Modes 0 to 3 are handled explicitly; any other value, negatives included, falls to the
        // bill-recording branch.
        switch (mode) {
            case 0:
                Pattern separatorPattern = InspirationActivity.separatorPattern;
                activity.finish();
                break;
            case 1:
                // Copies the whole content text rather than the selection, and unlike mode 2 the
                // screen stays open after copying.
                String trimmedText = UiHelper.getTrimmedText((TextView) activity.binding.textContent);
                if (!TextUtils.isEmpty(trimmedText)) {
                    ClipboardManager clipboard = (ClipboardManager) activity.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("MyLibrary", trimmedText);
                    clipboard.setPrimaryClip(clip);
                    AppDataUtils.showLongToast(activity.getApplicationContext(), "已复制到剪切板");
                }
                break;
            case 2:
                Pattern separatorPattern2 = InspirationActivity.separatorPattern;
                // The screen is closed only after a non-empty copy, so an empty selection leaves
                // it open with no toast.
                String joined = activity.joinSelectedLines();
                if (!joined.isEmpty()) {
                    ClipboardManager mClipboardManager = (ClipboardManager) activity.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData mClipData = ClipData.newPlainText("MyLibrary", joined);
                    mClipboardManager.setPrimaryClip(mClipData);
                    AppDataUtils.showLongToast(activity.getApplicationContext(), "已复制");
                    activity.finish();
                }
                break;
            case 3:
                Pattern separatorPattern3 = InspirationActivity.separatorPattern;
                String todo = activity.joinSelectedLines();
                if (!todo.isEmpty()) {
                    w_2.addTodo(activity.getApplicationContext(), todo, "");
                    AppDataUtils.showLongToast(activity.getApplicationContext(), "已提交");
                    // FlagState is posted first and the refresh request with the
                    // "refreshAndWidget" key second, then the screen closes.
                    EventBus.getDefault().post(new FlagState());

                    EventBus.getDefault().post(new RefreshRequest("refreshAndWidget"));
                    activity.finish();
                }
                break;
            default:
                Pattern separatorPattern1 = InspirationActivity.separatorPattern;
                String mySelectedText = activity.joinSelectedLines();
                if (!mySelectedText.isEmpty()) {
                    // 先按行切割字符串
                    String[] lines = mySelectedText.isEmpty() ? new String[0] : mySelectedText.split("\n");
                    // 过滤行
                    List<String> spenderDate = Arrays.stream(lines)
                            .filter(new TodoFilter(2))
                            .collect(Collectors.toList());
                    // Zero or three-plus matching lines fall through without a save or a toast.
                    if (!spenderDate.isEmpty()) {
                        if (spenderDate.size() == 1) {
                            String originalMoney = spenderDate.get(0);
                            double money;

                            // A single leading ¥ is removed, so "¥12.5" is parsed as 12.5.
                            if (originalMoney.startsWith("¥")) {
                                originalMoney = originalMoney.substring(1);
                            }

                            // 判断是否是数字
                            boolean numeric = true;
                            // Double.parseDouble also accepts forms such as "1e3", " 12 " with
                            // surrounding spaces and "NaN", so these count as amounts, while "12元"
                            // does not.
                            if (originalMoney == null || originalMoney.isEmpty()) {
                                numeric = false;
                            } else {
                                try {
                                    money = Double.parseDouble(originalMoney);
                                } catch (NumberFormatException e) {
                                    numeric = false;
                                }
                            }

                            if (numeric) {
                                // A numeric line is saved as the amount with an empty label;
                                // otherwise the line becomes the label and the amount is null, and
                                // "0" is passed unchanged in both calls.
                                activity.saveBill("", Double.parseDouble(originalMoney), "0");
                            } else {
                                activity.saveBill(originalMoney, null, "0");
                            }
                        } else if (spenderDate.size() == 2) {
                            String firstItem = spenderDate.get(0);
                            String secondItem = spenderDate.get(1);
                            // Each of the two lines has its leading ¥ stripped on its own before
                            // the numeric test.
                            if (firstItem.startsWith("¥")) {
                                firstItem = firstItem.substring(1);
                            }
                            if (secondItem.startsWith("¥")) {
                                secondItem = secondItem.substring(1);
                            }

                            boolean numericOne = true;
                            if (firstItem == null || firstItem.isEmpty()) {
                                numericOne = false;
                            } else {
                                try {
                                    double money = Double.parseDouble(firstItem);
                                } catch (NumberFormatException e) {
                                    numericOne = false;
                                }
                            }

                            boolean numericTwo = true;
                            if (secondItem == null || secondItem.isEmpty()) {
                                numericTwo = false;
                            } else {
                                try {
                                    double money = Double.parseDouble(secondItem);
                                } catch (NumberFormatException e) {
                                    numericTwo = false;
                                }
                            }

                            // Exactly one of the two lines must parse: with "午餐" and "¥25", only
                            // the second parses, to 25, so saveBill("午餐", 25.0, "0") is called;
                            // two numbers or two texts show the unrecognised toast and save
                            // nothing.
                            if (numericOne && !numericTwo) {
                                activity.saveBill(secondItem, Double.parseDouble(firstItem), "0");
                            } else if (!numericOne && numericTwo) {
                                activity.saveBill(firstItem, Double.parseDouble(secondItem), "0");
                            } else {
                                AppDataUtils.showLongToast(activity.getApplicationContext(), "无法识别");
                            }
                        }
                    }
                }
                break;
        }
    }
}
