/*
 * Starts or stops a microphone recording for the quick recording screen, with mode 0 as start and
 * any other mode as stop. The active MediaRecorder lives in the activity's recorder.payload, which
 * doubles as the in-progress flag. The output path is read from recorder.value.
 */
package com.quasavik.mylibrary.activity;

import android.media.MediaRecorder;
import android.view.View;

import com.quasavik.mylibrary.data.AppDataUtils;

import java.io.IOException;

public final class QuickRecordingClickListener implements View.OnClickListener {

    // 声明一个 final 常量 mode，用于区分不同模式
    public final int mode;
    // 声明一个 final 变量 activity，表示当前的录音活动
    public final QuickRecordingActivity activity;

    // 构造函数，初始化 mode 和 activity
    public QuickRecordingClickListener(final QuickRecordingActivity activity, final int mode) {
        this.mode = mode;  // 初始化 mode
        this.activity = activity;  // 初始化 activity
    }

    // 处理点击事件的方法
    @Override
    public void onClick(final View view) {
        if (this.mode == 0) {  // 如果 mode 为 0，表示开始录音
            // A non-null payload means a recording is already running, so a second start tap is
            // ignored.
            if (this.activity.recorder.payload != null) {
                return;
            }
            // 创建 MediaRecorder 对象用于录音
            final MediaRecorder mediaRecorder = new MediaRecorder();
            this.activity.recorder.payload = mediaRecorder;

            // 设置录音源为麦克风
            mediaRecorder.setAudioSource(1);
            // 设置输出格式为 3GP 格式
            ((MediaRecorder) this.activity.recorder.payload).setOutputFormat(1);
            // 设置音频编码为 AMR_NB
            ((MediaRecorder) this.activity.recorder.payload).setAudioEncoder(1);

            // 设置录音文件的输出路径
            ((MediaRecorder) this.activity.recorder.payload).setOutputFile((String) this.activity.recorder.value);

            try {
                // 准备录音，开始录音
                ((MediaRecorder) this.activity.recorder.payload).prepare();
                ((MediaRecorder) this.activity.recorder.payload).start();
            }
            catch (IOException ex) {
                // When prepare() fails, the recorder is released and payload cleared, so the next
                // tap can try again; no toast is shown.
                mediaRecorder.release();
                this.activity.recorder.payload = null;
                return;
            }

            // 显示开始录音的提示信息
            AppDataUtils.showLongToast(this.activity, "Recording started");
        }
        else {  // 如果 mode 不为 0，表示停止录音
            // 停止录音并释放资源
            final MediaRecorder mediaRecorder2 = (MediaRecorder) this.activity.recorder.payload;
            // With no recorder running, stop and release are skipped, but the stopped toast below
            // is still shown.
            if (mediaRecorder2 != null) {
                mediaRecorder2.stop();  // 停止录音
                ((MediaRecorder) this.activity.recorder.payload).release();  // 释放录音资源
                this.activity.recorder.payload = null;  // 清空录音对象
            }

            // 显示录音已保存的提示信息
            AppDataUtils.showLongToast(this.activity, "Recording stopped and saved to ");
        }
    }
}
