/*
 * Records audio on demand. A RecordingController is created for this activity, and microphone and
 * external-storage permission are requested together if either is missing. Start and stop buttons
 * go to QuickRecordingClickListener with tags 0 and 1. When the screen is destroyed while the
 * controller still holds a payload, the same stop action runs.
 */
package com.quasavik.mylibrary.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import androidx.core.content.ContextCompat;
import androidx.core.app.ActivityCompat;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.data.AppDataUtils;

/**
* 快速录音页面：请求录音和存储权限，并提供开始、停止录音按钮。
*/
public class QuickRecordingActivity extends AppCompatActivity {
    
    
    public RecordingController recorder;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_recording);
        //创建录音器
        recorder = new RecordingController(this);

        // 请求权限
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED||ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Request code 0x70 must match the check in onRequestPermissionsResult. Both
            // permissions are asked for even if only one is missing.
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.RECORD_AUDIO,android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0x70);
        }

        // Each button is looked up as a Button but kept as a View, since only setOnClickListener
        // is used.
        View startButton = (Button) findViewById(R.id.startButton);
        View stopButton = (Button) findViewById(R.id.stopButton);

        // 设置开始录音按钮点击事件
        startButton.setOnClickListener(new QuickRecordingClickListener(this,0));

        // 设置停止录音按钮点击事件
        stopButton.setOnClickListener(new QuickRecordingClickListener(this,1));

    }



    @Override
    public void onRequestPermissionsResult(int reqCode, @NonNull String[] permissions, @NonNull int[] results) {
        super.onRequestPermissionsResult(reqCode, permissions, results);
        if(reqCode == 0x70) {
            // results[0] and results[1] follow the order of the requested array: RECORD_AUDIO,
            // then WRITE_EXTERNAL_STORAGE. An empty array, which comes from an interrupted
            // request, also counts as denied.
            if (results.length <= 0 || results[0] != PackageManager.PERMISSION_GRANTED || results[1] != PackageManager.PERMISSION_GRANTED) {
                // 权限被拒绝，给用户一个提示
                AppDataUtils.showLongToast(this, "Permissions denied");
            }
        }
    }

    @Override
    public void onDestroy() {
        // super.onDestroy runs before the stop step, so the recorder is handled after the
        // framework teardown.
        super.onDestroy();
        // A recording still running when the screen goes is stopped and released, as the stop
        // button does, so its file is kept.
        if (recorder.payload != null) {
            new QuickRecordingClickListener(this, 1).onClick(null);
        }
    }

}
