/*
 * A BidiMatcher that answers with a fixed fallback whenever its algorithm is null or undecided.
 */
package app.text;

public final class FixedFallbackMatcher extends BidiMatcher {
    final private boolean fallback;

    public FixedFallbackMatcher(TextDirectionAlgorithm algorithm, final boolean fallback) {
        super(algorithm, 0);
        this.fallback = fallback;
    }

    @Override
    public boolean fallbackMatch() {
        return fallback;
    }
}
