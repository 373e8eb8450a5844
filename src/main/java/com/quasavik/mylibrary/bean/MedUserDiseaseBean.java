/*
 * Links a user to a disease, with the medicine or medicines used for it, a start and end date,
 * severity and a remark. It also holds medicine and user display names that are filled in by
 * setters. Medicine references come in two forms: a single int medicineId from the constructor,
 * and a comma-separated medicineIds string set only through setMedicineIds. getMedicineIdList
 * merges these into one list, preferring the string and falling back to the single id. All String
 * getters return "" in place of null.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MedUserDiseaseBean implements Serializable {

    private int id;
    private String userId;
    /**
     * Comma-separated ids such as "3,7". The constructor does not set this, so it is null until
     * setMedicineIds is called.
     */
    private String medicineIds;
    private String diseaseName;
    private int medicineId;
    /**
     * Not a constructor argument. It reads back as "" until setMedicineName is called.
     */
    private String medicineName;
    private String userName;
    private String startDate;
    private String endDate;
    private String severity;
    private String remark;

    public MedUserDiseaseBean(int id, String userId, String diseaseName, int medicineId, String startDate, String endDate, String severity, String remark) {
        this.id = id;
        this.userId = userId;
        this.diseaseName = diseaseName;
        this.medicineId = medicineId;
        this.startDate = startDate;
        this.endDate = endDate;
        this.severity = severity;
        this.remark = remark;
    }

    public int getId() {
        return id;
    }

    public String getUserId() {
        return userId == null ? "" : userId;
    }

    public String getDiseaseName() {
        return diseaseName == null ? "" : diseaseName;
    }

    public int getMedicineId() {
        return medicineId;
    }

    public String getMedicineName() {
        return medicineName == null ? "" : medicineName;
    }

    public String getUserName() {
        return userName == null ? "" : userName;
    }

    public String getStartDate() {
        return startDate == null ? "" : startDate;
    }

    public String getEndDate() {
        return endDate == null ? "" : endDate;
    }

    public String getSeverity() {
        return severity == null ? "" : severity;
    }

    public String getRemark() {
        return remark == null ? "" : remark;
    }

    public String getMedicineIds() {
        return medicineIds == null ? "" : medicineIds;
    }

    public List<Integer> getMedicineIdList() {
        // Each piece is trimmed and parsed, and first-seen order is kept. Pieces that fail to
        // parse, ids of zero or below, and repeats are skipped. For "3, 7,x,3,0" the result is [3,
        // 7].
        List<Integer> ids = new ArrayList<>();
        String raw = getMedicineIds();
        if (!raw.isEmpty()) {
            for (String item : raw.split(",")) {
                try {
                    int id = Integer.parseInt(item.trim());
                    if (id > 0 && !ids.contains(id)) {
                        ids.add(id);
                    }
                } catch (NumberFormatException ignored) {
                }
            }
        }
        // The single medicineId is used only when the string gave no valid id. For example, "5"
        // with medicineId 9 yields [5], while "" or "x" with medicineId 9 yields [9]. If
        // medicineId is also 0, the list stays empty.
        if (ids.isEmpty() && medicineId > 0) {
            ids.add(medicineId);
        }
        return ids;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setDiseaseName(String diseaseName) {
        this.diseaseName = diseaseName;
    }

    public void setMedicineId(int medicineId) {
        this.medicineId = medicineId;
    }

    public void setMedicineName(String medicineName) {
        this.medicineName = medicineName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setSeverity(String severity) {
        this.severity = severity;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setMedicineIds(String medicineIds) {
        this.medicineIds = medicineIds;
    }

}
