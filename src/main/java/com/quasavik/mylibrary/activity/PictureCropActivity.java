package com.quasavik.mylibrary.activity;

import androidx.appcompat.app.AppCompatActivity;

public class PictureCropActivity extends AppCompatActivity {
}
