/*
 * Public entry point for quality tracking: callers set a config, build scenes, timers and sessions
 * through StatFactory, then begin, succeed or fail them through StatDispatcher. Every optional
 * EventParams is flattened with toMap before it is passed on, and a null one becomes a null map. A
 * scene or session is begun with reportScene or reportSession and closed with the matching success
 * or error call.
 */
package com.dallaren.quality

import com.dallaren.quality.config.QualityConfig
import com.dallaren.quality.stat.ParamsBuilder
import com.dallaren.quality.stat.StatDispatcher
import com.dallaren.quality.stat.StatEvent
import com.dallaren.quality.stat.StatFactory
import com.dallaren.quality.stat.StatReporter
import com.dallaren.quality.stat.StatScene

/**
 * 埋点系统接入层
 */
@Suppress("unused")
object QualityReporter {
    /**
     * 设置配置
     */
    fun setConfig(config: QualityConfig) {
        StatDispatcher.reportConfig(config)
    }

    /**
     * 获取公共参数构建器
     */
    fun getCommonParams(): EventParams {
        return ParamsBuilder.create()
    }

    /**
     * 创建埋点场景
     */
    fun createEvent(scene: SceneInfo, params: EventParams? = null): StatScene {
        return StatFactory.createScene(scene, params?.toMap())
    }

    /**
     * 计时
     */
    fun startTimer(scene: StatScene?, name: String): StatEvent {
        return StatFactory.createEvent(scene, name)
    }

    /**
     * 开始一个计时会话
     */
    fun startSession(scene: StatScene?, name: String, params: EventParams? = null): StatReporter {
        return StatFactory.createReporter(scene, name, params?.toMap())
    }

    /**
     * 开始一个事件，与 reportSuccess 成对使用
     */
    fun reportScene(scene: StatScene, params: EventParams? = null) {
        // Begins timing for the scene; reportSuccess or reportError on the same scene closes it.
        StatDispatcher.beginTimed(scene, params?.toMap())
    }

    /**
     * 上报一个计时事件
     */
    fun reportTimed(event: StatEvent, params: EventParams?) {
        // Unlike reportScene, this goes through beginEvent, not beginTimed.
        StatDispatcher.beginEvent(event, params?.toMap())
    }

    /**
     * 开始一个会话
     */
    fun reportSession(reporter: StatReporter?, params: EventParams? = null) {
        StatDispatcher.beginTimed(reporter, params?.toMap())
    }

    /**
     * 结束一个计时
     */
    fun reportSuccess(scene: StatScene, params: EventParams? = null) {
        StatDispatcher.endTimed(scene, params?.toMap())
    }

    /**
     * 结束一个会话
     */
    fun reportSessionSuccess(reporter: StatReporter?, params: EventParams? = null) {
        StatDispatcher.endTimed(reporter, params?.toMap())
    }

    /**
     * 结束一个计时
     */
    fun reportError(scene: StatScene?, error: ErrorInfo = DefaultErrNo.ERR_UNKNOWN, params: EventParams? = null) {
        // Without an explicit error, code -99 from DefaultErrNo.ERR_UNKNOWN is sent; errNo and
        // errTips are unpacked here so the dispatcher gets plain values.
        StatDispatcher.failTimed(scene, error.errNo, error.errTips, params?.toMap())
    }

    /**
     * 结束一个会话
     */
    fun reportSessionError(reporter: StatReporter?, error: ErrorInfo = DefaultErrNo.ERR_UNKNOWN, params: EventParams? = null) {
        StatDispatcher.failTimed(reporter, error.errNo, error.errTips, params?.toMap())
    }

}
