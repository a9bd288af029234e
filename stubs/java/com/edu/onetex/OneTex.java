/*
 * Stand-in for the OneTex LaTeX renderer's entry (OneTex.init), not served by any registry: the renderer is
 * not rebuilt; init marks the engine as set up so TeXEngine reports it initialised.
 */
package com.edu.onetex;

import android.app.Application;

import com.edu.onetex.latex.TeXEngine;

public final class OneTex {
    private OneTex() {
    }

    public static void init(Application application) {
        TeXEngine.markInitialized();
    }
}
