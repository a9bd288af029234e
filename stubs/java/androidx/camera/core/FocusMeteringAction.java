// Stand-in for CameraX (androidx.camera, not served on Maven Central here); the camera is a device and is not rebuilt:
// a request to focus on a point, cancelled after a while.
package androidx.camera.core;

import java.util.concurrent.TimeUnit;

public final class FocusMeteringAction {
    public static final int FLAG_AF = 1;

    private final MeteringPoint point;
    private final int mode;
    private final long autoCancelMillis;

    private FocusMeteringAction(Builder builder) {
        point = builder.point;
        mode = builder.mode;
        autoCancelMillis = builder.autoCancelMillis;
    }

    public MeteringPoint getPoint() {
        return point;
    }

    public static final class Builder {
        private final MeteringPoint point;
        private final int mode;
        private long autoCancelMillis = 5000;

        public Builder(MeteringPoint point, int mode) {
            this.point = point;
            this.mode = mode;
        }

        /**
         * Takes any duration; CameraX rejects one below one unit.
         */
        public Builder setAutoCancelDuration(long duration, TimeUnit unit) {
            autoCancelMillis = unit.toMillis(duration);
            return this;
        }

        public FocusMeteringAction build() {
            return new FocusMeteringAction(this);
        }
    }
}
