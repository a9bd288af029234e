package com.dalralor.ocr.sensor

/**
 * 移动状态，静止/移动 和 静止超时/静止没超时
 */
internal enum class MoveStatus {
    /**
     * 开始
     */
    START,
    /**
     * start 到 移动
     */
    START_TO_MOVE,
    /**
     * start 到 静止
     */
    START_TO_STATIC,
    /**
     * 移动 到 静止
     */
    MOVE_TO_STATIC,
    /**
     * 移动 到 移动
     */
    MOVE_TO_MOVE,
    /**
     * 静止 到 静止
     */
    STATIC_TO_STATIC,
    /**
     * 静止 到 移动
     */
    STATIC_TO_MOVE
}
