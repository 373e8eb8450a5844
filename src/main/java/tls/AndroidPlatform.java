/*
 * TLS handling for Android. An ordered list of socket adapters is built once in the constructor,
 * and only those reporting isSupported are kept. configureTlsSocket and selectProtocol both scan
 * that list in order and delegate to the first adapter whose matchesSocket accepts the socket. If
 * none matches, configuration is skipped and the protocol is null. Chain cleaning prefers the
 * platform's X509TrustManagerExtensions and otherwise falls back to a basic cleaner over the trust
 * root index. Cleartext permission is decided by Android's NetworkSecurityPolicy.
 */
package tls;

import android.net.http.X509TrustManagerExtensions;
import android.os.Build;

import app.data2.AppDataUtils;

import certificate.CertificateChainCleaner;
import cleaner.BasicCertificateChainCleaner;
import platform.PlatformCompanion;
import socket.Android10SocketAdapter;
import socket.AndroidCertificateChainCleaner;
import socket.AndroidSocketAdapter;
import socket.BouncyCastleSocketAdapter;
import socket.ConscryptSocketAdapter;
import socket.DeferredSocketAdapter;
import socket.SocketAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.X509TrustManager;

public final class AndroidPlatform extends Platform {
    /**
     * Supported adapters in priority order. The list is written only in the constructor and read
     * by both socket methods.
     */
    public final ArrayList providers;
    public static final PlatformCompanion COMPANION = new PlatformCompanion(2, 0);
    /**
     * True only when the VM reports the name "Dalvik" and the API level is 29 or higher.
     */
    public static final boolean IS_CONSCRYPT_ANDROID = AppDataUtils.equalsNullSafe2("Dalvik", System.getProperty("java.vm.name")) && Build.VERSION.SDK_INT >= 29;

    @Override
    public CertificateChainCleaner buildCertificateChainCleaner(X509TrustManager trustManager) {
        X509TrustManagerExtensions trustManagerExtensions = null;
        // If the constructor rejects the trust manager with IllegalArgumentException, the
        // extensions stay null and the basic cleaner is built instead.
        try {
            trustManagerExtensions = new X509TrustManagerExtensions(trustManager);
        } catch (IllegalArgumentException e) {
        }
        
        CertificateChainCleaner platformTrustRootOrNull = trustManagerExtensions != null ? new AndroidCertificateChainCleaner(trustManager, trustManagerExtensions) : null;

        return platformTrustRootOrNull != null ? platformTrustRootOrNull : new BasicCertificateChainCleaner(buildTrustRootIndex(trustManager));
    }

   @Override
    public void configureTlsSocket(SSLSocket sslSocket, String hostname, List protocols) {

        AppDataUtils.checkNotNullWithMessage(protocols, "protocols");

        ArrayList providers = this.providers;

        Iterator iterator = providers.iterator();
    
        // The first matching adapter wins, so the order set in the constructor decides priority.
        Object obj = null;
        while (iterator.hasNext()) {
            Object element = iterator.next();
            SocketAdapter provider = (SocketAdapter) element;

            if (provider.matchesSocket(sslSocket)) {
                obj = element;
                break;
            }
        }
        
        // Null when no adapter matches; the socket is then left as it was.
        SocketAdapter selectedProvider = (SocketAdapter) obj;
        if (selectedProvider != null) {
            selectedProvider.configureTlsSocket(sslSocket, hostname, protocols);
        }
    }

    
   @Override
    public String selectProtocol(SSLSocket socket) {
        // 1. 遍历所有提供者
        // 2. 直到找到一个可以处理该连接套接字
        // 3. 如果所有提供者都不能处理，返回 null

        // 获取提供者列表 iterator
        ArrayList providers = this.providers;
        
        // Uses the same first-match scan as configureTlsSocket, so both methods reach the same
        // adapter for a socket as long as matchesSocket answers the same way.
        Iterator iterator = providers.iterator();
        
        // 查找可处理的第一个提供者
        Object obj = null;
        while (iterator.hasNext()) {
            Object element = iterator.next();
            
            SocketAdapter provider = (SocketAdapter) element;
            
            // 定义处理条件：支持该套接字
            if (provider.matchesSocket(socket)) {
                obj = element;
                break; // 找到后立即中断循环
            }
        }
        
        // 转换为目标类型处理协议选择
        SocketAdapter selectedProvider = (SocketAdapter) obj;
        
        // 安全调用：如果找到提供者则执行协议选择
        return selectedProvider != null 
               ? selectedProvider.getSelectedProtocol(socket)  // 调用提供者的协议选择方法
               : null;       // 无可用提供者时安全返回null
    }

    @Override
    public boolean isCleartextTrafficPermitted2(String hostname) {

        // A null hostname fails here, before the policy lookup.
        AppDataUtils.checkNotNullWithMessage(hostname, "hostname");
        return android.security.NetworkSecurityPolicy.getInstance().isCleartextTrafficPermitted(hostname);

    }

    public AndroidPlatform() {
        // Priority order: the Android 10 adapter comes first when its companion reports support,
        // followed by deferred adapters for the Play provider, Conscrypt and BouncyCastle.
        ArrayList filteredProviders = kotlin.collections.k_2.J0(new SocketAdapter[]{Android10SocketAdapter.Companion.isSupported() ? new Android10SocketAdapter() : null, new DeferredSocketAdapter(AndroidSocketAdapter.playProviderFactory), new DeferredSocketAdapter(ConscryptSocketAdapter.factory), new DeferredSocketAdapter(BouncyCastleSocketAdapter.factory)});
        ArrayList supportedProviders = new ArrayList();
    
        Iterator elementIterator = filteredProviders.iterator();
        while (elementIterator.hasNext()) {
            Object element = elementIterator.next();
            // Adapters reporting isSupported false are dropped here, so the socket methods never
            // consult them.
            if (((SocketAdapter) element).isSupported()) {
                supportedProviders.add(element);
            }
        }
        this.providers = supportedProviders;
    }
}
