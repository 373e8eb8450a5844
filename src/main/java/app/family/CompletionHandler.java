package app.family;

import java.util.List;

/** A section sink that the per-date result collectors complete. */
public interface CompletionHandler extends CompletionCallback {
    void onComplete(List list);
}
