package app.datamatrix;

import app.localdata.LocalDataUtils;
import com.google.common.reflect.r_2;

public final class TextOrC40Encoder extends r_2 {
    public final int mode;

    public TextOrC40Encoder(int i) {
        super(6);
        this.mode = i;
    }

    @Override // com.google.common.reflect.r_2
    public final int D(char c, StringBuilder sb) {
        switch (this.mode) {
            case 0:
                if (c == ' ') {
                    sb.append('\u0003');
                    return 1;
                } else if (c >= '0' && c <= '9') {
                    sb.append((char) (c - ',' ));
                    return 1;
                } else if (c >= 'a' && c <= 'z') {
                    sb.append((char) (c - 'S'));
                    return 1;
                } else if (c < ' ') {
                    sb.append((char) 0);
                    sb.append(c);
                    return 2;
                } else if (c <= '/') {
                    sb.append((char) 1);
                    sb.append((char) (c - '!'));
                    return 2;
                } else if (c <= '@') {
                    sb.append((char) 1);
                    sb.append((char) (c - '+'));
                    return 2;
                } else if (c >= '[' && c <= '_') {
                    sb.append((char) 1);
                    sb.append((char) (c - 'E'));
                    return 2;
                } else if (c == '`') {
                    sb.append((char) 2);
                    sb.append((char) (c - '`'));
                    return 2;
                } else if (c <= 'Z') {
                    sb.append((char) 2);
                    sb.append((char) (c - '@'));
                    return 2;
                } else if (c <= 127) {
                    sb.append((char) 2);
                    sb.append((char) (c - '`'));
                    return 2;
                } else {
                    sb.append("\u0001\u001e");
                    return D((char) (c - 128), sb) + 2;
                }
            default:
                if (c == '\r') {
                    sb.append((char) 0);
                    return 1;
                } else if (c == '*') {
                    sb.append((char) 1);
                    return 1;
                } else if (c == '>') {
                    sb.append((char) 2);
                    return 1;
                } else if (c == ' ') {
                    sb.append((char) 3);
                    return 1;
                } else if (c >= '0' && c <= '9') {
                    sb.append((char) (c - ',' ));
                    return 1;
                } else if (c >= 'A' && c <= 'Z') {
                    sb.append((char) (c - '3'));
                    return 1;
                } else {
                    LocalDataUtils.throwIllegalCharacter(c);
                    throw null;
                }
        }
    }

    @Override // com.google.common.reflect.r_2
    public final int F() {
        switch (this.mode) {
            case 0:
                return 2;
            default:
                return 3;
        }
    }

    @Override // com.google.common.reflect.r_2
    public final void J(EncoderContext encoderContext, StringBuilder sb) {
        switch (this.mode) {
            case 1:
                StringBuilder sb2 = encoderContext.codewords;
                encoderContext.updateSymbolInfo(sb2.length());
                int length = encoderContext.symbolInfo.dataCapacity - sb2.length();
                int length2 = sb.length();
                encoderContext.position -= length2;
                String str = encoderContext.message;
                if (str.length() - encoderContext.skipAtEnd - encoderContext.position > 1 || length > 1 || str.length() - encoderContext.skipAtEnd - encoderContext.position != length) {
                    encoderContext.writeChar((char) 254);
                }
                if (encoderContext.newEncoding < 0) {
                    encoderContext.newEncoding = 0;
                }
                break;
            default:
                super.J(encoderContext, sb);
                break;
        }
    }

    @Override // com.google.common.reflect.r_2
    public final void y(EncoderContext encoderContext) {
        switch (this.mode) {
            case 1:
                StringBuilder sb = new StringBuilder();
                while (encoderContext.hasMoreCharacters()) {
                    char currentChar = encoderContext.currentChar();
                    encoderContext.position++;
                    D(currentChar, sb);
                    int length = sb.length();
                    if (length % 3 == 0) {
                        r_2.S(encoderContext, sb);
                        int nextMode = LocalDataUtils.computeLineBreakPenalty(encoderContext.message, encoderContext.position, F());
                        if (nextMode != F()) {
                            encoderContext.newEncoding = 0;
                            break;
                        }
                    }
                }
                J(encoderContext, sb);
                return;
            default:
                super.y(encoderContext);
                return;
        }
    }
}
