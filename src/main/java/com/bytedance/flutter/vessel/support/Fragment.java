package com.bytedance.flutter.vessel.support;

/**
 * The fragment base of the vessel's Flutter pages: the AndroidX fragment.
 */
public class Fragment extends androidx.fragment.app.Fragment {
}
