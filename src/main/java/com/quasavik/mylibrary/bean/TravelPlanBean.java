/*
 * Holds one travel plan and converts two comma-separated text fields to lists and back. Note ids
 * are stored as one string such as "3,7". getPersonalNoteIdList parses that string on read, and
 * setPersonalNoteIdList rebuilds it keeping only positive, distinct ids in first-seen order. Place
 * names take the same round trip through the AppUtils split and join helpers. Most string getters
 * turn null into "", so callers can trim or split without a null check, but getId, getContactId
 * and getRemark return the raw value.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.StringJoiner;

import com.quasavik.mylibrary.utils.AppUtils;

public class TravelPlanBean implements Serializable {
    private String id;
    private String name;
    private String startDate;
    private String endDate;
    private String remark;
    private int count;
    private String contactId;
    private String personalNoteIds;
    /**
     * Kept as an int flag rather than a boolean. Only the value 1 reads as enabled in
     * isMultiPlaceEnabled, and the boolean setter writes 1 or 0, so any other stored number counts
     * as disabled.
     */
    private int multiPlaceEnabled;
    private String placeNames;
    //联系人
    private List<ContactBean> contactBeans;

    public TravelPlanBean() {
    }

    /**
     * The shorter constructors chain into the full one. They fill personalNoteIds with "",
     * multiPlaceEnabled with 0 and placeNames with "", so those fields start empty rather than
     * null.
     */
    public TravelPlanBean(String id, String name, String startDate, String endDate, String remark, int count, String contactId) {
        this(id, name, startDate, endDate, remark, count, contactId, "");
    }

    public TravelPlanBean(String id, String name, String startDate, String endDate, String remark, int count, String contactId, String personalNoteIds) {
        this(id, name, startDate, endDate, remark, count, contactId, personalNoteIds, 0, "");
    }

    public TravelPlanBean(String id, String name, String startDate, String endDate, String remark, int count, String contactId, String personalNoteIds, int multiPlaceEnabled, String placeNames) {
        this.id = id;
        this.name = name;
        this.startDate = startDate;
        this.endDate = endDate;
        this.remark = remark;
        this.count = count;
        this.contactId = contactId;
        this.personalNoteIds = personalNoteIds;
        this.multiPlaceEnabled = multiPlaceEnabled;
        this.placeNames = placeNames;
    }

    /**
     * A null field yields a new empty list that is not stored, so anything added to that list is
     * lost. Contacts must be attached through setContactBeans.
     */
    public List<ContactBean> getContactBeans() {
        if (contactBeans == null) {
            return new ArrayList<>();
        }
        return contactBeans;
    }

    public String getContactId() {
        return contactId;
    }

    public int getCount() {
        return count;
    }

    public String getEndDate() {
        if (endDate == null) {
            return "";
        }
        return endDate;
    }

    public String getId() {
        return id;
    }

    public int getMultiPlaceEnabled() {
        return multiPlaceEnabled;
    }

    public String getName() {
        if (name == null) {
            return "";
        }
        return name;
    }

    /**
     * Blank or null input returns an empty list. Each piece is trimmed and parsed on its own, so
     * one bad piece is skipped without dropping the rest. Example: "5, 3,abc,5,-2,0" skips "abc"
     * because its parse throws, skips -2 and 0 as not positive, and skips the second 5 as a
     * duplicate, giving [5, 3].
     */
    public List<Long> getPersonalNoteIdList() {
        List<Long> ids = new ArrayList<>();
        String value = getPersonalNoteIds().trim();
        if (value.isEmpty()) {
            return ids;
        }
        for (String item : value.split(",")) {
            try {
                long noteId = Long.parseLong(item.trim());
                // The duplicate check scans the list built so far. Long values are autoboxed and
                // compared with equals, so equal numbers match.
                if (noteId > 0 && !ids.contains(noteId)) {
                    ids.add(noteId);
                }
            } catch (Exception ignored) {
            }
        }
        return ids;
    }

    public String getPersonalNoteIds() {
        if (personalNoteIds == null) {
            return "";
        }
        return personalNoteIds;
    }

    public List<String> getPlaceNameList() {
        return AppUtils.splitToDistinctList(getPlaceNames());
    }

    public String getPlaceNames() {
        if (placeNames == null) {
            return "";
        }
        return placeNames;
    }

    public String getRemark() {
        return remark;
    }

    public String getStartDate() {
        if (startDate == null) {
            return "";
        }
        return startDate;
    }

    public boolean isMultiPlaceEnabled() {
        return multiPlaceEnabled == 1;
    }

    public void setContactBeans(List<ContactBean> contactBeans) {
        this.contactBeans = contactBeans;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Writes 1 or 0, the only two values that isMultiPlaceEnabled treats as meaningful.
     */
    public void setMultiPlaceEnabled(boolean multiPlaceEnabled) {
        this.multiPlaceEnabled = multiPlaceEnabled ? 1 : 0;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Null or empty input clears the field to "" rather than null. Example: [4, null, 4, 0, 9]
     * becomes "4,9", which getPersonalNoteIdList reads back as [4, 9].
     */
    public void setPersonalNoteIdList(List<Long> ids) {
        if (ids == null || ids.isEmpty()) {
            personalNoteIds = "";
            return;
        }
        StringJoiner joiner = new StringJoiner(",");
        List<Long> cleanIds = new ArrayList<>();
        for (Long id : ids) {
            // cleanIds mirrors the values already joined, so a repeated id is detected and kept
            // out of the string.
            if (id == null || id <= 0 || cleanIds.contains(id)) {
                continue;
            }
            joiner.add(String.valueOf(id));
            cleanIds.add(id);
        }
        personalNoteIds = joiner.toString();
    }

    public void setPersonalNoteIds(String personalNoteIds) {
        this.personalNoteIds = personalNoteIds;
    }

    /**
     * Pairs with getPlaceNameList. How names are separated and deduplicated is decided inside
     * AppUtils.joinUniqueStrings and splitToDistinctList.
     */
    public void setPlaceNameList(List<String> placeNameList) {
        placeNames = AppUtils.joinUniqueStrings(placeNameList);
    }

    public void setPlaceNames(String placeNames) {
        this.placeNames = placeNames;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }
}
