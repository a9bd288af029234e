package com.bytedance.ies.bullet.kit.lynx.api

/** An event a Lynx page sends to its lifecycle listener. */
class LynxEvent
