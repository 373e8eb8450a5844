/*
 * Runs one contact-screen action each time accept is called, chosen by the integer given at
 * construction. The actions are: a bill and mood summary in a bottom popup, sending the typed text
 * to the to-do, mood or bill entry screen, inserting an @-mention of the contact at the cursor, or
 * opening the message settings popup. Every branch reads its data from the ContactMessageFragment
 * passed in: its bills, emotions, contact and binding views. Each branch returns when done, so one
 * action runs per call.
 */
package app.contact;

import android.app.Activity;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.BillAddActivity;
import com.quasavik.mylibrary.activity.EmotionAddActivity;
import com.quasavik.mylibrary.activity.TodoDayActivity;
import com.quasavik.mylibrary.bean.BillPayBean;
import com.quasavik.mylibrary.bean.EmotionBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.ContactAnalysisBottomPop;
import com.quasavik.mylibrary.pop.ContactMessageSettingPop;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.utils.PrefsStore;
import com.kyleduo.switchbutton.SwitchButton;

import app.dispatch.UiHelper;
import function.ObjectConsumer;
import toggle.SwitchCheckListener;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.PopupInfo;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.List;

public final class ContactActionHandler implements ObjectConsumer {
    /**
     * Picks the branch in accept: 0 is the summary, 1 the to-do, 2 mood, 3 bill and 4 the mention.
     * Any other value opens the settings popup.
     */
    public final int type;
    public final ContactMessageFragment fragment;

