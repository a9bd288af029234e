/*
 * Lets registered listeners intercept container creation and construction while WebXSwitch is
 * enabled. Each overridden entry point asks EventManager for the first listener under an event
 * name. If that listener is a ContainerHookBase, the call goes to it between a marker enter and
 * exit; otherwise the call goes straight to the base class. ContainerHookBase's default methods
 * pass the call to the next listener and, at the end of the chain, to the owner's private default
 * methods, which invoke the base implementation directly.
 */
package com.bytedance.webx.core.webview;

import android.content.Context;

import com.bytedance.webx.Container;
import com.bytedance.webx.ContainerConfig;
import com.bytedance.webx.core.ThreadStacks;
import com.bytedance.webx.event.EventManager;

// Routes container creation through registered listeners, falling back to the base factory.
public class HookedContainerFactory extends com.bytedance.webx.core.webview.inner.BaseContainerFactory {
    /**
     * Called only from ContainerHookBase at the end of the chain. Using super skips the override
     * below: calling createContainer on the owner would fetch the first listener again and loop.
     */
    private WebViewContainer createDefaultContainer(Context context) {
        return super.createContainer(context);
    }

    @Override
    public WebViewContainer createContainer(Context context) {
        if (!WebXSwitch.isEnabled()) {
            return super.createContainer(context);
        }
        // Example: with listeners A then B registered, A runs first; if A keeps the default
        // method, it hands off to B, and B ends at createDefaultContainer.
        com.bytedance.webx.event.EventListener chained = EventManager.getListener(getExtendableContext(), "createContainer");
        if (chained instanceof ContainerHookBase) {
            // The marker stays pushed while the whole listener chain runs, so the marker count
            // grows by one for each hooked call in progress.
            ThreadStacks.markerStacks.get().enter();
            WebViewContainer webViewContainer = ((ContainerHookBase) chained).createContainer(context);
            ThreadStacks.markerStacks.get().exit();
            return webViewContainer;
        }
        return super.createContainer(context);
    }


    private <T extends Container> T createDefaultByClass(Context context, Class<T> clazz) {
        return super.createTypedContainer(context, clazz);
    }

    private <T extends Container> T newDefaultContainer(Context context, Class<T> clazz) {
        return super.newContainer(context, clazz);
    }

    private WebViewContainer createDefaultWithConfig(Context context, ContainerConfig config) {
        return super.createContainer(context, config);
    }

    @Override
    protected <T extends Container> T newContainer(Context context, Class<T> clazz) {
        if (!WebXSwitch.isEnabled()) {
            return super.newContainer(context, clazz);
        }
        // Looked up under "newContainer", which is separate from the name used by the three
        // creation entry points.
        com.bytedance.webx.event.EventListener chained = EventManager.getListener(getExtendableContext(), "newContainer");
        if (chained instanceof ContainerHookBase) {
            ThreadStacks.markerStacks.get().enter();
            T t = ((ContainerHookBase) chained).newContainer(context, clazz);
            ThreadStacks.markerStacks.get().exit();
            return t;
        }
        return super.newContainer(context, clazz);
    }

    @Override
    public WebViewContainer createContainer(Context context, ContainerConfig config) {
        if (!WebXSwitch.isEnabled()) {
            return super.createContainer(context, config);
        }
        com.bytedance.webx.event.EventListener chained = EventManager.getListener(getExtendableContext(), "createContainer");
        if (chained instanceof ContainerHookBase) {
            ThreadStacks.markerStacks.get().enter();
            WebViewContainer webViewContainer = ((ContainerHookBase) chained).createContainer(context, config);
            ThreadStacks.markerStacks.get().exit();
            return webViewContainer;
        }
        return super.createContainer(context, config);
    }

    @Override
    public <T extends Container> T createTypedContainer(Context context, Class<T> clazz) {
        if (!WebXSwitch.isEnabled()) {
            return super.createTypedContainer(context, clazz);
        }
        // Typed creation is dispatched under the same "createContainer" name as both
        // createContainer overloads, so one listener chain serves all three.
        com.bytedance.webx.event.EventListener chained = EventManager.getListener(getExtendableContext(), "createContainer");
        if (chained instanceof ContainerHookBase) {
            ThreadStacks.markerStacks.get().enter();
            T t = ((ContainerHookBase) chained).createTypedContainer(context, clazz);
            ThreadStacks.markerStacks.get().exit();
            return t;
        }
        return super.createTypedContainer(context, clazz);
    }

    /**
     * Base class for listeners. Subclasses override the methods they want to intercept and can
     * call super to continue along the chain; any method left alone just forwards.
     */
    public static abstract class ContainerHookBase extends com.bytedance.webx.event.EventListener<HookedContainerFactory> implements ContainerFactory {
        public WebViewContainer createContainer(Context context) {
            // Any result that is not a ContainerHookBase, including null, ends the chain here and
            // falls back to the owner's default.
            com.bytedance.webx.event.EventListener chained = EventManager.getNextListener(getOwnerContext(), this, "createContainer");
            if (chained instanceof ContainerHookBase) {
                return ((ContainerHookBase) chained).createContainer(context);
            }
            return getOwner().createDefaultContainer(context);
        }

        protected <T extends Container> T newContainer(Context context, Class<T> clazz) {
            com.bytedance.webx.event.EventListener chained = EventManager.getNextListener(getOwnerContext(), this, "newContainer");
            if (chained instanceof ContainerHookBase) {
                // The cast to T is unchecked; the next listener receives the same clazz, so its
                // result is taken to be of that type.
                return (T) ((ContainerHookBase) chained).newContainer(context, clazz);
            }
            return getOwner().newDefaultContainer(context, clazz);
        }

        @Override
        public WebViewContainer createContainer(Context context, ContainerConfig config) {
            com.bytedance.webx.event.EventListener chained = EventManager.getNextListener(getOwnerContext(), this, "createContainer");
            if (chained instanceof ContainerHookBase) {
                return ((ContainerHookBase) chained).createContainer(context, config);
            }
            return getOwner().createDefaultWithConfig(context, config);
        }

        public <T extends Container> T createTypedContainer(Context context, Class<T> clazz) {
            com.bytedance.webx.event.EventListener chained = EventManager.getNextListener(getOwnerContext(), this, "createContainer");
            if (chained instanceof ContainerHookBase) {
                return (T) ((ContainerHookBase) chained).createTypedContainer(context, clazz);
            }
            return getOwner().createDefaultByClass(context, clazz);
        }
    }
}
