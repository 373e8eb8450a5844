/*
 * Forwards each change of the system clipboard's primary clip to the held PhoneSettingActivity by
 * calling its refreshClipboard method.
 */
package com.quasavik.mylibrary.activity;

import android.content.ClipboardManager;

// 剪贴板监听器
public final class ClipboardChangeListener implements ClipboardManager.OnPrimaryClipChangedListener {
	public final PhoneSettingActivity activity;

	public ClipboardChangeListener(PhoneSettingActivity activity){
		this.activity = activity;
	}
	@Override
	public void onPrimaryClipChanged() {
		activity.refreshClipboard();
	}
}
