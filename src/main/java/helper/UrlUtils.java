package helper;

/** Web addresses only: a shared contact carries its photo only when others can load it. */
public final class UrlUtils {
    private UrlUtils() {
    }

    /** The url when it is an http(s) address, else an empty string. */
    public static String validHttpUrl(String url) {
        if (url == null) return "";
        String trimmed = url.trim();
        return trimmed.startsWith("http://") || trimmed.startsWith("https://") ? trimmed : "";
    }
}
