package blogger;

/**
 * Marks the activity that hosts the blogger screens (BloggerManagerActivity); callers test for it
 * before casting to that activity.
 */
public interface BloggerManagerHost {
}
