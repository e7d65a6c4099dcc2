/*
 * Drives a vtm map from a TextureMapView. Redraw requests are merged under one lock and posted to
 * the view's UI thread, where the map prepares a frame and wakes the view's render thread. When
 * that frame is done, doneFrame clears the pending mark and asks for one more frame if an
 * animation runs or another request arrived meanwhile. While paused, no redraws are posted. It
 * also centers the map on a point, optionally offset into the area left free by insets.
 */
package com.jalberix.vtm;

import org.oscim.core.MapPosition;
import org.oscim.core.MercatorProjection;
import org.oscim.core.Tile;
import org.oscim.map.Map;

/**
 * The map of a TextureMapView: frames are requested from the view's render thread.
 */
public class AndroidMap extends Map {

    private final TextureMapView mMapView;
    private boolean mRenderRequest;
    private boolean mRenderWait;
    private boolean mPausing;

    /**
     * Also the lock for the three flags; it runs on the UI thread and prepares the frame before
     * the render thread is woken.
     */
    private final Runnable mRedrawCb = new Runnable() {
        @Override
        public void run() {
            prepareFrame();
            mMapView.requestRender();
        }
    };

    public AndroidMap(TextureMapView mapView) {
        super();
        mMapView = mapView;
    }

    @Override
    public int getWidth() {
        return mMapView.getWidth();
    }

    @Override
    public int getHeight() {
        return mMapView.getHeight();
    }

    @Override
    public int getScreenWidth() {
        return mMapView.getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    public int getScreenHeight() {
        return mMapView.getResources().getDisplayMetrics().heightPixels;
    }

    @Override
    public void updateMap() {
        updateMap(true);
    }

    @Override
    public void updateMap(boolean redraw) {
        // At most one redraw is posted at a time; a request while one is pending only sets
        // mRenderWait, so ten calls before a frame give one posted redraw and one follow-up. The
        // redraw argument is not read.
        synchronized (mRedrawCb) {
            if (mPausing)
                return;
            if (!mRenderRequest) {
                mRenderRequest = true;
                mMapView.post(mRedrawCb);
            } else {
                mRenderWait = true;
            }
        }
    }

    @Override
    public void render() {
        if (mPausing)
            return;
        updateMap(false);
    }

    @Override
    public void beginFrame() {
    }

    @Override
    public void doneFrame(boolean animate) {
        // render calls updateMap under this same lock, which does not block because Java monitors
        // are reentrant.
        synchronized (mRedrawCb) {
            mRenderRequest = false;
            if (animate || mRenderWait) {
                mRenderWait = false;
                render();
            }
        }
    }

    @Override
    public boolean post(Runnable runnable) {
        return mMapView.post(runnable);
    }

    @Override
    public boolean postDelayed(Runnable action, long delay) {
        return mMapView.postDelayed(action, delay);
    }

    public void pause(boolean pause) {
        synchronized (mRedrawCb) {
            mPausing = pause;
        }
    }

    /**
     * Centers the point at the given zoom level.
     */
    public void setCenter(double latitude, double longitude, int zoomLevel) {
        MapPosition position = getMapPosition();
        position.setPosition(latitude, longitude);
        position.setZoomLevel(zoomLevel);
        setMapPosition(position);
    }

    /**
     * Centers the point in the part of the view left free by the insets (in pixels), keeping the
     * zoom and bearing.
     */
    public void setCenter(double latitude, double longitude, int left, int bottom, int right, int top) {
        MapPosition position = getMapPosition();
        // Half the inset difference is the pixel shift of the free area's center, e.g. left 200
        // and right 0 give dx 100, top 0 and bottom 300 give dy -150.
        double dx = (left - right) / 2.0;
        double dy = (top - bottom) / 2.0;
        // Rotates the screen shift by the bearing so it lies along the map axes; at bearing 0, rx
        // and ry equal dx and dy.
        double angle = Math.toRadians(-position.bearing);
        double rx = dx * Math.cos(angle) - dy * Math.sin(angle);
        double ry = dx * Math.sin(angle) + dy * Math.cos(angle);
        // Tile.SIZE times the scale turns pixels into units of x and y; moving the center back by
        // 100 pixels puts the point 100 pixels right of the view center, the middle of the free
        // area.
        double pixels = Tile.SIZE * position.scale;
        position.x = MercatorProjection.longitudeToX(longitude) - rx / pixels;
        position.y = MercatorProjection.latitudeToY(latitude) - ry / pixels;
        setMapPosition(position);
    }
}
