/*
 * Orders two items by handing them to FamilyContactFragment.compareLetters, with the kind chosen
 * at construction deciding how the arguments are read.
 */
package app.family;

import com.quasavik.mylibrary.bean.ContactBean;

import java.util.Comparator;

public final class ContactComparator implements Comparator {
    public final int kind;
    public final FamilyContactFragment sorter;

    public ContactComparator(FamilyContactFragment sorter, int kind) {
        this.kind = kind;
        this.sorter = sorter;
    }

    @Override
    public final int compare(Object first, Object second) {
        int flags = this.kind;
        FamilyContactFragment sorter = this.sorter;

        // Kind 0 treats both arguments as ContactBean and compares their first letters. Every
        // other kind casts them to String, so the wrong argument type for the kind throws
        // ClassCastException.
        switch (flags) {
            case 0: {
                ContactBean l = (ContactBean) first;
                ContactBean s = (ContactBean) second;
                int position = FamilyContactFragment.DEFAULT_POSITION;
                return FamilyContactFragment.compareLetters(l.getFirstLetter(), s.getFirstLetter());
            }

            default: {
                String s1 = (String) first;
                String s2 = (String) second;
                int position = FamilyContactFragment.DEFAULT_POSITION;
                return FamilyContactFragment.compareLetters(s1, s2);
            }
        }
    }
}
