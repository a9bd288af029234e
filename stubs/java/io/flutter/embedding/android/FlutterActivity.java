// Part of the Flutter engine stand-in (io.flutter; an engine and renderer that no registry serves): no Dart VM runs
// and nothing is rendered; method channels carry calls between the host's handlers and whatever stands on the Dart
// side of the engine's DartExecutor.
package io.flutter.embedding.android;

import android.app.Activity;

/** The embedding's own full-screen Flutter activity; the app shows Flutter in its own activities instead. */
public class FlutterActivity extends Activity {
}
