package ms.bd.device;

public final class DelayedCheckTask implements Runnable {
    public final ActivityLifecycleListener owner;

    @Override
    public final void run() {
        this.owner.getClass();
        if (PageTracker.getActivityState() == 0) {
            PageTracker.reportScenePages(0);
            PageTracker.initialized = false;
            return;
        }
        PageTracker.workerHandler.postDelayed(new XElementConfigHolder(this), 1000L);
    }

    public DelayedCheckTask(ActivityLifecycleListener activityLifecycleListener) {
        this.owner = activityLifecycleListener;
    }
}
