package com.android.ttcjpaysdk.base.settings.bean

import com.android.ttcjpaysdk.base.json.JsonBean

/**
 * Setting bean read from the pay SDK's settings; empty when the setting is absent.
 */
class CJPayJhInfoBean : JsonBean
