package com.welsato.common.camera.sdk;

import java.util.List;

/**
 * Picks sizes out of the ones the camera offers, best first.
 */
public interface SizeSelector {
    /**
     * The answer may be empty when no size fits.
     */
    List<Size2> select(List<Size2> source);
}
