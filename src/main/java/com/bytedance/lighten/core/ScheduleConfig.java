package com.bytedance.lighten.core;

/**
 * The scheduler settings a LightenConfig carries; no caller sets them in this build.
 */
public class ScheduleConfig {
}
