package com.quasavik.mylibrary.activity;

import androidx.appcompat.app.AppCompatActivity;

public class QuickActionSupplementActivity extends AppCompatActivity {
}
