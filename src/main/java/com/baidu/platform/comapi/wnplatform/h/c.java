package com.baidu.platform.comapi.wnplatform.h;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.baidu.platform.comapi.walknavi.b_2;
import com.baidu.platform.comapi.wnplatform.a_2;
import com.belsator.modulevideo.R;

/**
 * Overlay of numbered point markers. Each call to the array method clears every marker shown
 * before.
 */
public class c extends ItemizedOverlay {
    private Context e;
    private View b;
    private TextView c_3;
    private ImageView d;


    /**
     * The JVM creates the instance only once, on the first call to b().
     */
    private static class a {
        static final c a = new c();
    }

    public static c b() {
        return c.a.a;
    }

    private c() {
        super(null, b_2.a().J().a());

    }


    /**
     * ys and index are read at the same index as xs, so both must be at least as long as xs.
     */
    public void a(Context context, int xs[], int ys[], int index[]) {
        this.e = context;
        // One bundle is reused, and every key is rewritten on each pass.
        Bundle bundle = new Bundle();
        removeAll();
        for (int i = 0; i < xs.length; i++) {
            bundle.putDouble("x", xs[i]);
            bundle.putDouble("y", ys[i]);
            bundle.putInt("index", index[i]);
            a(context, bundle);
        }
    }

    /**
     * y is used as latitude and x as longitude. The point is dropped if no icon can be built.
     */
    private void a(Context context, Bundle bundle) {
        double x = bundle.getDouble("x");
        double y = bundle.getDouble("y");
        final int i = bundle.getInt("index");
        com.baidu.platform.comapi.wnplatform.d.a.a("tag", "addItem:lng:" + x + "" + "lat:" + y + "index:" + i);
        new GeoPoint(y, x);
        LatLng latLng = new LatLng(y, x);
        // 构建Maker图标
        MarkerOptions markerOptions = new MarkerOptions();
        BitmapDescriptor markerIcon = a(context, i);
        if (markerIcon != null) {
            markerOptions.icon(markerIcon);
            markerOptions.position(latLng);
            addItem(markerOptions);
        }
    }

    /**
     * Any failure returns null, including a context that is not an Activity.
     */
    private BitmapDescriptor a(Context context, int index) {

        try {
            BitmapDescriptor bitmap;
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            b = inflater.inflate(R.layout.index_marker, null, false);
            c_3 = (TextView) b.findViewById(R.id.indexText);
            d = (ImageView) b.findViewById(R.id.middleIcon);
            // The number is shown only when h() returns 2. Otherwise the fixed label is shown.
            if (a_2.a().h() == 2) {
                c_3.setText(index + "");
            } else {
                c_3.setText("\u9014");
            }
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
