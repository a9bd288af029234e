/*
 * Marker type with no members; dispatcher code casts it to the sink interfaces it needs.
 */
package com.dallaren.quality.stat

interface StatTarget
