package com.quasavik.mylibrary;

import org.junit.rules.TestRule;
import org.junit.runner.Description;
import org.junit.runners.model.Statement;

import java.util.concurrent.TimeUnit;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.TestScheduler;

/**
 * The clock of the screens' click throttles and debounces (RxJava's computation scheduler), held by
 * the test while it runs: each tap can move it past the throttle's window.
 */
public final class ClickClock implements TestRule {

    private final TestScheduler scheduler = new TestScheduler();

    public void advanceTimeBy(long delay, TimeUnit unit) {
        scheduler.advanceTimeBy(delay, unit);
    }

    @Override
    public Statement apply(Statement base, Description description) {
        return new Statement() {
            @Override
            public void evaluate() throws Throwable {
                RxJavaPlugins.setComputationSchedulerHandler(computation -> scheduler);
                try {
                    base.evaluate();
                } finally {
                    RxJavaPlugins.reset();
                }
            }
        };
    }
}
