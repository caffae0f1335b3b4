/*
 * Calls startWelcome three times on one module and host activity and prints what each launch leads
 * to. After each call it idles the main looper until an activity start is recorded, for about a
 * second at most. A recorded GuideActivity is built and paged to its last page, where start is
 * tapped. Any other recorded activity is built as WelcomeActivity: the countdown is read, the
 * clock is moved on one second, and the ad is tapped. With no recorded start, the launch is
 * reported as an ad still downloading and nothing is opened. All three launches share the module
 * and the backend, so what each one opens depends on what earlier launches left behind.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.belsator.modulewelcome.APIModuleWelcome;
import com.belsator.modulewelcome.GuideActivity;
import com.belsator.modulewelcome.R;
import com.belsator.modulewelcome.WelcomeActivity;
import com.oblarel.backend.TestBackend;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * Start of the welcome module. It does the APICloud engine's part and no more: a host Activity
 * under Robolectric, APIModuleWelcome and three app launches, each calling startWelcome; the
 * activity that a launch starts is opened (Robolectric only records it). It prints what happens and
 * what the page receives. The backend replacement must be running (see README).
 */
@RunWith(RobolectricTestRunner.class)
public class WelcomeExample {

    @Test
    public void run() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UZWebView webView = new UZWebView(activity, (name, extra) -> System.out.println("page event: " + name + " " + extra));
        APIModuleWelcome module = new APIModuleWelcome(webView);
        for (int launch = 1; launch <= 3; launch++) {
            module.jsmethod_startWelcome(new UZModuleContext("{}", webView, null));
            // peekNextStartedActivity does not consume the intent, so polling can stop as soon as
            // one exists; at most 100 rounds of 10 ms are spent.
            for (int i = 0; i < 100 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            // This takes the recorded start off the queue; it is null if the polling ran out
            // first.
            Intent started = shadowOf(activity).getNextStartedActivity();
            System.out.println("launch " + launch + " opens " + (started == null ? "nothing (the ad is being downloaded)" : started.getComponent().getShortClassName()));
            // Only an exact class-name match counts as the guide; any other started activity falls
            // through to the splash branch.
            if (started != null && started.getComponent().getClassName().equals(GuideActivity.class.getName())) {
                GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, started).setup().get();
                RecyclerView pages = guide.findViewById(R.id.recycler_view);
                pages.scrollToPosition(3);
                // The holder at position 3 exists only once the list has laid it out after the
                // jump, hence the wait.
                TestBackend.await(() -> pages.findViewHolderForAdapterPosition(3) != null);
                pages.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.tv_start).performClick();
                System.out.println("guide: start tapped on the last page, closed " + guide.isFinishing());
            } else if (started != null) {
                WelcomeActivity splash = Robolectric.buildActivity(WelcomeActivity.class, started).setup().get();
                TextView time = splash.findViewById(R.id.tv_time);
                // The countdown text is empty until the splash has started counting, so the first
                // read waits for it.
                TestBackend.await(() -> time.getText().length() > 0);
                System.out.println("splash: playing the cached ad, countdown " + time.getText());
                // idleFor moves the main looper's clock on by one second and runs whatever falls
                // due in that span, so the second read can show a later countdown value.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                System.out.println("splash: countdown " + time.getText() + "; the user taps the ad");
                splash.findViewById(R.id.id_view).performClick();
                System.out.println("splash closed " + splash.isFinishing());
            }
        }
    }
}
