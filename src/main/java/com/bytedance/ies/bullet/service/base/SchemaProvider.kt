/*
 * Gives a provider's name and its supported schemes; the scheme list is deprecated.
 */
package com.bytedance.ies.bullet.service.base

interface SchemaProvider {
  val name: String
  @Deprecated("")
  val supportedSchemes: List<String>
}
