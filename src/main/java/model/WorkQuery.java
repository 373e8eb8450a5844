/*
 * Mutable query fields for work items. The no-arg constructor sets reason to "refresh", and the
 * int constructor leaves every field null.
 */
package model;

import java.util.List;

public final class WorkQuery {
    public String reason; // 刷新原因。
    public String keyword;
    public String statusFilter;
    public String taskId;
    public String groupId;
    public String stageId;
    public List stages;

    public WorkQuery() {
        reason = "refresh";
    }

    public WorkQuery(int ignored) {}
}
