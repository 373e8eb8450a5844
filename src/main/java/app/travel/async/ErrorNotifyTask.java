/*
 * Passes an error message to a TravelCallback's onError3; every opcode makes that same call, and
 * only the default branch first reads CellText.columnHeaders.
 */
package app.travel.async;

import com.quasavik.mylibrary.utils.CellText;

public final class ErrorNotifyTask implements Runnable {
    public final int opcode;
    public final TravelCallback callback;
    public final String message;

    /**
     * The opcode comes first here, whereas SuccessNotifyTask takes it last.
     */
    public ErrorNotifyTask(int opcode, TravelCallback callback, String message) {
        this.opcode = opcode;
        this.callback = callback;
        this.message = message;
    }

    @Override
    public final void run() {
        int opcode = this.opcode;
        String message = this.message;
        TravelCallback callback = this.callback;
        switch (opcode) {
            case 0:
                callback.onError3(message);
                return;
            case 1:
                callback.onError3(message);
                return;
            // Covers opcode 2 and every other value besides 0 and 1.
            default:
                // Reads CellText so its static state is initialized.
                String[] columnHeaders = CellText.columnHeaders;
                callback.onError3(message);
                return;
        }
    }
}
