/*
 * Stores display and behaviour preferences for the travel plan screens, plus string-keyed maps of
 * bill classes and of type colours for light and dark themes. Every field has a default from its
 * initializer. The three map getters create and store an empty HashMap when the field is null, so
 * the map they return is live and entries put into it stay in this object. The setters store the
 * given reference as is, so null can be set and is replaced by an empty map on the next get.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class TravelPlanConfigBean implements Serializable {
    //展示方式
    private boolean showDayMode = true;
    //预览模式
    private boolean previewMode = false;
    //显示是否到达
    private boolean eventCompletedEnabled = false;
    //跨行程显示
    private boolean crossProject = false;
    //保持页面位置
    private boolean keepPagePosition = false;
    //最后一行程
    private String lastPlanId = "";
    //默认选中的地图
    private String defaultMap = "all";
    //只开启搜索
    private boolean searchOnlySearch = false;
    /**
     * Starts false, like every other boolean here except showDayMode.
     */
    private boolean eventShowInfoImage = false;
    private boolean eventShowInfoRemark = false;
    private boolean timelineDragEnabled = false;
    /**
     * Read and filled through getBillClassMap, or replaced as a whole through setBillClassMap.
     */
    private Map<String, BillClassBean> billClassMap = new HashMap<>();
    //类型颜色
    private Map<String, String> typeColorMap = new HashMap<>();
    //夜间类型颜色
    private Map<String, String> typeColorMapDark = new HashMap<>();

    /**
     * The null check covers setBillClassMap(null). It also covers Java deserialization, which does
     * not run field initializers, so a stream without this field leaves it null. The new map is
     * stored, so later callers see the same instance.
     */
    public Map<String, BillClassBean> getBillClassMap() {
        if (billClassMap == null) {
            billClassMap = new HashMap<>();
        }
        return billClassMap;
    }

    /**
     * Unlike getLastPlanId, this getter has no null fallback.
     */
    public String getDefaultMap() {
        return defaultMap;
    }

    /**
     * Null becomes "", so callers can compare the result without a null check.
     */
    public String getLastPlanId() {
        if (lastPlanId == null) {
            return "";
        }
        return lastPlanId;
    }

    /**
     * Lazily repaired in the same way as getBillClassMap. Light and dark colours live in separate
     * maps, so each must be filled on its own.
     */
    public Map<String, String> getTypeColorMap() {
        if (typeColorMap == null) {
            typeColorMap = new HashMap<>();
        }
        return typeColorMap;
    }

    /**
     * The dark-theme counterpart of getTypeColorMap. It is never derived from the light map.
     */
    public Map<String, String> getTypeColorMapDark() {
        if (typeColorMapDark == null) {
            typeColorMapDark = new HashMap<>();
        }
        return typeColorMapDark;
    }

    public boolean isCrossProject() {
        return crossProject;
    }

    public boolean isEventCompletedEnabled() {
        return eventCompletedEnabled;
    }

    public boolean isEventShowInfoImage() {
        return eventShowInfoImage;
    }

    public boolean isEventShowInfoRemark() {
        return eventShowInfoRemark;
    }

    public boolean isKeepPagePosition() {
        return keepPagePosition;
    }

    public boolean isPreviewMode() {
        return previewMode;
    }

    public boolean isSearchOnlySearch() {
        return searchOnlySearch;
    }

    public boolean isShowDayMode() {
        return showDayMode;
    }

    public boolean isTimelineDragEnabled() {
        return timelineDragEnabled;
    }

    public void setBillClassMap(Map<String, BillClassBean> billClassMap) {
        this.billClassMap = billClassMap;
    }

    public void setCrossProject(boolean crossProject) {
        this.crossProject = crossProject;
    }

    public void setDefaultMap(String defaultMap) {
        this.defaultMap = defaultMap;
    }

    public void setEventCompletedEnabled(boolean eventCompletedEnabled) {
        this.eventCompletedEnabled = eventCompletedEnabled;
    }

    public void setEventShowInfoImage(boolean eventShowInfoImage) {
        this.eventShowInfoImage = eventShowInfoImage;
    }

    public void setEventShowInfoRemark(boolean eventShowInfoRemark) {
        this.eventShowInfoRemark = eventShowInfoRemark;
    }

    public void setKeepPagePosition(boolean keepPagePosition) {
        this.keepPagePosition = keepPagePosition;
    }

    public void setLastPlanId(String lastPlanId) {
        this.lastPlanId = lastPlanId;
    }

    public void setPreviewMode(boolean previewMode) {
        this.previewMode = previewMode;
    }

    public void setSearchOnlySearch(boolean searchOnlySearch) {
        this.searchOnlySearch = searchOnlySearch;
    }

    public void setShowDayMode(boolean showDayMode) {
        this.showDayMode = showDayMode;
    }

    public void setTimelineDragEnabled(boolean timelineDragEnabled) {
        this.timelineDragEnabled = timelineDragEnabled;
    }

    /**
     * Stores the reference directly, so later changes made by the caller to that map show through
     * this object.
     */
    public void setTypeColorMap(Map<String, String> typeColorMap) {
        this.typeColorMap = typeColorMap;
    }

    public void setTypeColorMapDark(Map<String, String> typeColorMapDark) {
        this.typeColorMapDark = typeColorMapDark;
    }
}
