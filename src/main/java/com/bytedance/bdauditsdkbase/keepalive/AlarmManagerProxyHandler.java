package com.bytedance.bdauditsdkbase.keepalive;

import android.os.IBinder;
import android.util.Log;

import com.bytedance.bdauditsdkbase.util.DebugLog;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * 通过代理模式屏蔽Alarm
 */

public class AlarmManagerProxyHandler implements InvocationHandler {
  /**
   * Turns the raw binder into an IAlarmManager interface through Stub.asInterface. On a reflection
   * failure alarmManager stays null.
   */
  public AlarmManagerProxyHandler(Object target) {
    try {
      final Class iActivityManagerClass = Class.forName("android.app.IAlarmManager$Stub");
      Method asInterface = iActivityManagerClass.getDeclaredMethod("asInterface", IBinder.class);
      asInterface.setAccessible(true);
      alarmManager = asInterface.invoke(null, target);

    } catch (InvocationTargetException e) {
      DebugLog.logException(e);
    } catch (NoSuchMethodException e) {
      DebugLog.logException(e);
    } catch (IllegalAccessException e) {
      DebugLog.logException(e);
    } catch (ClassNotFoundException e) {
      DebugLog.logException(e);
    }


  }

  private Object alarmManager = null;

  @Override
  public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
    // While the proxy is enabled every alarm call is dropped and returns null, or a default value
    // for a primitive return type.
    if (DebugLog.isProxyEnabled()) {
      if (DebugLog.isDebug()) {
        DebugLog.log("intercept AlarmManager." + method.getName() + " " + Log.getStackTraceString(new RuntimeException()));
      }
      Class<?> returnType = method.getReturnType();
      if (returnType == boolean.class) {
        return false;
      }
      if (returnType == long.class) {
        return 0L;
      }
      if (returnType == int.class) {
        return 0;
      }
      return null;
    }
    return method.invoke(alarmManager, args);
  }

  /**
   * Builds a dynamic IAlarmManager proxy around the given binder. Returns null if the interface
   * class cannot be loaded.
   */
  public static class AlarmManagerProxyFactory implements ProxyFactory {
    @Override
    public Object createProxy(Object target) {
      try {
        Class iActivityManagerClass = Class.forName("android.app.IAlarmManager");
        InvocationHandler handler = new AlarmManagerProxyHandler(target);
        Object proxy = Proxy.newProxyInstance(iActivityManagerClass.getClassLoader(), new Class[]{iActivityManagerClass}, handler);
        return proxy;
      } catch (ClassNotFoundException e) {
        DebugLog.logException(e);
      }
      return null;
    }
  }
}
