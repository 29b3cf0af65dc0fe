/*
 * Runs the app's activities inside Robolectric in place of the system's activity manager. It keeps
 * a back stack of activity controllers, with a parallel list of each one's request code, and
 * drives each entry's lifecycle as screens start and finish. launch must come first, since the
 * other methods read the stack's front. Every user action ends in settle, which idles the main
 * looper, turns started intents into new entries and finished activities into removals that pass
 * results down. It returns after four quiet rounds with no busy RxJava io thread.
 */
package com.bradavia.cywl.start;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's host under Robolectric, used by the start and by the tests: launches the launcher
 * activity from its launch intent, starts each activity the app starts, hands results back,
 * and does what a person does on a phone: type, tap, back.
 */
public class Phone {
    /**
     * Bottom screen at index 0, front last; entries line up by index with requestCodes, so both
     * lists are always added to and removed from together.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /**
     * -1 for the launcher and for plain startActivity calls, since Android's startActivity passes
     * -1 to startActivityForResult; only codes of 0 or more hand a result down on finish.
     */
    private final List<Integer> requestCodes = new ArrayList<>();

    /** Launches the app as installed with the permissions its manifest asks for allowed. */
    public Phone launch() {
        Application app = RuntimeEnvironment.getApplication();
        try {
            // Grants every permission the manifest requests, so the app's runtime permission
            // checks pass with no dialog.
            shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), -1);
        settle();
        return this;
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent, int requestCode) {
        if (intent.getComponent() == null) {
            return; // the system's own screens (a permission request, the installer) are not the app's
        }
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // singleTask: the screen already open takes the intent, the screens above it close
            if (RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode == ActivityInfo.LAUNCH_SINGLE_TASK) {
                // Searches from the bottom, so the lowest screen of that class takes the intent;
                // the screens above are only marked finishing here and leave the stack in settle's
                // removal pass, and no request code is added.
                for (int i = 0; i < stack.size(); i++) {
                    if (stack.get(i).get().getClass() == cls) {
                        for (int j = i + 1; j < stack.size(); j++) {
                            stack.get(j).get().finish();
                        }
                        stack.get(i).newIntent(intent);
                        return;
                    }
                }
            }
            if (!stack.isEmpty()) {
                // The old front is paused and stopped before the new screen is set up; settle
                // restarts and resumes it once the screens above are gone.
                stack.get(stack.size() - 1).pause().stop();
            }
            stack.add(Robolectric.buildActivity(cls, intent).setup());
            requestCodes.add(requestCode);
        } catch (ClassNotFoundException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs what is due on the main thread and waits for the server's answers, then follows started and finished activities. */
    public void settle() {
        // The counter resets on any round with a change or a busy io thread, and only quiet rounds
        // sleep, so each call ends with four 60 ms sleeps, about 240 ms, after the last change.
        for (int quiet = 0; quiet < 4; ) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean changed = false;
            // start() appends at the end, so a screen started during this pass is scanned only in
            // the next round, which the changed flag guarantees.
            for (int i = stack.size() - 1; i >= 0; i--) {
                ShadowActivity shadow = shadowOf(stack.get(i).get());
                ShadowActivity.IntentForResult next;
                while ((next = shadow.getNextStartedActivityForResult()) != null) {
                    start(next.intent, next.requestCode);
                    changed = true;
                }
            }
            // From the top down, so remove(i) never shifts an index still to visit.
            for (int i = stack.size() - 1; i >= 0; i--) {
                Activity activity = stack.get(i).get();
                if (activity.isFinishing()) {
                    ActivityController<? extends Activity> c = stack.remove(i);
                    int requestCode = requestCodes.remove(i);
                    c.pause().stop().destroy();
                    // The result goes to the screen now just below, only if this one was started
                    // for a result and was not the bottom; its intent names the finished class.
                    if (i > 0 && requestCode >= 0) {
                        ShadowActivity shadow = shadowOf(activity);
                        shadowOf(stack.get(i - 1).get()).receiveResult(new Intent().setClassName(activity, activity.getClass().getName()),
                                shadow.getResultCode(), shadow.getResultIntent());
                    }
                    // Only removing the top brings the new top back. Example: with [A, B, C], C
                    // finishing at i = 2 leaves size 2, so B is restarted and resumed; B finishing
                    // at i = 1 while C stays leaves size 2, not 1, so C stays in front.
                    if (i == stack.size() && i > 0) {
                        stack.get(i - 1).restart().resume();
                    }
                    changed = true;
                }
            }
            // A busy io thread counts as a change, so the loop waits out a server request and
            // idles what it posts back.
            quiet = changed || working() ? 0 : quiet + 1;
            if (quiet > 0) {
                try {
                    Thread.sleep(60);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
    }

    /** A request or download on RxJava's io threads is still running. */
    private static boolean working() {
        // RxCachedThreadScheduler names RxJava's io threads; idle pooled ones wait in WAITING or
        // TIMED_WAITING, while one reading from the network is RUNNABLE, so only working ones
        // count.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().startsWith("RxCachedThreadScheduler") && t.getState() != Thread.State.WAITING
                    && t.getState() != Thread.State.TIMED_WAITING) {
                return true;
            }
        }
        return false;
    }

    public Activity front() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** The views of every window on screen, the front one last. */
    public List<View> windows() {
        List<View> views = new ArrayList<>();
        for (View v : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (v.isShown()) {
                views.add(v);
            }
        }
        // by their activity's place in the stack; an activity's dialogs over its own window
        views.sort((a, b) -> Integer.compare(rank(a), rank(b)));
        return views;
    }

    private int rank(View window) {
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) window.getLayoutParams();
        int i = 0;
        // Windows match activities by token; a window of no activity ends with i equal to the
        // stack size and sorts above all activity windows.
        while (i < stack.size() && stack.get(i).get().getWindow().getAttributes().token != params.token) {
            i++;
        }
        // Example: with [A, B], A's window ranks 0, A's dialog 1, B's window 2, B's dialog 3, and
        // a window of no activity 4 or 5; List.sort is stable, so ties keep the window manager's
        // order.
        return 2 * i + (params.type == WindowManager.LayoutParams.TYPE_BASE_APPLICATION ? 0 : 1);
    }

    /** The view with this id name in the front-most window that has one. */
    public View find(String idName) {
        int id = RuntimeEnvironment.getApplication().getResources().getIdentifier(idName, "id", "com.bradavia.cywl");
        List<View> windows = windows();
        // From the front window down, so a dialog's view hides one with the same id beneath it;
        // views found but not shown are passed over.
        for (int i = windows.size() - 1; i >= 0; i--) {
            View v = windows.get(i).findViewById(id);
            if (v != null && v.isShown()) {
                return v;
            }
        }
        throw new IllegalArgumentException("no view on screen: " + idName);
    }

    public Phone type(String idName, String text) {
        ((TextView) find(idName)).setText(text);
        settle();
        return this;
    }

    public Phone tap(String idName) {
        find(idName).performClick();
        settle();
        return this;
    }

    public Phone back() {
        Activity a = front();
        // Both down and up are sent because Activity handles back on the up of a tracked down; the
        // keys go to the front activity's window, not to a dialog over it.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        settle();
        return this;
    }

    /** Taps a link of the page in the web view "webview": calls its "jsObj" method with these arguments, as the page would. */
    public Phone js(String... call) {
        Object jsObj = shadowOf((WebView) find("webview")).getJavascriptInterface("jsObj");
        for (Method m : jsObj.getClass().getMethods()) {
            Class<?>[] types = m.getParameterTypes();
            if (m.getName().equals(call[0]) && types.length == call.length - 1) {
                Object[] args = new Object[types.length];
                for (int i = 0; i < types.length; i++) {
                    String a = call[i + 1];
                    // Only int and boolean are converted; other types get the string. Example:
                    // js:toActivity,2,6902001,商品 matches a three-parameter toActivity and, for
                    // int, int, String, passes 2, 6902001 and "商品"; non-numeric text for an int
                    // throws NumberFormatException.
                    args[i] = types[i] == int.class ? Integer.valueOf(a) : types[i] == boolean.class ? Boolean.valueOf(a) : a;
                }
                try {
                    m.setAccessible(true);
                    m.invoke(jsObj, args);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
                settle();
                return this;
            }
        }
        throw new IllegalArgumentException("no page call: " + call[0]);
    }

    /** Steps such as "type:et_user=13800000000;tap:btn_login;js:toActivity,2,6902001,商品;back", applied in order. */
    public Phone steps(String steps) {
        if (steps == null) {
            return this;
        }
        for (String step : steps.split(";")) {
            step = step.trim();
            if (step.startsWith("type:")) {
                // Splits at the first '=', so the text may hold '=' but the id cannot. Example:
                // type:et_user=13800000000 has '=' at 12, giving et_user and 13800000000; a type
                // step without '=' throws StringIndexOutOfBoundsException.
                int eq = step.indexOf('=');
                type(step.substring(5, eq), step.substring(eq + 1));
            } else if (step.startsWith("tap:")) {
                tap(step.substring(4));
            } else if (step.startsWith("js:")) {
                js(step.substring(3).split(","));
            } else if (step.equals("back")) {
                back();
            } else if (!step.isEmpty()) {
                throw new IllegalArgumentException("unknown step: " + step);
            }
        }
        return this;
    }

    /** The screen in front: its activity, the view tree of each window, the last toast. */
    public String screen() {
        StringBuilder out = new StringBuilder("activity: ").append(front() == null ? "none" : front().getClass().getName()).append('\n');
        for (View window : windows()) {
            dump(window, 0, out);
        }
        out.append("last toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        return out.toString();
    }

    private void dump(View v, int depth, StringBuilder out) {
        for (int i = 0; i < depth; i++) {
            out.append("  ");
        }
        out.append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            // An id with no resource entry, such as one from View.generateViewId, throws
            // Resources.NotFoundException, and the name is left out.
            try {
                out.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (RuntimeException ignored) {
            }
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.append(" \"").append(((TextView) v).getText()).append('"');
        }
        out.append(v.getVisibility() == View.VISIBLE ? "" : v.getVisibility() == View.GONE ? " (gone)" : " (invisible)").append('\n');
        if (v instanceof ViewGroup && v.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                dump(((ViewGroup) v).getChildAt(i), depth + 1, out);
            }
        }
    }

    /** Draws the front-most window into a PNG. */
    public void png(File file) throws Exception {
        List<View> windows = windows();
        View top = windows.get(windows.size() - 1);
        // Sizes are held at 1 or more because Bitmap.createBitmap rejects a zero width or height,
        // as for a window not laid out yet.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(top.getWidth(), 1), Math.max(top.getHeight(), 1), Bitmap.Config.ARGB_8888);
        top.draw(new Canvas(bitmap));
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }
}
