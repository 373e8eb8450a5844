/*
 * Static time helpers: seconds between a timestamp and now, clock-style duration text, and
 * timestamp-based file names built from shared SimpleDateFormat instances in the default locale.
 */
package app.util2;

import app.store.StringUtils;

import com.bumptech.glide.c_2;

import java.text.SimpleDateFormat;
import java.util.Locale;

//相关时间工具类
public abstract class TimeUtils {
    //获取相差多少秒
    public static int getSecondsFromNow(long timestamp) {
        // Formats now with c_2.o0, keeps at most its first 10 characters, parses that with c_2.n0,
        // and returns the absolute gap to timestamp cast to int, so past and future count alike;
        // any exception yields -1.
        try {
            String now = c_2.o0(System.currentTimeMillis());
            long current = c_2.n0(now.length() > 10 ? now.substring(0, 10) : now);
            return (int) (Math.abs(current - timestamp));
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    //格式化时长(毫秒)
    public static String formatDuration(long duration) {
        // The sign is kept aside so the arithmetic works on the magnitude, and sub-second
        // remainders are dropped; e.g. 3,723,000 gives 1:02:03 and -65,000 gives -01:05.
        String mark = duration < 0 ? "-" : "";
        duration = Math.abs(duration);
        long seconds = (duration / 1000) % 60;
        long minutes = (duration / (1000 * 60)) % 60;
        long hours = (duration / (1000 * 60 * 60));

        if(hours > 0) {
            return String.format(Locale.getDefault(), "%s%d:%02d:%02d", mark, hours, minutes, seconds);
        } else {
            return String.format(Locale.getDefault(), "%s%02d:%02d", mark, minutes, seconds);
        }
    }

    /**
     * Seventeen digits from year to millisecond, so names sharing a prefix sort by time.
     */
    public static final SimpleDateFormat filenameTimeFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
    public static final SimpleDateFormat dateFilterFormat = new SimpleDateFormat("yyyy-MM");
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * 基于毫秒时间戳生成文件名
     * @param prefix 前缀
     * @return 生成的文件名
     */
    public static String generateName(String prefix) {
        long date = System.currentTimeMillis();
        StringBuilder sb = StringUtils.builderOf(prefix);
        // Two calls within the same millisecond produce the same name.
        sb.append(filenameTimeFormat.format(date));
        return sb.toString();
    }
}
