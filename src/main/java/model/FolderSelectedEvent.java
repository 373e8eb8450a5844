package model;

/**
 * EventBus event: a file manager folder was picked.
 */
public final class FolderSelectedEvent {
    public long folderId;
}
