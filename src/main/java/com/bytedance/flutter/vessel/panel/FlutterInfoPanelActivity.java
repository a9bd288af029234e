package com.bytedance.flutter.vessel.panel;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bytedance.flutter.vessel.VesselEnvironment;

import java.util.Map;
import java.util.TreeMap;

/**
 * The info panel a Flutter page can open: the Flutter, vessel and SDK versions and the app info the Dart side gets.
 */
public class FlutterInfoPanelActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StringBuilder text = new StringBuilder();
        text.append(VesselEnvironment.KEY_FLUTTER_VERSION).append(": ").append(VesselEnvironment.FLUTTER_VERSION).append('\n');
        text.append("vesselVersion: ").append(VesselEnvironment.VESSEL_VERSION).append('\n');
        text.append(VesselEnvironment.KEY_SDK_VERSION).append(": ").append(VesselEnvironment.getSdkVersion()).append('\n');
        // The TreeMap sorts the app info by key, so the panel lists it in a stable order. A null
        // key would throw here.
        for (Map.Entry<String, String> entry : new TreeMap<>(VesselEnvironment.getCommonAppInfo()).entrySet()) {
            text.append(entry.getKey()).append(": ").append(entry.getValue()).append('\n');
        }
        TextView textView = new TextView(this);
        textView.setText(text);
        // Wrapped in a ScrollView so a list longer than the screen can scroll.
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(textView);
        setContentView(scrollView);
    }
}
