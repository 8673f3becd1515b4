// Stand-in for the Flutter engine (not served): the view a Flutter page is drawn in. It draws
// nothing; its RenderMode names how the engine would draw.
package io.flutter.embedding.android;

import android.content.Context;
import android.widget.FrameLayout;

public class FlutterView extends FrameLayout {

    public enum RenderMode { surface, texture, image }

    public FlutterView(Context context) {
        super(context);
    }
}
