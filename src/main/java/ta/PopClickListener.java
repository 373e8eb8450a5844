/*
 * Kind 0 dismisses the list. Any other kind opens a text input, and the handler set on it adds the
 * typed city and reloads the list.
 */
package ta;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.pop.GetTextPop;
import com.quasavik.mylibrary.pop.WeatherLocationPop;

import la.LocationAdapter;
import yf.ToastUtils;

/** The location list's buttons, by kind: 0 closes it, 1 asks for a city and adds it to the list. */
public final class PopClickListener implements View.OnClickListener {
    public final WeatherLocationPop pop;
    public final int kind;

    public PopClickListener(WeatherLocationPop pop, int kind) {
        this.pop = pop;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        if (kind == 0) {
            pop.dismiss();
            return;
        }
        GetTextPop input = new GetTextPop(pop.getContext(), "输入城市名称");
        // Text that is empty after trimming returns false without adding anything. Otherwise the
        // city is stored and true is returned.
        input.setOkListener(content -> {
            String name = content.trim();
            if (name.isEmpty()) return false;
            ToastUtils.addLocation(pop.getContext(), name);
            // The adapter is taken from the list's RecyclerView and reset with the full stored
            // list, so the list shows exactly what addLocation saved.
            LocationAdapter adapter = (LocationAdapter) ((RecyclerView) pop.findViewById(R.id.recycler_view)).getAdapter();
            adapter.setList(ToastUtils.getLocations(pop.getContext()));
            return true;
        });
        input.showPopupWindow();
    }
}
