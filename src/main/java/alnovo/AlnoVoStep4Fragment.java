/*
 * Runs the step 4 text entry with a preview that colors set phrases red. onViewCreated restores
 * saved content and highlights it directly. A text watcher is added afterwards, and onPause stores
 * the field's text in echoData.
 */
package alnovo;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.FilterTextWatcher;
import androidx.fragment.app.Fragment;

import app.disposal.HabitUtils;
import blogger.EventDispatcher;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.AlnoVoActivity;
import com.quasavik.mylibrary.bean.AlnoVoData;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class AlnoVoStep4Fragment extends Fragment {

    public EditText contentInput;
    public TextView previewText;

    /**
     * The phrases colored red in the preview. Matching is by exact substring, with no word
     * boundaries.
     */
    public final List<String> negativeWords = Arrays.asList("但是","不对","你错了");



    /**
     * Rebuilds the preview from the given text on each call. For each phrase, indexOf resumes at
     * the end of the last match, so matches of one phrase never overlap. For example, "A但是B但是"
     * gets red spans [1,3) and [4,6), and the search stops at index 6. Empty text yields no spans
     * and clears the preview.
     */
    public void highlightWords(String text) {
        SpannableString spannable = new SpannableString(text);

        // 高亮显示否定词，只针对负面词汇
        for (String word : negativeWords) {
            int index = 0;
            while ((index = text.indexOf(word, index)) != -1) {
                spannable.setSpan(new ForegroundColorSpan(Color.RED), index, index + word.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                index += word.length();
            }
        }

        previewText.setText(spannable);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        contentInput = view.findViewById(R.id.et_content);
        previewText = view.findViewById(R.id.tv_preview);


        AlnoVoData data = ((AlnoVoActivity) requireActivity()).echoData;
        // Only non-empty saved content is loaded; otherwise both the field and the preview keep
        // their layout defaults.
        if (!data.getStep4Content().isEmpty()){
            // 如果 step4Content 不为空，将其内容加载到 EditText 中
            contentInput.setText(data.getStep4Content());
            // 触发高亮显示
            highlightWords(data.getStep4Content());
        }

        // The watcher is added after the restoring setText, so it does not see that change; this
        // is why highlightWords is called explicitly above.
        contentInput.addTextChangedListener(new FilterTextWatcher(this,16));


        HabitUtils.clicks(view.findViewById(R.id.tv_next)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new EventDispatcher(this,12));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_emotion_echo_step_4,container,false);
    }

    @Override
    public void onPause() {
        // Storing on pause keeps the text whenever the page leaves the screen, not only when next
        // is pressed.
        handleNextStep();
        super.onPause();
    }

    /**
     * Only copies the field's text into step4Content; it does not change the page.
     */
    public void handleNextStep() {
        ((AlnoVoActivity)requireActivity()).echoData.setStep4Content(contentInput.getText().toString());
    }
}
