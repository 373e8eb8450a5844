package com.quasavik.mylibrary.activity;

/**
 * The type of EmotionStyleSelectPop's styleCallback field; nothing in the program sets or calls it.
 */
public final class EmotionStyleCallback {
}
