/*
 * Collects the state rectangles found for one checked view and turns them into cell counts.
 * Checkers call addRect during traversal. analyze later rasterizes the rectangles onto a grid of
 * cellSize squares, with later rectangles overwriting earlier ones, and reports the total, the
 * cells with state 1 and all the others. attachFlagView can overlay a FlagView that paints the raw
 * rectangles green or red.
 */
package com.bytedance.ugc.blankcheck

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.view.View
import android.view.ViewGroup
import com.bytedance.ugc.glue.UGCTools
import org.json.JSONObject

//图片检测结果的记录类，记录控件摆位
class MapInfo(private val width : Int, private val height : Int) {
    //存储检测到的rect的矩阵，和其对应的状态
    private val rects : ArrayList<Array<Int>> = ArrayList()
    //融合点位的尺寸（px）
    private val cellSize = UGCTools.getPxByDp(5F)

    /**
     * 分析检测结果，并返回给调用方
     */
    fun analyze(
        view: View,
        type: String,
        json: JSONObject?,
        onCheckListener: BlankCheck.ResultListener2
    ) {
        //按cellSize划分的行数与列数
        val rows = (height - 1) / cellSize + 1
        // Ceiling division: width 100 with cellSize 15 gives 99 / 15 + 1 = 7 columns. Width 0
        // gives 0 + 1 = 1, because integer division truncates toward zero.
        val cols = (width - 1) / cellSize + 1

        //目标融合的matrix
        var matrix = IntArray(rows * cols)

        //融合matrix
        rects.forEach {
            // Cells are picked by the cell index of each corner, clamped to the grid. The end
            // index is inclusive, so a rect from 0 to 30 with cellSize 15 covers cells 0, 1 and 2.
            // A rect starting past the grid has start above end and gives an empty loop.
            var startX = maxOf(0, it[0] / cellSize)
            var startY = maxOf(0, it[1] / cellSize)
            var endX = minOf(cols - 1, it[2] / cellSize)
            var endY = minOf(rows - 1, it[3] / cellSize)

            for(y in startY .. endY) {
                for(x in startX .. endX) {
                    // The last rectangle added that covers a cell decides that cell's state.
                    matrix[x + cols * y] = it[4]
                }
            }
        }

        //判定成功的处理
        var happy = matrix.filter {
            it == 1
        }.count()

        // Suspicious counts every cell that is not 1, including cells no rectangle covered. For
        // example, a 2×2 grid with one cell set to 1 reports total 4, ok 1, suspicious 3.
        onCheckListener.onResult(view, type, matrix.size, happy, matrix.size - happy, json)
    }

    //新增结果矩阵
    public fun addRect(sX: Int, sY: Int, eX: Int, eY: Int, color: Int) {
        // State 0 is dropped, so such a rectangle neither marks cells nor overwrites earlier ones.
        if(color != 0) {
            rects.add(arrayOf(sX, sY, eX, eY, color))
        }
    }

    //将检测点输出到view上
    public fun attachFlagView(activity: View) {
        if (activity is ViewGroup) {
            val destView = activity
            // Runs later on the main handler. It removes at most one existing FlagView, then adds
            // a fresh full-size one at 10% alpha.
            UGCTools.mainHandler.post(Runnable {
                for(i in 0 until destView.childCount) {
                    val childAt = destView.getChildAt(i)
                    if(childAt is FlagView) {
                        destView.removeView(childAt)
                        break
                    }
                }

                //新的覆盖view
                val flagView = FlagView(this, destView.context)
                destView.addView(flagView, ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT))
                flagView.alpha = 0.1f
            })
        }
    }

    class FlagView(private val mapInfo: MapInfo, context: Context?) : View(context) {
        private val paint = Paint()

        init {
            paint.style = Paint.Style.FILL_AND_STROKE
        }

        override fun draw(canvas: Canvas?) {
            super.draw(canvas)
            // Checked at draw time, so an attached overlay paints nothing once the detector is
            // disabled.
            if(!BlankCheck.isEnabled()) {
                return
            }

            canvas?.let {
                for (rect in mapInfo.rects) {
                    paint.color =
                        if (rect[4] == 1) {
                            Color.GREEN
                        } else {
                            Color.RED
                        }

                    it.drawRect(rect[0].toFloat(),
                        rect[1].toFloat(),
                        rect[2].toFloat(),
                        rect[3].toFloat(), paint)
                }
            }
        }
    }
}
