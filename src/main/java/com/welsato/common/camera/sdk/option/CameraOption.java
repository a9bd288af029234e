package com.welsato.common.camera.sdk.option;

/**
 * 相机选项（如 Facing、APILevel）实现的标记接口
 */
public interface CameraOption {
}
