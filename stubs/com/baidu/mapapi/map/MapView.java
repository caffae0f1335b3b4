package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK's map view. No map is drawn here: overlays only name it.
 */
public class MapView {
}
