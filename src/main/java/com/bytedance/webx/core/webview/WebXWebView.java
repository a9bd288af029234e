/*
 * Provides a WebView container that, while WebXSwitch is enabled, registers itself with a
 * HookedContainerFactory right after construction. Each constructor first runs the static
 * prepareContext, which picks either the instance found by the empty name or the backup one,
 * creating the backup if needed. Then installFactory builds a ContainerConfig holding this view
 * and passes it to that factory's createContainer, so listeners see every new view.
 */
package com.bytedance.webx.core.webview;

import android.content.Context;
import android.util.AttributeSet;

import com.bytedance.webx.ContainerConfig;
import com.bytedance.webx.WebXProvider;
import com.bytedance.webx.WebXManager;

public class WebXWebView extends WebViewContainer {
    /**
     * Static and rewritten on every construction, so it holds the choice made by the most recent
     * prepareContext call.
     */
    private static boolean useBackup;

    /**
     * Subclass hook for adjusting the builder before build. It runs during construction, before
     * any subclass field initializers.
     */
    protected void onBuild(ContainerConfig.Builder builder) {
    }

    // Falls back to a separately registered instance when the default one has no factory.
    private static Context prepareContext(Context context) {
        if (!WebXSwitch.isEnabled()) {
            return context;
        }
        if (WebXManager.find("", HookedContainerFactory.class) == null) {
            useBackup = true;
            // The backup is created only once; later constructions find it and skip both init and
            // create.
            if (WebXManager.find("WebXWebViewBackup", HookedContainerFactory.class) == null) {
                WebXManager.init(context.getApplicationContext());
                WebXManager.create("WebXWebViewBackup", HookedContainerFactory.class, new WebXManager.Initializer() {
                    @Override
                    protected void initialize(WebXManager.Injector injector) {
                    }
                });
            }
        } else {
            useBackup = false;
        }
        return context;
    }

    public WebXWebView(Context context) {
        super(prepareContext(context));
        installFactory(context);
    }

    private void installFactory(Context context) {
        attachContainer(context, new ContainerConfig.Builder());
    }

    public WebXWebView(Context context, AttributeSet attrs) {
        super(prepareContext(context), attrs);
        installFactory(context);
    }

    private void attachContainer(Context context, ContainerConfig.Builder builder) {
        if (!WebXSwitch.isEnabled()) {
            return;
        }
        onBuild(builder);
        ((ContainerFactory) WebXProvider.get(useBackup ? "WebXWebViewBackup" : "", HookedContainerFactory.class)).createContainer(context, builder.setContainer(this).build());
    }

    public WebXWebView(Context context, AttributeSet attrs, int defStyle) {
        super(prepareContext(context), attrs, defStyle);
        installFactory(context);
    }
}
