/*
 * Stand-in for the agile logger's cache callback (not served by any registry): a source of log
 * lines kept while the logger was not ready, handed over as a queue and told when it has been
 * consumed.
 */
package com.ss.android.agilelogger;

import java.util.Queue;

public interface ILogCacheCallback {
    Queue<LogItem> getCachedLog();

    void notifyCacheLogConsumed();
}
