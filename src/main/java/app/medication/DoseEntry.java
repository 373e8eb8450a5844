/*
 * Immutable holder for one medication record: its id, raw record time, remark, cover and dose
 * slot, with a null remark or cover stored as empty strings.
 */
package app.medication;

public final class DoseEntry {

    public final int id;
    public final String time;
    public final String remark;
    public final String cover;
    public final int slot;

    public DoseEntry(String time, int id, String remark, int slot, String cover) {
        this.id = id;
        this.time = time;
        this.remark = remark == null ? "" : remark;
        this.cover = cover == null ? "" : cover;
        this.slot = slot;
    }
}
