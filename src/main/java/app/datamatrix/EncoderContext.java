/*
 * Holds the mutable state shared by one encoding run: the Latin-1 message, a read position, the
 * codewords written so far, a count of trailing characters to skip, a shape hint and the chosen
 * symbol size. Steps read with currentChar while hasMoreCharacters holds, advance position
 * themselves, append with writeChar and call updateSymbolInfo as output grows.
 */
package app.datamatrix;

import com.google.zxing.datamatrix.encoder.SymbolShapeHint;

import java.nio.charset.StandardCharsets;

public final class EncoderContext {
    public final StringBuilder codewords;
    public int newEncoding;
    public int position;
    public final String message;
    public int skipAtEnd;
    public SymbolShapeHint shapeHint;
    public ArcSegment symbolInfo;

    public EncoderContext(String str) {
        byte[] bytes = str.getBytes(StandardCharsets.ISO_8859_1);
        StringBuilder sb = new StringBuilder(bytes.length);
        for (byte b : bytes) {
            char c = (char) (b & 255);
            // getBytes turns a character it cannot map into '?', so a '?' byte where the input had
            // no '?' marks a character outside ISO-8859-1.
            if (c == '?' && str.charAt(sb.length()) != '?') {
                throw new IllegalArgumentException("Message contains characters outside ISO-8859-1 encoding.");
            }
            sb.append(c);
        }
        this.message = sb.toString();
        this.shapeHint = SymbolShapeHint.FORCE_NONE;
        this.codewords = new StringBuilder(str.length());
        this.newEncoding = -1;
    }

    public final char currentChar() {
        return this.message.charAt(this.position);
    }

    public final boolean hasMoreCharacters() {
        return this.position < this.message.length() - this.skipAtEnd;
    }

    public final void updateSymbolInfo(int i) {
        ArcSegment arcSegment = this.symbolInfo;
        if (arcSegment == null || i > arcSegment.dataCapacity) {
            this.symbolInfo = ArcSegment.lookup(i, this.shapeHint);
        }
    }

    public final void writeChar(char c) {
        this.codewords.append(c);
    }
}
