/*
 * This fragment is the final step of the echo flow. It keeps its text in the hosting
 * AlnoVoActivity's echoData. It restores the text from echoData when the view is created and
 * writes it back whenever the fragment pauses. Its submit button is debounced and handed to
 * EventDispatcher with kind 15.
 */
package alnovo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.disposal.HabitUtils;
import blogger.EventDispatcher;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.AlnoVoActivity;
import com.quasavik.mylibrary.bean.AlnoVoData;

import java.util.concurrent.TimeUnit;

/**
 * Last step of the echo flow: the win-win plan. Its button submits the whole flow.
 */
public class AlnoVoStep8Fragment extends Fragment {

    public EditText contentInput;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        contentInput = view.findViewById(R.id.et_content);

        // The data object belongs to the activity and is shared by every step, so a value saved
        // here survives this fragment being recreated.
        AlnoVoData data = ((AlnoVoActivity) requireActivity()).echoData;
        // The field is prefilled only when text was saved earlier; otherwise the layout's empty
        // input stays.
        if (!data.getStep8Content().isEmpty()) {
            contentInput.setText(data.getStep8Content());
        }

        // throttleFirst passes the first tap in each 300 ms window and drops the rest, so a double
        // tap cannot submit twice.
        HabitUtils.clicks(view.findViewById(R.id.tv_submit)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new EventDispatcher(this, 15));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_emotion_echo_step_8, container, false);
    }

    /**
     * This must not run before onViewCreated, because contentInput is assigned there.
     */
    public void saveState() {
        ((AlnoVoActivity) requireActivity()).echoData.setStep8Content(contentInput.getText().toString());
    }

    @Override
    public void onPause() {
        // The text is saved on each pause, so leaving this step keeps what was typed in echoData.
        saveState();
        super.onPause();
    }
}
