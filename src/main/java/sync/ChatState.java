package sync;

import java.util.List;

/**
 * A table's upload query as SyncSqlUtils.parseSelectSpec reads it: the local table, the exported
 * (remote) column names and their local source columns in the same order, whether rows are only
 * appended (the local key is id/rowid), and the local columns of the remote conflict key.
 */
public final class ChatState {
    public final String table;
    public final List<String> exportColumns;
    public final List<String> sourceColumns;
    public final boolean isAppend;
    public final List<String> conflictColumns;

    public ChatState(String table, List<String> exportColumns, List<String> sourceColumns, boolean isAppend,
                     List<String> conflictColumns) {
        this.table = table;
        this.exportColumns = exportColumns;
        this.sourceColumns = sourceColumns;
        this.isAppend = isAppend;
        this.conflictColumns = conflictColumns;
    }
}
