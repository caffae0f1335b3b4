package com.baidu.mapapi.map;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu map SDK's overlay of markers on a map view. It keeps the markers it holds
 * instead of drawing them.
 */
public class ItemizedOverlay {

    private final List<MarkerOptions> items = new ArrayList<>();

    public ItemizedOverlay(Drawable defaultMarker, MapView mapView) {
    }

    public void addItem(MarkerOptions item) {
        items.add(item);
    }

    public void removeAll() {
        items.clear();
    }

    public List<MarkerOptions> getAllItem() {
        return new ArrayList<>(items);
    }
}
