package com.bytedance.bdauditsdkbase.keepalive;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;

import com.bytedance.bdauditsdkbase.AccountCache;
import com.bytedance.bdauditsdkbase.ServiceInterceptor;
import com.bytedance.bdauditsdkbase.util.DebugLog;

import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Stands in for the caller's ServiceConnection. It copies the original dispatcher so that
 * callbacks and binder death pass through this class first.
 */
class ServiceConnectionProxy implements ServiceConnection {

  Object dispatcher;
  int flags;

  static Field dispatcherField = null;
  Object loadedApkDispatcher = null;

  static Method getServiceConnectionMethod = null;

  ServiceConnection connection;

  @Override
  public void onServiceDisconnected(ComponentName name) {
    if (connection != null) {
      connection.onServiceDisconnected(name);
    }
  }

  static Method getIServiceConnectionMethod = null;

  /**
   * Builds a new dispatcher of the same class around this proxy, using the main thread handler and
   * the original flags, and returns its IServiceConnection. Returns null when the original
   * dispatcher could not be read or any reflection step fails.
   */
  public Object createIServiceConnection(Context context) {
    try {
      if (loadedApkDispatcher == null) {
        return null;
      }
      Constructor constructor = loadedApkDispatcher.getClass().getDeclaredConstructor(ServiceConnection.class, Context.class, Handler.class, int.class);
      constructor.setAccessible(true);
      if (contextImplClass == null) {
        contextImplClass = Class.forName("android.app.ContextImpl");
      }

      if (mainThreadField == null) {
        mainThreadField = contextImplClass.getDeclaredField("mMainThread");
        mainThreadField.setAccessible(true);
      }
      if (getImplMethod == null) {
        getImplMethod = contextImplClass.getDeclaredMethod("getImpl", Context.class);
        getImplMethod.setAccessible(true);
      }

      Object contextImpl = getImplMethod.invoke(null, context);
      Object mainThread = mainThreadField.get(contextImpl);

      if (getHandlerMethod == null) {
        getHandlerMethod = mainThread.getClass().getDeclaredMethod("getHandler");
        getHandlerMethod.setAccessible(true);
      }
      Handler handler = (Handler) getHandlerMethod.invoke(mainThread);


      Object loadedApkIServiceConnection = constructor.newInstance(this, context, handler, this.flags);
      getIServiceConnectionMethod = loadedApkDispatcher.getClass().getDeclaredMethod("getIServiceConnection");
      getIServiceConnectionMethod.setAccessible(true);
      Object result = null;
      // Falls back to reading the mIServiceConnection field if the getter cannot be called.
      try {
        result = getIServiceConnectionMethod.invoke(loadedApkIServiceConnection);
      } catch (IllegalAccessException e) {
        Field mIServiceConnectionField = loadedApkDispatcher.getClass().getDeclaredField("mIServiceConnection");
        mIServiceConnectionField.setAccessible(true);
        result = mIServiceConnectionField.get(loadedApkIServiceConnection);

      }
      if (result == null) {
        DebugLog.logException(new RuntimeException());
      }
      return result;

    } catch (NoSuchMethodException e) {
      DebugLog.logException(e);
    } catch (InvocationTargetException e) {
      DebugLog.logException(e);
    } catch (IllegalAccessException e) {
      DebugLog.logException(e);
    } catch (InstantiationException e) {
      DebugLog.logException(e);
    } catch (NoSuchFieldException e) {
      DebugLog.logException(e);
    } catch (ClassNotFoundException e) {
      DebugLog.logException(e);
    }
    return null;
  }

  /**
   * Death recipients the client registered on the wrapped binder. They are held here instead of on
   * the real binder.
   */
  public ArrayList<IBinder.DeathRecipient> deathRecipients = new ArrayList<>();

  @Override
  public void onServiceConnected(ComponentName name, final IBinder binder) {
    // The binder handed to the client intercepts linkToDeath and forwards every other call to the
    // real binder.
    Object binderProxy = Proxy.newProxyInstance(ClassLoader.getSystemClassLoader(), new Class[]{IBinder.class}, new InvocationHandler() {
      @Override
      public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        if (method.getName().equals("linkToDeath") && args[0] instanceof IBinder.DeathRecipient) {
          deathRecipients.add((IBinder.DeathRecipient) args[0]);
          return null;
        } else {
          return method.invoke(binder, args);
        }
      }
    });
    try {
      // One recipient on the real binder resets interception state, then tells the client's
      // recipients about the death after 1 second.
      binder.linkToDeath(new IBinder.DeathRecipient() {
        @Override
        public void binderDied() {
          ServiceInterceptor.reset();
          AccountCache.getInstance().getScheduledExecutor().schedule(new Runnable() {
            @Override
            public void run() {
              for(IBinder.DeathRecipient recipient: deathRecipients){
                recipient.binderDied();
              }
            }
          }, 1, TimeUnit.SECONDS);
        }
      }, 0);
    } catch (RemoteException e) {
      DebugLog.logException(e);
    }
    if (connection != null) {
      connection.onServiceConnected(name, (IBinder) binderProxy);
    }
  }

  static Class contextImplClass = null;
  static Field mainThreadField = null;
  static Method getImplMethod = null;
  static Method getHandlerMethod = null;

  /**
   * Reads the original dispatcher's mDispatcher weak reference and the ServiceConnection inside
   * it. If the reference is already cleared, loadedApkDispatcher and connection stay null.
   */
  public ServiceConnectionProxy(Object dispatcher, int flags) {
    try {
      this.dispatcher = dispatcher;
      this.flags = flags;
      if (dispatcherField == null) {
        dispatcherField = dispatcher.getClass().getDeclaredField("mDispatcher");
        dispatcherField.setAccessible(true);
      }
      if (loadedApkDispatcher == null) {
        loadedApkDispatcher = ((WeakReference) dispatcherField.get(dispatcher)).get();
      }

      if (loadedApkDispatcher != null && getServiceConnectionMethod == null) {
        getServiceConnectionMethod = loadedApkDispatcher.getClass().getDeclaredMethod("getServiceConnection");
        getServiceConnectionMethod.setAccessible(true);
      }
      if (connection == null) {
        connection = (ServiceConnection) getServiceConnectionMethod.invoke(loadedApkDispatcher);
      }

    } catch (NoSuchFieldException e) {
      DebugLog.logException(e);
    } catch (InvocationTargetException e) {
      DebugLog.logException(e);
    } catch (IllegalAccessException e) {
      DebugLog.logException(e);
    } catch (NoSuchMethodException e) {
      DebugLog.logException(e);
    }
  }

}
