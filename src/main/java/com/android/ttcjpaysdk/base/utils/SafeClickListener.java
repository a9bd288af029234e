/*
 * Limits how often clicks are handled and runs a small handler chain around the subclass's
 * doClick. onClick ignores clicks while a static flag is false. When it accepts a click, it clears
 * the flag and posts a runnable that sets it back after this instance's interval. Handlers added
 * by next and intercept run in the order they were added, before doClick. An interceptor that
 * claims the click stops the chain and skips doClick. The onFinally handler runs after every
 * accepted click, intercepted or not.
 */
package com.android.ttcjpaysdk.base.utils;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public abstract class SafeClickListener implements View.OnClickListener {

    /**
     * Static, so one accepted click blocks clicks on every SafeClickListener instance until
     * ENABLE_AGAIN runs.
     */
    static boolean enabled = true;
    static final long DEFAULT_INTERVAL = 500L;
    private long interval;

    public static boolean isEnabled() {
        return enabled;
    }

    public long getInterval() {
        return interval;
    }

    public SafeClickListener() {
        this(DEFAULT_INTERVAL);
    }

    public static void setEnabled(boolean enabled) {
        SafeClickListener.enabled = enabled;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }
    private List<ClickHandler> interceptorHandlers;
    private ClickHandler finalHandler;

    private void onFinal(View v) {
        if (finalHandler != null) {
            finalHandler.handle(v);
        }
    }

    public SafeClickListener(long interval) {
        this.interval = interval;
    }
    /**
     * Only one final handler is kept: a later non-null call replaces it, and null leaves it
     * unchanged.
     */
    public SafeClickListener onFinally(Function1<View, Unit> handler) {
        if (handler != null) {
            finalHandler = new ClickHandler() {
                @Override
                public void handle(View v) {
                    handler.invoke(v);
                }
            };
        }
        return this;
    }
    public SafeClickListener intercept(final ClickInterceptor interceptor) {
        if (interceptorHandlers == null) {
            interceptorHandlers = new ArrayList<>();
        }
        if (interceptor != null) {
            interceptorHandlers.add(interceptor);
        }
        return this;
    }
    public SafeClickListener next(final Function1<View, Unit> next) {
        if (interceptorHandlers == null) {
            interceptorHandlers = new ArrayList<>();
        }
        if (next != null) {
            interceptorHandlers.add(new ClickHandler() {
                @Override
                public void handle(View v) {
                    next.invoke(v);
                }
            });
        }
        return this;
    }
    @Override
    public final void onClick(final View v) {
        // With the default 500 ms interval, a click at 0 ms is handled, and clicks at 200 or 400
        // ms are ignored until the posted runnable fires.
        if (enabled) {
            enabled = false;
            v.postDelayed(ENABLE_AGAIN, interval);
            if (handleInterceptor(v)) {
                doClick(v);
            }
            onFinal(v);
        }
    }
    private static final Runnable ENABLE_AGAIN =  new Runnable(){
        @Override
        public void run() {
            enabled = true;
        }
    };

    private boolean handleInterceptor(View v) {
        if (interceptorHandlers == null) {
            return true;
        }
        // Plain next handlers run and the loop goes on; an interceptor handles the click only when
        // shouldIntercept is true, and then false is returned so doClick is skipped.
        for (ClickHandler clickHandler : interceptorHandlers) {
            if (clickHandler == null) {
                continue;
            }
            if (!(clickHandler instanceof ClickInterceptor)) {
                clickHandler.handle(v);
                continue;
            }
            if (clickHandler instanceof ClickInterceptor) {
                // 拦截交给业务处理，直接终止
                if (((ClickInterceptor) clickHandler).shouldIntercept(v)) {
                    clickHandler.handle(v);
                    return false;
                } else {
                    continue;
                }
            }
        }
        return true;
    }
    private interface ClickHandler {
        void handle(View v);
    }
    public interface ClickInterceptor extends ClickHandler{
        boolean shouldIntercept(View v);
    }
    public abstract void doClick(View v);
}
