package com.bytedance.ies.bullet.service.base

/** The pop-up config; a pop-up takes its size, mask and close rules from its schema's params. */
class u
