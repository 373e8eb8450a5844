/*
 * Routes each of its change callbacks to one target chosen by kind. Kind 0 makes the d_2 recompute
 * which fragment is resumed, kind 1 calls DataChangeListener.onDataChanged, and any other kind
 * invokes an Action. Positions, counts and payloads are ignored, so every change type has the same
 * effect.
 */
package androidx.viewpager2.adapter;

import androidx.recyclerview.widget.t0_2;

import functions.Action;
import listener.DataChangeListener;

public final class c_2 extends t0_2 {
    // selects which of the merged data observers this instance runs
    public final int a;
    // the object the selected observer notifies
    public final Object b;

    /**
     * The target comes first and the kind second.
     */
    public c_2(Object target, int kind) {
        this.a = kind;
        this.b = target;
    }

    /**
     * Fixes the kind at 0, so every callback drives the given d_2.
     */
    public c_2(d_2 enforcer) {
        this.a = 0;
        this.b = enforcer;
    }

    @Override
    public void a() {
        switch (this.a) {
            case 0:
                ((d_2) this.b).b(true);
                break;
            case 1:
                ((DataChangeListener) this.b).onDataChanged();
                break;
            // Every kind other than 0 and 1 lands here, so for those kinds the target must be an
            // Action.
            default:
                ((Action) this.b).invoke();
                break;
        }
    }

    @Override
    public void b(int positionStart, int itemCount, Object payload) {
        switch (this.a) {
            case 0:
                // Kind 0 goes through a(), so every range callback forces the same full
                // re-evaluation.
                a();
                break;
            case 1:
                ((DataChangeListener) this.b).onDataChanged();
                break;
            default:
                ((Action) this.b).invoke();
                break;
        }
    }

    @Override
    public void c(int positionStart, int itemCount) {
        switch (this.a) {
            case 0:
                a();
                break;
            case 1:
                ((DataChangeListener) this.b).onDataChanged();
                break;
            default:
                ((Action) this.b).invoke();
                break;
        }
    }
    @Override
    public void d(int positionStart, int itemCount) {
        switch (this.a) {
            case 0:
                a();
                break;
            case 1:
                ((DataChangeListener) this.b).onDataChanged();
                break;
            default:
                ((Action) this.b).invoke();
                break;
        }
    }

    @Override
    public void e(int i) {
        switch (this.a) {
            case 0:
                a();
                break;
            case 1:
                ((DataChangeListener) this.b).onDataChanged();
                break;
            default:
                ((Action) this.b).invoke();
                break;
        }
    }

    public void f() {
        switch (this.a) {
            case 0:
                a();
                break;
            case 1:
                ((DataChangeListener) this.b).onDataChanged();
                break;
            default:
                ((Action) this.b).invoke();
                break;
        }
    }
}
