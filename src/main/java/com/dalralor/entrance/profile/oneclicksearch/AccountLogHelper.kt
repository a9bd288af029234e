package com.dalralor.entrance.profile.oneclicksearch

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.media.projection.MediaProjection
import android.media.projection.MediaProjectionManager
import com.dalralor.foundation.utils.ContextUtils

/**
 * Holds the screen-capture grant of the one-click search: the settings page stores the result of
 * the system capture prompt, and OneClickService turns it into a projection when it captures.
 */
object AccountLogHelper {
    val projectionHelper = ProjectionHelper()

    class ProjectionHelper {
        private var projectionIntent: Intent? = null
        private var projection: MediaProjection? = null

        fun createProjectionManager(context: Context?): MediaProjectionManager {
            // A null context falls back to the application context.
            return (context ?: ContextUtils.getAppContext()).getSystemService(Context.MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
        }

        /**
         * The stored grant; null until the user has allowed screen capture (or after the switch
         * was turned off).
         */
        fun currentProjection(): Intent? = projectionIntent

        fun setProjectionIntent(intent: Intent?) {
            projectionIntent = intent
            // Clearing the grant also stops a running projection, so capture ends when the switch
            // is turned off.
            if (intent == null) {
                projection?.stop()
                projection = null
            }
        }

        /**
         * The projection made from the stored grant, once; null when there is no grant or the
         * system refuses it.
         */
        fun getProjection(context: Context): MediaProjection? {
            val intent = projectionIntent ?: return null
            // Made once and reused until the grant is cleared.
            if (projection == null) {
                projection = createProjectionManager(context).getMediaProjection(Activity.RESULT_OK, intent)
            }
            return projection
        }
    }
}
