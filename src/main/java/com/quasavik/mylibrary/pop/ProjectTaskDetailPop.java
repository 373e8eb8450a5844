package com.quasavik.mylibrary.pop;

import android.content.Context;

import com.quasavik.mylibrary.bean.SelectionState;
import com.quasavik.mylibrary.bean.project.ProjectTaskBean;

import java.util.ArrayList;

import dispatch.ActionRunnable;
import razerdp.basepopup.BasePopupWindow;

/**
 * Shows one project task: title, labels, description, status, times, priority and its progress
 * steps, with edit and delete buttons.
 */
public class ProjectTaskDetailPop extends BasePopupWindow {
    public static final int DEFAULT_FLAG = 0;
    public ArrayList<SelectionState> progressList;
    public ProjectTaskBean task;
    public ActionRunnable callback;

    public ProjectTaskDetailPop(Context context) {
        super(context);
    }
}
