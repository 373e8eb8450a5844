package r;

import com.quasavik.mylibrary.bean.ContactMessageBean;

import java.util.Comparator;

/**
 * Kind 9: ContactMessageFragment's messages (moods, to-dos, bills with the contact) in time order,
 * oldest first, so the list ends with the newest one it scrolls to. A missing date sorts first.
 */
public final class IndexedComparator implements Comparator<ContactMessageBean> {
    public final Object owner;
    public final int kind;

    public IndexedComparator(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public int compare(ContactMessageBean a, ContactMessageBean b) {
        String first = a.getDate() == null ? "" : a.getDate();
        String second = b.getDate() == null ? "" : b.getDate();
        return first.compareTo(second);
    }
}
