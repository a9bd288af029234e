package com.bytedance.ies.xelement

/**
 * What the host's provider hands back for a declarative video element's play box.
 */
interface DeclarativeVideoPlayBoxViewDelegate
