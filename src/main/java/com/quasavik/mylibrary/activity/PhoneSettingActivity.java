/*
 * Runs a phone settings screen with three parts: a volume dial for one of five audio streams
 * chosen by tabs and preset buttons, a card showing the newest SMS inbox message when READ_SMS is
 * granted, and a card showing the first item of the primary clipboard. onCreate looks up every
 * view, wires throttled click streams to listener objects that carry an action code, and registers
 * a clipboard listener and a volume-change receiver. selectedIndex picks the stream that
 * currentStreamType returns, and applyVolume, selectStream and updateVolumeUi all read it.
 * onResume and focus changes re-read the SMS inbox and the clipboard. onDestroy undoes the
 * registrations.
 */
package com.quasavik.mylibrary.activity;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.VolumeOrDownloadReceiver;

import com.gyf.immersionbar.ImmersionBar;

import androidx.core.content.ContextCompat;

import app.disposal.HabitUtils;

import app.holder.SettingsPanelHolder;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.SmsBean;

import com.quasavik.mylibrary.utils.SmsUtils;
import com.quasavik.mylibrary.widget.VolumeDialView;

import org.slf4j.helpers.g_2;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

public class PhoneSettingActivity extends AppCompatActivity {

    /**
     * Stays null if any view lookup in onCreate fails, which onCreate then turns into an
     * exception; onResume still null-checks it.
     */
    public SettingsPanelHolder binding;
    /**
     * Set in onCreate after the content view; every volume method reads stream limits and levels
     * from it.
     */
    public AudioManager audioManager;
    /**
     * Registered for volume-change broadcasts at the end of onCreate; onDestroy unregisters it and
     * clears it.
     */
    public VolumeOrDownloadReceiver volumeReceiver;
    public ClipboardManager clipboardManager;
    /**
     * Added to the clipboard manager in onCreate and removed in onDestroy, so it lives exactly as
     * long as the activity.
     */
    public ClipboardChangeListener clipListener;
    public final Handler handler = new Handler(Looper.getMainLooper());

    // Stream controlled by each stream tab, in tab order
    public static final int[] streamTypes = {
            AudioManager.STREAM_MUSIC,
            AudioManager.STREAM_RING,
            AudioManager.STREAM_NOTIFICATION,
            AudioManager.STREAM_ALARM,
            AudioManager.STREAM_VOICE_CALL};

    /**
     * Index into both streamTypes and streamTabs; selectStream writes it, and currentStreamType
     * indexes with it without a bounds check, so it must stay within 0 to 4.
     */
    public int selectedIndex = 0;

    /**
     * Position i must hold the tab for streamTypes[i], because selectStream marks tab i as
     * selected while currentStreamType reads streamTypes[i].
     */
    public final TextView[] streamTabs = new TextView[5];

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ImmersionBar gyf = ImmersionBar.with(this);
        // Dark status-bar icons in day mode and light ones in night mode keep them readable
        // against the background.
        gyf.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        gyf.init();

