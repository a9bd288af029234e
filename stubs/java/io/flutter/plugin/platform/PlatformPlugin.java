// Part of the Flutter engine stand-in (io.flutter; an engine and renderer that no registry serves): no Dart VM runs
// and nothing is rendered; method channels carry calls between the host's handlers and whatever stands on the Dart
// side of the engine's DartExecutor.
package io.flutter.plugin.platform;

import android.app.Activity;

import io.flutter.embedding.engine.systemchannels.PlatformChannel;

/** Answers the Dart side's platform requests for an activity: a system pop finishes the activity. */
public class PlatformPlugin {
    /**
     * Only the system pop is handled here, by finishing the activity; Flutter's PlatformPlugin
     * also answers clipboard, haptic feedback, system chrome and other platform messages.
     */
    public PlatformPlugin(Activity activity, PlatformChannel platformChannel) {
        platformChannel.setPlatformMessageHandler(activity::finish);
    }
}
