/*
 * Marker for events; it adds no members to StatTarget.
 */
package com.dallaren.quality.stat

interface StatEvent : StatTarget
