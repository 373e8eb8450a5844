package app.callback;

/**
 * The listener a BillPayAdapter holds: ContactLinkSpan reads its target (the ContactBillFragment
 * whose contact link was tapped) to open that contact's detail from the fragment.
 */
public final class AdapterCallback {
    public final Object target;
    public final int kind;

    public AdapterCallback(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }
}
