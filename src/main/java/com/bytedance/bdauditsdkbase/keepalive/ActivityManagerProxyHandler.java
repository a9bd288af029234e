package com.bytedance.bdauditsdkbase.keepalive;

import android.app.Service;
import android.content.Intent;
import android.util.Log;

import com.bytedance.bdauditsdkbase.ServiceInterceptor;
import com.bytedance.bdauditsdkbase.util.DebugLog;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * 通过代理模式屏蔽service
 */

public class ActivityManagerProxyHandler implements InvocationHandler {
  /**
   * target is the real activity manager object; every call that is not blocked is forwarded to it.
   */
  public ActivityManagerProxyHandler(Object target) {
    this.target = target;
  }


  Class activityThreadClass = null;

  Method currentActivityThreadMethod = null;
  Object activityThread = null;

  Field servicesField = null;
  Object services = null;
  Object service = null;

  Field classNameField = null;

  /**
   * Resolves the class name of the running service that the token maps to in the current
   * ActivityThread's mServices map. Each reflective handle and the services map are cached in a
   * field after their first lookup; the Service is looked up for every token. Returns null when
   * the map or the Service is not found.
   */
  private String getServiceClassName(Object binderToken) throws Exception {
    if (activityThreadClass == null) {
      activityThreadClass = Class.forName("android.app.ActivityThread");
    }
    if (currentActivityThreadMethod == null) {
      currentActivityThreadMethod = activityThreadClass.getDeclaredMethod("currentActivityThread");
      currentActivityThreadMethod.setAccessible(true);
    }
    if (activityThread == null) {
      activityThread = currentActivityThreadMethod.invoke(null);
    }
    if (servicesField == null) {
      servicesField = activityThreadClass.getDeclaredField("mServices");
      servicesField.setAccessible(true);
    }
    if (services == null) {
      services = servicesField.get(activityThread);
    }
    if (services instanceof Map) {
      service = ((Map) services).get(binderToken);
      if (service instanceof Service) {
        if (classNameField == null) {
          classNameField = Service.class.getDeclaredField("mClassName");
          classNameField.setAccessible(true);
        }
        return (String) classNameField.get(service);
      }
    }
    return null;
  }

  protected Object target;

  /**
   * Matches each method by name and exact argument count, so that a different framework signature
   * is passed straight through instead of being cast wrongly below.
   */
  private boolean shouldIntercept(String methodName, Object target, Object[] args) {
    if (methodName == null) return false;
    if (target == null) return false;
    if (args == null) return false;

    switch (methodName) {
      case "startService":
        return args.length == 7 && args[1] instanceof Intent;
      case "bindService":
        return args.length == 8 && args[5] instanceof Integer && args[2] instanceof Intent && args[4] != null;
      case "bindIsolatedService":
        return args.length == 9 && args[5] instanceof Integer && args[2] instanceof Intent && args[4] != null;
      case "serviceDoneExecuting":
        // Signature rule: token, then three Integers. Index 1 is the type tested against 1, and
        // index 3 is the value rewritten below.
        return args.length == 4 && args[0] instanceof Object && args[1] instanceof Integer && args[2] instanceof Integer && args[3] instanceof Integer;
    }
    return false;
  }

  @Override
  public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
    // Publishes the real target for ServiceInterceptor before any filtering is done.
    ServiceInterceptor.target=this.target;
    if (!shouldIntercept(method.getName(), target, args)) {
      return method.invoke(target, args);
    }
    try {
      // 取得被调用方法的名字
      String methodName = method.getName();
      if (DebugLog.isDebug()) {
        DebugLog.log("process: " + methodName);
      }
      switch (methodName) {
        case "startService": {
          Intent intent = (Intent) args[1];
          if (DebugLog.isDebug()) {
            DebugLog.log("startService: " + intent.toString() + " " + Log.getStackTraceString(new RuntimeException()));
          }
          // A blocked start returns null instead of reaching the framework.
          if (ServiceInterceptor.isIntercepted(DebugLog.getContext(), intent)) {
            String stack = Log.getStackTraceString(new RuntimeException());
            if (DebugLog.isDebug()) {
              DebugLog.log("intercept startService " + intent.toString() + " " + stack);
            }
            return null;
          }
          ServiceInterceptor.record(DebugLog.getContext(), intent);
          ServiceInterceptor.recordStart(intent);
          break;
        }
        case "bindService": {
          Intent intent = (Intent) args[2];
          // Swaps the caller's connection for one built by ServiceConnectionProxy, so that
          // connection and death callbacks pass through it.
          if (DebugLog.isProxyEnabled()) {
            int flags = (int) args[5];
            args[4] = new ServiceConnectionProxy(args[4], flags).createIServiceConnection(DebugLog.getContext());
          }
          Object connection = args[4];
          if (DebugLog.isDebug()) {
            DebugLog.log("bindService: " + intent.toString() + " " + Log.getStackTraceString(new RuntimeException()));
          }

          if (ServiceInterceptor.isIntercepted(DebugLog.getContext(), intent)) {
            String stack = Log.getStackTraceString(new RuntimeException());
            if (DebugLog.isDebug()) {
              DebugLog.log("intercept bindService " + intent.toString() + " " + stack);
            }
            // A blocked bind reports 0, which the caller sees as a failed bind.
            return 0;
          }
          ServiceInterceptor.record(DebugLog.getContext(), intent);
          ServiceInterceptor.recordBind(intent, connection);
          break;
        }
        case "bindIsolatedService": {
          Intent intent = (Intent) args[2];
          if (DebugLog.isProxyEnabled()) {
            int flags = (int) args[5];
            args[4] = new ServiceConnectionProxy(args[4], flags).createIServiceConnection(DebugLog.getContext());
          }
          Object connection = args[4];
          if (DebugLog.isDebug()) {
            DebugLog.log("bindIsolatedService: " + intent.toString() + " " + Log.getStackTraceString(new RuntimeException()));
          }
          if (ServiceInterceptor.isIntercepted(DebugLog.getContext(), intent)) {
            String stack = Log.getStackTraceString(new RuntimeException());
            if (DebugLog.isDebug()) {
              DebugLog.log("intercept bindIsolatedService " + intent.toString() + " " + stack);
            }
            // A blocked isolated bind returns 0, as bindService does.
            return 0;
          }
          ServiceInterceptor.record(DebugLog.getContext(), intent);
          ServiceInterceptor.recordBind(intent, connection);
          break;
        }
        case "serviceDoneExecuting": {
          if (DebugLog.isDebug()) {
            DebugLog.log("serviceDoneExecuting: " + getServiceClassName(args[0]) + " " + args[1] + " " + args[3]);
          }
          // Acts only when args[1] is 1. A value of 1000 in args[3] resets the interceptor state.
          // Any other value is rewritten to 2 for whitelisted service classes.
          if ((int) args[1] == 1) {
            if ((int) args[3] != 1000) {
              if (DebugLog.isWhitelisted(getServiceClassName(args[0]))) {
                args[3] = 2;
              }
            } else {
              ServiceInterceptor.reset();
            }

          }
          break;
        }
      }
    } catch (Exception e) {
      DebugLog.logException(e);
    }
    return method.invoke(target, args);
  }
}
