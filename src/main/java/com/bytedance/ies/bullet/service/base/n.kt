package com.bytedance.ies.bullet.service.base

import android.app.Activity

/** The page config: the activity a Bullet page opens in. */
class n(val activityClass: Class<out Activity>)
