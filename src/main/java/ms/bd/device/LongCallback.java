/*
 * Task base whose executeAndReturn runs process with the given long and always returns
 * Boolean.TRUE.
 */
package ms.bd.device;

public abstract class LongCallback extends BaseTask {
    public abstract void process(long j);

    public final Object executeAndReturn(long j) {
        process(j);
        return Boolean.TRUE;
    }
}
