/*
 * Calls a.b().a and c.b().a with three int arrays and checks the MarkerOptions from getAllItem;
 * the assertions read the first array as longitudes, the second as latitudes, and the third as a
 * kind or an index.
 */
package com.baidu.platform.comapi.wnplatform.h;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.platform.comapi.wnplatform.a_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OverlaysTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void routeGuideMarkersReplaceTheOldOnesAndSkipUnknownKinds() {
        a.b().a(activity, new int[]{1, 2, 3}, new int[]{4, 5, 6}, new int[]{1, 2, 3});
        // Only the second call's markers are expected: of its three entries the one with kind 999
        // is dropped, leaving two at latitudes 30 and 32, the first at longitude 120.
        a.b().a(activity, new int[]{120, 121, 122}, new int[]{30, 31, 32}, new int[]{1, 999, 3});
        List<MarkerOptions> markers = a.b().getAllItem();
        assertEquals(2, markers.size());
        assertEquals(30, markers.get(0).getPosition().latitude, 0);
        assertEquals(120, markers.get(0).getPosition().longitude, 0);
        assertEquals(32, markers.get(1).getPosition().latitude, 0);
        assertTrue(markers.get(0).getIcon().getBitmap().getHeight() > 0);
    }

    @Test
    public void indexMarkersShowTheIndexOnlyInMode2() throws Exception {
        // The label is expected to follow the mode set before drawing: "8", the last index, in
        // mode 2, and the fixed text in mode 1.
        a_2.a().setGuidanceMode(2);
        c.b().a(activity, new int[]{120, 121}, new int[]{30, 31}, new int[]{7, 8});
        assertEquals(2, c.b().getAllItem().size());
        assertEquals(31, c.b().getAllItem().get(1).getPosition().latitude, 0);
        assertEquals("8", label());
        a_2.a().setGuidanceMode(1);
        c.b().a(activity, new int[]{120}, new int[]{30}, new int[]{7});
        assertEquals(1, c.b().getAllItem().size());
        assertEquals("\u9014", label());
    }

    /**
     * The label of the marker view that c drew last.
     */
    private String label() throws Exception {
        // Read by reflection since the field is private; a rename breaks this lookup with
        // NoSuchFieldException.
        java.lang.reflect.Field field = c.class.getDeclaredField("indexText");
        field.setAccessible(true);
        return ((android.widget.TextView) field.get(c.b())).getText().toString();
    }
}
