package com.bytedance.ies.bullet.service.base

/**
 * An option handed to UriConverter.convert.
 */
interface ConvertOption
