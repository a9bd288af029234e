/*
 * Marker for reporters; it adds no members to StatTarget.
 */
package com.dallaren.quality.stat

interface StatReporter : StatTarget
