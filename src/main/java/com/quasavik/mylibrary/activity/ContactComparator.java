/*
 * Comparator for contacts on the contact search screen, with the ordering chosen by mode: 0 sorts
 * by last contact time, and any other value sorts by the pinyin initial of the name. Both modes
 * cast their arguments to ContactBean.
 */
package com.quasavik.mylibrary.activity;

import com.quasavik.mylibrary.bean.ContactBean;
import com.quasavik.mylibrary.utils.AppUtils;

import java.util.Comparator;
import java.util.Locale;

public final class ContactComparator implements Comparator {
    public final ContactSearchActivity activity;
    public final int mode;

    public ContactComparator(ContactSearchActivity contactSearchActivity, int i) {
        this.mode = i;
        this.activity = contactSearchActivity;
    }

    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        String upperCase;
        int i = this.mode;
        ContactSearchActivity contactSearchActivity = this.activity;
        String str = "#";
        switch (i) {
            case 0:
                ContactBean contactBean = (ContactBean) obj;
                ContactBean contactBean2 = (ContactBean) obj2;
                int i2 = ContactSearchActivity.NO_TYPE;
                contactSearchActivity.getClass();
                // Ascending order, so the earliest time comes first; both times go through
                // parseTimestamp before being compared as longs.
                return Long.compare(ContactSearchActivity.parseTimestamp(contactBean.getLastContactTime()), ContactSearchActivity.parseTimestamp(contactBean2.getLastContactTime()));
            default:
                ContactBean contactBean3 = (ContactBean) obj;
                ContactBean contactBean4 = (ContactBean) obj2;
                int i3 = ContactSearchActivity.NO_TYPE;
                contactSearchActivity.getClass();
                String name = contactBean3.getName();
                // Null or empty names fall back to "#", which sorts ahead of letters because '#'
                // has a lower code than 'A' or 'a'.
                if (name == null || name.isEmpty()) {
                    upperCase = str;
                } else {
                    upperCase = AppUtils.toPinyinInitials(name.substring(0, 1)).toUpperCase(Locale.getDefault());
                }
                String name2 = contactBean4.getName();
                if (name2 != null && !name2.isEmpty()) {
                    str = AppUtils.toPinyinInitials(name2.substring(0, 1)).toUpperCase(Locale.getDefault());
                }
                // Only the initial of the first character is compared, so two names whose first
                // characters share an initial compare as equal.
                return upperCase.compareToIgnoreCase(str);
        }
    }
}
