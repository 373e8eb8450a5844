package com.quasavik.mylibrary.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The type names that screens hand to AppReceiver.sendBroadcastWarn (InspirationActivity's todo).
 */
public class BaseActivity extends AppCompatActivity {
    public static final String Type_TodoList = "TodoList";
}
