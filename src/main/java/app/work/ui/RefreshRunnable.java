/*
 * Deferred callback that reloads the held list fragment's tasks when run, used as the after-save
 * hook of the task form.
 */
package app.work.ui;

public final class RefreshRunnable implements Runnable {
  public final WorkTaskListFragment fragment;
  public final int type;

  public RefreshRunnable(WorkTaskListFragment fragment, int type) {
    this.type = type;
    this.fragment = fragment;
  }

  @Override
  public final void run() {
    fragment.loadTasks();
  }
}
