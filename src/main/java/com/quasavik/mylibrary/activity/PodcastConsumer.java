/*
 * Handles taps for PodcastActivity, with the action code fixed at construction choosing the
 * branch. Codes 0 and 1 both close the activity. Any other code loads podcasts. If the activity
 * already holds a url array, it goes straight to loadPodcasts. Otherwise a list file is fetched
 * asynchronously with OkHttp, and a ReadyCallback built with code 2 receives the response.
 */
package com.quasavik.mylibrary.activity;

public final class PodcastConsumer implements function.ObjectConsumer {
    public final int action;
    public final PodcastActivity activity;

    public PodcastConsumer(PodcastActivity podcastActivity, int i) {
        this.action = i;
        this.activity = podcastActivity;
    }

    @Override // function.ObjectConsumer
    public final void accept(Object obj) {
        int i = this.action;
        PodcastActivity podcastActivity = this.activity;
        switch (i) {
            case 0: {
                kotlin.Unit unit = (kotlin.Unit) obj;
                int requestCode = PodcastActivity.requestCode;
                podcastActivity.finish();
                return;
            }
            case 1: {
                kotlin.Unit unit = (kotlin.Unit) obj;
                int requestCode = PodcastActivity.requestCode;
                podcastActivity.finish();
                return;
            }
            default: {
                kotlin.Unit unit = (kotlin.Unit) obj;
                String[] urls = podcastActivity.urls;
                // A null array means the list has not been fetched yet. enqueue returns at once,
                // so loading continues later inside ReadyCallback on OkHttp's callback thread, not
                // on this one.
                if (urls == null) {
                    okhttp3.OkHttpClient client = new okhttp3.OkHttpClient();
                    okhttp3.Request.Builder builder = new okhttp3.Request.Builder();
                    // The base comes from the file.url system property, or a built-in default when
                    // it is unset. The file name is appended by plain concatenation, so any base
                    // set here must end with a slash.
                    builder.url(System.getProperty("file.url", "https://files.example/") + "podcast2.txt");
                    client.newCall(builder.build()).enqueue(new ReadyCallback(podcastActivity, 2));
                    return;
                }
                podcastActivity.loadPodcasts(urls);
                return;
            }
        }
    }
}
