/*
 * Callback that receives a single picked text string.
 */
package app.adapter;

public interface TextCallback {
    void onTextPicked(String text);
}
