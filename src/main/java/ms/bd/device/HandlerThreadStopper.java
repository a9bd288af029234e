/*
 * Stops a ReportSession's handler thread once that session has finished initialising. run blocks
 * on the session's initLatch, which ReportHandler counts down after it handles its online message.
 * So run must execute on a thread other than the handler thread itself.
 */
package ms.bd.device;

public final class HandlerThreadStopper implements Runnable {
    public final ReportSession owner;

    ///////////////////////////////////////////////////////////////////////////
    // Accessed Methods
    ///////////////////////////////////////////////////////////////////////////
    @Override
    public final void run() {
        try {
            // An interrupt ends the wait early and is swallowed, so the handler thread is quit
            // even if initialisation never completed.
            owner.initLatch.await();
        } catch (InterruptedException e) {
        }
        // 初始化完成后退出后台线程
        owner.handlerThread.quitSafely();

        String text = (String) NativeProxy.invokeUnchecked(16777217, 0, 0L, "", new byte[]{});
        String otherText = (String) NativeProxy.invokeUnchecked(16777217, 0, 0L, "", new byte[]{});
    }

    ///////////////////////////////////////////////////////////////////////////
    // Constructors
    ///////////////////////////////////////////////////////////////////////////
    public HandlerThreadStopper(ReportSession owner) {
        this.owner = owner;
    }
}
