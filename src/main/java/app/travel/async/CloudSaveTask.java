/*
 * Saves records and tags through the repository's blocking saveAllToCloud, then reports to the
 * listener either success with a null result or an error message. Mode 0 only starts a new thread
 * running a mode 1 copy of the task, so a caller can run mode 0 on any thread while the blocking
 * work stays off that thread.
 */
package app.travel.async;

import java.io.IOException;
import java.util.List;

public final class CloudSaveTask implements Runnable {
    public final int mode;
    public final CloudTravelRepository service;
    public final String userId;
    public final List records;
    public final List tags;
    public final TravelCallback listener;

    public CloudSaveTask(CloudTravelRepository service, String userId, List records, List tags, TravelCallback listener,int mode) {
        this.mode=mode;
        this.service=service;
        this.userId=userId;
        this.records=records;
        this.tags=tags;
        this.listener=listener;
    }

    @Override
    public final void run() {
        switch (mode){
            case 0:
                // 在后台线程中执行保存
                new Thread(new CloudSaveTask(service, userId, records, tags, listener, 1)).start();
                break;

            default:
                try {
                    // A non-null return is a ready-made message posted as is, without the save
                    // prefix; null means success.
                    String error = service.saveAllToCloud(userId, records, tags);
                    if (error != null) {
                        service.postError(listener, error);
                    } else {
                        service.postResult(listener, null);
                    }
                } catch (IOException e) {
                    service.postError(listener, "云端保存失败: " + e.getMessage());
                }
                break;
        }

    }
}
