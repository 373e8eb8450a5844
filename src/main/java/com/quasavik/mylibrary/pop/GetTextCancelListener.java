/*
 * RxJava click consumer that cancels a GetTextPop: whatever the kind, it calls the popup's
 * callback through onCancel and then dismisses the popup.
 */
package com.quasavik.mylibrary.pop;

public final class GetTextCancelListener implements io.reactivex.rxjava3.functions.Consumer {

    public final GetTextPop pop;
    public final int kind;

    public GetTextCancelListener(GetTextPop pop, int kind) {
        this.kind = kind;
        this.pop = pop;
    }

    @Override
    public final void accept(Object o) {
        switch (kind) {
            case 0:
            case 1:
            default:
                // The callback may be absent; dismissal still happens without it.
                if (pop.callback != null) {
                    pop.callback.onCancel();
                }
                pop.dismiss(true);
                break;
        }
    }
}
