/*
 * Marker for scenes; it adds no members to StatTarget.
 */
package com.dallaren.quality.stat

interface StatScene : StatTarget
