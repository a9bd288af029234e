package ms.bd.device;

import java.util.Locale;

public final class PerfSnapshot implements Cloneable {
    public long copy;
    public long requestCount;
    public long successCount;
    public long startNanos;
    public long endNanos;
    public final SnapshotDetail sub = new SnapshotDetail();

    static {
        String value = (String) NativeProxy.a(16777217, 0, 0L, "", new byte[0]);
    }

    @Override
    public final Object clone() {
        return this.duplicate();
    }

    @Override
    public final String toString() {
        Locale locale = Locale.US;
        String string = (String) NativeProxy.a(16777217, 0, 0L, "", new byte[]{});
        // the elapsed time is only reported once a start time has been recorded
        Object[] objectArray = new Object[]{this.copy, this.requestCount, this.successCount, this.startNanos,
                this.startNanos != 0L ? this.endNanos - this.startNanos : 0L, this.sub};
        return String.format(locale, string, objectArray);
    }

    public final PerfSnapshot duplicate() {
        try {
            return (PerfSnapshot)super.clone();
        }
        catch (CloneNotSupportedException cloneNotSupportedException) {
            throw new AssertionError();
        }
    }
}
