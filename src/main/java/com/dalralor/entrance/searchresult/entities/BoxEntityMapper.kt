/*
 * Converts Box and Point model objects into lists of BoxEntity and PointEntity, and splits one
 * SearchInfo into one SearchInfo per box. Each method first passes its arguments, quickRedirect
 * and a fixed integer to PatchProxy.proxy. When the returned result reports isSupported, that
 * result is cast and returned, and the body is skipped. The list converters call the single-item
 * converters once per element, so toBoxEntities goes through toBoxEntity and then toPointEntities,
 * and each of these makes its own proxy check. toSearchInfos uses a box from createRectBox when
 * the input has no boxes.
 */
package com.dalralor.entrance.searchresult.entities

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.dalralor.xxy.model.nano.Box
import com.dalralor.xxy.model.nano.Point

object BoxEntityMapper {
    fun toBoxEntity(box: Box): BoxEntity {
        val redirect_result = PatchProxy.proxy(arrayOf(box), this, quickRedirect, false, 3113)
        if (redirect_result.isSupported) return redirect_result.result as BoxEntity
        // The points keep the order they have in box.points.
        return BoxEntity(toPointEntities(box.points))
    }

    fun toPointEntity(point: Point): PointEntity {
        val redirect_result =
            PatchProxy.proxy(arrayOf(point), this, quickRedirect, false, 3110)
        if (redirect_result.isSupported) return redirect_result.result as PointEntity
        return PointEntity(point.x, point.y)
    }

    fun toBoxEntities(boxes: Array<Box>): List<BoxEntity> {
        val redirect_result = PatchProxy.proxy(arrayOf(boxes), this, quickRedirect, false, 3112)
        if (redirect_result.isSupported) return redirect_result.result as List<BoxEntity>
        // An empty array gives an empty list, and the output keeps the input order.
        val result = mutableListOf<BoxEntity>()
        for (box in boxes) {
            result.add(toBoxEntity(box))
        }
        return result
    }

    fun toPointEntities(points: Array<Point>): List<PointEntity> {
        val redirect_result = PatchProxy.proxy(arrayOf(points), this, quickRedirect, false, 3111)
        if (redirect_result.isSupported) return redirect_result.result as List<PointEntity>
        // As in toBoxEntities, an empty array gives an empty list, and the order stays the same.
        val result = mutableListOf<PointEntity>()
        for (point in points) {
            result.add(toPointEntity(point))
        }
        return result
    }

    fun createRectBox(width: Int, height: Int): BoxEntity {
        val redirect_result =
            PatchProxy.proxy(arrayOf(width, height), this, quickRedirect, false, 3109)
        if (redirect_result.isSupported) return redirect_result.result as BoxEntity
        // The corners are added as (0,0), (width,0), (width,height), (0,height). For example,
        // width 100 and height 50 give (0,0), (100,0), (100,50), (0,50).
        val result = mutableListOf<PointEntity>()
        result.add(PointEntity(0.0, 0.0))
        result.add(PointEntity(width.toDouble(), 0.0))
        result.add(PointEntity(width.toDouble(), height.toDouble()))
        result.add(PointEntity(0.0, height.toDouble()))
        return BoxEntity(result)
    }

    fun toSearchInfos(searchInfo: SearchInfo, width: Int, height: Int): List<SearchInfo> {
        val redirect_result =
            PatchProxy.proxy(arrayOf(searchInfo, width, height), this, quickRedirect, false, 3108)
        if (redirect_result.isSupported) return redirect_result.result as List<SearchInfo>
        val result = mutableListOf<SearchInfo>()
        // Each box gets its own SearchInfo, built from the box and its index in boxList. traceId
        // and imageUri are shared, and the first and list arguments are left empty. For example,
        // three boxes give three entries with indexes 0, 1 and 2.
        for (i in searchInfo.boxList.withIndex()) {
            result.add(
                SearchInfo(
                    "",
                    SearchInfo.InputType.OCR_PAGE_INPUT,
                    searchInfo.traceId,
                    searchInfo.imageUri,
                    listOf(),
                    i.value,
                    i.index
                )
            )
        }
        // With an empty boxList, a single entry is added that holds a box covering width by
        // height, at index 0. So the returned list always has at least one element.
        if (result.isEmpty()) {
            result.add(
                SearchInfo(
                    "",
                    SearchInfo.InputType.OCR_PAGE_INPUT,
                    searchInfo.traceId,
                    searchInfo.imageUri,
                    listOf(),
                    createRectBox(width, height),
                    0
                )
            )
        }
        return result
    }
    /**
     * Every method passes this shared field to PatchProxy.proxy. It starts as null.
     */
    @JvmField
    var quickRedirect: ChangeQuickRedirect? = null
}
