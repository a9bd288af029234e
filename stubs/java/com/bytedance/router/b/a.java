// Stand-in for the router SDK's route launcher interface (obfuscated name com.bytedance.router.b.a): a
// registered launcher says whether it handles a route, and opens it.
package com.bytedance.router.b;

import android.content.Context;

import com.bytedance.router.f_2;

public interface a {
    /** Whether this launcher handles the route. */
    boolean a(f_2 routeIntent);

    /** Opens the route; false when it was not handled. */
    boolean a(Context context, f_2 routeIntent);
}
