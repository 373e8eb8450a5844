package com.quasavik.mylibrary.utils;

/**
 * Holds the fixed user-facing text reporting that an import succeeded.
 */
public final class ImportSuccessMessage {
    public final String importSuccessMessage = "导入成功";
}
