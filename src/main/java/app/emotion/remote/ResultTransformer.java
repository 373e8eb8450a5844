/*
 * Wraps another EmotionCallback and reduces a list of EmotionBean results before passing it on.
 * Kind 0 keeps the first three entries that have images, kind 1 collects the weekdays entries fall
 * on, kind 2 collects distinct date strings, and any other kind reports the list size. onSuccess
 * casts the result to a List for transform, while errors pass unchanged to the wrapped callback.
 */
package app.emotion.remote;

import com.quasavik.mylibrary.bean.EmotionBean;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * 结果转换回调：适配输出类型
 */
public final class ResultTransformer implements EmotionCallback {
    public final int kind;
    public final EmotionCallback callback;

    public ResultTransformer(EmotionCallback callback, int kind) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public final void onSuccess(Object result) {
        switch (kind) {
            case 0:
                transform((List) result);
                break;
            case 1:
                transform((List) result);
                break;
            case 2:
                transform((List) result);
                break;
            default:
                transform((List) result);
                break;
        }
    }

    public final void transform(List source) {
        switch (kind) {
            case 0:
                // Walks the source in order, skipping beans with an empty image list and stopping
                // once three are kept. For example, if images exist only at positions 1, 4, 5 and
                // 7, the beans at 1, 4 and 5 are kept.
                List<EmotionBean> images = new ArrayList<>();
                for (Object obj : source) {
                    EmotionBean bean = (EmotionBean) obj;
                    if (bean.getImages().isEmpty()) continue;
                    images.add(bean);
                    if (images.size() >= 3) break;
                }
                callback.onSuccess(images);
                break;
            case 1:
                Set<Integer> days = new HashSet<>();
                DateFormat currentSdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                try {
                    for (Object obj : source) {
                        EmotionBean item = (EmotionBean) obj;
                        String dateStr = item.getDate();
                        // Dates shorter than 10 characters are skipped; the first 10 characters
                        // are parsed as yyyy-MM-dd.
                        if (dateStr.length() < 10) continue;
                        Date itemDate = currentSdf.parse(dateStr.substring(0, 10));
                        // Calendar numbers the days Sunday 1 through Saturday 7, so Monday gives
                        // (2 + 5) % 7 = 0 and Sunday gives (1 + 5) % 7 = 6.
                        Calendar itemCal = Calendar.getInstance();
                        itemCal.setTime(itemDate);
                        // 周一为 0，周日为 6
                        days.add((itemCal.get(Calendar.DAY_OF_WEEK) + 5) % 7);
                    }
                } catch (ParseException ex) {
                    // A parse failure ends the whole loop, and the weekdays gathered before it are
                    // still delivered.
                    ex.printStackTrace();
                }
                callback.onSuccess(days);
                break;
            case 2:
                Set<String> upDays = new HashSet<>();
                for (Object obj : source) {
                    EmotionBean item = (EmotionBean) obj;
                    String itemDate = item.getDate();
                    // Only date strings exactly 19 characters long count, each contributing its
                    // first 10 characters. The set keeps two entries on the same day as one
                    // string.
                    if (itemDate.length() == 19) upDays.add(itemDate.substring(0, 10));
                }
                callback.onSuccess(upDays);
                break;
            default:
                callback.onSuccess(source.size());
                break;
        }
    }

    @Override
    public final void onError3(String error) {
        switch (kind) {
            case 0:
                callback.onError3(error);
                break;
            case 1:
                callback.onError3(error);
                break;
            case 2:
                callback.onError3(error);
                break;
            default:
                callback.onError3(error);
                break;
        }
    }
}
