package app.family;

import java.util.List;

/** Receives one family-home section's events once they are all loaded. */
public interface CompletionCallback {
    void onResult(List list);
}
