/*
 * Hands out one lazily created instance whose work() executor runs tasks one at a time, in
 * submission order, on one background thread.
 */
package com.android.hundsup.utils;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Shared background executor for work that must stay off the main thread.
 */
public class AppExecutors {

    private static volatile AppExecutors sInstance;

    private final Executor mWork = Executors.newSingleThreadExecutor();

    public static AppExecutors getInstance() {
        if (sInstance == null) {
            synchronized (AppExecutors.class) {
                // Rechecked under the lock so two racing first callers cannot both create an
                // instance.
                if (sInstance == null) {
                    sInstance = new AppExecutors();
                }
            }
        }
        return sInstance;
    }

    public Executor work() {
        return mWork;
    }
}
