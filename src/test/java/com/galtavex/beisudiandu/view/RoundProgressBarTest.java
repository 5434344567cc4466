package com.galtavex.beisudiandu.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.galtavex.beisudiandu.stub.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class RoundProgressBarTest {

    @Test
    public void completesWhenTheCountdownEndsAndNotAfterStop() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RoundProgressBar ring = new RoundProgressBar(activity, null);
        activity.setContentView(ring);
        int[] completed = new int[1];
        ring.setOnProgressComplete(() -> completed[0]++);
        ring.start();
        Host.pass(Duration.ofMillis(2800));
        assertEquals(0, completed[0]);
        Host.pass(Duration.ofMillis(400));
        assertEquals(1, completed[0]);

        ring.start();
        Host.pass(Duration.ofSeconds(1));
        ring.stop();
        Host.pass(Duration.ofSeconds(5));
        assertEquals(1, completed[0]);
    }
}
