package com.welsato.common.camera.sdk;

/**
 * A width:height ratio, kept reduced (1920x1080 and 16:9 are equal).
 */
public final class AspectRatio {
    private final int x;
    private final int y;

    private AspectRatio(int x, int y) {
        // For example, gcd(1920, 1080) is 120, which gives 16:9.
        int gcd = gcd(x, y);
        // gcd is 0 only when both are 0; that ratio stays 0:0.
        this.x = gcd == 0 ? x : x / gcd;
        this.y = gcd == 0 ? y : y / gcd;
    }

    private static int gcd(int a, int b) {
        return b == 0 ? a : gcd(b, a % b);
    }

    public static AspectRatio of(int x, int y) {
        return new AspectRatio(x, y);
    }

    public static AspectRatio of(Size2 size) {
        return new AspectRatio(size.getWidth(), size.getHeight());
    }

    /** Reads "x:y", as the cameraPictureSizeAspectRatio attribute gives it. */
    public static AspectRatio parse(String s) {
        // Parts are trimmed, so " 16 : 9 " parses too. A non-number throws NumberFormatException.
        String[] parts = s.split(":");
        if (parts.length != 2) {
            throw new NumberFormatException("Illegal AspectRatio string. Must be x:y");
        }
        return of(Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()));
    }

    public float getValue() {
        // Float division, so y of 0 gives infinity, or NaN for 0:0.
        return (float) x / (float) y;
    }

    public float getRatio() {
        return getValue();
    }

    public AspectRatio flip() {
        return new AspectRatio(y, x);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AspectRatio && ((AspectRatio) o).x == x && ((AspectRatio) o).y == y;
    }

    @Override
    public int hashCode() {
        // Agrees with equals, because both fields are kept reduced.
        return x * 31 + y;
    }

    @Override
    public String toString() {
        return x + ":" + y;
    }
}
