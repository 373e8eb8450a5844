/*
 * Writes the link passed in the "link" extra to an NFC tag as a single NDEF URI record. The
 * activity reads the link in onCreate and claims NFC foreground dispatch between onResume and
 * onPause. A discovered tag then comes back to onNewIntent, which connects, writes, reports the
 * outcome in a long toast and closes the connection.
 */
package com.quasavik.mylibrary.activity;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.Ndef;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.data.AppDataUtils;

import java.util.concurrent.TimeUnit;

import app.disposal.HabitUtils;

/**
 * Writes one link (a quick action's link, or a device's "mylibrary://nfc?color=..." link) to the
 * next NFC tag held to the phone, as an NDEF URI record.
 */
public class NFCActivity extends AppCompatActivity {
    public static final int DEFAULT_VALUE = 0;
    public String link;
    public NfcAdapter nfcAdapter;

    public static void start(Activity activity, String link) {
        Intent intent = new Intent(activity, NFCActivity.class);
        intent.putExtra("link", link);
        activity.startActivity(intent);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nfc);
        // The text is null when the activity is started without the extra; start() always supplies
        // it.
        link = getIntent().getStringExtra("link");
        ((TextView) findViewById(R.id.tv_link)).setText(link);
        HabitUtils.clicks(findViewById(R.id.iv_close)).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new ActionDispatcher2(this, 2));
        nfcAdapter = NfcAdapter.getDefaultAdapter(this);
        // Without an NFC adapter the screen stays open, and onResume and onPause skip all dispatch
        // work.
        if (nfcAdapter == null) {
            AppDataUtils.showLongToast(getApplicationContext(), "设备不支持NFC");
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Tags found while this screen is in front come to onNewIntent.
        if (nfcAdapter != null) {
            Intent intent = new Intent(this, NFCActivity.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // The PendingIntent reopens this activity with SINGLE_TOP, so the tag intent reaches
            // onNewIntent on this instance. The null filters and tech lists send every discovered
            // tag here.
            nfcAdapter.enableForegroundDispatch(this, PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_MUTABLE), null, null);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (nfcAdapter != null) {
            // Android requires foreground dispatch to be turned off before the activity leaves the
            // foreground, so this pairs with the call in onResume.
            nfcAdapter.disableForegroundDispatch(this);
        }
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
        Ndef ndef = tag == null ? null : Ndef.get(tag);
        // A missing tag extra and a tag without NDEF support both produce the unwritable-tag
        // toast.
        if (ndef == null) {
            AppDataUtils.showLongToast(getApplicationContext(), "该标签不支持写入");
            return;
        }
        try {
            ndef.connect();
            ndef.writeNdefMessage(new NdefMessage(NdefRecord.createUri(link)));
            AppDataUtils.showLongToast(getApplicationContext(), "写入成功");
        } catch (Exception e) {
            AppDataUtils.showLongToast(getApplicationContext(), "写入失败");
        } finally {
            try {
                // The finally block closes the connection on success and on failure, and any error
                // from close is ignored.
                ndef.close();
            } catch (Exception ignored) {
            }
        }
    }
}
