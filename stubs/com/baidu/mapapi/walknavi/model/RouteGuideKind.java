package com.baidu.mapapi.walknavi.model;

/**
 * Stand-in for the Baidu walk-navigation SDK's kinds of route guide marker.
 */
public enum RouteGuideKind {
    NONE,
    FRONT,
    RIGHT_FRONT,
    RIGHT,
    RIGHT_BACK,
    BACK,
    LEFT_BACK,
    LEFT,
    LEFT_FRONT,
    START,
    END
}
