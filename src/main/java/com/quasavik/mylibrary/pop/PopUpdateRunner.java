/*
 * Runnable shared by four popups; the target is cast according to mode. Mode 0 draws one weighted
 * random entry from an EvaluateRandomResultPop's item list, shows its cover and name, removes it
 * so it is not drawn again until the list refills, and fades in the result views. Mode 1 shows a
 * fixed toast on a NotificationBottomPop and dismisses it. Mode 2 ticks a TravelEventTimePop
 * countdown once a second, and any other mode polls an UpdatePop's download progress once a
 * second.
 */
package com.quasavik.mylibrary.pop;

import android.app.Activity;
import android.app.DownloadManager;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.net.AppUtils;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.EvaluateBean;
import com.quasavik.mylibrary.data.AppDataUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.stream.Collectors;

public final class PopUpdateRunner implements Runnable {
    public final int mode;
    public final androidx.lifecycle.LifecycleObserver target;

    public PopUpdateRunner(androidx.lifecycle.LifecycleObserver p2, int i) {
        this.mode = i;
        this.target = p2;
    }

    @Override
    public final void run() {
            int i = this.mode;
            androidx.lifecycle.LifecycleObserver p2 = this.target;
    switch (i) {
        case 0:
            EvaluateRandomResultPop evaluateRandomResultPop = (EvaluateRandomResultPop) p2;
            Activity activity = evaluateRandomResultPop.getContext();
            // All work is skipped when the popup's activity is finishing or destroyed; a null
            // activity still proceeds.
            if (activity == null || !(activity.isFinishing() || activity.isDestroyed())) {
                EvaluateRandomResultPop evaluateRandomResultPop2 = evaluateRandomResultPop;
                ArrayList arrayList = evaluateRandomResultPop2.itemList;
                EvaluateBean evaluateBean = null;
                if (arrayList != null && !arrayList.isEmpty()) {
                    // Values mapped by FieldExtractor modes 0 and 1 are cast to Integer after
                    // sorting; the mode 0 list sets the score threshold and the mode 1 list sets
                    // the count threshold.
                    List list = (List) arrayList.stream().map(new FieldExtractor(0)).collect(Collectors.toList());
                    List list2 = (List) arrayList.stream().map(new FieldExtractor(1)).collect(Collectors.toList());
                    Collections.sort(list);
                    // The threshold is the value at index ceil(size * 0.3) - 1; for example, 10
                    // items give index 2, the third smallest, and a single item gives index 0.
                    double scoreThreshold = (double) ((Integer) list.get((int) Math.ceil(((double) list.size()) * 0.3d) - 1)).intValue();
                    Collections.sort(list2);
                    double countThreshold = (double) ((Integer) list2.get((int) Math.ceil(((double) list2.size()) * 0.3d) - 1)).intValue();
                    ArrayList arrayList2 = new ArrayList();
                    Iterator it = arrayList.iterator();
                    while (it.hasNext()) {
                        EvaluateBean evaluateBean2 = (EvaluateBean) it.next();
                        boolean lowCount = false;
                        // Filtering applies only when columnCount is 6 (score) or rowCount is 4
                        // (count); items strictly below a threshold are dropped, so items equal to
                        // it stay.
                        boolean lowScore = evaluateRandomResultPop2.columnCount == 6 && ((double) evaluateBean2.getScore()) < scoreThreshold;
                        if (evaluateRandomResultPop2.rowCount == 4 && ((double) evaluateBean2.getCount()) < countThreshold) {
                            lowCount = true;
                        }
                        if (!lowScore && !lowCount) {
                            arrayList2.add(evaluateBean2);
                        }
                    }
                    // If every item was filtered out, nothing is picked and only the fade-in runs.
                    if (!arrayList2.isEmpty()) {
                        int totalWeight = 0;
                        int columnCount = evaluateRandomResultPop2.columnCount;
                        int rowCount = evaluateRandomResultPop2.rowCount;
                        Iterator it2 = arrayList2.iterator();
                        while (it2.hasNext()) {
                            EvaluateBean evaluateBean3 = (EvaluateBean) it2.next();
                            // The weight is score^columnCount times count^rowCount, and an
                            // exponent of 0 gives a factor of 1; for example, columnCount 2,
                            // rowCount 1, score 3 and count 4 weigh 9 * 4 = 36.
                            int scoreWeight = columnCount == 0 ? 1 : (int) Math.pow((double) evaluateBean3.getScore(), (double) columnCount);
                            int countWeight = rowCount == 0 ? 1 : (int) Math.pow((double) evaluateBean3.getCount(), (double) rowCount);
                            // A zero factor is raised to 1 so the item keeps a chance. In the
                            // filtering modes this happens only when the threshold itself is 0.
                            if (columnCount != 6 ? scoreWeight == 0 : scoreThreshold == 0.0d && scoreWeight == 0) {
                                scoreWeight = 1;
                            }
                            if (rowCount != 4 ? countWeight == 0 : countThreshold == 0.0d && countWeight == 0) {
                                countWeight = 1;
                            }
                            totalWeight += scoreWeight * countWeight;
                        }
                        // Random.nextInt needs a positive bound; with a total of zero or less, no
                        // item is picked.
                        if (totalWeight > 0) {
                            int nextInt = new Random().nextInt(totalWeight);
                            Iterator it3 = arrayList2.iterator();
                            int cumulative = 0;
                            // Weighted pick: the first item whose running weight passes the random value
                            while (it3.hasNext()) {
                                EvaluateBean evaluateBean4 = (EvaluateBean) it3.next();
                                // The weights are recomputed here with the same rules and in the
                                // same order, so the running sum ends at totalWeight.
                                int scoreWeight2 = columnCount == 0 ? 1 : (int) Math.pow((double) evaluateBean4.getScore(), (double) columnCount);
                                int countWeight2 = rowCount == 0 ? 1 : (int) Math.pow((double) evaluateBean4.getCount(), (double) rowCount);
                                if (columnCount != 6 ? scoreWeight2 == 0 : scoreThreshold == 0.0d && scoreWeight2 == 0) {
                                    scoreWeight2 = 1;
                                }
                                if (rowCount != 4 ? countWeight2 == 0 : countThreshold == 0.0d && countWeight2 == 0) {
                                    countWeight2 = 1;
                                }
                                cumulative += scoreWeight2 * countWeight2;
                                // With weights 36, 10 and 4 (total 50), a random value from 0 to
                                // 35 picks the first item, 36 to 45 the second, and 46 to 49 the
                                // third.
                                if (cumulative > nextInt) {
                                    evaluateBean = evaluateBean4;
                                    break;
                                }
                            }
                        }
                    }
                }
                if (evaluateBean != null) {
                    if (TextUtils.isEmpty(evaluateBean.getCover())) {
                        evaluateRandomResultPop2.iconView.setImageResource(R.mipmap.icon_no_cover);
                    } else if (evaluateBean.getCover().startsWith("android://")) {
                        com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions().transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new com.bumptech.glide.load.resource.bitmap.RoundedCorners(AppUtils.dpToPx(evaluateRandomResultPop2.getContext(), 5.0f)));
                        com.bumptech.glide.Glide.with(evaluateRandomResultPop2.getContext()).load(app.data2.AppDataUtils.getFileInFilesDir(evaluateRandomResultPop2.getContext(), evaluateBean.getCover().substring(10)).getAbsolutePath()).apply(options).into(evaluateRandomResultPop2.iconView);
                    }
                    evaluateRandomResultPop2.titleView.setText(evaluateBean.getName());
                    // Removing the shown item avoids repeats; once the list is empty, it is
                    // refilled from resultList so draws can continue.
                    evaluateRandomResultPop2.itemList.remove(evaluateBean);
                    if (evaluateRandomResultPop2.itemList.isEmpty()) {
                        evaluateRandomResultPop2.itemList.addAll(evaluateRandomResultPop2.resultList);
                    }
                }
                // Both layouts fade to full opacity over 800 ms whether or not an item was picked.
                evaluateRandomResultPop2.resultLayout.animate().alpha(1.0f).setDuration(800).start();
                evaluateRandomResultPop2.cornerLayout.animate().alpha(1.0f).setDuration(800).start();
            }
            return;
        case 1:
            NotificationBottomPop notificationBottomPop = (NotificationBottomPop) p2;
            AppDataUtils.showLongToast(notificationBottomPop.getContext(), "设置成功");
            notificationBottomPop.dismiss();
            return;
        case 2:
            TravelEventTimePop travelEventTimePop = (TravelEventTimePop) p2;
            // This is the time left until endTimeMillis; at zero or below, the countdown row is
            // hidden and no further tick is posted.
            long currentTimeMillis = travelEventTimePop.endTimeMillis - System.currentTimeMillis();
            if (currentTimeMillis <= 0) {
                View findViewById = travelEventTimePop.findViewById(R.id.ll_countdown);
                if (findViewById != null) {
                    findViewById.setVisibility(View.GONE);
                }
            } else {
                TextView textView = (TextView) travelEventTimePop.findViewById(R.id.tv_hour);
                TextView textView2 = (TextView) travelEventTimePop.findViewById(R.id.tv_minute);
                TextView textView3 = (TextView) travelEventTimePop.findViewById(R.id.tv_second);
                if (!(textView == null || textView2 == null || textView3 == null)) {
                    // The remaining milliseconds are split into hours, minutes and seconds, each
                    // shown with at least two digits; for example, 3,725,000 ms shows 01, 02 and
                    // 05. Hours do not wrap at 24.
                    long hours = currentTimeMillis / 3600000;
                    long minutes = (currentTimeMillis % 3600000) / 60000;
                    long seconds = (currentTimeMillis % 60000) / 1000;
                    textView.setText(String.format("%02d", new Object[]{Long.valueOf(hours)}));
                    textView2.setText(String.format("%02d", new Object[]{Long.valueOf(minutes)}));
                    textView3.setText(String.format("%02d", new Object[]{Long.valueOf(seconds)}));
                    // The tick reposts itself each second only while all three text views exist;
                    // if any is missing, the countdown stops.
                    travelEventTimePop.handler.postDelayed(this, 1000);
                    return;
                }
                return;
            }
            break;
        default:
            // Queries the DownloadManager for this popup's download id. The next poll is posted
            // one second later whether or not the query succeeded.
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(new long[]{((UpdatePop) p2).downloadId});
            try {
                Cursor cursor = ((UpdatePop) p2).downloadManager.query(query);
                if (cursor != null) {
                    try {
                        // Progress updates only while the status column holds 2, and only from the
                        // first matching row.
                        if (cursor.moveToFirst() && cursor.getInt(cursor.getColumnIndex("status")) == 2) {
                            int bytesSoFar = cursor.getInt(cursor.getColumnIndex("bytes_so_far"));
                            int totalSize = cursor.getInt(cursor.getColumnIndex("total_size"));
                            // A total size of zero or less leaves the bar alone. The percentage is
                            // computed in long so large byte counts do not overflow int; for
                            // example, 512 of 2048 bytes gives 25.
                            if (totalSize > 0) {
                                ((UpdatePop) p2).progressBar.setProgress((int) ((((long) bytesSoFar) * 100) / ((long) totalSize)));
                            }
                        }
                    } catch (Throwable th) {
                        // On failure the cursor is closed, any close error is attached as
                        // suppressed, and the original is rethrown to the outer catch, which
                        // prints it.
                        try {
                            cursor.close();
                        } catch (Throwable th2) {
                            th.addSuppressed(th2);
                        }
                        throw th;
                    }
                }
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            ((UpdatePop) p2).handler.postDelayed(this, 1000);
            return;
    }
    }
}
