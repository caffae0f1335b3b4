/*
 * Places numbered waypoint markers on a Baidu map overlay through one shared instance. The array
 * method clears the overlay and passes each point's coordinates and index through a reused Bundle
 * to addMarker. addMarker renders a small label layout to a bitmap and adds it at the point. The
 * label text depends on the value of a_2.a().h(), and points whose icon cannot be built are
 * dropped.
 */
package com.baidu.platform.comapi.wnplatform.h;

import android.app.Activity;
import android.content.Context;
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
import com.baidu.platform.comapi.walknavi.b_2;
import com.baidu.platform.comapi.wnplatform.a_2;
import com.belsator.modulevideo.R;

public class c extends ItemizedOverlay {
    private Context context;
    private View markerView;
    private TextView indexText;
    private ImageView middleIcon;


    private static class Holder {
        /**
         * Created lazily on the first b() call; class initialisation ensures a single instance.
         */
        static final c INSTANCE = new c();
    }

    public static c b() {
        return Holder.INSTANCE;
    }

    private c() {
        super(null, b_2.a().J().a());

    }


    /**
     * ys and index are read at the same positions as xs, so both must be at least as long as xs.
     */
    public void a(Context context, int xs[], int ys[], int index[]) {
        this.context = context;
        Bundle bundle = new Bundle();
        // Removing all items first makes each call a full replacement of the shown waypoints.
        removeAll();
        for (int i = 0; i < xs.length; i++) {
            bundle.putDouble("x", xs[i]);
            bundle.putDouble("y", ys[i]);
            bundle.putInt("index", index[i]);
            addMarker(context, bundle);
        }
    }

    private void addMarker(Context context, Bundle bundle) {
        double x = bundle.getDouble("x");
        double y = bundle.getDouble("y");
        final int i = bundle.getInt("index");
        com.baidu.platform.comapi.wnplatform.d.a.a("tag", "addItem:lng:" + x + "lat:" + y + "index:" + i);
        // Latitude comes first in LatLng, so y is latitude and x longitude, matching the lng/lat
        // order in the log line.
        LatLng latLng = new LatLng(y, x);
        // 构建Maker图标
        MarkerOptions markerOptions = new MarkerOptions();
        BitmapDescriptor markerIcon = buildIcon(context, i);
        if (markerIcon != null) {
            markerOptions.icon(markerIcon);
            markerOptions.position(latLng);
            addItem(markerOptions);
        }
    }

    /**
     * The context is cast to Activity to get its inflater. Any other context throws, which the
     * catch turns into null.
     */
    private BitmapDescriptor buildIcon(Context context, int index) {

        try {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            markerView = inflater.inflate(R.layout.index_marker, null, false);
            indexText = markerView.findViewById(R.id.indexText);
            middleIcon = markerView.findViewById(R.id.middleIcon);
            // When the value is 2 the label shows the index in decimal, e.g. index 3 becomes "3".
            // Otherwise every marker shows the same fixed character.
            if (a_2.a().h() == 2) {
                indexText.setText(index + "");
            } else {
                indexText.setText("\u9014");
            }
            markerView.setDrawingCacheEnabled(true);
            // The unattached view is measured with UNSPECIFIED and laid out at its measured size
            // so the drawing cache has a real size to capture.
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
