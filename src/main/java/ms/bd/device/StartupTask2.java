/*
 * Runs the owner's collector through the ReportHandler it was built with, then fetches two strings
 * from NativeProxy and reads the owner's configured interval.
 */
package ms.bd.device;

public final class StartupTask2 extends Object implements Runnable {
    public final ReportHandler host;

    public StartupTask2(ReportHandler reportHandler) {
        this.host = reportHandler;
    }

    @Override  // java.lang.Runnable
    public final void run() {
        this.host.owner.collector.collect();
        String first = (String) NativeProxy.call(0x1000001, 0, 0L, "", new byte[0]);
        String second = (String) NativeProxy.call(0x1000001, 0, 0L, "", new byte[0]);
        int interval = this.host.owner.config.interval;
    }
}
