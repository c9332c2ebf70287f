package com.norromex.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.drama.DramaLoader;
import app.settings.SettingsStore;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;

import stubs.StubServer;

/**
 * The start command's host: not a test (surefire's default patterns leave it out), run by ./start.
 * It starts the stand-in server, launches the app's launcher activity as the launcher would, on a TV
 * (or a phone with --phone), then applies the given keys and text in order, printing after each step
 * the visible text of the screen and saving a PNG of it under target/start/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void run() throws Exception {
        // With start.args unset, this yields one empty string, which the loop skips.
        String[] args = System.getProperty("start.args", "").trim().split("\\s+");
        boolean phone = Arrays.asList(args).contains("--phone");
        // A 960×540 dp landscape TV by default, or a 411×891 dp portrait phone with --phone.
        RuntimeEnvironment.setQualifiers(phone ? "+w411dp-h891dp-port" : "+w960dp-h540dp-land-television");
        Context app = RuntimeEnvironment.getApplication();
        if (!phone) {
            shadowOf((UiModeManager) app.getSystemService(Context.UI_MODE_SERVICE))
                    .setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION);
            // A TV has no touch screen, so its window is never in touch mode.
            androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        }
        // start.port fixes the port; when it is unset, 0 lets the server choose one.
        try (StubServer stub = StubServer.start(Integer.getInteger("start.port", 0))) {
            new SettingsStore(app).setApiBaseUrl(stub.baseUrl);
            // DramaLoader's lookups go to the stub server as well.
            DramaLoader.cinemetaUrl = stub.baseUrl;
            DramaLoader.introDbUrl = stub.baseUrl;
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            // The first launcher activity of this package; get(0) throws if none resolves.
            ResolveInfo info = app.getPackageManager().queryIntentActivities(launch, 0).get(0);
            launch.setClassName(app, info.activityInfo.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            java.util.ArrayDeque<ActivityController<? extends Activity>> stack = new java.util.ArrayDeque<>();
            // The top of this stack is the front activity. front() pushes the activities it starts
            // and pops the ones that finish.
            stack.push(Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), launch)
                    .setup());
            File out = new File("target/start");
            out.mkdirs();
            int step = 0;
            show(front(stack), out, step++, "start");
            for (String arg : args) {
                // Flags and empty tokens are not steps, so they get no step number and no
                // screenshot.
                if (arg.isEmpty() || arg.equals("--phone")) {
                    continue;
                }
                Activity top = front(stack);
                // Robolectric's activity reports the focused view only as set here.
                shadowOf(top).setCurrentFocus(top.getWindow().getDecorView().findFocus());
                if (arg.startsWith("tap:")) {
                    View target = tappable(top.getWindow().getDecorView(), arg.substring(4).replace('_', ' '), null);
                    if (target != null) {
                        target.performClick();
                    }
                } else if (arg.startsWith("text:")) {
                    // Each character becomes the events the virtual keyboard would send for it.
                    for (KeyEvent event : KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents(arg.substring(5).toCharArray())) {
                        top.dispatchKeyEvent(event);
                    }
                } else {
                    // Accepts "DPAD_LEFT" or "KEYCODE_DPAD_LEFT"; an unknown name yields
                    // KEYCODE_UNKNOWN.
                    int code = KeyEvent.keyCodeFromString(arg.startsWith("KEYCODE_") ? arg : "KEYCODE_" + arg);
                    // Stamped with the uptime, as a device's keys are.
                    long now = SystemClock.uptimeMillis();
                    boolean handled = top.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, code, 0));
                    top.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, code, 0));
                    // Only the ACTION_DOWN result decides whether focus is moved here.
                    if (!handled) {
                        moveFocus(top, code);
                    }
                }
                // File names keep only letters, digits and underscores, so "tap:Ver_todo" becomes
                // "tap_Ver_todo".
                show(front(stack), out, step++, arg.replaceAll("[^A-Za-z0-9_]", "_"));
            }
        } finally {
            // Touch mode outlives the test in this JVM; the other tests expect the default.
            androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        }
    }

    /** What the window does with an arrow key that no view took: focus moves that way (or lands somewhere). */
    private static void moveFocus(Activity activity, int code) {
        // Keys other than the four arrows map to 0 and leave focus alone.
        int direction = code == KeyEvent.KEYCODE_DPAD_LEFT ? View.FOCUS_LEFT : code == KeyEvent.KEYCODE_DPAD_RIGHT ? View.FOCUS_RIGHT
                : code == KeyEvent.KEYCODE_DPAD_UP ? View.FOCUS_UP : code == KeyEvent.KEYCODE_DPAD_DOWN ? View.FOCUS_DOWN : 0;
        View focused = activity.getWindow().getDecorView().findFocus();
        if (direction == 0) {
            return;
        }
        if (focused == null) {
            // With nothing focused, an arrow puts focus on the window's default view instead of
            // searching from a view.
            activity.getWindow().getDecorView().restoreDefaultFocus();
            return;
        }
        View next = focused.focusSearch(direction);
        if (next != null) {
            // When nothing lies in that direction, focus stays where it was.
            next.requestFocus(direction);
        }
    }

    /**
     * The activity in front: one that the front one started is launched (the one below pauses), a
     * finished one is left (it pauses, the one below resumes, then it stops and goes).
     */
    private static Activity front(java.util.ArrayDeque<ActivityController<? extends Activity>> stack) throws Exception {
        settle();
        // The bottom activity is never popped, even while finishing; show() then reports it as
        // closed.
        while (stack.size() > 1 && stack.peek().get().isFinishing()) {
            // Pause, resume the one below, then stop and destroy, in the order the doc comment
            // gives.
            ActivityController<? extends Activity> finished = stack.pop().pause();
            stack.peek().resume();
            finished.stop().destroy();
            settle();
        }
        // Takes at most one started activity per call. An intent without a component is dropped.
        Intent next = shadowOf(stack.peek().get()).getNextStartedActivity();
        if (next != null && next.getComponent() != null) {
            stack.peek().pause();
            stack.push(Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup());
        }
        return stack.peek().get();
    }

    private static void settle() throws InterruptedException {
        // Fifteen rounds of idling with 100 ms sleeps give real threads about 1.5 s; then the
        // looper's clock moves 500 ms so delayed posts run.
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
    }

    private static void show(Activity activity, File out, int step, String what) throws Exception {
        View root = activity.getWindow().getDecorView();
        StringBuilder text = new StringBuilder();
        collect(root, text);
        System.out.println("== " + step + " " + what + (activity.isFinishing() ? " (the activity closed)" : ""));
        System.out.print(text);
        // At least 1×1, because createBitmap throws on a zero width or height.
        int w = Math.max(1, root.getWidth()), h = Math.max(1, root.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The step is zero-padded to two digits, so files list in order up to step 99.
        File png = new File(out, String.format("%02d-%s.png", step, what));
        try (FileOutputStream stream = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("   (" + png.getPath() + ")");
    }

    /** The clickable view (or its clickable parent) that shows the label or has it as its description; the last one when several do. */
    private static View tappable(View view, String label, View found) {
        // A hidden view and everything under it are skipped.
        if (!view.isShown()) {
            return found;
        }
        CharSequence shown = view instanceof TextView ? ((TextView) view).getText() : view.getContentDescription();
        if (shown != null && shown.toString().equals(label)) {
            // Walks up to the first clickable ancestor. A match with no clickable ancestor falls
            // through to searching its children.
            for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                if (v.isClickable()) {
                    return v;
                }
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // A later match replaces an earlier one, so the last one in tree order wins.
                found = tappable(((ViewGroup) view).getChildAt(i), label, found);
            }
        }
        return found;
    }

    private static void collect(View view, StringBuilder text) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Focused text is marked " >"; a focused view without text is listed by its class
            // name.
            text.append(view.isFocused() ? " >" : "  ").append(((TextView) view).getText()).append('\n');
        } else if (view.isFocused()) {
            text.append(" > [").append(view.getClass().getSimpleName()).append(" focused]\n");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
