package com.quasavik.mylibrary;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.AndroidSandbox;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Sandbox;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Robolectric's runner that also loads the app's own class in a kotlin.* package
 * (kotlin.reflect.w_2) inside the sandbox: Robolectric leaves every kotlin.* class to the host's
 * loader, where it cannot link against the sandbox's Android classes. Retrofit is started as on
 * a device, where it hands its answers to the main thread: it tells the device by the VM's name.
 * Each test has a new application, so the preferences singleton of the last one is dropped.
 */
public class AppTestRunner extends RobolectricTestRunner {

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        InstrumentationConfiguration.Builder b = new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method));
        return new InstrumentationConfiguration(b.classNameTranslations, b.interceptedMethods, b.instrumentedPackages,
                b.instrumentedClasses, b.classesToNotAcquire, b.packagesToNotAcquire, b.classesToNotInstrument,
                b.packagesToNotInstrument, b.classesToNotInstrumentRegex) {
            @Override
            public boolean shouldAcquire(String name) {
                return name.startsWith("kotlin.reflect.w_2") || super.shouldAcquire(name);
            }
        };
    }

    /**
     * Starts the manifest's content providers before the application, as a device does (BasePopup's
     * provider hands its pops the top activity); Robolectric leaves them out unless asked. BasePopup
     * keeps the application it was started with for the whole process, so the last test's is dropped.
     */
    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        Object environment = ((AndroidSandbox) sandbox).getTestEnvironment();
        environment.getClass().getMethod("setInstallContentProviders", boolean.class).invoke(environment, true);
        Field application = Class.forName("razerdp.basepopup.BasePopupSDK", true, sandbox.getRobolectricClassLoader())
                .getDeclaredField("mApplicationContext");
        application.setAccessible(true);
        application.set(null, null);
        super.beforeTest(sandbox, method, bootstrappedMethod);
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform", true, sandbox.getRobolectricClassLoader());
        } finally {
            System.setProperty("java.vm.name", vm);
        }
        Class.forName("com.quasavik.mylibrary.utils.PrefsStore", true, sandbox.getRobolectricClassLoader())
                .getField("instance").set(null, null);
    }
}
