/*
 * Scene identity: major and minor names plus business type, all nullable.
 */
package com.dallaren.quality.stat

internal data class QualityContext(val major: String?, val minor: String?, val bizType: String?)
