/*
 * Places route-guidance markers on a Baidu map overlay through one shared instance. The array
 * method clears the overlay, then turns each point's guide kind into a pair of image resources. It
 * passes the point to the single-point method through a reused Bundle keyed "x", "y", "upResId"
 * and "downResId". That method renders a marker layout holding both images into a bitmap and adds
 * it at the point. A point whose icon cannot be built is skipped without error.
 */
package com.baidu.platform.comapi.wnplatform.h;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.walknavi.model.RouteGuideKind;
import com.baidu.platform.comapi.walknavi.b_2;
import com.belsator.modulevideo.R;

public class a extends ItemizedOverlay {
    private Context context;
    private View markerView;
    private ImageView upImageView;
    private ImageView downImageView;

    private static class Holder {
        /**
         * Created the first time b() is called; the JVM's class initialisation ensures there is a
         * single instance even across threads.
         */
        static final a INSTANCE = new a();
    }

    public static a b() {
        return Holder.INSTANCE;
    }


    private a() {
        super(null, b_2.a().J().a());
    }

    /**
     * ys and kinds are read at the same index as xs, so both must be at least as long as xs. Kinds
     * at or past RouteGuideKind's length are skipped.
     */
    public void a(Context context, int xs[], int ys[], int kinds[]) {
        this.context = context;
        // One Bundle serves every point: all four keys are overwritten before each a(context,
        // bundle) call, so nothing carries over from the previous point.
        Bundle bundle = new Bundle();
        // Clearing first makes each call replace the shown markers rather than append to them.
        removeAll();
        for (int i = 0; i < xs.length; i++) {
            bundle.putDouble("x", xs[i]);
            bundle.putDouble("y", ys[i]);
            if (kinds[i] < RouteGuideKind.values().length) {
                // The result's first entry becomes the upper image and its second the lower image
                // of the marker.
                int res[] = com.baidu.platform.comapi.walknavi.g.b.c.a(RouteGuideKind.values()[kinds[i]]);
                bundle.putInt("upResId", res[0]);
                bundle.putInt("downResId", res[1]);
                a(context, bundle);
            }
        }
    }

    /**
     * Keys missing from the Bundle read as 0.0 or 0 through Bundle's defaults. The context must be
     * an Activity, or buildIcon returns null and no marker is added.
     */
    public void a(Context context, Bundle bundle) {
        double x = bundle.getDouble("x");
        double y = bundle.getDouble("y");
        int upResId = bundle.getInt("upResId");
        int downResId = bundle.getInt("downResId");
        // LatLng takes latitude first, so y is latitude and x longitude, e.g. x=116.4, y=39.9
        // gives LatLng(39.9, 116.4).
        LatLng latLng = new LatLng(y, x);
        // 构建Icon
        MarkerOptions markerOptions = new MarkerOptions();
        BitmapDescriptor markerIcon = buildIcon(context, upResId, downResId);
        if (markerIcon != null) {
            markerOptions.icon(markerIcon);
            markerOptions.position(latLng);
            addItem(markerOptions);
        }
    }

    /**
     * A fresh layout is inflated on every call, and the view fields are overwritten each time.
     */
    private BitmapDescriptor buildIcon(Context context, int upResId, int downResId) {
        try {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            markerView = inflater.inflate(R.layout.route_guide_marker, null, false);
            upImageView = markerView.findViewById(R.id.route_guide_up);
            upImageView.setImageResource(upResId);
            downImageView = markerView.findViewById(R.id.route_guide_down);
            downImageView.setImageResource(downResId);

            markerView.setDrawingCacheEnabled(true);
            // The view is never attached to a window, so it is measured with UNSPECIFIED to take
            // its natural size. It is laid out at that size before the drawing cache is built,
            // since it has no size until then.
            markerView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            markerView.layout(0, 0, markerView.getMeasuredWidth(), markerView.getMeasuredHeight());
            markerView.buildDrawingCache();
            return BitmapDescriptorFactory.fromBitmap(markerView.getDrawingCache());
        } catch (Exception ex) {
            return null;
        }
    }
}
