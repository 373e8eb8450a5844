/*
 * Orders items for the contact list's letter sections through ContactListFragment.compareLetters:
 * mode 0 compares contacts by their first letters, and any other mode compares letter strings
 * directly.
 */
package app.contact;

import com.quasavik.mylibrary.bean.ContactBean;

import java.util.Comparator;

public final class ContactComparator implements Comparator
    {
        public final int mode;
        public final ContactListFragment fragment;
        public ContactComparator(ContactListFragment fragment,int mode) {
            this.mode = mode;
            this.fragment = fragment;
        }
        @Override
        public int compare(Object o1, Object o2) {
            // The raw Comparator casts its arguments, so items that do not match the mode's type
            // throw ClassCastException.
            switch (mode){
                case 0:
                    ContactBean c1 = (ContactBean) o1;
                    ContactBean c2 = (ContactBean) o2;

                    return ContactListFragment.compareLetters(c1.getFirstLetter(), c2.getFirstLetter());
                default:
                    String l1 = (String) o1;
                    String l2 = (String)o2;

                    return ContactListFragment.compareLetters(l1, l2);
            }

        }
    }
