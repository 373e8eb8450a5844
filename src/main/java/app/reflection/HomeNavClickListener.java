/*
 * Routes a click on one of the month home screen's count rows to
 * ReflectionMonthHomeFragment.navigate. It translates the row index into a navigate target: 0 to
 * 3, 1 to 1, 2 to 0, 3 to 2, and every other index to 5.
 */
package app.reflection;

import android.view.View;

public final class HomeNavClickListener implements View.OnClickListener {
    public final int index;
    public final ReflectionMonthHomeFragment fragment;

    public HomeNavClickListener(ReflectionMonthHomeFragment fragment, int index) {
        this.index = index;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        switch (index) {
            case 0:
                fragment.navigate(3);
                break;
            case 1:
                fragment.navigate(1);
                break;
            case 2:
                fragment.navigate(0);
                break;
            case 3:
                fragment.navigate(2);
                break;
            default:
                fragment.navigate(5);
                break;
        }
    }
}
