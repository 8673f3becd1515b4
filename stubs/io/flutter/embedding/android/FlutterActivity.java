// Stand-in for the Flutter engine (not served): the activity a Flutter page lives in, as plugins see
// it (an Activity with a lifecycle). It draws nothing itself.
package io.flutter.embedding.android;

import androidx.activity.ComponentActivity;

public class FlutterActivity extends ComponentActivity {
}
