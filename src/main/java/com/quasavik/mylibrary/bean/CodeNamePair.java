/*
 * Mutable record of id, type, label, description, code and extra strings; only label and
 * description have getters, and these return an empty string in place of null.
 */
package com.quasavik.mylibrary.bean;

public final class CodeNamePair {
    public String id;
    public String type;
    public String label;
    public String description;
    public String code;
    public String extra;

    public final String getLabel() {
        String str = this.label;
        return (null == str) ? "" : str;
    }

    public final String getDescription() {
        String description = this.description;
        return (null == description) ? "" : description;
    }
}
