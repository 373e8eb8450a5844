/*
 * Holds the home screen display switches and the tool list. Quick actions and tools start shown,
 * and the three recommendation switches start off. It does not implement Serializable.
 */
package com.quasavik.mylibrary.bean;

import java.util.List;

public class HomeSettingConfigBean {

    private boolean showQuickAction = true;
    private boolean showAppRecommend = false;
    private boolean mergeAppRecommendGroup = false;
    private boolean showAppRecommendScene = false;
    private boolean showTool = true;
    /**
     * Stays null until setTools is called; getTools does not create a list.
     */
    private List<HomeToolConfigBean> tools;


    /**
     * Leaves every field at its declared default, so an instance built this way has no tool list.
     */
    public HomeSettingConfigBean() {

    }

    public List<HomeToolConfigBean> getTools() {
        return tools;
    }
    public boolean isShowQuickAction() {
        return showQuickAction;
    }
    public boolean isShowAppRecommend() {
        return showAppRecommend;
    }

    public boolean isMergeAppRecommendGroup() {
        return mergeAppRecommendGroup;
    }

    public boolean isShowAppRecommendScene() {
        return showAppRecommendScene;
    }
    public boolean isShowTool() {
        return showTool;
    }

    public void setShowQuickAction(boolean showQuickAction) {
        this.showQuickAction = showQuickAction;
    }

    public void setShowAppRecommend(boolean showAppRecommend) {
        this.showAppRecommend = showAppRecommend;
    }

    public void setMergeAppRecommendGroup(boolean mergeAppRecommendGroup) {
        this.mergeAppRecommendGroup = mergeAppRecommendGroup;
    }

    public void setShowAppRecommendScene(boolean showAppRecommendScene) {
        this.showAppRecommendScene = showAppRecommendScene;
    }

    public void setShowTool(boolean showTool) {
        this.showTool = showTool;
    }

    public void setTools(List<HomeToolConfigBean> tools) {
        this.tools = tools;
    }
}
