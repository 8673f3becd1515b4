// Stand-in for the Flutter engine (not served): how a Flutter activity attaches to the engine and
// forwards what its plugins listen for.
package io.flutter.embedding.engine.plugins.activity;

import android.app.Activity;

public interface ActivityControlSurface {
    void attachToActivity(Activity activity);

    void detachFromActivity();

    boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResult);
}
