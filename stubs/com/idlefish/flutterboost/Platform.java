// Stand-in for FlutterBoost (not served): what the app supplies to FlutterBoost (its application,
// engine settings, and how to open a page by url). Closing a container finishes its activity.
package com.idlefish.flutterboost;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.idlefish.flutterboost.interfaces.IContainerRecord;

import io.flutter.embedding.android.FlutterView;

import java.util.Map;

public abstract class Platform {

    public FlutterBoost.BoostLifecycleListener lifecycleListener;

    public abstract Application getApplication();

    public abstract boolean isDebug();

    public abstract String initialRoute();

    public abstract String dartEntrypoint();

    public abstract FlutterView.RenderMode renderMode();

    public abstract int whenEngineStart();

    public abstract void openContainer(Context context, String url, Map<String, Object> urlParams,
                                       int requestCode, Map<String, Object> exts);

    public void closeContainer(IContainerRecord record, Map<String, Object> result, Map<String, Object> exts) {
        if (record == null || record.getContainer() == null) return;
        Activity activity = record.getContainer().getContextActivity();
        if (activity != null) activity.finish();
    }
}
