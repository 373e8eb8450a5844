/*
 * Wraps one parsed text string; no setter or constructor here assigns it.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class ParsedResultBean implements Serializable {
    private String ParsedText;

    public String getParsedText() {
        return ParsedText;
    }
}
