package androidx.media3.session;

import java.util.List;

/**
 * The plan of a travel plan export (the app's class, not media3's), as PlanArchiveReader writes it
 * into MediaSessionData; the field names are the export file's JSON keys.
 */
public final class TravelPlanData {
    public String id;
    public String name;
    public String startDate;
    public String endDate;
    public String remark;
    public int count;
    public String contactId;
    public List<Long> personalNoteIdList;
    public boolean multiPlaceEnabled;
    public String placeNames;
}
