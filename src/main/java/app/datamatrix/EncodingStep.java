/*
 * Contract for one encoding step that reads and updates a shared EncoderContext.
 */
package app.datamatrix;

public interface EncodingStep {
    void y(EncoderContext context);
}
