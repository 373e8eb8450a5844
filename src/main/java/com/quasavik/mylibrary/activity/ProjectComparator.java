package com.quasavik.mylibrary.activity;

import com.quasavik.mylibrary.bean.Project50Bean;

import java.util.Comparator;

/** Orders the 50-day plan by its yyyy-MM-dd date: kind 0 oldest first, any other kind newest first. */
public final class ProjectComparator implements Comparator<Project50Bean> {
    public final int kind;

    public ProjectComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Project50Bean a, Project50Bean b) {
        int order = a.getDate().compareTo(b.getDate());
        return kind == 0 ? order : -order;
    }
}
