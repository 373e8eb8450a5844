package model;

/**
 * EventBus event: move the chosen files into folderId.
 */
public final class FolderMoveEvent {
    public long folderId;
}
