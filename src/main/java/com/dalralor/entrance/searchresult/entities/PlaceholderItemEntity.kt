/*
 * Marker subtype of ItemEntity that adds no members of its own.
 */
package com.dalralor.entrance.searchresult.entities

abstract interface PlaceholderItemEntity : ItemEntity {
}
