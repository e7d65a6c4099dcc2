package com.jalberix.vtm;

import org.oscim.core.GeoPoint;
import org.oscim.layers.marker.MarkerItem;

/**
 * A marker item with the id of what it stands for and a free data slot, which the map reports when
 * the item is tapped.
 */
public class AndroidMarker extends MarkerItem {

    private Object data;

    public AndroidMarker(long id, String title, String description, GeoPoint geoPoint) {
        super(id, title, description, geoPoint);
    }

    public AndroidMarker(String title, String description, GeoPoint geoPoint) {
        super(title, description, geoPoint);
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
