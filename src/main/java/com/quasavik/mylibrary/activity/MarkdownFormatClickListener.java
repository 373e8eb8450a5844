/*
 * Handles the markdown-format screen's buttons and the confirm step of saving. Kinds 1 and 2
 * switch between showing the text before and after formatting. The default kind asks for
 * confirmation in a popup. That popup calls back into a new instance of this class, whose execute
 * returns the formatted text to the caller as the result.
 */
package com.quasavik.mylibrary.activity;

import android.app.Activity;
import android.content.Intent;

import com.quasavik.mylibrary.pop.OkOrCancelPop;
import com.quasavik.mylibrary.pop.Resettable;
import function.ObjectConsumer;

public final class MarkdownFormatClickListener implements ObjectConsumer, Resettable {
	// selects which click action of the activity this listener performs
	public final int kind;
	public final MarkdownFormatActivity activity;
	public MarkdownFormatClickListener(MarkdownFormatActivity activity, int kind) {
		this.kind = kind;
		this.activity = activity;
	}
	@Override
	public final void accept(Object p1) {
		int kind = this.kind;
		MarkdownFormatActivity activity = this.activity;
		switch (kind) {case 0:
				activity.finish();
		return ;case 1:
				{
					// The view is re-rendered from the activity's state, so the flag must be set
					// before refreshContent.
					activity.showAfter = false;
					activity.refreshContent();
					return ;
				}case 2:
					{
						activity.showAfter = true;
						activity.refreshContent();
						return ;
					}
			default:
				{
					String str;
					// Mode 1 words the prompt as using the optimized content; every other mode
					// says formatted.
					if (activity.mode == 1) {
						str = "确定使用优化后的内容？";
					} else {
						str = "确定使用格式化后的内容？";
					}
					OkOrCancelPop saveTip = new OkOrCancelPop(activity, str, "确定");
					// A kind-4 instance is passed only to be the popup's OK callback; execute does
					// not read the kind.
					saveTip.setOkCallback(new MarkdownFormatClickListener(activity, 4));
					saveTip.showPopupWindow();
					
					return ;
				}
		}
	}@Override
	public final void execute() {
		MarkdownFormatActivity activity = this.activity;
		Intent result = new Intent();
		// The caller receives the text under the key "formatted_content" with RESULT_OK, and
		// finishing returns it.
		result.putExtra("formatted_content", activity.formattedText);
		activity.setResult(Activity.RESULT_OK, result);
		activity.finish();
		
	}
}
