/*
 * Shows SMS verification codes read from the inbox, one message at a time, with each digit in its
 * own box and previous/next links to page through them. onCreate wires throttled click handlers
 * and then calls refresh(false). refresh checks the READ_SMS permission and either requests it or
 * runs loadSms directly. loadSms refills smsList and resets currentIndex, then showSms and
 * updateNavButtons render the entry at currentIndex. smsList and currentIndex are shared by every
 * handler, so each navigation step must move the index before rendering.
 */
package com.quasavik.mylibrary.activity;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import androidx.core.content.ContextCompat;
import app.disposal.HabitUtils;
import app.holder.ActivitySmsCodeBinding;
import androidx.core.app.ActivityCompat;

import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.SmsBean;
import com.quasavik.mylibrary.data.AppDataUtils;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

// 验证码
public class SmsCodeActivity extends AppCompatActivity {
    /**
     * Starting position for currentIndex; loadSms resets the index to it before refilling the
     * list.
     */
    public static final int NO_INDEX = 0;
    /**
     * Raw list of SmsBean items; every read casts its elements back to SmsBean.
     */
    public final ArrayList smsList = new ArrayList<>();
    /**
     * Position in smsList of the message on screen; the navigation handlers keep it between 0 and
     * size minus 1.
     */
    public int currentIndex = NO_INDEX;
    /**
     * When true, the next onResume reloads the inbox once and clears the flag.
     */
    public boolean needsReload = false;

    public ActivitySmsCodeBinding binding;

