package com.quasavik.mylibrary.pop;

import java.util.List;

/**
 * CloudUploadPop's listener: receives the tables to upload or import (CloudUploadItem, each with
 * its date range) and whether the local data is cleared first.
 */
public interface MarkerInterface {
    void mark(List<CloudUploadItem> items, boolean clearLocal);
}
