package com.bytedance.bdauditsdkbase.keepalive;

import java.util.concurrent.ThreadPoolExecutor;

/**
 * Global holder for the executors the services above use. getInstance returns whatever was
 * assigned to instance.
 */
public class ExecutorHolder {
  public static ExecutorHolder instance;
  public static ExecutorHolder getInstance(){
    return instance;
  }
  public ThreadPoolExecutor getPoolExecutor(){
    return null;
  }
  public ThreadPoolExecutor getBackgroundExecutor(){
    return null;
  }
}
