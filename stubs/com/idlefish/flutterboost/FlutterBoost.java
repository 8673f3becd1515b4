// Stand-in for FlutterBoost (not served): starts its engine for the app's Platform (at once, or when
// the first activity is created), tells the Platform's lifecycle listener, and tracks the current
// activity.
package com.idlefish.flutterboost;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import io.flutter.embedding.engine.FlutterEngine;

import java.lang.ref.WeakReference;

public class FlutterBoost {

    public static class ConfigBuilder {
        public static final int IMMEDIATELY = 0;
        public static final int FLUTTER_ACTIVITY_CREATED = 1;
        public static final int ANY_ACTIVITY_CREATED = 2;
    }

    public interface BoostLifecycleListener {
        void beforeCreateEngine();

        void onEngineCreated();

        void onPluginsRegistered();

        void onEngineDestroy();
    }

    private static final FlutterBoost INSTANCE = new FlutterBoost();

    private Platform platform;
    private FlutterEngine engine;
    private WeakReference<Activity> current;

    public static FlutterBoost instance() {
        return INSTANCE;
    }

    public void init(Platform platform) {
        this.platform = platform;
        platform.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                current = new WeakReference<>(activity);
                if (platform.whenEngineStart() == ConfigBuilder.ANY_ACTIVITY_CREATED
                        || (platform.whenEngineStart() == ConfigBuilder.FLUTTER_ACTIVITY_CREATED
                        && activity instanceof io.flutter.embedding.android.FlutterActivity)) {
                    startEngine();
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                current = new WeakReference<>(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (current != null && current.get() == activity) current = null;
            }
        });
        if (platform.whenEngineStart() == ConfigBuilder.IMMEDIATELY) startEngine();
    }

    private void startEngine() {
        if (engine != null) return;
        FlutterBoost.BoostLifecycleListener listener = platform.lifecycleListener;
        if (listener != null) listener.beforeCreateEngine();
        // Only the engine object is made here. FlutterBoost also registers the plugins and runs
        // dartEntrypoint() at initialRoute(). This stub runs no Dart code and registers nothing,
        // yet still calls onPluginsRegistered.
        engine = new FlutterEngine(platform.getApplication());
        if (listener != null) {
            listener.onPluginsRegistered();
            listener.onEngineCreated();
        }
    }

    /** The engine, or null before it has started. */
    public FlutterEngine engineProvider() {
        return engine;
    }

    public Activity currentActivity() {
        return current == null ? null : current.get();
    }
}
