/*
 * Holds one Int color value; as a data class it compares by value.
 */
package com.bytedance.ies.bullet.service.schema.param.core

data class UIColor(val color: Int)
