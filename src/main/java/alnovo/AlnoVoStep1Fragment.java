/*
 * Runs the first step of the echo flow: a text field, a flame level and a mood tag. The values
 * come from the hosting AlnoVoActivity's echoData and go back into it. onViewCreated binds the
 * views, wires the click and change listeners, then copies any saved values into the views.
 * onPause calls saveInput, so the text and level are stored whenever the page leaves the screen,
 * not only when the next button is pressed.
 */
package alnovo;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.media3.session.o0_2;

import app.disposal.HabitUtils;
import app.localdata.LocalDataUtils;
import blogger.EventDispatcher;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.AlnoVoActivity;
import com.quasavik.mylibrary.bean.AlnoVoData;
import com.quasavik.mylibrary.widget.FlameRatingView;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * First step of the echo flow. It reads from and writes to the activity's shared AlnoVoData,
 * so the text and flame level survive leaving and returning to this page.
 */
public class AlnoVoStep1Fragment extends Fragment {
    /** The code of a step value not chosen yet (read by the steps' callbacks). */
    public static final int UNSET_CODE = -1;

    /**
     * Bound in onViewCreated and read by saveInput on every pause.
     */
    public EditText etContent;

    public FlameRatingView flameRatingView;

    public TextView tvEmotion;
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        flameRatingView = view.findViewById(R.id.flame_rating_view);
        etContent = view.findViewById(R.id.et_content);
        tvEmotion = view.findViewById(R.id.tv_emotion);


        if (view.findViewById(R.id.flame_rating_view).getParent() instanceof LinearLayout) {
            LinearLayout parentLayout = (LinearLayout) view.findViewById(R.id.flame_rating_view).getParent();
            // 可以在这里对父布局进行操作
        }

        // This fragment only works inside AlnoVoActivity; any other host makes this cast
        // throw ClassCastException.
        AlnoVoData data = ((AlnoVoActivity) requireActivity()).echoData;

        // Mood types are loaded from local data once per view creation and handed to the mood-tag
        // click handler.
        ArrayList moodTypes = LocalDataUtils.queryMoodTypes(requireContext());

        flameRatingView.setOnChangeListener(new EventDispatcher(data,9));

        // throttleFirst passes the first click in each 300 ms window and drops the rest, so a
        // quick double tap reaches the handler once.
        HabitUtils.clicks(tvEmotion)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new o0_2(this, 18, moodTypes,data));

        HabitUtils.clicks(view.findViewById(R.id.tv_next))
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new EventDispatcher(this,10));

        // A saved mood is shown as "#" plus its name; for example, a name "Calm" is displayed as
        // "#Calm".
        if (data.getMoodType() != null){
            tvEmotion.setText("#" + data.getMoodType().getName());
            // A color string that cannot be parsed is ignored, and the tag keeps its layout text
            // color.
            try {
                int color = Color.parseColor(data.getMoodType().getColor());
                tvEmotion.setTextColor(color);
            }catch (Exception ignored){

            }

        }

        // The score is restored only when it is positive, so a saved 0 leaves the rating view at
        // its own starting level.
        if (data.getScore() > 0){
            flameRatingView.setLevel(data.getScore());
        }

        // Only non-empty saved text is copied back, so an empty field keeps its layout state.
        if (!data.getStep1Content().isEmpty()){
            etContent.setText(data.getStep1Content());
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_emotion_echo_step_1,container,false);
    }

    /**
     * Copies the current text and flame level into the shared data. It relies on the views bound
     * in onViewCreated, which is why it is called from onPause while they still exist.
     */
    public void saveInput() {
        // 将输入数据保存到 Activity 的数据对象
        AlnoVoData data = ((AlnoVoActivity) requireActivity()).echoData;
        data.setStep1Content(etContent.getText().toString());
        data.setScore(flameRatingView.getLevel());
    }

    @Override
    public void onPause() {
        // 在 Fragment 暂停时保存数据
        saveInput();
        // The save runs before super.onPause, while the fragment is still attached and
        // requireActivity can succeed.
        super.onPause();
    }
}
