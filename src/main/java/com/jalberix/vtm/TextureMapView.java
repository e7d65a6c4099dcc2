/*
 * Shows a vtm map in a TextureView and renders it on its own thread with its own EGL context. The
 * constructor sets the library's global graphics, asset, dpi and tile-size state, creates the
 * AndroidMap and, unless the second event layer is on, a gesture detector. When the surface
 * appears, a RenderThread with a new MapRenderer starts. The map's redraw callback reaches it
 * through requestRender, which wakes its loop for one frame. Size changes go to both the viewport
 * and the thread. When the surface is destroyed, the thread is stopped and joined. The host
 * forwards onResume, onPause and onDestroy to the map.
 */
package com.jalberix.vtm;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.TextureView;

import org.oscim.android.AndroidAssets;
import org.oscim.android.canvas.AndroidGraphics;
import org.oscim.android.gl.AndroidGL;
import org.oscim.android.input.AndroidMotionEvent;
import org.oscim.android.input.GestureHandler;
import org.oscim.backend.CanvasAdapter;
import org.oscim.backend.GLAdapter;
import org.oscim.core.Tile;
import org.oscim.renderer.MapRenderer;
import org.oscim.utils.Parameters;

/**
 * A vtm map drawn into a TextureView (so it moves, fades and sits in layouts like any view): an
 * OpenGL ES 2 context on the view's surface, rendered on a thread of its own when the map asks.
 */
public class TextureMapView extends TextureView implements TextureView.SurfaceTextureListener {

    private AndroidMap mMap;
    private GestureDetector mGestureDetector;
    private final AndroidMotionEvent mMotionEvent = new AndroidMotionEvent();
    private RenderThread mRenderThread;

    public TextureMapView(Context context) {
        this(context, null);
    }

    public TextureMapView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // In the layout editor nothing is set up, and map() returns null there.
        if (isInEditMode())
            return;

        setClickable(true);
        setFocusable(true);
        setFocusableInTouchMode(true);

        // These set process-wide library state, repeated by every TextureMapView; the dpi follows
        // the user's font scale, e.g. scaledDensity 2.0 gives twice DEFAULT_DPI.
        AndroidGraphics.init();
        AndroidAssets.init(context);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        CanvasAdapter.dpi = (int) (metrics.scaledDensity * CanvasAdapter.DEFAULT_DPI);
        if (!Parameters.CUSTOM_TILE_SIZE)
            Tile.SIZE = Tile.calculateTileSize();

        mMap = new AndroidMap(this);
        // Requests a first frame; requestRender does nothing until a render thread exists, and the
        // thread draws its first frame on its own anyway.
        mMap.clearMap();
        mMap.updateMap(false);

