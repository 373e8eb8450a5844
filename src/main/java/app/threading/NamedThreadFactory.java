/*
 * Creates threads named from a fixed glide- prefix, the given name and a running count, and passes
 * itself to each GlideThread along with the task.
 */
package app.threading;

import app.glide.GlideThread;

import java.util.concurrent.ThreadFactory;

public final class NamedThreadFactory implements ThreadFactory {
    public final ThreadErrorHandler errorHandler;
    public final boolean daemon;
    public final String namePrefix;
    public int threadCount;

    public NamedThreadFactory(String namePrefix, ThreadErrorHandler threadErrorHandler, boolean daemon) {
        this.namePrefix = namePrefix;
        this.errorHandler = threadErrorHandler;
        this.daemon = daemon;
    }

    @Override
    public final synchronized Thread newThread(Runnable runnable) {
        GlideThread glideThread;
        StringBuilder fallbackDatabaseOperations = new StringBuilder("glide-");
        fallbackDatabaseOperations.append(this.namePrefix);
        fallbackDatabaseOperations.append("-thread-");
        fallbackDatabaseOperations.append(this.threadCount);
        glideThread = new GlideThread(this, runnable, fallbackDatabaseOperations.toString());
        this.threadCount++;
        return glideThread;
    }
}
