package com.quasavik.mylibrary.activity;

import com.quasavik.mylibrary.pop.CloudUploadPop;
import com.quasavik.mylibrary.pop.MarkerInterface;

/**
 * This class only holds the activity, the pop and an action code, all given at construction.
 */
public final class CloudUploadHandler implements MarkerInterface {
    public final int action;
    public final CloudDataExportActivity activity;
    public final CloudUploadPop pop;

    public CloudUploadHandler(CloudDataExportActivity cloudDataExportActivity, CloudUploadPop cloudUploadPop, int i) {
        this.action = i;
        this.activity = cloudDataExportActivity;
        this.pop = cloudUploadPop;
    }
}
