package model;

public final class TaskDetail { // 任务项。
    public String title; // 标题。
    public String subtitle; // 副标题。
    public String caption;
    /**
     * rank defaults to 0 and selected to false until set.
     */
    public int rank; // 序号。
    public boolean selected; // 是否被选中。
    // As the progress-visualization event (ProgressVisualizationEditActivity, MultiActionCallback):
    public int type; // 1 new project, 2 update.
    public String name;
    public String startDate;
    public String endDate;
    public boolean updateTasks;
    public boolean enabled;
}
