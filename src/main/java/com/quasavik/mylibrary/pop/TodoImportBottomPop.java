package com.quasavik.mylibrary.pop;

import android.content.Context;
import android.graphics.Paint;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.disposal.HabitUtils;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.TodoListener;
import com.quasavik.mylibrary.activity.TodoActivity;
import com.lxj.xpopup.core.BottomPopupView;

import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class TodoImportBottomPop extends BottomPopupView {

    public TodoImportBottomPop(Context context) {
        super(context);
    }

    public EditText contentEditText;
    public ProgressBar progressBar;

    public static final int DEFAULT_FLAG = 0;

    @Override
    public int getImplLayoutId() {
        return R.layout.pop_todo_import;  // 使用现有的布局
    }

    @Override
    public final void onCreate() {
        // 初始化内容输入框

        contentEditText = findViewById(R.id.et_content);
        testTextView = findViewById(R.id.tv_test);
        // OR-ing the underline flag into the current paint flags keeps whatever flags the paint
        // already has.
        testTextView.getPaint().setFlags(testTextView.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        progressBar = findViewById(R.id.progress_bar);

        // 绑定发送按钮

        HabitUtils.clicks(findViewById(R.id.tv_send)).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new TodoImportClickListener(this, 0));

        // throttleFirst lets the first click through and drops any others within 300 ms, so a
        // double tap fires the listener once.
        HabitUtils.clicks(testTextView).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new TodoImportClickListener(this, 1));
    }

    public TextView testTextView;

    public final void importContent(String content) {

        // 隐藏键盘
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindowToken(), 0);

        // Text starting with "http" (which includes https) that reads as an address is fetched.
        // Any other text is passed on unchanged, and refreshList calls non-import text a format error.
        if (content.startsWith("http") && HttpUrl.parse(content) != null) {
            progressBar.setVisibility(VISIBLE);

            OkHttpClient client = new OkHttpClient();
            Request.Builder request = new Request.Builder();

            // 设置URL
            request.url(content);

            // 执行请求
            client.newCall(request.build()).enqueue(new TodoPopCallbacks(this, 1));
        }
        else {

            getActivity().runOnUiThread(() -> {
                dismissWith(() -> ((TodoActivity) getContext()).refreshList(content));
            });
        }
    }

}
