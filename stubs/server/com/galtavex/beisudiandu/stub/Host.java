/*
 * The host's part for running the app under Robolectric (which stands in for Android here): start
 * the API replacement and point the app at it, let the main thread run while answers arrive and
 * timers fire, open the activity an activity started, and tell what a screen shows.
 */
package com.galtavex.beisudiandu.stub;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.robolectric.Robolectric;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class Host {
    private static final long TIMEOUT_MS = 10000;

    /** Starts the API replacement on the store and sets api.base to it. */
    public static ApiServer startApi(JsonObject store) throws IOException {
        ApiServer api = new ApiServer(store);
        System.setProperty("api.base", api.base());
        return api;
    }

    /** Runs the main thread, the clock standing still, until the condition holds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(10);
        }
    }

    /** Lets the given time pass on the main thread's clock, answers arriving meanwhile. */
    public static void pass(Duration time) throws InterruptedException {
        for (long ms = 0; ms < time.toMillis(); ms += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(2);
        }
    }

    /** Opens the activity that the given one started, as Android would, once it has started one. */
    public static <T extends Activity> T follow(Activity from) throws Exception {
        Intent intent = null;
        for (long ms = 0; intent == null; ms += 100) {
            if (ms > TIMEOUT_MS) {
                throw new AssertionError(from.getClass().getSimpleName() + " started nothing");
            }
            pass(Duration.ofMillis(100));
            intent = shadowOf(from).getNextStartedActivity();
        }
        return open(intent);
    }

    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) throws ClassNotFoundException {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The activity's name, then each text it shows; each row of a list on a line of its own. */
    public static String describe(Activity activity) {
        StringBuilder out = new StringBuilder("== " + activity.getClass().getSimpleName() + "\n");
        describe(activity.getWindow().getDecorView(), "", out);
        return out.toString();
    }

    private static void describe(View view, String indent, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (isList(view)) {
            ViewGroup list = (ViewGroup) view;
            for (int i = 0; i < list.getChildCount(); i++) {
                List<String> texts = new ArrayList<>();
                List<View> nested = new ArrayList<>();
                collect(list.getChildAt(i), texts, nested);
                if (!texts.isEmpty()) {
                    out.append(indent).append("- ").append(String.join(" | ", texts)).append('\n');
                }
                for (View inner : nested) {
                    describe(inner, indent + "    ", out);
                }
            }
        } else if (view instanceof TextView) {
            if (((TextView) view).getText().length() > 0) {
                out.append(indent).append(((TextView) view).getText()).append('\n');
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i), indent, out);
            }
        }
    }

    /** The texts of a row, leaving out the lists inside it, which go to nested. */
    private static void collect(View view, List<String> texts, List<View> nested) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (isList(view)) {
            nested.add(view);
        } else if (view instanceof TextView) {
            if (((TextView) view).getText().length() > 0) {
                texts.add(((TextView) view).getText().toString());
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts, nested);
            }
        }
    }

    private static boolean isList(View view) {
        return view instanceof RecyclerView || view instanceof AbsListView;
    }
}
