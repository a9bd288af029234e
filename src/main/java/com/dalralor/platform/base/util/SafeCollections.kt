/*
 * Bounds-checked element access and a reduce that accepts empty collections, returning null or a
 * fallback instead of throwing.
 */
package com.dalralor.platform.base.util

/**
 *  关于安全访问 集合 的方法
 */
object SafeCollections {


    /**
     * 安全限制下 获取list.get(index)
     */
    @JvmStatic
    fun <T: Any> safeGet(list: List<T>, index: Int): T? {
        // Index -1 and index list.size both yield null; the valid range is 0 until size.
        if (index >= 0 && index < list.size) {
            return list[index]
        }else{
            //当index越界时，返回null
            return null
        }
    }

    /**
     * 安全限制下 获取array.get(index)
     */
    @JvmStatic
    fun <T: Any> safeGet(array: Array<T>, index: Int): T? {
        if (index >= 0 && index < array.size) {
            return array[index]
        }else{
            //当index越界时，返回null
            return null
        }
    }

    /**
     * 安全的reduce函数 集合为空时返回t，否则对集合做reduce
     */
    @JvmStatic
    fun <S, T : S> safeReduce(collection: Collection<T>, t: T, operation: (acc: S, T) -> S): S {
        // Collection.reduce throws on empty input, so the fallback t is returned unchanged here
        // and operation is never called.
        if (collection.isEmpty()) {
            return t
        }
        return collection.reduce(operation)
    }
}
