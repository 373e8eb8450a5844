/*
 * Value key made of a MIME type plus secure and tunneling flags; equals and hashCode both read all
 * three fields, so equal keys always hash alike.
 */
package app.media;

import android.text.TextUtils;

public final class CodecKey {
    public final String mimeType;
    public final boolean secure;
    public final boolean tunneling;

    public CodecKey(String mimeType, boolean secure, boolean tunneling) {
        this.mimeType = mimeType;
        this.secure = secure;
        this.tunneling = tunneling;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || obj.getClass() != CodecKey.class) {
            return false;
        }
        CodecKey codecKey = (CodecKey) obj;
        return TextUtils.equals(this.mimeType, codecKey.mimeType) && this.secure == codecKey.secure && this.tunneling == codecKey.tunneling;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // Same arithmetic as Objects.hash on the three fields: a null mimeType hashes to 0, and
        // 1231 and 1237 are the values Boolean.hashCode gives for true and false.
        return ((java.util.Objects.hashCode(this.mimeType) + 31) * 31 + (this.secure ? 1231 : 1237)) * 31 + (this.tunneling ? 1231 : 1237);
    }
}
