/*
 * A ConvertOption subtype that adds no members and can go in UriConverter.convert options.
 */
package com.bytedance.ies.bullet.service.base

interface CacheableLoader : ConvertOption
