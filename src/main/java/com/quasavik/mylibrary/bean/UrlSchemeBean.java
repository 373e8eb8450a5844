/*
 * Describes one URL scheme as a name, a parameter string and a flag saying whether user input is
 * needed. Gson reads and writes needInput under the JSON key "need_input" because of
 * @SerializedName. name and parameter use their own field names as keys.
 */
package com.quasavik.mylibrary.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UrlSchemeBean implements Serializable {
    private String name;
    private String parameter;
    @SerializedName("need_input")
    private boolean needInput;

    public UrlSchemeBean() {
    }

    /**
     * Sets all three fields at once. A missing parameter is stored as given, including null,
     * because the getters have no fallback.
     */
    public UrlSchemeBean(String name, String parameter, boolean needInput) {
        this.name = name;
        this.parameter = parameter;
        this.needInput = needInput;
    }

    public String getName() {
        return name;
    }

    public String getParameter() {
        return parameter;
    }

    public boolean isNeedInput() {
        return needInput;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNeedInput(boolean needInput) {
        this.needInput = needInput;
    }

    public void setParameter(String parameter) {
        this.parameter = parameter;
    }
}
