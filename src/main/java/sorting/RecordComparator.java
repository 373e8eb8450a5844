package sorting;

import com.quasavik.mylibrary.activity.RecordItem;

import java.util.Comparator;

/** Kind 6 (MedRecordHistoryActivity): medication records oldest first by their record time, as the day list reads them. */
public final class RecordComparator implements Comparator<RecordItem> {
    public final Object owner;
    public final int kind;

    public RecordComparator(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public int compare(RecordItem a, RecordItem b) {
        return a.recordTime.compareTo(b.recordTime);
    }
}
