package com.quasavik.mylibrary.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.quasavik.mylibrary.R;

/**
 * The sign-up screen of the cloud account: only what its request's callback (RecordingController's
 * okhttp answer) needs, a loading state that resetLoading clears. Sign-in is a stand-in here.
 */
public class RegisterActivity extends AppCompatActivity {
    public boolean loading = false;
    public View progressBar;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        progressBar = findViewById(R.id.progress_bar);
    }

    /** Ends the loading state; safe from okhttp's thread. */
    public static void resetLoading(RegisterActivity activity) {
        activity.loading = false;
        activity.runOnUiThread(() -> activity.progressBar.setVisibility(View.GONE));
    }
}
