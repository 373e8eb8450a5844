/*
 * Shows a breathing exercise with two circles tinted in the chosen mood's color. The inner circle
 * grows for 4 s and shrinks for 6 s, in an endless loop. startInhale runs the grow phase and
 * attaches a BreathAnimListener; that listener starts the shrink phase, whose own listener calls
 * startInhale again. Each phase stores its AnimatorSet in breathAnimator, so onDestroyView can
 * cancel whichever phase is running.
 */
package alnovo;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.disposal.HabitUtils;
import blogger.EventDispatcher;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.AlnoVoActivity;

import java.util.concurrent.TimeUnit;

public class AlnoVoStep2Fragment extends Fragment {

    /**
     * Always holds the phase that is running now; it is replaced by startInhale and by
     * BreathAnimListener at each switch.
     */
    public AnimatorSet breathAnimator;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        View bgCircle = view.findViewById(R.id.v_circle_bg);
        View circle = view.findViewById(R.id.v_circle);
        TextView tvStatus = view.findViewById(R.id.tv_breath_status);
        // The default circle color, used when no mood has been chosen.
        String color = "#007AFF";
        if (((AlnoVoActivity) requireActivity()).echoData.getMoodType() != null){
            //设置圆形的颜色为 moodType 的颜色
            color = ((AlnoVoActivity) requireActivity()).echoData.getMoodType().getColor();
        }
        int targetColor;
        // A malformed mood color falls back to the same default instead of failing view creation.
        try {
            // 尝试将传入的字符串转换为颜色
            targetColor = Color.parseColor(color);
        } catch (Exception e) {
            // 出错时使用默认颜色
            targetColor = Color.parseColor("#007AFF");
        }
        // 设置外层背景圆 50% 透明度
        GradientDrawable bgDrawable = new GradientDrawable();
        bgDrawable.setShape(GradientDrawable.OVAL);
        bgDrawable.setColor(targetColor);
        // An alpha of 128 out of 255 gives the outer circle about 50% opacity, behind the fully
        // opaque inner circle.
        bgDrawable.setAlpha(128);
        bgCircle.setBackground(bgDrawable);

        // 设置内层圆，不透明
        GradientDrawable circleDrawable = new GradientDrawable();
        circleDrawable.setShape(GradientDrawable.OVAL);
        circleDrawable.setColor(targetColor);
        circle.setBackground(circleDrawable);

        // The loop starts as soon as the view is created; it does not wait for any input.
        startInhale(circle, tvStatus);

        HabitUtils.clicks(view.findViewById(R.id.tv_next)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new EventDispatcher(this,11));
    }

    public void startInhale(View target, TextView statusText) {
        statusText.setText("吸气");
        // The scale starts at 0, so each inhale grows the circle from nothing to 1.44 times its
        // laid-out size.
        ObjectAnimator growX = ObjectAnimator.ofFloat(target, "scaleX", 0f, 1.44f);
        ObjectAnimator growY = ObjectAnimator.ofFloat(target, "scaleY", 0f, 1.44f);

        AnimatorSet scaleSet = new AnimatorSet();
        scaleSet.playTogether(growX, growY);
        scaleSet.setDuration(4000); // 4s
        breathAnimator = scaleSet;

        // stepType 0 marks this as the inhale phase, so when it ends the listener starts the 6 s
        // exhale.
        scaleSet.addListener(new BreathAnimListener(this,target,statusText,0));


        scaleSet.start();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_emotion_echo_step_2,container,false);
    }

    @Override
    public void onDestroyView() {
        // Cancelling makes the listener record the cancel and skip chaining the next phase onto a
        // view that is being destroyed.
        if (breathAnimator != null) {
            breathAnimator.cancel();
        }
        super.onDestroyView();
    }
}
