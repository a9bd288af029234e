package com.welsato.common.camera.sdk.shader;

/**
 * The GL program GlSurfacePreview draws the camera texture with. The fragment shader samples
 * "sTexture" (a samplerExternalOES) at "vTextureCoord"; the vertex shader gets "aPosition",
 * "aTextureCoord" and the texture matrix "uTexMatrix".
 */
public interface ShaderProvider {
    /**
     * Must declare vTextureCoord as an output, so the fragment shader can read it.
     */
    String getVertexShader();

    String getFragmentShader();
}
