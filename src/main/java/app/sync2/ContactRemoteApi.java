/*
 * Declares seven void operations on contacts, each receiving its outcome through a listener-style
 * argument rather than a return value.
 */
package app.sync2;

import androidx.media3.exoplayer.b_2;


import com.quasavik.mylibrary.activity.ContactInfoHandler2;
import com.quasavik.mylibrary.bean.ContactBean;

import remote.RemoteCallback;

/**
 * 联系人云端操作的契约。
 */
public interface ContactRemoteApi {
    void onProfileLoaded(ResultCallback listener);

    void onMessageSent(RemoteCallback result, String cloudId);

    void onContactPlayed(ContactBean contact, b_2 callback);

    void onContactOpened(ContactBean contact, ContactInfoHandler2 result);

    void updateContact(ContactBean contact, ResultCallback callback);

    void fetchAccount(ResultCallback callback);

    void fetchByName(ResultCallback callback, String name);
}
