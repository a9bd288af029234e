package com.welsato.common.camera.sdk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The size selectors the CameraView attributes build, and their conjunction.
 */
public final class SizeSelectors {
    private interface Filter {
        boolean accepts(Size2 size);
    }

    private SizeSelectors() {
    }

    private static SizeSelector filter(final Filter filter) {
        return new SizeSelector() {
            @Override
            public List<Size2> select(List<Size2> source) {
                // A new list each time; the source is left as it was.
                List<Size2> sizes = new ArrayList<>();
                for (Size2 size : source) {
                    if (filter.accepts(size)) {
                        sizes.add(size);
                    }
                }
                return sizes;
            }
        };
    }

    public static SizeSelector minWidth(final int width) {
        return filter(size -> size.getWidth() >= width);
    }

    public static SizeSelector maxWidth(final int width) {
        return filter(size -> size.getWidth() <= width);
    }

    public static SizeSelector minHeight(final int height) {
        return filter(size -> size.getHeight() >= height);
    }

    public static SizeSelector maxHeight(final int height) {
        return filter(size -> size.getHeight() <= height);
    }

    public static SizeSelector minArea(final int area) {
        return filter(size -> size.getWidth() * size.getHeight() >= area);
    }

    public static SizeSelector maxArea(final int area) {
        return filter(size -> size.getWidth() * size.getHeight() <= area);
    }

    public static SizeSelector aspectRatio(final AspectRatio ratio, final float delta) {
        // delta is the largest allowed difference between the two getValue results.
        return filter(size -> Math.abs(AspectRatio.of(size).getValue() - ratio.getValue()) <= delta);
    }

    public static SizeSelector biggest() {
        return sorted(true);
    }

    public static SizeSelector smallest() {
        return sorted(false);
    }

    private static SizeSelector sorted(final boolean biggestFirst) {
        return source -> {
            List<Size2> sizes = new ArrayList<>(source);
            // Areas are compared as longs, so products past the int range still order right.
            Comparator<Size2> byArea = (a, b) -> Long.compare((long) a.getWidth() * a.getHeight(),
                    (long) b.getWidth() * b.getHeight());
            // Collections.sort is stable, so sizes of equal area keep their source order.
            Collections.sort(sizes, biggestFirst ? Collections.reverseOrder(byArea) : byArea);
            return sizes;
        };
    }

    /** Each selector works on what the previous one left. */
    public static SizeSelector and(final SizeSelector... selectors) {
        return source -> {
            // With no selectors the source list itself is answered; the order of selectors
            // matters, for example filtering before or after sorting.
            List<Size2> sizes = source;
            for (SizeSelector selector : selectors) {
                sizes = selector.select(sizes);
            }
            return sizes;
        };
    }
}
