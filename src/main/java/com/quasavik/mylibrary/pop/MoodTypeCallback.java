package com.quasavik.mylibrary.pop;

import com.quasavik.mylibrary.bean.MoodTypeBean;

/**
 * Callback invoked with the MoodTypeBean that was selected.
 */
public interface MoodTypeCallback {

    void onMoodTypeSelected(MoodTypeBean selectedMoodType);
}
