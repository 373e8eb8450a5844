/*
 * Relays fingerprint framework callbacks to androidx.biometric objects reached through the owner's
 * provider field. Errors pass straight through. Help text and failures are posted into holders on
 * an object held by a Reference. A success is reduced to whichever crypto primitive it carries
 * before being passed on. The only state kept is the owner given at construction.
 */
package app.data;

import android.hardware.fingerprint.FingerprintManager;

import androidx.biometric.d_2;
import androidx.biometric.s_2;
import androidx.biometric.t_2;
import androidx.biometric.w_2;
import androidx.biometric.y_2;
import androidx.lifecycle.x_2;

import app.common.ValueHolder;
import app.player.FingerprintOwner;
import app.store.ControllerRegistry;

import java.lang.ref.Reference;
import java.security.Signature;

import javax.crypto.Cipher;
import javax.crypto.Mac;

/**
 * Forwards framework fingerprint callbacks to the biometric prompt listener held by the owner.
 */
public final class FingerprintAuthCallback extends FingerprintManager.AuthenticationCallback {

    /**
     * Read on every callback. Its provider is cast to s_2 each time, so a provider of any other
     * type throws ClassCastException.
     */
    public final FingerprintOwner owner;

    public FingerprintAuthCallback(FingerprintOwner owner) {
        this.owner = owner;
    }

    @Override
    public final void onAuthenticationError(int errMsgId, CharSequence errString) {
        ((d_2) ((s_2) this.owner.provider).c).a(errMsgId, errString);
    }

    @Override
    public final void onAuthenticationFailed() {
        // The target is reached through a Reference. If that Reference has been cleared, the
        // failure is dropped without notice.
        Reference reference = ((w_2) ((s_2) this.owner.provider).c).a;
        if (reference.get() != null) {
            y_2 viewModel = (y_2) reference.get();
            // A failure is posted only while the n flag is set. The u holder is created lazily on
            // first use, before j is called with it.
            if (viewModel.n) {
                y_2 pendingViewModel = (y_2) reference.get();
                if (pendingViewModel.u == null) {
                    pendingViewModel.u = new x_2();
                }
                y_2.j(pendingViewModel.u, Boolean.TRUE);
            }
        }
    }

    @Override
    public final void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
        // This uses the same Reference lookup as onAuthenticationFailed. Here the help text is
        // posted with no flag check, into the lazily created t holder.
        Reference reference = ((w_2) ((s_2) this.owner.provider).c).a;
        if (reference.get() != null) {
            y_2 viewModel = (y_2) reference.get();
            if (viewModel.t == null) {
                viewModel.t = new x_2();
            }
            y_2.j(viewModel.t, helpString);
        }
    }

    @Override
    public final void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
        // The unwrapped crypto object is boxed so its value can be inspected below. If value is
        // null, or none of its three primitives is set, controllerRegistry stays null.
        ValueHolder valueHolder = new ValueHolder(
            FingerprintHelper.unwrapCryptoObject(FingerprintHelper.getCryptoObject(result)), 5);
        FingerprintOwner fingerprintOwner = this.owner;
        CryptoWrapper cryptoWrapper = (CryptoWrapper) valueHolder.value;
        ControllerRegistry controllerRegistry = null;
        // Wrap whichever crypto primitive the result carries, preferring cipher, then signature, then mac.
        if (cryptoWrapper != null) {
            javax.crypto.Cipher cipher = cryptoWrapper.cipher;
            if (cipher != null) {
                controllerRegistry = new ControllerRegistry(cipher);
            } else {
                Signature signature = cryptoWrapper.signature;
                if (signature != null) {
                    controllerRegistry = new ControllerRegistry(signature);
                } else {
                    Mac mac = cryptoWrapper.mac;
                    if (mac != null) {
                        controllerRegistry = new ControllerRegistry(mac);
                    }
                }
            }
        }
        // A success is still reported when no crypto primitive was present, with a null registry.
        t_2 authResult = new t_2(controllerRegistry, 2);
        ((d_2) ((s_2) fingerprintOwner.provider).c).b(authResult);
    }
}
