/*
 * Holds a book entity together with a position and a mutable chosen flag.
 */
package com.dalralor.entrance.profile.history

import com.dalralor.entrance.profile.history.entity.DocumentBookEntity

data class BookChooseEntity(var item: DocumentBookEntity, var position: Int, var isChoose:Boolean)
