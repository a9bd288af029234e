// Part of the Flutter engine stand-in (io.flutter; an engine and renderer that no registry serves): no Dart VM runs
// and nothing is rendered; method channels carry calls between the host's handlers and whatever stands on the Dart
// side of the engine's DartExecutor.
package io.flutter.embedding.engine.plugins.activity;

import android.app.Activity;

/** What an activity-aware plugin gets: the activity and its lifecycle (wrapped). */
public interface ActivityPluginBinding {
    Activity getActivity();

    Object getLifecycle();
}
