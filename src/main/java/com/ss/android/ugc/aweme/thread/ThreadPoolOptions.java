package com.ss.android.ugc.aweme.thread;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;

/**
 * What a pool is built from. A null name, queue, factory or handler and a negative keepAliveTime
 * leave the choice to NewInstanceFactory.
 */
public class ThreadPoolOptions {
    public final ThreadPoolType type;
    public final String name;
    public final int nThread;
    public final long keepAliveTime;
    public final BlockingQueue<Runnable> workQueue;
    public final ThreadFactory factory;
    public final RejectedExecutionHandler handler;

    private ThreadPoolOptions(Builder builder) {
        this.type = builder.type;
        this.name = builder.name;
        this.nThread = builder.nThread;
        this.keepAliveTime = builder.keepAliveTime;
        this.workQueue = builder.workQueue;
        this.factory = builder.factory;
        this.handler = builder.handler;
    }

    public static Builder newBuilder(ThreadPoolType type) {
        return new Builder(type);
    }

    public static class Builder {
        private final ThreadPoolType type;
        private String name;
        /**
         * One thread unless nThread says otherwise.
         */
        private int nThread = 1;
        /**
         * -1 marks keepAliveTime as unset.
         */
        private long keepAliveTime = -1;
        private BlockingQueue<Runnable> workQueue;
        private ThreadFactory factory;
        private RejectedExecutionHandler handler;

        /**
         * Package-private; outside the package, builders come from newBuilder.
         */
        Builder(ThreadPoolType type) {
            this.type = type;
        }

        /**
         * Only nThread has a setter here. Name, queue, factory and handler stay null, and
         * keepAliveTime stays -1.
         */
        public Builder nThread(int nThread) {
            this.nThread = nThread;
            return this;
        }

        public ThreadPoolOptions build() {
            return new ThreadPoolOptions(this);
        }
    }
}