        View root = getLayoutInflater().inflate(R.layout.activity_phone_setting, null, false);
        // Holds the id currently being looked up, so after a break it still names the view that
        // was missing.
        int id;
        // Look up every view of the layout; the first missing one is reported below
        lookup:
        {
            id = R.id.dial_volume;
            VolumeDialView dialVolume = (VolumeDialView) g_2.findDescendantById(root, id);
            if(dialVolume == null) break lookup;
            id = R.id.iv_clipboard_image;
            ImageView clipboardImage = (ImageView) g_2.findDescendantById(root, id);
            if(clipboardImage == null) break lookup;
            id = R.id.iv_close;
            ImageView close = (ImageView) g_2.findDescendantById(root, id);
            if(close == null) break lookup;
            id = R.id.iv_volume_level;
            ImageView volumeLevel = (ImageView) g_2.findDescendantById(root, id);
            if(volumeLevel == null) break lookup;
            id = R.id.ll_picture_clear;
            LinearLayout pictureClearLayout = (LinearLayout) g_2.findDescendantById(root, id);
            if(pictureClearLayout == null) break lookup;
            id = R.id.ll_sms_card;
            LinearLayout smsCardLayout = (LinearLayout) g_2.findDescendantById(root, id);
            if(smsCardLayout == null) break lookup;
            id = R.id.ll_sms_header;
            LinearLayout smsHeaderLayout = (LinearLayout) g_2.findDescendantById(root, id);
            if(smsHeaderLayout == null) break lookup;
            id = R.id.tv_activity_title;
            TextView activityTitle = (TextView) g_2.findDescendantById(root, id);
            if(activityTitle == null) break lookup;
            id = R.id.tv_clipboard_content;
            TextView clipboardContent = (TextView) g_2.findDescendantById(root, id);
            if(clipboardContent == null) break lookup;
            id = R.id.tv_clipboard_meta;
            TextView clipboardMeta = (TextView) g_2.findDescendantById(root, id);
            if(clipboardMeta == null) break lookup;
            id = R.id.tv_clipboard_refresh;
            TextView clipboardRefresh = (TextView) g_2.findDescendantById(root, id);
            if(clipboardRefresh == null) break lookup;
            id = R.id.tv_clipboard_type;
            TextView clipboardType = (TextView) g_2.findDescendantById(root, id);
            if(clipboardType == null) break lookup;
            id = R.id.tv_preset_25;
            TextView preset25 = (TextView) g_2.findDescendantById(root, id);
            if(preset25 == null) break lookup;
            id = R.id.tv_preset_50;
            TextView preset50 = (TextView) g_2.findDescendantById(root, id);
            if(preset50 == null) break lookup;
            id = R.id.tv_preset_75;
            TextView preset75 = (TextView) g_2.findDescendantById(root, id);
            if(preset75 == null) break lookup;
            id = R.id.tv_preset_max;
            TextView presetMax = (TextView) g_2.findDescendantById(root, id);
            if(presetMax == null) break lookup;
            id = R.id.tv_preset_mute;
            TextView presetMute = (TextView) g_2.findDescendantById(root, id);
            if(presetMute == null) break lookup;
            id = R.id.tv_sms_body;
            TextView smsBody = (TextView) g_2.findDescendantById(root, id);
            if(smsBody == null) break lookup;
            id = R.id.tv_sms_meta;
            TextView smsMeta = (TextView) g_2.findDescendantById(root, id);
            if(smsMeta == null) break lookup;
            id = R.id.tv_sms_tag;
            TextView smsTag = (TextView) g_2.findDescendantById(root, id);
            if(smsTag == null) break lookup;
            id = R.id.tv_stream_alarm;
            TextView streamAlarm = (TextView) g_2.findDescendantById(root, id);
            if(streamAlarm == null) break lookup;
            id = R.id.tv_stream_call;
            TextView streamCall = (TextView) g_2.findDescendantById(root, id);
            if(streamCall == null) break lookup;
            id = R.id.tv_stream_music;
            TextView streamMusic = (TextView) g_2.findDescendantById(root, id);
            if(streamMusic == null) break lookup;
            id = R.id.tv_stream_notification;
            TextView streamNotification = (TextView) g_2.findDescendantById(root, id);
            if(streamNotification == null) break lookup;
            id = R.id.tv_stream_ring;
            TextView streamRing = (TextView) g_2.findDescendantById(root, id);
            if(streamRing == null) break lookup;
            id = R.id.tv_volume_test;
            TextView volumeTest = (TextView) g_2.findDescendantById(root, id);
            if(volumeTest == null) break lookup;
            id = R.id.tv_volume_value;
            TextView volumeValue = (TextView) g_2.findDescendantById(root, id);
            if(volumeValue == null) break lookup;

            // Reached only when all 27 lookups succeeded; any break skips this line and leaves
            // binding null.
            binding = new SettingsPanelHolder((FrameLayout) root, dialVolume, clipboardImage, close, volumeLevel,
                    pictureClearLayout, smsCardLayout, smsHeaderLayout, activityTitle, clipboardContent,
                    clipboardMeta, clipboardRefresh, clipboardType, preset25, preset50, preset75, presetMax,
                    presetMute, smsBody, smsMeta, smsTag, streamAlarm, streamCall, streamMusic,
                    streamNotification, streamRing, volumeTest, volumeValue);
        }
        // A null binding means a lookup broke out early; id still holds the failing view id, which
        // getResourceName turns into a readable name for the exception.
        if(binding == null) {
            String resourceName = root.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        // The content view is set only after every required view is known to exist.
        setContentView(root);

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        // throttleFirst lets through only the first click in each 300 ms window, so rapid double
        // taps fire once; action code 0 selects this button's behaviour in the listener.
        HabitUtils.clicks(binding.imageTwo).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new PhoneSettingClickListener(this, 0));

