/*
 * Queries the current user's visit log for one blogger over the last days days and leaves reading
 * the rows to CloudResponseHandler. Mode 0 selects only id and uses handler mode 3, which posts
 * the number of rows. Any other mode selects visit_time and uses handler mode 2, which posts a map
 * from date to visit count. Both modes build the same inclusive cutoff from the device clock and
 * default time zone.
 */
package cloud.melsatia;

import app.sync.CloudRepository;


import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Locale;

public final class BloggerVisitFetcher implements Runnable {
    public final int mode;
    public final CloudRepository repository;
    public final String bloggerId;
    /**
     * Length of the look-back window. 0 puts the cutoff at the current moment, and a negative
     * value pushes it into the future.
     */
    public final int days;
    public final CloudCallbackResult callback;
    public BloggerVisitFetcher(CloudRepository cloudRepo, String bloggerId, int days, CloudCallbackResult cloudCallback, int mode) {
        this.mode = mode;
        this.repository = cloudRepo;
        this.bloggerId = bloggerId;
        this.days = days;
        this.callback = cloudCallback;
    }
    @Override
    public final void run() {
        int mode = this.mode;
        CloudCallbackResult cloudCallback = this.callback;
        int days = this.days;
        String bloggerId = this.bloggerId;
        CloudRepository cloudRepo = this.repository;
        switch (mode) {
            case 0:
                {
                    // Number of visits in the last `days` days
                    cloudRepo.getClass();
                    LinkedHashMap params = new LinkedHashMap();
                    params.put("user_id", "eq." + cloudRepo.getUserId());
                    params.put("blogger_id", "eq." + bloggerId);
                    // Only the number of rows is used in this mode, so selecting id alone is
                    // enough.
                    params.put("select", "id");
                    // The cutoff uses yyyy-MM-dd HH:mm:ss in the default time zone, and Locale.US
                    // keeps the digits ASCII whatever the device language.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
                    Calendar calendar = Calendar.getInstance();
                    // Calendar.add rolls across month and year ends. With days 7 at noon, the
                    // cutoff is noon seven calendar days earlier.
                    calendar.add(Calendar.DAY_OF_YEAR, -days);
                    // gte. makes the bound inclusive, so a visit exactly at the cutoff is counted.
                    params.put("visit_time", "gte." + simpleDateFormat.format(calendar.getTime()));
                    cloudRepo.getApi().getBloggerVisitLog(cloudRepo.getApiKey(), cloudRepo.getAuthHeader(), params).enqueue(new CloudResponseHandler(3, cloudRepo, cloudCallback));
                    return;
                }
            default:
                {
                    // Visit times in the last `days` days, counted per day by the handler
                    cloudRepo.getClass();
                    LinkedHashMap params = new LinkedHashMap();
                    params.put("user_id", "eq." + cloudRepo.getUserId());
                    params.put("blogger_id", "eq." + bloggerId);
                    // visit_time is required here because handler mode 2 groups rows by its first
                    // ten characters.
                    params.put("select", "visit_time");
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
                    Calendar calendar = Calendar.getInstance();
                    calendar.add(Calendar.DAY_OF_YEAR, -days);
                    params.put("visit_time", "gte." + simpleDateFormat.format(calendar.getTime()));
                    // Handler mode 2 turns the rows into a date-to-count map.
                    cloudRepo.getApi().getBloggerVisitLog(cloudRepo.getApiKey(), cloudRepo.getAuthHeader(), params).enqueue(new CloudResponseHandler(2, cloudRepo, cloudCallback));
                    return;
                }
        }
    }
}
