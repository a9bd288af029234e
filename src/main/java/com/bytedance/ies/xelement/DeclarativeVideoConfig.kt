/*
 * Holds an optional factory that builds a replacement declarative video play-box view from a
 * Context.
 */
package com.bytedance.ies.xelement

import android.content.Context

public class DeclarativeVideoConfig {

    /**
     * 用于替换播放盒子，如果要替换播放盒子，需实现 providor 并传入
     */
    public var declarativeVideoPlayBoxViewProvider: ((context: Context) -> DeclarativeVideoPlayBoxView)? =
        null
    // 其他拓展配置项目可继续添加
}
