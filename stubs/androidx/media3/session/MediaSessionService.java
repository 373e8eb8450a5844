// Stand-in for AndroidX Media3 (androidx.media3, not served by Maven Central; a player is a device:
// not rebuilt): a service that hands its session to the controllers of this app that connect to
// it (MediaController.Builder). It posts no media notification.
package androidx.media3.session;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class MediaSessionService extends Service {
    /** The running services, by class name, and the controllers that wait for one to start. */
    private static final Map<String, MediaSessionService> running = new HashMap<>();
    private static final Map<String, List<MediaController.Connection>> waiting = new HashMap<>();

    public abstract MediaSession onGetSession(MediaSession.ControllerInfo controllerInfo);

    @Override
    public void onCreate() {
        super.onCreate();
        String name = getClass().getName();
        running.put(name, this);
        // After the subclass's onCreate, which builds the session.
        new Handler(Looper.getMainLooper()).post(() -> {
            List<MediaController.Connection> pending = waiting.remove(name);
            if (pending != null) for (MediaController.Connection connection : pending) connection.connect(this);
        });
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        running.remove(getClass().getName());
        super.onDestroy();
    }

    /** Connects at once (on the main thread) when the service runs, else when it starts. */
    static void connect(String serviceClassName, MediaController.Connection connection) {
        MediaSessionService service = running.get(serviceClassName);
        if (service != null) {
            new Handler(Looper.getMainLooper()).post(() -> connection.connect(service));
        } else {
            List<MediaController.Connection> pending = waiting.get(serviceClassName);
            if (pending == null) waiting.put(serviceClassName, pending = new ArrayList<>());
            pending.add(connection);
        }
    }

    static void cancel(String serviceClassName, MediaController.Connection connection) {
        List<MediaController.Connection> pending = waiting.get(serviceClassName);
        if (pending != null) pending.remove(connection);
    }
}
