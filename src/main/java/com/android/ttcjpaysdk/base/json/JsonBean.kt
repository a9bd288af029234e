package com.android.ttcjpaysdk.base.json

/**
 * Marks a bean that JsonUtils / CJPayJsonParser read from and write to JSON by its field names.
 */
interface JsonBean
