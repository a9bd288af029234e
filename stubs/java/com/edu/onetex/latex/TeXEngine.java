/*
 * Stand-in for the OneTex LaTeX engine (TeXEngine), not served by any registry: no formulas are parsed here;
 * it keeps the host's debug flag and parse-error listeners and whether OneTex.init ran.
 */
package com.edu.onetex.latex;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class TeXEngine {
    private static volatile boolean initialized;
    private static volatile boolean debugMode;
    private static final List<OnParseErrorListener> parseErrorListeners = new CopyOnWriteArrayList<>();

    private TeXEngine() {
    }

    public interface OnParseErrorListener {
        void onParseError(String parseContent, String errorMsg);
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void markInitialized() {
        initialized = true;
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void addOnParseErrorListener(OnParseErrorListener listener) {
        parseErrorListeners.add(listener);
    }
}
