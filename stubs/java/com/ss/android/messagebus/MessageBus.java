/*
 * Stand-in for the message bus (not served by any registry): a working event bus. register finds
 * the object's @Subscriber methods (its own and its superclasses', private ones included) that
 * take one parameter; post calls each registered method whose parameter type the event is an
 * instance of. Subscribers are called on the main thread: at once when the event is posted there,
 * else through a main-looper Handler. unregister drops every method of the object.
 */
package com.ss.android.messagebus;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class MessageBus {
    private static final String TAG = "MessageBus";
    private static final MessageBus INSTANCE = new MessageBus();

    private final List<Subscription> subscriptions = new CopyOnWriteArrayList<>();
    private volatile Handler mainHandler;

    private MessageBus() {
    }

    public static MessageBus getInstance() {
        return INSTANCE;
    }

    public synchronized void register(Object subscriber) {
        if (subscriber == null || isRegistered(subscriber)) {
            return;
        }
        List<Subscription> found = new ArrayList<>();
        for (Class<?> type = subscriber.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
            for (Method method : type.getDeclaredMethods()) {
                if (method.isAnnotationPresent(Subscriber.class) && method.getParameterTypes().length == 1) {
                    method.setAccessible(true);
                    found.add(new Subscription(subscriber, method));
                }
            }
        }
        subscriptions.addAll(found);
    }

    public synchronized void unregister(Object subscriber) {
        for (Subscription subscription : subscriptions) {
            if (subscription.subscriber == subscriber) {
                subscriptions.remove(subscription);
            }
        }
    }

    public void post(Object event) {
        if (event == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver(event);
        } else {
            mainHandler().post(() -> deliver(event));
        }
    }

    private boolean isRegistered(Object subscriber) {
        for (Subscription subscription : subscriptions) {
            if (subscription.subscriber == subscriber) {
                return true;
            }
        }
        return false;
    }

    private void deliver(Object event) {
        for (Subscription subscription : subscriptions) {
            Class<?> parameterType = subscription.method.getParameterTypes()[0];
            // Skips subscribers unregistered by an earlier subscriber of the same event.
            if (parameterType.isInstance(event) && subscriptions.contains(subscription)) {
                try {
                    subscription.method.invoke(subscription.subscriber, event);
                } catch (IllegalAccessException e) {
                    Log.e(TAG, "cannot call " + subscription.method, e);
                } catch (InvocationTargetException e) {
                    Throwable cause = e.getCause();
                    if (cause instanceof RuntimeException) {
                        throw (RuntimeException) cause;
                    }
                    if (cause instanceof Error) {
                        throw (Error) cause;
                    }
                    throw new RuntimeException(cause);
                }
            }
        }
    }

    private Handler mainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    private static final class Subscription {
        final Object subscriber;
        final Method method;

        Subscription(Object subscriber, Method method) {
            this.subscriber = subscriber;
            this.method = method;
        }
    }
}
