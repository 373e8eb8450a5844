/*
 * Manages three checkable prompts: need, fear and pain. Each prompt has an icon and a text field
 * that is visible only while the prompt is checked. The checked flags are fields on this fragment.
 * CheckClickListener instances flip the flags and update the icon and field visibility.
 * onViewCreated restores the flags and text from echoData; saveState writes them back on pause and
 * when next is pressed.
 */
package alnovo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.disposal.HabitUtils;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.AlnoVoActivity;
import com.quasavik.mylibrary.bean.AlnoVoData;

import java.util.concurrent.TimeUnit;

/**
 * Three checkable prompts, each with a text field that is shown only while its prompt is checked.
 * The checks and text are stored in the activity's AlnoVoData.
 */
public class AlnoVoStep3Fragment extends Fragment {

    /**
     * These flags must stay in step with the icons and field visibility. CheckClickListener
     * changes all three together, and any new code that sets a flag has to do the same.
     */
    public boolean needChecked = false;
    public boolean fearChecked = false;
    public boolean painChecked = false;
    public ImageView needIcon, fearIcon, painIcon;

    public EditText needInput, fearInput, painInput;
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        needIcon = view.findViewById(R.id.iv_need);
        fearIcon = view.findViewById(R.id.iv_fear);
        painIcon = view.findViewById(R.id.iv_pain);

        needInput = view.findViewById(R.id.et_need);
        fearInput = view.findViewById(R.id.et_fear);
        painInput = view.findViewById(R.id.et_pain);

        // Listener types 0, 1 and 2 toggle need, fear and pain. Type 3, on the next button, saves
        // and moves on.
        HabitUtils.clicks(view.findViewById(R.id.ll_need))
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new CheckClickListener(this,0));

        HabitUtils.clicks(view.findViewById(R.id.ll_fear))
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new CheckClickListener(this,1));

        HabitUtils.clicks(view.findViewById(R.id.ll_pain))
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new CheckClickListener(this,2));

        HabitUtils.clicks(view.findViewById(R.id.tv_next))
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new CheckClickListener(this,3));

        // Flags are read from the shared data, so returning to this page shows the earlier
        // choices.
        AlnoVoData data = ((AlnoVoActivity)requireActivity()).echoData;

        // 恢复之前的状态
        needChecked = data.isNeedChecked();
        fearChecked = data.isFearChecked();
        painChecked = data.isPainChecked();

        // 更新UI状态
        needIcon.setImageResource(needChecked ? R.drawable.icon_select_yes_3 : R.drawable.icon_select_no_3);
        fearIcon.setImageResource(fearChecked ? R.drawable.icon_select_yes_3 : R.drawable.icon_select_no_3);
        painIcon.setImageResource(painChecked ? R.drawable.icon_select_yes_3 : R.drawable.icon_select_no_3);

        // GONE removes an unchecked field from the layout entirely, rather than leaving an empty
        // gap.
        needInput.setVisibility(needChecked ? View.VISIBLE : View.GONE);
        fearInput.setVisibility(fearChecked ? View.VISIBLE : View.GONE);
        painInput.setVisibility(painChecked ? View.VISIBLE : View.GONE);

        // 恢复之前保存的文本


        if (needChecked) {
            // Text is restored only for checked prompts. An unchecked prompt's field stays empty,
            // and the next saveState stores that empty text for it.
            needInput.setText(data.getNeedText());
        }
        if (fearChecked) {
            fearInput.setText(data.getFearText());
        }
        if (painChecked) {
            painInput.setText(data.getPainText());
        }
    }



    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_emotion_echo_step_3,container,false);
    }

    // 保存状态到 Activity 的数据对象
    public void saveState() {
        AlnoVoData data = ((AlnoVoActivity)requireActivity()).echoData;

        // 保存状态
        data.setNeedChecked(needChecked);
        // Each text is stored whatever its flag, so a field that has been hidden still writes its
        // current content.
        data.setNeedText(needInput.getText().toString());

        data.setFearChecked(fearChecked);
        data.setFearText(fearInput.getText().toString());

        data.setPainChecked(painChecked);
        data.setPainText(painInput.getText().toString());
    }



    @Override
    public void onPause() {
        // The save runs before super.onPause, so the fields and activity are still reachable.
        saveState(); // 在Fragment暂停时保存状态
        super.onPause();
    }
}
