// Stand-in for FlutterBoost (not served): a container that shows a Flutter page.
package com.idlefish.flutterboost.interfaces;

import android.app.Activity;

public interface IFlutterViewContainer {
    Activity getContextActivity();
}
