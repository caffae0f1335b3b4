package example;

import android.app.Activity;

import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.platform.comapi.wnplatform.a_2;
import com.baidu.platform.comapi.wnplatform.h.a;
import com.baidu.platform.comapi.wnplatform.h.c;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Start of the two map-marker overlays. It does the walk-navigation SDK's part and no more: under
 * Robolectric it hands each overlay a few points and prints the markers it then holds.
 */
@RunWith(RobolectricTestRunner.class)
public class MapOverlaysExample {

    @Test
    public void run() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        a.b().a(activity, new int[]{120, 121, 122}, new int[]{30, 31, 32}, new int[]{1, 3, 99});
        print("route guide overlay", a.b().getAllItem());
        a_2.a().setGuidanceMode(2);
        c.b().a(activity, new int[]{120, 121}, new int[]{30, 31}, new int[]{1, 2});
        print("index overlay", c.b().getAllItem());
    }

    private static void print(String name, List<MarkerOptions> markers) {
        System.out.println(name + " holds " + markers.size() + " markers");
        for (MarkerOptions marker : markers) {
            System.out.println("  lat " + marker.getPosition().latitude + " lng " + marker.getPosition().longitude
                    + ", icon " + marker.getIcon().getBitmap().getWidth() + "x" + marker.getIcon().getBitmap().getHeight());
        }
    }
}
