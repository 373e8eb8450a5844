package app.family;

/** A section sink that a cloud list load hands its events to. */
public interface ListResultCallback extends CompletionCallback {
}
