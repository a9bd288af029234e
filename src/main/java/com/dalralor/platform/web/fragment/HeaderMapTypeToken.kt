/*
 * Gson TypeToken that keeps the full nullable String-to-String Map type for deserialization.
 */
package com.dalralor.platform.web.fragment

import com.google.gson.reflect.TypeToken

class HeaderMapTypeToken internal constructor() : TypeToken<Map<String?, String?>?>()
