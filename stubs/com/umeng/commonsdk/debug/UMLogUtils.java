// Stand-in for the Umeng analytics SDK (com.umeng.commonsdk, an analytics service, not served by any
// registry): the link as its log shows it.
package com.umeng.commonsdk.debug;

public class UMLogUtils {
    public static String makeUrl(String url) {
        return url;
    }
}
