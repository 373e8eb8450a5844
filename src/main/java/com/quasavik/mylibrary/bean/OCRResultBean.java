/*
 * Holds the list of parsed OCR results; the getter returns the stored list, or null when none was
 * set.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;
import java.util.List;

public class OCRResultBean implements Serializable {
    private List<ParsedResultBean> ParsedResults;

    public List<ParsedResultBean> getParsedResults() {
        return ParsedResults;
    }

    public void setParsedResults(List<ParsedResultBean> parsedResults) {
        ParsedResults = parsedResults;
    }
}
