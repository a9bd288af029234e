/*
 * Stand-in for the OneTex LaTeX SDK's drawing surface (Graphics2D), not served by any registry: the canvas a
 * node paints on.
 */
package com.edu.onetex.latex.graphic

import android.graphics.Canvas

class Graphics2D(val canvas: Canvas?)
