/*
 * Click listener for the video seek pop. Mode 0 moves back by 10,000 and mode 1 moves forward by
 * 10,000 through adjustBy, and any other mode dismisses the pop.
 */
package com.quasavik.mylibrary.pop;

import android.view.View;

public final class SeekClickListener implements View.OnClickListener {
    public final int mode;


    public SeekClickListener(VideoSeekPop pop, int mode) {
        this.mode = mode;
        this.pop = pop;
    }

    public final VideoSeekPop pop;

    @Override
    public final void onClick(View v) {

        switch (mode) {
            case 0: {
                VideoSeekPop this_ = pop;
                // Both seek buttons pass the same size of step, so stepping back and stepping
                // forward stay the same distance apart.
                this_.adjustBy(-10_000L);
            }

            break;
            case 1: {
                VideoSeekPop this_ = pop;
                this_.adjustBy(10_000L);
            }

            break;

            default: {
                VideoSeekPop this_ = pop;
                this_.dismiss(true);
            }
        }
    }
}
