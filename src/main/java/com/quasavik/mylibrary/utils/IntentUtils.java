package com.quasavik.mylibrary.utils;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads what a screen was started with.
 */
public final class IntentUtils {

    /**
     * The contact fields a quick-add link hands ContactAddActivity (QuickAddRouter's prefill:
     * name, nickname, birthday, phone, email, relationship, address); an empty map without them.
     */
    public static Map<String, String> getContactFields(Intent intent) {
        Map prefill = QuickAddRouter.getPrefill(intent);
        return prefill == null ? new HashMap<>() : (Map<String, String>) prefill;
    }
}