    /**
     * Greys out a link that cannot move further. For example, with 3 messages and currentIndex 2,
     * next is greyed because 2 >= 3 - 1. Called after showSms, so its llMove rule, shown whenever
     * the list is non-empty, replaces the one showSms set.
     */
    public final void updateNavButtons() {
        binding.tvLast.setTextColor(getColor(currentIndex == 0 ? R.color.color_title_4 : R.color.color_title_3));
        binding.tvNext.setTextColor(getColor(currentIndex >= smsList.size() - 1 ? R.color.color_title_4 : R.color.color_title_3));
        binding.llMove.setVisibility(smsList.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * Fills the header and digit boxes from one message; a null code leaves the whole screen
     * unchanged.
     */
    public final void showSms(SmsBean smsBean) {
        String text = smsBean.getContent();
        String code = smsBean.getCode();
        if (code == null) return;

        binding.tvName.setText(TextUtils.isEmpty(smsBean.getGroupName()) ? "验证码" : smsBean.getGroupName());
        binding.tvDate.setText(com.quasavik.mylibrary.utils.SmsUtils.formatTime(smsBean.getTimestamp()));

        // All six boxes are cleared first, so digits from a previous 6-digit code cannot linger
        // when a 4-digit code is shown.
        binding.tvNum1.setText("");
        binding.tvNum2.setText("");
        binding.tvNum3.setText("");
        binding.tvNum4.setText("");
        binding.tvNum5.setText("");
        binding.tvNum6.setText("");

        // Only 4- and 6-character codes are laid out; any other length, such as 5, leaves every
        // box blank and does not change clNum5/clNum6 visibility.
        if (code.length() == 4) {
            CommonHelper.setCharAt(code, 0, binding.tvNum1);
            CommonHelper.setCharAt(code, 1, binding.tvNum2);
            CommonHelper.setCharAt(code, 2, binding.tvNum3);
            CommonHelper.setCharAt(code, 3, binding.tvNum4);
            binding.clNum5.setVisibility(View.GONE);
            binding.clNum6.setVisibility(View.GONE);
        } else if (code.length() == 6) {
            CommonHelper.setCharAt(code, 0, binding.tvNum1);
            CommonHelper.setCharAt(code, 1, binding.tvNum2);
            CommonHelper.setCharAt(code, 2, binding.tvNum3);
            CommonHelper.setCharAt(code, 3, binding.tvNum4);
            CommonHelper.setCharAt(code, 4, binding.tvNum5);
            CommonHelper.setCharAt(code, 5, binding.tvNum6);
            binding.clNum5.setVisibility(View.VISIBLE);
            binding.clNum6.setVisibility(View.VISIBLE);
        }

        // The move entry is offered only when the message has body text to pass to
        // SmsMoveActivity.
        if (TextUtils.isEmpty(text)) {
            binding.llMove.setVisibility(View.GONE);
        } else {
            binding.llMove.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar immersionBar = ImmersionBar.with(this);
        // Status bar icons are dark in day mode and light in night mode.
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(this.getApplicationContext()));
        immersionBar.init();
        binding = ActivitySmsCodeBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // ORs in the underline flag so the link styling keeps the paint's existing flags.
        binding.tvLast.getPaint().setFlags(binding.tvLast.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        binding.tvNext.getPaint().setFlags(binding.tvNext.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);

        // throttleFirst passes only the first click in each 300 ms window, so double taps do not
        // open screens twice or skip two messages.
        HabitUtils.clicks(binding.ivClose).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(u -> finish());
        HabitUtils.clicks(binding.ivMore).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(u -> startActivity(new Intent(SmsCodeActivity.this, SmsActivity.class)));
        HabitUtils.clicks(binding.tvLast).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(u -> {
            // Already at the first message; leaves the index and screen as they are.
            if (currentIndex <= 0) return;
            currentIndex--;
            showSms((SmsBean) smsList.get(currentIndex));
            updateNavButtons();
        });
        HabitUtils.clicks(binding.tvNext).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(u -> {
            // Already at the last message; an empty list also stops here, because size minus 1 is
            // -1.
            if (currentIndex >= smsList.size() - 1) return;
            currentIndex++;
            showSms((SmsBean) smsList.get(currentIndex));
            updateNavButtons();
        });
        HabitUtils.clicks(binding.tvCopy).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(u -> {
            // Copies the code of the message on screen; nothing is copied and no toast appears
            // when the code is null or empty.
            String code = ((SmsBean) smsList.get(currentIndex)).getCode();
            if (code != null && !code.isEmpty()) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("code", code);
                clipboard.setPrimaryClip(clip);
                AppDataUtils.showLongToast(this, "验证码复制成功");
            }
        });

        HabitUtils.clicks(binding.ivRefresh).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(u -> refresh(true));
        HabitUtils.clicks(binding.tvRefresh).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(u -> refresh(true));
        HabitUtils.clicks(binding.llMove).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(u -> {
            String text = ((SmsBean) smsList.get(currentIndex)).getContent();
            startActivity(new Intent(this, SmsMoveActivity.class)
                    .putExtra("text", text));
        });

        // Initial load without the success toast; if permission is missing,
        // onRequestPermissionsResult does the load instead.
        refresh(false);
    }

    /**
     * showToast is true only for the two refresh buttons, so the first load from onCreate stays
     * silent.
     */
    public final void refresh(boolean showToast) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED) {
            // Request code 1 must match the check in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_SMS}, 1);
        } else {
            loadSms();
            binding.llPermission.setVisibility(View.GONE);
            binding.llData.setVisibility(View.VISIBLE);
            if (showToast) AppDataUtils.showLongToast(getApplicationContext(), "刷新成功");
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Denial shows the permission panel and hides the data area; a grant loads the inbox
        // without a toast.
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loadSms();
                binding.llPermission.setVisibility(View.GONE);
                binding.llData.setVisibility(View.VISIBLE);
            } else {
                binding.llPermission.setVisibility(View.VISIBLE);
                binding.llData.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Rebuilds the list from SmsUtils and shows the first message, or the no-data panel when the
     * inbox yields nothing.
     */
    public final void loadSms() {
        // Reset before refilling so the index can never point past the end of a shorter new list.
        currentIndex = NO_INDEX;
        smsList.clear();

        com.quasavik.mylibrary.utils.SmsUtils.ReadResult result = com.quasavik.mylibrary.utils.SmsUtils.loadSmsInbox(getApplicationContext());
        smsList.addAll(result.list);

        if (!smsList.isEmpty()) {
            binding.llCode.setVisibility(View.VISIBLE);
            binding.llNoData.setVisibility(View.GONE);
            showSms((SmsBean) smsList.get(0));
            updateNavButtons();
        } else {
            binding.llCode.setVisibility(View.GONE);
            binding.llNoData.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (needsReload) {
            needsReload = false;
            // Reloads only if permission is still granted; otherwise the panels stay as they are
            // and no request is made.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_SMS) == PackageManager.PERMISSION_GRANTED) {
                loadSms();
                binding.llPermission.setVisibility(View.GONE);
                binding.llData.setVisibility(View.VISIBLE);
            }
        }
    }
}