        // This order pairs each tab with the stream at the same index in streamTypes; reordering
        // one array without the other would make a tab control the wrong stream.
        streamTabs[0] = (TextView) binding.imageFive;
        streamTabs[1] = (TextView) binding.imageSeven;
        streamTabs[2] = (TextView) binding.imageSix;
        streamTabs[3] = binding.textThree;
        streamTabs[4] = (TextView) binding.imageFour;

        for(int i = 0; i < streamTabs.length; i++) {
            // Each tab passes its own index i with mode 0, while setupPresetClick passes a
            // percentage with mode 1 to the same listener type.
            HabitUtils.clicks(streamTabs[i]).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new PhoneVolumeListener(this, i, 0));
        }

        // Presets cover 0, 25, 50, 75 and 100 percent.
        setupPresetClick((TextView) binding.viewSix, 0);

        setupPresetClick(binding.textFive, 25);

        setupPresetClick((TextView) binding.viewThree, 50);

        setupPresetClick((TextView) binding.viewFour, 75);

        setupPresetClick((TextView) binding.viewFive, 100);

        // This button uses a longer 600 ms window than the others.
        HabitUtils.clicks(binding.textFour).throttleFirst(600, TimeUnit.MILLISECONDS).subscribe(new PhoneSettingClickListener(this, 1));

        HabitUtils.clicks(binding.layoutOne).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new PhoneSettingClickListener(this, 2));

        HabitUtils.clicks(binding.layoutTwo).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new PhoneSettingClickListener(this, 5));

        HabitUtils.clicks(binding.rootFrame).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new PhoneSettingClickListener(this, 6));

        // Fills the SMS card once at start; onResume and the permission result refresh it later.
        refreshSmsCard();

        ((VolumeDialView) binding.volumeView).setOnVolumeChangeListener(new PhoneSettingClickListener(this, 3));

        clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // The rounded background together with setClipToOutline clips the clipboard image to
        // rounded corners.
        binding.imageOne.setBackgroundResource(R.drawable.bg_bg2_color_corner_8);
        binding.imageOne.setClipToOutline(true);

        HabitUtils.clicks(binding.textNine).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new PhoneSettingClickListener(this, 4));

        clipListener = new ClipboardChangeListener(this);
        // The listener is registered before the first manual refresh, so clipboard changes from
        // then on also refresh the card.
        clipboardManager.addPrimaryClipChangedListener(clipListener);
        refreshClipboard();

        // Runs after the dial and tabs are wired so the first stream's range, level and tab state
        // are shown at start.
        selectStream(0);

        volumeReceiver = new VolumeOrDownloadReceiver(this, 7);
        IntentFilter filter = new IntentFilter("android.media.VOLUME_CHANGED_ACTION");
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(volumeReceiver, filter, null, null, 2);
        } else {
            registerReceiver(volumeReceiver, filter, null, null, 2);
        }
    }

    /**
     * Clamps the request into 0..max of the current stream, e.g. with max 15 a request of 20
     * becomes 15 and -3 becomes 0; a stream reporting max 0 or less is left untouched. Flags 0
     * show no system volume UI. A SecurityException, such as when Do Not Disturb forbids the
     * change, is shown as a toast, and the UI is then updated from the volume read back, so it
     * shows the real level even when the set failed.
     */
    public final void applyVolume(int volume) {
        int max = audioManager.getStreamMaxVolume(currentStreamType());
        if(max <= 0) return;
        volume = Math.max(0, Math.min(max, volume));
        try {
            audioManager.setStreamVolume(currentStreamType(), volume, 0);
        } catch(SecurityException e) {
            com.quasavik.mylibrary.data.AppDataUtils.showLongToast(getApplicationContext(), "当前勿扰模式不允许调节该音量");
        }
        updateVolumeUi(audioManager.getStreamVolume(currentStreamType()), true);
    }

    public final int currentStreamType() {
        return streamTypes[selectedIndex];
    }

    /**
     * Clicks are throttled to 300 ms and hand the percentage to the listener in mode 1.
     */
    public final void setupPresetClick(TextView view, int percentage) {
        HabitUtils.clicks(view).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new PhoneVolumeListener(this, percentage, 1));
    }

    /**
     * Marks only the tab at index as selected, sets the dial's range to the new stream's maximum,
     * then animates it to that stream's current volume and updates the number and icon without the
     * bounce.
     */
    public final void selectStream(int index) {
        selectedIndex = index;

        for(int i = 0; i < streamTabs.length; i++) streamTabs[i].setSelected((i == index));

        ((VolumeDialView) binding.volumeView).setMaxValue(audioManager.getStreamMaxVolume(currentStreamType()));
        ((VolumeDialView) binding.volumeView).setValueAnimated(audioManager.getStreamVolume(currentStreamType()), true);
        updateVolumeUi(audioManager.getStreamVolume(currentStreamType()), false);
    }

    /**
     * Icon level is 0 when muted, 1 below half and 2 at or above half; e.g. with max 15, volume 7
     * gives 14 < 15 and level 1, while volume 8 gives 16 and level 2.
     */
    public final void updateVolumeUi(int volume, boolean bounce) {
        int max = audioManager.getStreamMaxVolume(currentStreamType());
        ((TextView) binding.viewOne).setText(String.valueOf(volume));

        int level = (volume == 0) ? 0 : (volume * 2 < max) ? 1 : 2;
        ((ImageView) binding.imageThree).setImageLevel(level);

        // Only calls from applyVolume ask for the bounce; a pending animation is cancelled first
        // so rapid changes do not stack. It scales to 1.2 over 80 ms before running the end task.
        if(!bounce) return;
        ((TextView) binding.viewOne).animate().cancel();
        ((TextView) binding.viewOne).animate().scaleX(1.2F).scaleY(1.2F).setDuration(80).withEndAction(new PhoneSettingTask(this, 1)).start();
    }

    /**
     * Ends in one of three states: no permission, no usable message, or the newest message with
     * its group label and time.
     */
    public final void refreshSmsCard() {
        boolean hasPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_SMS)
                == PackageManager.PERMISSION_GRANTED;
        if(!hasPermission) {
            binding.textTwo.setText("短信");
            binding.textOne.setText("未授权");
            ((TextView) binding.layoutThree).setText("未获取短信读取权限，点击授权后展示最新短信");
            return;
        }

        // Latest non-empty message in the inbox
        Cursor cursor = getContentResolver().query(Uri.parse("content://sms/inbox"), new String[]{"body", "date"},
                "body IS NOT NULL AND body != ''", null, "date DESC LIMIT 1");
        // Stays null when the query returns no cursor, no row, or an empty body, and all of these
        // lead to the empty-inbox text.
        SmsBean smsBean = null;
        if(cursor != null) {
            try {
                if(cursor.moveToFirst()) {
                    String body = cursor.getString(cursor.getColumnIndexOrThrow("body"));
                    long date = cursor.getLong(cursor.getColumnIndexOrThrow("date"));
                    if(!TextUtils.isEmpty(body)) {
                        smsBean = new SmsBean(body, SmsUtils.groupNameOf(body), SmsUtils.formatDate(date), date,
                                SmsUtils.extractMatch(body));
                    }
                }
            } finally {
                // The finally block closes the cursor even when getColumnIndexOrThrow throws for a
                // missing column.
                cursor.close();
            }
        }
        if(smsBean == null) {
            binding.textTwo.setText("短信");
            binding.textOne.setText("暂无");
            ((TextView) binding.layoutThree).setText("收件箱暂时没有短信");
            return;
        }

        // An empty group name from SmsUtils falls back to a generic label so the header is never
        // blank.
        String group = smsBean.getGroupName().isEmpty() ? "最新" : smsBean.getGroupName();

        binding.textTwo.setText(group);
        binding.textOne.setText(SmsUtils.formatDisplayTime(smsBean.getTimestamp()));
        ((TextView) binding.layoutThree).setText(smsBean.getContent());
    }

    /**
     * Shows only the first clip item, checking in this order: HTML, plain text, URI (decoded as an
     * image when the clip says image), Intent, and otherwise empty. If reading the clipboard
     * throws a SecurityException, a toast is shown and the card keeps its previous content.
     */
    public final void refreshClipboard() {
        ClipData clip;
        try {
            clip = (clipboardManager != null) ? clipboardManager.getPrimaryClip() : null;
        }catch (SecurityException e) {
            com.quasavik.mylibrary.data.AppDataUtils.showLongToast(getApplicationContext(), "当前无法读取剪切板");
            return;
        }

        if(clip == null || clip.getItemCount() == 0) {
            showClipboardEmpty();
            return;
        }

        ClipDescription desc = clip.getDescription();
        ClipData.Item item = clip.getItemAt(0);

        final TextView meta = binding.textEight;
        StringBuilder metaInfo = new StringBuilder();
        // Meta line is the item count followed by each MIME type, e.g. "1 项 · text/plain".
        metaInfo.append(clip.getItemCount()).append(" 项");
        if(desc != null) {
            for(int i = 0; i < desc.getMimeTypeCount(); i++) metaInfo.append(" · ").append(desc.getMimeType(i));
        }
        meta.setText(metaInfo.toString());

        // HTML is checked before plain text, so an item carrying both shows the formatted form.
        if(item.getHtmlText() != null) {
            showClipboardContent(Html.fromHtml(item.getHtmlText(), Html.FROM_HTML_MODE_LEGACY), "HTML");
        } else if(item.getText() != null) {
            showClipboardContent(item.getText(), "文本");
        } else if(item.getUri() != null) {
            Uri uri = item.getUri();

            if(desc != null && desc.hasMimeType("image/*")) {
                Bitmap bitmap = null;
                try {
                    final BitmapFactory.Options opts = new BitmapFactory.Options();
                    // A bounds-only decode reads the width and height without allocating pixels.
                    opts.inJustDecodeBounds = true;

                    try(InputStream in = getContentResolver().openInputStream(uri)) {
                        BitmapFactory.decodeStream(in, null, opts);
                    }

                    if(opts.outWidth > 0 && opts.outHeight > 0) {
                        // Largest power-of-two sample size at which the next halving would fit within 1280px
                        int imgSize = 1;
                        // Example: a 5000x3000 image gives 2500 >= 1280 at size 1, so size becomes
                        // 2; then 1250 and 750 are both below 1280, so it decodes at sample size
                        // 2, about 2500x1500.
                        while(opts.outWidth / imgSize / 2 >= 1280 || opts.outHeight / imgSize / 2 >= 1280) {
                            imgSize *= 2;
                        }
                        final BitmapFactory.Options opts2 = new BitmapFactory.Options();
                        opts2.inSampleSize = imgSize;

                        // The stream is opened again because the bounds pass has already consumed
                        // the first one.
                        try(InputStream in = getContentResolver().openInputStream(uri)) {
                            bitmap = BitmapFactory.decodeStream(in, null, opts2);
                        }
                    }
                } catch(Exception ignored) {
                }

                // Any failure above, including zero dimensions or an exception swallowed by the
                // catch, leaves bitmap null and shows the URI as text instead.
                if(bitmap == null) {
                    showClipboardContent("图片读取失败\n" + uri, "图片");
                } else {
                    binding.textTen.setText("图片");

                    // The text view is hidden so only the image is visible in the content area.
                    binding.textSeven.setVisibility(View.GONE);
                    binding.imageOne.setVisibility(View.VISIBLE);
                    binding.imageOne.setImageBitmap(bitmap);
                }
            } else {
                // URIs that are not images are shown as plain strings.
                showClipboardContent(uri.toString(), "链接");
            }
        } else if(item.getIntent() != null) {
            // URI_INTENT_SCHEME turns the Intent into its "intent:" string form.
            showClipboardContent(item.getIntent().toUri(Intent.URI_INTENT_SCHEME), "Intent");
        } else {
            showClipboardEmpty();
        }
    }

    /**
     * Switches the content area to text mode. The meta line is left alone because refreshClipboard
     * has already written it.
     */
    public final void showClipboardContent(CharSequence text, String badge) {
        binding.textTen.setText(badge);

        binding.imageOne.setVisibility(View.GONE);
        binding.textSeven.setVisibility(View.VISIBLE);

        binding.textSeven.setText(text);
        binding.textSeven.setTextColor(ContextCompat.getColor(this, R.color.color_title_2));
    }

    /**
     * Also resets the meta line, since refreshClipboard may have written counts and types there
     * before finding no usable item.
     */
    public final void showClipboardEmpty() {
        binding.textTen.setText("空");
        binding.textEight.setText("暂无内容");

        binding.imageOne.setVisibility(View.GONE);
        binding.textSeven.setVisibility(View.VISIBLE);

        binding.textSeven.setText("剪切板是空的，复制点内容再来");
        binding.textSeven.setTextColor(ContextCompat.getColor(this, R.color.color_title_4));
    }

    /**
     * Each refresh is guarded because onCreate may not have set these fields. The dial is synced
     * without animation, and the SMS card is re-read because the permission or inbox may have
     * changed while the activity was away.
     */
    @Override
    public final void onResume() {
        super.onResume();
        if(binding != null && audioManager != null) {
            ((VolumeDialView) binding.volumeView).setValueAnimated(audioManager.getStreamVolume(currentStreamType()), false);
        }
        if(binding != null) refreshSmsCard();
        if(clipboardManager != null) refreshClipboard();
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // From Android 10, an app can read the clipboard only while it has input focus, so
        // regaining focus is a reliable moment to re-read it.
        if(hasFocus && clipboardManager != null) refreshClipboard();
    }

    @Override
    public final void onDestroy() {
        // unregisterReceiver throws if the receiver is not registered; the exception is swallowed
        // so the rest of the cleanup still runs.
        if(volumeReceiver != null) {
            try {
                unregisterReceiver(volumeReceiver);
            } catch(Exception e) {
            }
            volumeReceiver = null;
        }
        if(toneGenerator != null) {
            toneGenerator.release();
            toneGenerator = null;
        }

        // Removes the listener added in onCreate so the clipboard service no longer calls back
        // into a destroyed activity.
        if(clipboardManager != null && clipListener != null)
            clipboardManager.removePrimaryClipChangedListener(clipListener);
        super.onDestroy();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 1 is the SMS permission. An empty grantResults, as when the request is
        // cancelled, counts as a denial. On grant, the card is refreshed before SmsActivity opens.
        if(requestCode == 1) {
            if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                refreshSmsCard();
                startActivity(new Intent(this, SmsActivity.class));
            } else {
                com.quasavik.mylibrary.data.AppDataUtils.showLongToast(getApplicationContext(), "未授权短信读取权限");
            }
        }
    }

    /**
     * onDestroy releases it when it is non-null and then clears it.
     */
    public ToneGenerator toneGenerator;
}
