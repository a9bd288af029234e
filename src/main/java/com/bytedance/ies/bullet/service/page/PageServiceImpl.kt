package com.bytedance.ies.bullet.service.page

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.bytedance.ies.bullet.service.base.PageService
import com.bytedance.ies.bullet.service.base.api.OpenParams
import com.bytedance.ies.bullet.service.base.n

/**
 * Opens a converted uri as a full page: the page config's activity, with the uri as its data and
 * the schema's params as its extras.
 */
class PageServiceImpl(private val pageConfig: n) : PageService {

    override fun show(context: Context, uri: Uri, params: OpenParams): Boolean {
        val intent = Intent(context, pageConfig.activityClass).setData(uri)
        params.commonParams?.let { intent.putExtras(it) }
        // Schema params go in after common params, so on a shared key the schema's value wins.
        params.schemaParams?.let { intent.putExtras(it) }
        // Starting an activity from a non-Activity context needs a new task.
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
        // The page counts as shown once startActivity returns without throwing.
        return true
    }
}
