/*
 * Gson-mapped search reply: the "list" array fills items and "results" fills resultCount, and each
 * item holds an id, two names, a summary and a nested image set. String getters return an empty
 * string in place of null, while getItems and getImages return null when the JSON lacks those
 * keys.
 */
package com.quasavik.mylibrary.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchResponse {

    /**
     * SerializedName binds the JSON key, so renaming the Java field leaves the mapping unchanged.
     */
    @SerializedName("list")
    private List<SubjectItem> items;

    /**
     * Read from JSON but exposed by no getter.
     */
    @SerializedName("results")
    private int resultCount;

    public final List getItems() {
        return this.items;
    }

    public class SubjectItem {
        @SerializedName("id")
        private String id;

        @SerializedName("images")
        private ImageSet images;

        @SerializedName("name")
        private String name;

        @SerializedName("name_cn")
        private String nameCn;

        @SerializedName("summary")
        private String summary;

        public final String getId() {
            return (null == this.id) ? "" : this.id;
        }

        public final ImageSet getImages() {
            return this.images;
        }

        public final String getName() {
            return (null == this.name) ? "" : this.name;
        }

        public final String getNameCn() {
            return (null == this.nameCn) ? "" : this.nameCn;
        }

        public final String getSummary() {
            return (null == this.summary) ? "" : this.summary;
        }

        /**
         * Maps only the "large" key; Gson skips other keys in the JSON object.
         */
        public class ImageSet {
            @SerializedName("large")
            private String large;

            public final String getLarge() {
                return (null == this.large) ? "" : this.large;
            }
        }
    }

}
