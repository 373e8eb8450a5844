/*
 * Handles the read-later home screen's buttons: kind 0 closes it, and any other kind adds the link
 * on the clipboard. The add runs only when the list has fewer than 10 entries or the user is a
 * member; otherwise the membership popup is shown. The clipboard's first plain-text item is sent
 * with an asynchronous OkHttp request, with the progress bar shown first, and the response goes to
 * an ActivityHolder callback.
 */
package com.quasavik.mylibrary.activity;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;

import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.ProPop;
import com.quasavik.mylibrary.utils.AppPreferences;
import function.ObjectConsumer;

public final class ReadLaterHomeClickListener implements ObjectConsumer {
	// selects which click action of the activity this listener performs
	public final int kind;

	public final ReadLaterHomeActivity activity;

	public ReadLaterHomeClickListener(ReadLaterHomeActivity activity, int kind) {
		this.kind = kind;
		this.activity = activity;
	}
	@Override
	public final void accept(Object p1) {
		int kind = this.kind;
		ReadLaterHomeActivity activity = this.activity;
		switch (kind) {case 0:
				activity.finish();
				return ;default:
					{
						// non-members may keep fewer than 10 entries
						if (activity.adapter.getData().size() < 10 || AppPreferences.isMember(activity.getApplicationContext())) {
							ClipboardManager clipboard = (ClipboardManager) activity.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
							// Toasts tell apart an empty clipboard and a clip that has no
							// plain-text item.
							if (clipboard.hasPrimaryClip()) {
								ClipData clip = clipboard.getPrimaryClip();
								if (clip != null && clip.getItemCount() > 0 && clip.getDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
									// Only the first clip item is used, and its text is used
									// unchanged as the URL without checking.
									String url = clip.getItemAt(0).getText().toString();
									((ProgressBar)activity.binding.progressBar).setVisibility(View.VISIBLE);
									okhttp3.OkHttpClient client = new okhttp3.OkHttpClient();
									okhttp3.Request.Builder request = new okhttp3.Request.Builder();
									// The request URL is the reader base URL, which can be
									// overridden through the "reader.url" system property, with
									// the clipboard text appended.
									request.url(System.getProperty("reader.url", "https://r.jina.ai/") + url);
									// enqueue runs the call off the main thread, so the result
									// arrives in the callback after this method has returned; the
									// callback is given the original URL.
									client.newCall(request.build()).enqueue(new ActivityHolder(activity, url, 23));
								} else {
									AppDataUtils.showLongToast(activity.getApplicationContext(), "剪切板中没有文本");
								}
							} else {
								AppDataUtils.showLongToast(activity.getApplicationContext(), "剪切板是空的");
							}
						} else {
							new ProPop(activity.getApplicationContext()).showPopupWindow();
						}
						
					}}
	}
}