        if (!Parameters.MAP_EVENT_LAYER2) {
            GestureHandler gestureHandler = new GestureHandler(mMap);
            mGestureDetector = new GestureDetector(context, gestureHandler);
            mGestureDetector.setOnDoubleTapListener(gestureHandler);
        }
        setSurfaceTextureListener(this);
    }

    public AndroidMap map() {
        return mMap;
    }

    public void onResume() {
        mMap.pause(false);
    }

    public void onPause() {
        mMap.pause(true);
    }

    public void onDestroy() {
        mMap.destroy();
    }

    /**
     * The field is read once, so the null check and the call use the same thread object.
     */
    void requestRender() {
        RenderThread thread = mRenderThread;
        if (thread != null)
            thread.requestRender();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(android.view.MotionEvent motionEvent) {
        if (!isClickable())
            return false;
        // Gestures the detector consumes stop here. Other touches, and every touch when there is
        // no detector, go to the map's input through one shared wrapper that is recycled after
        // each dispatch.
        if (mGestureDetector != null && mGestureDetector.onTouchEvent(motionEvent))
            return true;
        mMap.input.fire(null, mMotionEvent.wrap(motionEvent));
        mMotionEvent.recycle();
        return true;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        mMap.viewport().setViewSize(width, height);
        // Each new surface gets a new thread and renderer; the thread's flags start set, so it
        // draws a frame at this size without waiting for a request.
        mRenderThread = new RenderThread(surface, new MapRenderer(mMap), width, height);
        mRenderThread.start();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        mMap.viewport().setViewSize(width, height);
        if (mRenderThread != null)
            mRenderThread.setSize(width, height);
        // Asks the map for a frame with the new size; setSize alone already wakes the thread.
        mMap.updateMap(true);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // The field is cleared first so later redraws do not reach a finishing thread. Joining
        // ensures the EGL surface is destroyed before the TextureView releases the SurfaceTexture,
        // which returning true lets it do. If interrupted, the interrupt flag is restored and the
        // wait ends early.
        RenderThread thread = mRenderThread;
        mRenderThread = null;
        if (thread != null) {
            thread.finish();
            try {
                thread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    private static class RenderThread extends Thread {
        private final SurfaceTexture mSurface;
        private final MapRenderer mRenderer;
        private int mWidth;
        private int mHeight;
        /**
         * The size and these flags are guarded by the thread's monitor, and every writer notifies
         * so the waiting loop wakes.
         */
        private boolean mSizeChanged = true;
        private boolean mRenderRequested = true;
        private boolean mDone;

        RenderThread(SurfaceTexture surface, MapRenderer renderer, int width, int height) {
            super("TextureMapView");
            mSurface = surface;
            mRenderer = renderer;
            mWidth = width;
            mHeight = height;
        }

        synchronized void requestRender() {
            mRenderRequested = true;
            notifyAll();
        }

        synchronized void setSize(int width, int height) {
            mWidth = width;
            mHeight = height;
            mSizeChanged = true;
            notifyAll();
        }

        synchronized void finish() {
            mDone = true;
            notifyAll();
        }

        @Override
        public void run() {
            EGLDisplay display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
            int[] version = new int[2];
            // The major and minor version go to index 0 and 1 of the same array.
            EGL14.eglInitialize(display, version, 0, version, 1);
            // Asks for 8-bit RGBA with a 16-bit depth buffer and an 8-bit stencil buffer,
            // renderable with OpenGL ES 2; only the first matching config is taken.
            int[] attributes = {
                    EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8,
                    EGL14.EGL_ALPHA_SIZE, 8, EGL14.EGL_DEPTH_SIZE, 16, EGL14.EGL_STENCIL_SIZE, 8,
                    EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, EGL14.EGL_NONE};
            EGLConfig[] configs = new EGLConfig[1];
            int[] count = new int[1];
            EGL14.eglChooseConfig(display, attributes, 0, configs, 0, 1, count, 0);
            EGLContext context = EGL14.eglCreateContext(display, configs[0], EGL14.EGL_NO_CONTEXT,
                    new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE}, 0);
            EGLSurface surface = EGL14.eglCreateWindowSurface(display, configs[0], mSurface,
                    new int[]{EGL14.EGL_NONE}, 0);
            EGL14.eglMakeCurrent(display, surface, surface, context);

            // The GL binding is set globally from this thread, whose context is now current,
            // before the renderer creates its GL objects.
            GLAdapter.init(new AndroidGL());
            mRenderer.onSurfaceCreated();
            try {
                while (true) {
                    int width;
                    int height;
                    boolean sizeChanged;
                    synchronized (this) {
                        // A finish request wins over pending frames. Requests that arrive while a
                        // frame is drawn set the flags again, so any number of them lead to
                        // exactly one more frame.
                        while (!mDone && !mRenderRequested && !mSizeChanged)
                            wait();
                        if (mDone)
                            break;
                        width = mWidth;
                        height = mHeight;
                        sizeChanged = mSizeChanged;
                        mSizeChanged = false;
                        mRenderRequested = false;
                    }
                    // Runs on the first frame and again after each setSize.
                    if (sizeChanged)
                        mRenderer.onSurfaceChanged(width, height);
                    mRenderer.onDrawFrame();
                    EGL14.eglSwapBuffers(display, surface);
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            } finally {
                // Also runs when drawing throws or the thread is interrupted; the context is
                // unbound before the surface and context are destroyed and the display terminated.
                EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
                EGL14.eglDestroySurface(display, surface);
                EGL14.eglDestroyContext(display, context);
                EGL14.eglTerminate(display);
            }
        }
    }
}
