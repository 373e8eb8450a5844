/*
 * Serves two click actions in one listener, picked by which constructor ran, since that fixes
 * mode. Mode 0 gathers a family contact's name, relation, birthday and phone into labelled lines
 * and shows them in a ContactInfoPop. Any other mode toggles a template option inside a
 * TextTemplateUseBottomPop. A "single" field keeps one value in singleValues and restyles every
 * option in the flexbox. Other categories keep a LinkedHashSet in multipleValues and restyle only
 * the clicked view. The four object slots hold different types per mode, and onClick casts them
 * back using that same mode.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.quasavik.mylibrary.bean.TextTemplateFieldBean;
import com.quasavik.mylibrary.pop.ContactInfoPop;
import com.quasavik.mylibrary.pop.TextTemplateUseBottomPop;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

public final class ActionClickListener3 implements View.OnClickListener {
    public final int mode;
    /**
     * Each slot's type depends on the constructor used, so onClick must read them under the
     * matching mode or the casts fail with ClassCastException.
     */
    public final Object target;
    public final Serializable payload;
    public final Object extra;
    public final String text;
    public final Object view;

    /**
     * Option-toggle form: text is the clicked option's label and view is that option's TextView.
     */
    public ActionClickListener3(TextTemplateUseBottomPop textTemplateUseBottomPop, TextTemplateFieldBean textTemplateFieldBean, FlexboxLayout flexboxLayout, String str, TextView textView) {
        this.mode = 1;
        this.target = textTemplateUseBottomPop;
        this.payload = textTemplateFieldBean;
        this.extra = flexboxLayout;
        this.text = str;
        this.view = textView;
    }

    /**
     * Contact form: the relation string goes into payload, which a String satisfies as
     * Serializable, while birthday and phone go into extra and view.
     */
    public ActionClickListener3(FamilyMessageAdapter calendarDay, String name, String relation, String birthday, String phone) {
        this.mode = 0;
        this.target = calendarDay;
        this.text = name;
        this.payload = relation;
        this.extra = birthday;
        this.view = phone;
    }

    @Override
    public final void onClick(View clickedView) {
        int mode = this.mode;
        String clickedText = this.text;
        Object view = this.view;
        Object extra = this.extra;
        Serializable payload = this.payload;
        Object target = this.target;
        switch (mode) {
            case 0: {
                FamilyMessageAdapter calendarDay = (FamilyMessageAdapter) target;
                String relation = (String) payload;
                String birthday = (String) extra;
                String phone = (String) view;
                calendarDay.getClass();
                Context context = clickedView.getContext();
                // The popup is built only for an Activity context; any other context makes the
                // click do nothing.
                if (context instanceof Activity) {
                    ArrayList list = new ArrayList();
                    // TextUtils.isEmpty treats null and "" alike, so missing fields are skipped;
                    // e.g. only a name and a phone give a two-line list.
                    if (!TextUtils.isEmpty(clickedText)) {
                        list.add("姓名：" + clickedText);
                    }
                    if (!TextUtils.isEmpty(relation)) {
                        list.add("关系：" + relation);
                    }
                    if (!TextUtils.isEmpty(birthday)) {
                        list.add("生日：" + birthday);
                    }
                    if (!TextUtils.isEmpty(phone)) {
                        list.add("电话：" + phone);
                    }
                    // With all four fields empty no popup is shown at all.
                    if (!list.isEmpty()) {
                        new ContactInfoPop(context, list).showPopupWindow();
                    }
                }
                return;
            }
            default: {
                TextTemplateUseBottomPop textTemplateUseBottomPop = (TextTemplateUseBottomPop) target;
                TextTemplateFieldBean textTemplateFieldBean = (TextTemplateFieldBean) payload;
                FlexboxLayout flexboxLayout = (FlexboxLayout) extra;
                TextView textView = (TextView) view;
                int defaultValue = TextTemplateUseBottomPop.DEFAULT_VALUE;
                textTemplateUseBottomPop.getClass();
                if ("single".equals(textTemplateFieldBean.getCategory())) {
                    // Clicking the already selected option clears the selection
                    if (clickedText.equals(textTemplateUseBottomPop.singleValues.get(textTemplateFieldBean))) {
                        clickedText = "";
                    }
                    // Storing "" leaves the field with no selection; e.g. selected "A", clicking
                    // "A" stores "", and the restyle loop then finds no matching option.
                    textTemplateUseBottomPop.singleValues.put(textTemplateFieldBean, clickedText);
                    // Every TextView child is restyled, selected only where its text equals the
                    // stored value, so the previous choice is deselected in the same pass.
                    for (int index = 0; index < flexboxLayout.getChildCount(); index++) {
                        View childAt = flexboxLayout.getChildAt(index);
                        if (childAt instanceof TextView) {
                            TextView textView2 = (TextView) childAt;
                            textTemplateUseBottomPop.styleOptionView(textView2, android.text.TextUtils.equals(textView2.getText(), clickedText));
                        }
                    }
                    return;
                }
                // The set for a field is created on first click and stored back, so later clicks
                // mutate the same LinkedHashSet, which keeps values in the order they were first
                // chosen.
                Set selectedValues = (Set) textTemplateUseBottomPop.multipleValues.get(textTemplateFieldBean);
                if (selectedValues == null) {
                    selectedValues = new LinkedHashSet();
                    textTemplateUseBottomPop.multipleValues.put(textTemplateFieldBean, (LinkedHashSet) selectedValues);
                }
                // Toggles membership: a second click on the same label removes it again.
                if (selectedValues.contains(clickedText)) {
                    selectedValues.remove(clickedText);
                } else {
                    selectedValues.add(clickedText);
                }
                // Only the clicked view changes state in multi-select, so the other options need
                // no restyle.
                textTemplateUseBottomPop.styleOptionView(textView, selectedValues.contains(clickedText));
                return;
            }
        }
    }
}
