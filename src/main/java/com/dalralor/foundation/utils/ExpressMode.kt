package com.dalralor.foundation.utils

import android.app.Activity

/**
 * Whether the activity runs the express search entry; no screen of this app opens one, so the document search
 * logs its results page as entered from the document search.
 */
fun isExpressMode(activity: Activity): Boolean = false
