package com.welsato.common.camera.sdk;

/**
 * A width and height in pixels.
 */
public final class Size2 {
    private final int width;
    private final int height;

    public Size2(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public Size2 swap() {
        // Width and height swapped: 1920x1080 becomes 1080x1920.
        return new Size2(height, width);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Size2 && ((Size2) o).width == width && ((Size2) o).height == height;
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so equal sizes hash alike.
        return width * 31 + height;
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
