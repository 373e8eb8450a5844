package popup;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.CallbackDispatcher5;
import com.quasavik.mylibrary.bean.AppInfo;
import com.quasavik.mylibrary.pop.AppManagerInputPop;
import com.quasavik.mylibrary.pop.DataSelectListener;
import com.quasavik.mylibrary.pop.PopActionListener;

import java.util.concurrent.TimeUnit;

import app.disposal.HabitUtils;

/**
 * The app picked in AppManagerActivity's app list (kind 29): a note pop for it opens, and its OK
 * hands the two texts to CallbackDispatcher5.onPair, which saves the app and lists it. runnable is
 * the runnable that showed the list; its target's target is the activity.
 */
public final class ItemCallback implements DataSelectListener {
    public final Object runnable;
    public final int kind;

    public ItemCallback(Object runnable, int kind) {
        this.runnable = runnable;
        this.kind = kind;
    }

    @Override
    public void onDataSelected(AppInfo app) {
        androidx.activity.d_2 showList = (androidx.activity.d_2) runnable;
        androidx.activity.d_2 loadList = (androidx.activity.d_2) showList.target;
        AppManagerInputPop pop = new AppManagerInputPop(((android.content.Context) loadList.target).getApplicationContext(), app.label, app);
        HabitUtils.clicks(pop.findViewById(R.id.tv_ok)).throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new PopActionListener(pop, new CallbackDispatcher5(this, app, kind), 1));
        pop.showPopupWindow();
    }
}
