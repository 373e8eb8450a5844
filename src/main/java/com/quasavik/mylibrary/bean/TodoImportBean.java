package com.quasavik.mylibrary.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TodoImportBean implements Serializable {
    @Expose
    private String name, link, description;
    @Expose
    private List<TodoImportDataBean> data;

    public List<TodoImportDataBean> getData() {
        if(data == null)
            data = new ArrayList<>();
        return data;
    }

    public String getDescription() {
        return description;
    }

    public String getLink() {
        return link;
    }

    public String getName() {
        return name;
    }

    public void setData(List<TodoImportDataBean> data) {
        this.data = data;
    }

    public void setName(String name) {
        this.name = name;
    }

    public static class TodoImportDataBean implements Serializable {
        @Expose
        private String title, description;
        private int color;
        /**
         * Starts true, so every entry counts as selected until setSelected(false).
         */
        private boolean selected = true;

        /**
         * Returns the trimmed text before the first hyphen, so "Work - email" gives "Work". A null
         * title, a title without a hyphen, or a title that starts with "-" gives "".
         */
        public String extractTag() {
            if(title != null && title.contains("-")) {
                return title.substring(0, title.indexOf("-")).trim();
            }
            return "";
        }

        public int getColor() {
            return color;
        }

        public String getDescription() {
            return description;
        }

        public String getTitle() {
            return title == null ? "" : title;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setColor(Integer color) {
            this.color = color;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
