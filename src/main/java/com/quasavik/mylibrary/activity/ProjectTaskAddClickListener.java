/*
 * Handles the task-add screen's buttons. Kind 0 closes it. Kinds 1 and 2 save and close, but only
 * when a task name was entered. Kinds 3 through 6 and the default pick priority index 0 through 4
 * and redraw the selection.
 */
package com.quasavik.mylibrary.activity;

import android.widget.EditText;

import function.ObjectConsumer;

public final class ProjectTaskAddClickListener implements ObjectConsumer {
	// selects which click action of the activity this listener performs
	public final int kind;

	public final ProjectTaskAddActivity activity;

	public ProjectTaskAddClickListener(ProjectTaskAddActivity activity, int kind) {
		this.kind = kind;
		this.activity = activity;
	}
	@Override
	public final void accept(Object p1) {
		int kind = this.kind;
		ProjectTaskAddActivity activity = this.activity;
		switch (kind) {case 0:
				activity.finish();return ;
			case 1:
				{
					// The name is trimmed before the empty check, so "   " counts as empty. In
					// that case nothing is saved and no message is shown; the screen stays open.
					if (!android.text.TextUtils.isEmpty(activity.binding.etTaskName.getText().toString().trim())) {
						activity.saveTask();
						activity.finish();
					}
					
					return ;
				}case 2:
					{
						if (!android.text.TextUtils.isEmpty(activity.binding.etTaskName.getText().toString().trim())) {
							activity.saveTask();
							activity.finish();
						}
						
						return ;
					}case 3:
								{
									// Each option kind maps to a fixed index, with kind 3 giving 0
									// and the default giving 4, and refreshSelection redraws from
									// that index.
									activity.selectedIndex = 0;
									activity.refreshSelection();
									return ;
								}case 4:
									{
										activity.selectedIndex = 1;
										activity.refreshSelection();
										return ;
									}case 5:
										{
											activity.selectedIndex = 2;
											activity.refreshSelection();
											return ;
										}
			case 6:
				{
					activity.selectedIndex = 3;
					activity.refreshSelection();
					return ;
				}
			default:
				{
					activity.selectedIndex = 4;
					activity.refreshSelection();
				}
}}
}
