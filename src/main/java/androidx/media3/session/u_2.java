/*
 * Binder-style interface with a single call, K, which takes a p_2 and a Bundle and may throw
 * RemoteException.
 */
package androidx.media3.session;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface u_2 extends IInterface {
    void K(p_2 sessionEvent, Bundle bundle) throws RemoteException;
}
