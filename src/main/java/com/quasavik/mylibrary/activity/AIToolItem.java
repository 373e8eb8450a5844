package com.quasavik.mylibrary.activity;

/**
 * One link of an AI function group in raw/ai_tool_config.json: its name, its mylibrary:// link and
 * the note the prompt gives the model.
 */
public final class AIToolItem {
    public final String name;
    public final String link;
    public final String note;

    public AIToolItem(String name, String link, String note) {
        this.name = name;
        this.link = link;
        this.note = note;
    }
}
