package com.quasavik.mylibrary.activity;

import java.util.List;

/**
 * A function group of raw/ai_tool_config.json: its type and name, its links (AIToolItem) and the
 * extra prompt lines sent with it.
 */
public final class AIFunctionGroup {
    public final String type;
    public final String name;
    public final List items;
    public final List prompts;

    public AIFunctionGroup(String type, String name, List items, List prompts) {
        this.type = type;
        this.name = name;
        this.items = items;
        this.prompts = prompts;
    }
}
