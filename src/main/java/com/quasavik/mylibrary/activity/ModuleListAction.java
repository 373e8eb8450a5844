package com.quasavik.mylibrary.activity;

/** The refreshed text of an AI message's action: what updateMessage writes back (text, result_text, edit_uri). */
public final class ModuleListAction {
    public final String text;
    public final String resultText;
    public final String editUri;

    public ModuleListAction(String text, String resultText, String editUri) {
        this.text = text;
        this.resultText = resultText;
        this.editUri = editUri;
    }
}
