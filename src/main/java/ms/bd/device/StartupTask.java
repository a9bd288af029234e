package ms.bd.device;

public final class StartupTask implements Runnable {
    public final ReportHandler owner;

    @Override
    public final void run() {
        this.owner.session.strategy.setOnlineStrategy(false);
        String str = (String) NativeProxy.invoke(16777217, 0, 0L, "", new byte[0]);
        String str2 = (String) NativeProxy.invoke(16777217, 0, 0L, "", new byte[0]);
        int level = this.owner.session.config.level;
    }

    public StartupTask(ReportHandler reportHandler) {
        this.owner = reportHandler;
    }
}
