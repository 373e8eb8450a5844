/*
 * Holds an integer per thread in a ThreadLocal, starting from the value DefaultValueSupplier(15)
 * supplies. setErrno on one thread never changes what another thread reads.
 */
package app.util.core;

import com.quasavik.mylibrary.activity.DefaultValueSupplier;

public final class Errno {
    public static final ThreadLocal<Integer> errno = ThreadLocal.withInitial(new DefaultValueSupplier(15));

    public static int getErrno() { return errno.get(); }
    /**
     * True only when the current thread's value is exactly 0x23.
     */
    public static boolean isEagain() { return getErrno() == 0x23; }
    public static void setErrno(int value) { errno.set(value); }
    @Override public final String toString() {
        return "Errno[" + getErrno() + "]";
    }
}
