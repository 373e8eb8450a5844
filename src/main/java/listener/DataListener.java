package listener;

/** Hears a list header's changes: its start, a changed selection and a page change. */
public interface DataListener {
    void onStart();

    void onSelectionChanged();

    void onPageChanged(int position, int attr);
}
