package com.baidu.platform.comapi.wnplatform.h;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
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
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.baidu.platform.comapi.walknavi.b_2;
import com.belsator.modulevideo.R;

/**
 * Overlay of route guide markers. Each call to the array method clears every marker shown before.
 */
public class a extends ItemizedOverlay {
    private Context e;
    private View b;
    private ImageView c_3;
    private ImageView d;

    /**
     * The JVM creates the instance only once, on the first call to b().
     */
    private static class a_2 {
        static final a a = new a();
    }

    public static a b() {
        return a_2.a;
    }


    private a() {
        super(null, b_2.a().J().a());
    }

    /**
     * ys and tp are read at the same index as xs, so both must be at least as long as xs. Kinds at
     * or past RouteGuideKind's length are skipped.
     */
    public void a(Context context, int xs[], int ys[], int tp[]) {
        this.e = context;
        // One bundle is reused, and every key is rewritten on each pass.
        Bundle bundle = new Bundle();
        removeAll();
        for (int i = 0; i < xs.length; i++) {
            bundle.putDouble("x", xs[i]);
            bundle.putDouble("y", ys[i]);
            if (tp[i] < RouteGuideKind.values().length) {
                int res[] = com.baidu.platform.comapi.walknavi.g.b.c.a(RouteGuideKind.values()[tp[i]]);
                bundle.putInt("upResId", res[0]);
                bundle.putInt("downResId", res[1]);
                a(context, bundle);
            }
        }
    }

    /**
     * y is used as latitude and x as longitude. The point is dropped if no icon can be built.
     */
    public void a(Context context, Bundle bundle) {
        double x = bundle.getDouble("x");
        double y = bundle.getDouble("y");
        int upResId = bundle.getInt("upResId");
        int downResId = bundle.getInt("downResId");
        new GeoPoint(y, x);
        LatLng latLng = new LatLng(y, x);
        // 构建Icon
        MarkerOptions markerOptions = new MarkerOptions();
        BitmapDescriptor markerIcon = a(context, upResId, downResId);
        if (markerIcon != null) {
            markerOptions.icon(markerIcon);
            markerOptions.position(latLng);
            addItem(markerOptions);
        }
    }

    /**
     * Any failure returns null, including a context that is not an Activity.
     */
    private BitmapDescriptor a(Context context, int upResId, int downResId) {
        try {
            BitmapDescriptor bitmap;
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            b = inflater.inflate(R.layout.route_guide_marker, null, false);
            c_3 = (ImageView) b.findViewById(R.id.route_guide_up);
            c_3.setImageResource(upResId);
            d = (ImageView) b.findViewById(R.id.route_guide_down);
            d.setImageResource(downResId);

            // Layout must follow the UNSPECIFIED measure, or the drawing cache has no size to
            // capture.
            b.setDrawingCacheEnabled(true);
            b.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            b.layout(0, 0, b.getMeasuredWidth(), b.getMeasuredHeight());
            b.buildDrawingCache();
            Bitmap bitmap1 = b.getDrawingCache();
            bitmap = BitmapDescriptorFactory.fromBitmap(bitmap1);
            return bitmap;
        } catch (Exception ex) {
            return null;
        }
    }
}
