/*
 * Runs the step 7 text entry with a preview in two colors. Phrases from negativeWords are shown in
 * red, and phrases from contrastWords in the app's green. onViewCreated restores saved content and
 * highlights it directly, then adds a text watcher. onPause stores the field's text as
 * step7Content in echoData.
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

public class AlnoVoStep7Fragment extends Fragment {

    public EditText contentInput;
    public TextView previewText;

    /**
     * Phrases colored green in the preview.
     */
    public final List<String> contrastWords = Arrays.asList("同时","就我而言","另外我还想到","从我的角度看");
    /**
     * Phrases colored red in the preview; this list differs from the one in step 4.
     */
    public final List<String> negativeWords = Arrays.asList("但是","不过","然而");


    /**
     * Red spans are set first and green ones after. Each phrase's search resumes past its last
     * match; for example, "但是同时" gets red [0,2) and green [2,4). Empty text yields no spans and
     * clears the preview.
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

        // The green is read from resources on every call, so it follows the current theme's color
        // resource.
        int color = getResources().getColor(R.color.color_green);

        for (String word : contrastWords) {
            int index = 0;
            while ((index = text.indexOf(word, index)) != -1) {
                spannable.setSpan(new ForegroundColorSpan(color), index, index + word.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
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
        // Only non-empty saved content is loaded; otherwise the field and preview keep their
        // layout defaults.
        if (!data.getStep7Content().isEmpty()){
            // 如果 step7Content 不为空，将其内容加载到 EditText 中
            contentInput.setText(data.getStep7Content());
            // 触发高亮显示
            highlightWords(data.getStep7Content());
        }

        // Added after the restoring setText, so the restore is not seen by the watcher and is
        // highlighted explicitly above.
        contentInput.addTextChangedListener(new FilterTextWatcher(this,17));


        HabitUtils.clicks(view.findViewById(R.id.tv_next)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new EventDispatcher(this,14));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_emotion_echo_step_7,container,false);
    }

    @Override
    public void onPause() {
        // Storing on pause keeps the text whenever the page leaves the screen.
        handleNextStep();
        super.onPause();
    }

    /**
     * Only copies the field's text into step7Content; it does not change the page.
     */
    public void handleNextStep() {
        ((AlnoVoActivity)requireActivity()).echoData.setStep7Content(contentInput.getText().toString());
    }
}
