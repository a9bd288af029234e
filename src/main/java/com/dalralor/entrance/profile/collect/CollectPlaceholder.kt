/*
 * Declares an empty class with no members, state or behaviour.
 */
package com.dalralor.entrance.profile.collect

class CollectPlaceholder
