package com.quasavik.mylibrary.activity;

import androidx.appcompat.app.AppCompatActivity;

public class PictureClearActivity extends AppCompatActivity {
}
