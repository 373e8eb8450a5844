package com.quasavik.mylibrary.activity;

import android.app.Activity;
import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.quasavik.mylibrary.R;

/**
 * A centred one-line text dialog (MoodTypeDetailActivity's rename): the title, the confirm
 * button's text and the preset text are given; the confirm button runs the dialog click listener
 * and closes, cancel only closes. getText() reads the field.
 */
public class TextInputView2 extends CenterPopupView {
    public final Context appContext;
    public final String title;
    public final String buttonText;
    public final String preset;
    public Runnable onDialogClickListener;
    public EditText input;

    public TextInputView2(Activity activity, Context appContext, String title, String buttonText, String preset) {
        super(activity);
        this.appContext = appContext;
        this.title = title;
        this.buttonText = buttonText;
        this.preset = preset;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_get_text;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        ((TextView) findViewById(R.id.tv_ok)).setText(buttonText);
        input = findViewById(R.id.et_content);
        input.setText(preset);
        input.setSelection(input.getText().length());
        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.tv_ok).setOnClickListener(v -> {
            if (onDialogClickListener != null) {
                onDialogClickListener.run();
            }
            dismiss();
        });
    }

    public final void setOnDialogClickListener(Runnable listener) {
        this.onDialogClickListener = listener;
    }

    /** The field's text, or the preset while the dialog has not been built yet. */
    public final String getText() {
        return input == null ? preset : input.getText().toString();
    }
}
