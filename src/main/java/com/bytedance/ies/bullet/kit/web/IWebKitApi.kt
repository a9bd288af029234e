package com.bytedance.ies.bullet.kit.web

/** The web kit as a container enables it: schemas with an http(s) page open in a WebView. */
interface IWebKitApi