    public ContactActionHandler(ContactMessageFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final void accept(Object obj) {
        ContactMessageFragment fragment = this.fragment;
        // The argument carries no data. The cast only requires it to be a Unit or null; anything
        // else throws ClassCastException.
        kotlin.Unit value = (kotlin.Unit) obj;
        switch (this.type) {
            case 0:
                int defaultValue = ContactMessageFragment.DEFAULT_VALUE;
                fragment.getClass();
                BigDecimal income = BigDecimal.ZERO;
                BigDecimal expense = income;
                // Bill type "0" adds to expense, and "1" and "2" add to income. Any other type is
                // ignored. Each double price is wrapped with new BigDecimal, so the sums carry the
                // double's exact binary value until the rounding below.
                for (BillPayBean billPayBean : (List<BillPayBean>) fragment.bills) {
                    double price = billPayBean.getPrice();
                    BigDecimal amount = new BigDecimal(price);
                    if (billPayBean.getType().equals("0")) {
                        expense = expense.add(amount);
                    } else if (billPayBean.getType().equals("1") || billPayBean.getType().equals("2")) {
                        income = income.add(amount);
                    }
                }
                RoundingMode roundingMode = RoundingMode.HALF_UP;
                // Each total is rounded half-up to two places before subtracting, so the
                // difference matches the shown figures. Income 30 and expense 12.5 give 30.00,
                // 12.50 and 17.50.
                BigDecimal incomeTotal = income.setScale(2, roundingMode);
                BigDecimal expenseTotal = expense.setScale(2, roundingMode);
                BigDecimal difference = incomeTotal.subtract(expenseTotal).setScale(2, roundingMode);
                String billText = "收入 " + incomeTotal + "，支出 " + expenseTotal + "，相差 " + difference;
                SpannableString billSpan = new SpannableString(billText);
                // Span ranges come from label positions. In that example the income span covers 0
                // to 8, which is the label, the space and the amount. The difference span runs to
                // the end of the text.
                int incomeStart = billText.indexOf("收入");
                int incomeEnd = ("收入 " + incomeTotal).length() + incomeStart;
                int expenseStart = billText.indexOf("支出");
                int expenseEnd = ("支出 " + expenseTotal).length() + expenseStart;
                int differenceStart = billText.indexOf("相差");
                int differenceEnd = billText.length();
                // 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE. Income is green, expense red, and the
                // difference uses the title colour.
                billSpan.setSpan(new ForegroundColorSpan(fragment.requireContext().getColor(R.color.color_green)), incomeStart, incomeEnd, 33);
                billSpan.setSpan(new ForegroundColorSpan(fragment.requireContext().getColor(R.color.color_red)), expenseStart, expenseEnd, 33);
                billSpan.setSpan(new ForegroundColorSpan(fragment.requireContext().getColor(R.color.color_title_2)), differenceStart, differenceEnd, 33);
                int happinessSum = 0;
                int happinessCount = 0;
                // Only positive happiness values enter the average, yet the count shown below is
                // the size of the whole list. Records with zero or negative scores are therefore
                // counted but not averaged; for values 4, 5 and 0 the text reports 3 records and
                // an average of 4.5.
                for (EmotionBean emotionBean : (List<EmotionBean>) fragment.emotions) {
                    if (emotionBean.getHappinessValue() > 0) {
                        happinessSum += emotionBean.getHappinessValue();
                        happinessCount++;
                    }
                }
                double average = 0.0d;
                if (happinessCount > 0) {
                    average = (happinessSum * 1.0d) / happinessCount;
                }
                DecimalFormat decimalFormat = new DecimalFormat("#.##");
                // A whole average prints without decimals and any other with at most two: 4.0
                // gives "4", 4.5 gives "4.5" and 10/3 gives "3.33".
                String averageText = average % 1.0d == 0.0d ? String.valueOf((int) average) : decimalFormat.format(average);
                SpannableString emotionSpan;
                // With no positive scores the average is left out, and only the record count is
                // shown and coloured.
                if (happinessCount > 0) {
                    String emotionText = "共 " + fragment.emotions.size() + " 条记录，平均分数：" + averageText + " 。";
                    emotionSpan = new SpannableString(emotionText);
                    // The prefix before the count holds no digits, so the first match is the count
                    // itself.
                    int countStart = emotionText.indexOf(String.valueOf(fragment.emotions.size()));
                    int countEnd = String.valueOf(fragment.emotions.size()).length() + countStart;
                    // 平均分在记录数之后查找，避免与记录数的数字重合
                    int averageStart = emotionText.indexOf(averageText, countEnd);
                    int averageEnd = averageText.length() + averageStart;
                    emotionSpan.setSpan(new ForegroundColorSpan(fragment.requireContext().getColor(R.color.color_title_2)), countStart, countEnd, 33);
                    emotionSpan.setSpan(new ForegroundColorSpan(fragment.requireContext().getColor(R.color.color_title_2)), averageStart, averageEnd, 33);
                } else {
                    String emotionText = "共 " + fragment.emotions.size() + " 条记录。";
                    emotionSpan = new SpannableString(emotionText);
                    int countStart = emotionText.indexOf(String.valueOf(fragment.emotions.size()));
                    emotionSpan.setSpan(new ForegroundColorSpan(fragment.requireContext().getColor(R.color.color_title_2)), countStart, String.valueOf(fragment.emotions.size()).length() + countStart, 33);
                }
                // requireActivity throws IllegalStateException when the fragment is detached,
                // which stops the branch before any popup is built.
                fragment.requireActivity();
                // The popup closes on back press or an outside touch and is destroyed on dismiss,
                // so a new instance is built on every call.
                XPopup.Builder popupBuilder = new XPopup.Builder();
                Boolean enabled = Boolean.TRUE;
                PopupInfo popupOptions = popupBuilder.popupInfo;
                popupOptions.isDismissOnBackPressed = enabled;
                popupOptions.isDestroyOnDismiss = true;
                popupOptions.isDismissOnTouchOutside = enabled;
                FragmentActivity hostActivity = fragment.requireActivity();
                String name = fragment.contact.getName();
                ContactAnalysisBottomPop contactAnalysisBottomPop = new ContactAnalysisBottomPop(hostActivity);
                contactAnalysisBottomPop.contactName = name;
                contactAnalysisBottomPop.billSummary = billSpan;
                contactAnalysisBottomPop.emotionSummary = emotionSpan;
                contactAnalysisBottomPop.popupInfo = popupOptions;
                contactAnalysisBottomPop.show();
                return;
            case 1:
                // Cases 1 to 3 share one pattern. Empty text only shows a toast. Otherwise the
                // text goes to the target activity as an extra, and the field is cleared after the
                // launch. The bill screen gets it under "remark", the others under "content".
                if (((EditText) fragment.binding.c).getText().toString().isEmpty()) {
                    AppDataUtils.showToast(fragment.getContext(), "请输入内容");
                    return;
                } else {
                    UiHelper.startActivity(fragment.requireActivity(), TodoDayActivity.class, "content", ((EditText) fragment.binding.c).getText().toString());
                    ((EditText) fragment.binding.c).setText("");
                    return;
                }
            case 2:
                if (((EditText) fragment.binding.c).getText().toString().isEmpty()) {
                    AppDataUtils.showToast(fragment.getContext(), "请输入内容");
                    return;
                } else {
                    UiHelper.startActivity(fragment.requireActivity(), EmotionAddActivity.class, "content", ((EditText) fragment.binding.c).getText().toString());
                    ((EditText) fragment.binding.c).setText("");
                    return;
                }
            case 3:
                if (((EditText) fragment.binding.c).getText().toString().isEmpty()) {
                    AppDataUtils.showToast(fragment.getContext(), "请输入内容");
                    return;
                } else {
                    UiHelper.startActivity(fragment.requireActivity(), BillAddActivity.class, "remark", ((EditText) fragment.binding.c).getText().toString());
                    ((EditText) fragment.binding.c).setText("");
                    return;
                }
            case 4:
                // The mention "@name " is inserted at the cursor and the cursor is moved past it.
                // Text "hi" with the cursor at 2 and the name Amy becomes "hi@Amy " with the
                // cursor at 7.
                int selectionStart = ((EditText) fragment.binding.c).getSelectionStart();
                String text = ((EditText) fragment.binding.c).getText().toString();
                String mention = "@" + fragment.contact.getName() + " ";
                String newText = new StringBuilder(text).insert(selectionStart, mention).toString();
                ((EditText) fragment.binding.c).setText(newText);
                ((EditText) fragment.binding.c).setSelection(mention.length() + selectionStart);
                ((EditText) fragment.binding.c).requestFocus();
                ((InputMethodManager) fragment.requireActivity().getSystemService("input_method")).showSoftInput((EditText) fragment.binding.c, 0);
                return;
            default:
                int settingDefaultValue = ContactMessageFragment.DEFAULT_VALUE;
                fragment.getClass();
                ContactMessageSettingPop contactMessageSettingPop = new ContactMessageSettingPop(fragment.getContext());
                contactMessageSettingPop.setContentView(R.layout.pop_contact_message_setting);
                SwitchButton switchButton = (SwitchButton) contactMessageSettingPop.findViewById(R.id.switch_show_time);
                Activity activity = contactMessageSettingPop.getContext();
                int[] colors = AppPreferences.lightTypeColors;
                // The switch starts from the stored contactMessageShowTime flag, which is false
                // when it was never saved.
                switchButton.setChecked(PrefsStore.getInstance(activity).prefs.getBoolean("contactMessageShowTime", false));
                switchButton.setOnCheckedChangeListener(new SwitchCheckListener(contactMessageSettingPop, 9));
                contactMessageSettingPop.onSettingChanged = new ContactActionHandler(fragment, 6);
                // 48 is Gravity.TOP, and the popup is anchored to the ImageView taken from the
                // binding.
                contactMessageSettingPop.setPopupGravity(48);
                contactMessageSettingPop.showPopupWindow((ImageView) fragment.binding.f);
                return;
        }
    }
}
