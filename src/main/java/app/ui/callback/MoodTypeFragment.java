/*
 * Shows one mood type's detail. The "bean" argument supplies the colour swatch and the title, and
 * the moods stored under the bean's id fill a vertical list. Taps on the swatch, the title and the
 * delete icon are each throttled and passed to handler objects built with this fragment, so those
 * handlers can reach its public fields. The view must exist and the argument must be set before
 * onViewCreated reads them.
 */
package app.ui.callback;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.MoodTypeBean;
import com.quasavik.mylibrary.fragment.health.MultiCallback;
import com.quasavik.mylibrary.widget.RoundedCornerFrameLayout;

import java.util.concurrent.TimeUnit;

import app.adapter.MultiTypeAdapter4;
import app.data2.AppDataUtils;
import app.disposal.HabitUtils;

/**
 * One mood type inside MoodActivity (its "bean" argument): its colour and name, which a tap
 * edits (MoodTypeClickHandler), its moods, and a delete button (MultiCallback kind 8 asks, then
 * CallbackDispatcher2 kind 17 deletes the type and its moods).
 */
public class MoodTypeFragment extends Fragment {

    public static final int initialCount = 0;
    /**
     * Read from the "bean" argument in onViewCreated; typeBean is then set to the same object, so
     * both fields refer to one instance.
     */
    public MoodTypeBean moodType;
    public MoodTypeBean typeBean;
    /**
     * Created in onViewCreated, so it is null until the view exists. It holds the moods whose type
     * is moodType's id.
     */
    public MultiTypeAdapter4 beanAdapter;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_mood_type_detail, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The fragment needs arguments that hold a MoodTypeBean under "bean". Without arguments,
        // this line throws a NullPointerException; without the key, the first use of moodType
        // below throws one.
        moodType = (MoodTypeBean) getArguments().getSerializable("bean");
        typeBean = moodType;
        RoundedCornerFrameLayout rcfColor = view.findViewById(R.id.rcf_color);
        // Color.parseColor throws IllegalArgumentException for a colour string it cannot read, so
        // the bean's colour must be in a form it accepts, such as #RRGGBB.
        rcfColor.setBackgroundColor(Color.parseColor(moodType.getColor()));
        ((TextView) view.findViewById(R.id.tv_title)).setText(moodType.getName());
        // The layout's close icon is hidden on this screen.
        view.findViewById(R.id.iv_close).setVisibility(View.GONE);

        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        beanAdapter = new MultiTypeAdapter4(10);
        recyclerView.setAdapter(beanAdapter);
        // The list is filled once, here, with the moods looked up by the type's id.
        beanAdapter.addData(AppDataUtils.getMoodsByType(requireContext(), moodType.getId()));

        // throttleFirst passes the first tap and drops further taps on the same view for the next
        // 300 ms, so a quick double tap triggers one edit. Handler 0 serves the colour swatch and
        // handler 1 the title.
        HabitUtils.clicks(rcfColor).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new MoodTypeClickHandler(this, view, 0));
        HabitUtils.clicks(view.findViewById(R.id.tv_title)).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new MoodTypeClickHandler(this, view, 1));
        // The delete icon is throttled the same way and hands this fragment to MultiCallback,
        // which can read moodType from it.
        HabitUtils.clicks(view.findViewById(R.id.iv_delete)).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new MultiCallback(this, 8));
    }
}
