/*
 * Clickable span on the week reflection page that lists important to-do names in a popup. Kind 0
 * lists every to-do with priority 0; any other kind lists only those with priority 0 and status 0.
 * Kind also sets the span color: blue for 0, red otherwise. A tap does nothing when count is 0 or
 * less.
 */
package app.reflection;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.TodoDayBean;
import com.quasavik.mylibrary.pop.GetListPop;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

public final class PriorityTextSpan extends ClickableSpan {
	public final int kind;
	public final ReflectionWeekFragment fragment;
	public final int count;
	public final List items;

	public PriorityTextSpan(ReflectionWeekFragment fragment, int count, ArrayList items, int kind) {
		super();
		this.kind = kind;
		this.fragment = fragment;
		this.count = count;
		this.items = items;
	}

	@Override
	public final void onClick(View view) {
		int kind = this.kind;
		Fragment fragment = this.fragment;
		List list = this.items;
		int count = this.count;
		switch (kind) {
			case 0:
				if(count > 0) {
					// The LinkedHashSet drops repeated names and keeps the order in which they
					// first appear.
					LinkedHashSet linkedHashSet = new LinkedHashSet();
					for(TodoDayBean todoDayBean : (List<TodoDayBean>)list) {
						if(todoDayBean.getPriority() == 0) {
							linkedHashSet.add(todoDayBean.getName());
						}
					}
					new GetListPop(fragment.requireContext(),"重要事件",new ArrayList(linkedHashSet)).showPopup();
				}
				break;
			default:
				if(count > 0) {
					LinkedHashSet pendingNames = new LinkedHashSet();
					for(TodoDayBean pendingBean : (List<TodoDayBean>)list) {
						// This branch also requires status 0, so it lists a subset of the names
						// shown by kind 0.
						if(pendingBean.getPriority() == 0 && pendingBean.getStatus() == 0) {
							pendingNames.add(pendingBean.getName());
						}
					}
					new GetListPop(fragment.requireContext(),"未完成重要事件",new ArrayList(pendingNames)).showPopup();
				}
				break;
		}
	}

	@Override
	public final void updateDrawState(TextPaint textPaint) {
		int kind = this.kind;
		ReflectionWeekFragment reflectionWeekFragment = this.fragment;
		switch (kind) {
			case 0: {
				// super applies the default link style first; the lines after it remove the
				// underline and set the fixed color.
				super.updateDrawState(textPaint);
				textPaint.setUnderlineText(false);
				textPaint.setColor(ContextCompat.getColor(reflectionWeekFragment.requireContext(),R.color.color_blue));
				break;
			}
			default: {
				super.updateDrawState(textPaint);
				textPaint.setUnderlineText(false);
				textPaint.setColor(ContextCompat.getColor(reflectionWeekFragment.requireContext(),R.color.color_red));
				break;
			}
		}
	}
}
