package com.welsato.common.camera.sdk.camerapreview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;

import com.welsato.common.camera.sdk.shader.ShaderProvider;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * A GLSurfaceView preview: the camera draws into a SurfaceTexture on an external texture, which is
 * drawn over the whole view with the ShaderProvider's program (or a plain copy). Snapshots read
 * the drawn pixels back.
 */
public class GlSurfacePreview extends PreviewBase implements GLSurfaceView.Renderer {
    /** Gets a frame read off the view, upright. */
    public interface FrameReader {
        void onFrame(Bitmap bitmap);
    }

    private static final String VERTEX_SHADER = "uniform mat4 uTexMatrix;\n"
            + "attribute vec4 aPosition;\nattribute vec4 aTextureCoord;\nvarying vec2 vTextureCoord;\n"
            + "void main() {\n  gl_Position = aPosition;\n  vTextureCoord = (uTexMatrix * aTextureCoord).xy;\n}\n";
    private static final String FRAGMENT_SHADER = "#extension GL_OES_EGL_image_external : require\n"
            + "precision mediump float;\nvarying vec2 vTextureCoord;\nuniform samplerExternalOES sTexture;\n"
            + "void main() {\n  gl_FragColor = texture2D(sTexture, vTextureCoord);\n}\n";
    private static final FloatBuffer POSITIONS = floats(-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f);
    private static final FloatBuffer TEXTURE_COORDS = floats(0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f);
    private final float[] texMatrix = new float[16];
    private SurfaceTexture surfaceTexture;
    private int program;
    private boolean textureIsNew;

    public GlSurfacePreview(Context context, ViewGroup parent, Listener listener) {
        super(context, parent, listener);
    }

    private static FloatBuffer floats(float... values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }

    @Override
    protected View createView(Context context, ViewGroup parent) {
        GLSurfaceView view = new GLSurfaceView(context);
        view.setEGLContextClientVersion(2);
        view.setRenderer(this);
        view.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        view.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                onSurfaceDestroyed();
            }
        });
        parent.addView(view, 0);
        return view;
    }

    @Override
    public Class<SurfaceTexture> getSurfaceType() {
        return SurfaceTexture.class;
    }

    @Override
    public Object getSurface() {
        return surfaceTexture;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textures[0]);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        surfaceTexture = new SurfaceTexture(textures[0]);
        textureIsNew = true;
        surfaceTexture.setOnFrameAvailableListener(texture -> ((GLSurfaceView) getView()).requestRender());
        ShaderProvider provider = shaderProvider;
        program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, shader(GLES20.GL_VERTEX_SHADER,
                provider != null ? provider.getVertexShader() : VERTEX_SHADER));
        GLES20.glAttachShader(program, shader(GLES20.GL_FRAGMENT_SHADER,
                provider != null ? provider.getFragmentShader() : FRAGMENT_SHADER));
        GLES20.glLinkProgram(program);
    }

    private static int shader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
        if (isReady() && !textureIsNew) {
            onSurfaceSizeChanged(width, height);
        } else {
            textureIsNew = false;
            onSurfaceAvailable(width, height);
        }
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        surfaceTexture.updateTexImage();
        surfaceTexture.getTransformMatrix(texMatrix);
        GLES20.glUseProgram(program);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uTexMatrix"), 1, false, texMatrix, 0);
        attribute("aPosition", POSITIONS);
        attribute("aTextureCoord", TEXTURE_COORDS);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }

    private void attribute(String name, FloatBuffer values) {
        int location = GLES20.glGetAttribLocation(program, name);
        GLES20.glEnableVertexAttribArray(location);
        GLES20.glVertexAttribPointer(location, 2, GLES20.GL_FLOAT, false, 0, values);
    }

    /** Reads the drawn view on the GL thread and hands it to reader there. */
    public void readFrame(final FrameReader reader) {
        ((GLSurfaceView) getView()).queueEvent(() -> {
            ByteBuffer pixels = ByteBuffer.allocateDirect(viewWidth * viewHeight * 4).order(ByteOrder.nativeOrder());
            GLES20.glReadPixels(0, 0, viewWidth, viewHeight, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
            Bitmap bitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
            bitmap.copyPixelsFromBuffer(pixels);
            Matrix upright = new Matrix();
            upright.preScale(1f, -1f);
            reader.onFrame(Bitmap.createBitmap(bitmap, 0, 0, viewWidth, viewHeight, upright, false));
        });
    }

    @Override
    public void onResume() {
        ((GLSurfaceView) getView()).onResume();
    }

    @Override
    public void onPause() {
        ((GLSurfaceView) getView()).onPause();
    }

    @Override
    public void onDestroy() {
        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }
    }
}
