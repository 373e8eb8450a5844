/*
 * Click listener for a ProjectTaskDetailPop; every mode does the same thing and dismisses the
 * popup with true.
 */
package com.quasavik.mylibrary.pop;

import android.view.View;

public final class ProjectTaskClickListener implements View.OnClickListener {
    public final int mode;
    public final ProjectTaskDetailPop pop;

    public ProjectTaskClickListener(ProjectTaskDetailPop projectTaskDetailPop, int i) {
        this.mode = i;
        this.pop = projectTaskDetailPop;
    }

    @Override
    public void onClick(View view) {
        // Both branches behave identically, so the mode value has no effect on the outcome.
        switch (this.mode) {
            case 0:
                int i = ProjectTaskDetailPop.DEFAULT_FLAG;
                this.pop.dismiss(true);
                return;
            default:
                int i2 = ProjectTaskDetailPop.DEFAULT_FLAG;
                this.pop.dismiss(true);
                return;
        }
    }
}
