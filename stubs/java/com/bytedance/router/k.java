// Small working replacement for the router SDK's route builder (obfuscated name com.bytedance.router.k): it
// collects the extras, flags and request code for one route URL, and opens it on the activity that the
// manifest maps to the URL, or else through the first registered launcher that handles it. The URL's query
// parameters go into the extras as strings.
package com.bytedance.router;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

public class k {
    private static final String TAG = "SmartRoute";
    private final Context context;
    private final String url;
    private final Bundle extras = new Bundle();
    private int flags;

    k(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    public k a(Bundle bundle) {
        if (bundle != null) {
            extras.putAll(bundle);
        }
        return this;
    }

    public k b(int flag) {
        flags |= flag;
        return this;
    }

    /** Opens the route. */
    public void a() {
        open(buildRouteIntent(-1, false));
    }

    /** Opens the route for a result. */
    public void a(int requestCode) {
        open(buildRouteIntent(requestCode, true));
    }

    /** The Intent of the activity the manifest maps to this route, or null when no activity takes it. */
    public Intent b() {
        return activityIntent(buildRouteIntent(-1, false));
    }

    private f_2 buildRouteIntent(int requestCode, boolean forResult) {
        String target = m.resolveUrl(url);
        Intent intent = new Intent();
        if (target != null) {
            Uri uri = Uri.parse(target);
            if (uri.isHierarchical()) {
                for (String name : uri.getQueryParameterNames()) {
                    intent.putExtra(name, uri.getQueryParameter(name));
                }
            }
        }
        intent.putExtras(extras);
        if (flags != 0) {
            intent.addFlags(flags);
        }
        f_2.Builder builder = f_2.a().a(target).a(intent);
        if (forResult) {
            builder.a(requestCode);
        }
        return builder.a();
    }

    private Intent activityIntent(f_2 routeIntent) {
        if (context == null || routeIntent.m() == null) {
            return null;
        }
        Intent query = new Intent(Intent.ACTION_VIEW, routeIntent.m());
        query.setPackage(context.getPackageName());
        ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(query, 0);
        if (resolveInfo == null || resolveInfo.activityInfo == null) {
            return null;
        }
        ActivityInfo activityInfo = resolveInfo.activityInfo;
        Intent intent = new Intent(routeIntent.n());
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(routeIntent.m());
        intent.setComponent(new ComponentName(activityInfo.packageName, activityInfo.name));
        return intent;
    }

    private void open(f_2 routeIntent) {
        if (context == null || routeIntent.d() == null) {
            return;
        }
        Intent intent = activityIntent(routeIntent);
        if (intent != null) {
            if (context instanceof Activity) {
                if (routeIntent.l()) {
                    ((Activity) context).startActivityForResult(intent, routeIntent.k());
                } else {
                    context.startActivity(intent);
                }
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
            return;
        }
        for (com.bytedance.router.b.a launcher : m.launchers()) {
            if (launcher.a(routeIntent) && launcher.a(context, routeIntent)) {
                return;
            }
        }
        if (m.isDebug()) {
            Log.w(TAG, "no activity or launcher takes " + routeIntent.d());
        }
    }
}
