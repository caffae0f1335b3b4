package com.baidu.platform.comapi.walknavi;

import com.baidu.mapapi.map.MapView;

/**
 * Stand-in for the Baidu walk-navigation SDK's navigation manager: J().a() is the map view that
 * the guidance overlays stand on.
 */
public class b_2 {

    private static final b_2 INSTANCE = new b_2();
    private final MapHolder mapHolder = new MapHolder();

    public static class MapHolder {
        private final MapView mapView = new MapView();

        public MapView a() {
            return mapView;
        }
    }

    public static b_2 a() {
        return INSTANCE;
    }

    public MapHolder J() {
        return mapHolder;
    }
}
