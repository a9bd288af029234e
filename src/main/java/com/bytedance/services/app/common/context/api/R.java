package com.bytedance.services.app.common.context.api;

public final class R {

    private R() {
    }
}
