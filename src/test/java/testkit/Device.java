/*
 * Drives an app under Robolectric the way a user would. Device keeps its own activity stack of
 * controllers, with parallel lists of request codes and request intents; start pushes onto all
 * three and destroyTop pops all three. follow, run from settle, turns the activity starts, service
 * starts and finishes that Robolectric records into stack changes and delivers results to the
 * screen below. Each user action sends its input and then calls settle, so the app's reaction is
 * followed before the next step. Reading the screen for find, the text dump and screenshots goes
 * through the window manager's root views, filtered to the current activity's windows.
 */
package testkit;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * A user's hand on the device: starts the app from its manifest's launcher, follows the activities
 * it starts, and taps, types and presses back through the views as a touch would.
 */
public class Device {

    /**
     * Started in the constructor, so it is up before launch starts any screen.
     */
    public final StubServer server;
    /**
     * The top screen is the last element; the list stays index-aligned with requestCodes and
     * requestIntents, and every push or pop changes all three.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /**
     * -1 marks a screen not started for a result (launch, open, or a plain start); follow delivers
     * a result only for codes of 0 or more.
     */
    private final List<Integer> requestCodes = new ArrayList<>();
    private final List<Intent> requestIntents = new ArrayList<>();
    /**
     * Remembers the newest toast text so screen() can keep reporting it between settles.
     */
    private String lastToast;
    /**
     * Set on the first registration, so launch, open and restart register the manifest's receivers
     * only once per Device.
     */
    private boolean receiversDone;
    /**
     * Stays null unless withServices is called, and follow then leaves service starts recorded but
     * unrun; entries are keyed by service class name, so a second start reaches the same running
     * service.
     */
    private Map<String, ServiceController<? extends Service>> services;
    /**
     * Pre-incremented before each start command, so the start ids handed to services run 1, 2, 3
     * and so on.
     */
    private int serviceStarts;
    /** Runs once, just before the next screen starts on top of the current one. */
    public Runnable beforeNextScreen;

    public Device() {
        server = StubServer.start();
    }

    /**
     * Mounts the phone's shared storage (the "SD card"). Paths the app keeps in static fields would
     * outlive the test's storage, so only the tests that need it mount it.
     */
    public Device withStorage() {
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        return this;
    }

    /**
     * Also runs the services the app starts (Robolectric only records a start), as Android does.
     * A service's static state lives as long as the test JVM, so only the tests of a service ask.
     */
    public Device withServices() {
        services = new HashMap<>();
        return this;
    }

    /**
     * An explicit component is used as it stands; only an intent without one is resolved through
     * the package manager, and an intent that still names no service is logged and dropped.
     */
    @SuppressWarnings("unchecked")
    private void startService(Intent intent) {
        ComponentName cn = intent.getComponent();
        ResolveInfo ri = cn == null ? app().getPackageManager().resolveService(intent, 0) : null;
        if (ri != null) cn = new ComponentName(ri.serviceInfo.packageName, ri.serviceInfo.name);
        if (cn == null) {
            System.out.println("[device] no service handles " + intent);
            return;
        }
        // create runs only on a class's first start; later starts deliver only onStartCommand to
        // the same instance, as for a running service on a device.
        ServiceController<? extends Service> c = services.get(cn.getClassName());
        if (c == null) {
            try {
                c = Robolectric.buildService((Class<? extends Service>) Class.forName(cn.getClassName()), intent).create();
            } catch (ClassNotFoundException e) {
                System.out.println("[device] service class not in the build: " + cn.getClassName());
                return;
            }
            services.put(cn.getClassName(), c);
        }
        // Each start carries its own intent, no start flags, and the next start id.
        c.withIntent(intent).startCommand(0, ++serviceStarts);
    }

    public Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Robolectric registers none of the manifest's receivers here: each is registered once with its
     * whole filters (actions, categories), as Android matches them.
     */
    private void registerManifestReceivers() {
        // Any later call returns here, which also keeps restart from registering a second copy of
        // each receiver.
        if (receiversDone) return;
        receiversDone = true;
        try {
            android.content.pm.PackageInfo pi = app().getPackageManager().getPackageInfo(app().getPackageName(), android.content.pm.PackageManager.GET_RECEIVERS);
            for (android.content.pm.ActivityInfo r : pi.receivers == null ? new android.content.pm.ActivityInfo[0] : pi.receivers) {
                boolean registered = false;
                // A manifest receiver whose class already has a registration is skipped, so one
                // the app registered itself is not doubled.
                for (ShadowApplication.Wrapper w : shadowOf(app()).getRegisteredReceivers()) {
                    registered |= w.broadcastReceiver.getClass().getName().equals(r.name);
                }
                if (registered) continue;
                // One registration for each of the receiver's intent filters, each with a fresh
                // instance built by its no-argument constructor.
                for (android.content.IntentFilter f : shadowOf(app().getPackageManager()).getIntentFiltersForReceiver(new ComponentName(r.packageName, r.name))) {
                    app().registerReceiver((android.content.BroadcastReceiver) Class.forName(r.name).getDeclaredConstructor().newInstance(), f,
                            r.exported ? android.content.Context.RECEIVER_EXPORTED : android.content.Context.RECEIVER_NOT_EXPORTED);
                }
            }
        } catch (ReflectiveOperationException | android.content.pm.PackageManager.NameNotFoundException e) {
            // A receiver class that cannot be built, or a package the manager does not know, stops
            // the run with an unchecked exception.
            throw new IllegalStateException(e);
        }
    }

    /** Starts the launcher activity, as Android does when the user taps the app's icon. */
    public Device launch() {
        registerManifestReceivers();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app().getPackageName());
        // When several activities are launchers, the first one the package manager lists is taken.
        List<ResolveInfo> found = app().getPackageManager().queryIntentActivities(main, 0);
        if (found.isEmpty()) throw new IllegalStateException("no launcher activity in the manifest");
        main.setComponent(new ComponentName(app().getPackageName(), found.get(0).activityInfo.name));
        // The flag matches what a launcher sets; start itself looks only at CLEAR_TOP among the
        // flags.
        main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code -1 and no request intent: nothing is sent back when this screen finishes.
        start(main, -1, null);
        settle(300);
        return this;
    }

    /** Starts an activity by intent, as another app or a link would. */
    public Device open(Intent intent) {
        registerManifestReceivers();
        start(intent, -1, null);
        settle(300);
        return this;
    }

    /**
     * Places an activity on the stack as Android's launch rules would: implicit intents are
     * resolved first, a singleTop screen already on top gets onNewIntent, and a CLEAR_TOP,
     * singleTask or singleInstance start reuses an earlier instance. Otherwise the process's
     * instrumentation builds a new instance that goes through create and then start, resume and
     * focus.
     */
    @SuppressWarnings("unchecked")
    private void start(Intent intent, int requestCode, Intent requestIntent) {
        ComponentName cn = intent.getComponent();
        if (cn == null) {
            ResolveInfo ri = app().getPackageManager().resolveActivity(intent, 0);
            if (ri == null || ri.activityInfo == null) {
                System.out.println("[device] nothing handles " + intent);
                return;
            }
            cn = new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name);
            // A copy with the component set is started, so the caller's intent is left as it was.
            intent = new Intent(intent).setComponent(cn);
        }
        Class<? extends Activity> cls;
        try {
            cls = (Class<? extends Activity>) Class.forName(cn.getClassName());
        } catch (ClassNotFoundException e) {
            System.out.println("[device] activity class not in the build: " + cn.getClassName());
            return;
        }
        // Falls back to standard mode when the package manager has no entry for the component.
        int mode = android.content.pm.ActivityInfo.LAUNCH_MULTIPLE;
        try {
            mode = app().getPackageManager().getActivityInfo(cn, 0).launchMode;
        } catch (android.content.pm.PackageManager.NameNotFoundException ignored) {
        }
        // For example, a singleTop screen B started while B is on top gets the intent through
        // onNewIntent, and the stack keeps one B.
        if (mode == android.content.pm.ActivityInfo.LAUNCH_SINGLE_TOP && !stack.isEmpty() && top().get().getClass() == cls) {
            top().newIntent(intent);
            return;
        }
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0
                || mode == android.content.pm.ActivityInfo.LAUNCH_SINGLE_TASK
                || mode == android.content.pm.ActivityInfo.LAUNCH_SINGLE_INSTANCE) {
            // Searches from the top for an instance of the class; if one is found, every screen
            // above it is destroyed and it receives the intent, and if none is found, a new
            // instance is made below.
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).get().getClass() == cls) {
                    while (stack.size() > i + 1) destroyTop();
                    stack.get(i).newIntent(intent);
                    return;
                }
            }
        }
        // As on a device, the process's instrumentation makes the activity: the plugin framework's
        // creates a plugin's activity in place of the host container an intent names.
        ActivityController<? extends Activity> c;
        try {
            c = ActivityController.of(android.app.ActivityThread.currentActivityThread().getInstrumentation()
                    .newActivity(cls.getClassLoader(), cn.getClassName(), intent), intent);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // The screen below is paused and loses focus before the new one is pushed, so only the top
        // window is focused.
        if (!stack.isEmpty() && top().get().isResumed()) top().pause().windowFocusChanged(false);
        stack.add(c);
        requestCodes.add(requestCode);
        requestIntents.add(requestIntent);
        // as Android: an activity that finishes in onCreate is destroyed without being started;
        // the top screen's window has the focus (drop-downs open only in a focused window)
        c.create();
        // A screen that finished in onCreate is left only created; follow sees it finishing and
        // pops it.
        if (!c.get().isFinishing()) c.start().postCreate(null).resume().visible().windowFocusChanged(true);
    }

    /**
     * Throws on an empty stack, so each caller checks for emptiness first.
     */
    private ActivityController<? extends Activity> top() {
        return stack.get(stack.size() - 1);
    }

    public Activity current() {
        return stack.isEmpty() ? null : top().get();
    }

    /**
     * Fails the test with the name of the screen actually shown, or "no screen", when the top
     * activity is not of the wanted class.
     */
    @SuppressWarnings("unchecked")
    public <T extends Activity> T current(Class<T> cls) {
        Activity a = current();
        if (!cls.isInstance(a)) throw new AssertionError("on " + (a == null ? "no screen" : a.getClass().getName()) + ", not " + cls.getName());
        return (T) a;
    }

    /**
     * Pops the three parallel lists together; a RuntimeException thrown while closing is logged,
     * so restart and back-stack popping still go on.
     */
    private void destroyTop() {
        ActivityController<? extends Activity> c = stack.remove(stack.size() - 1);
        requestCodes.remove(requestCodes.size() - 1);
        requestIntents.remove(requestIntents.size() - 1);
        try {
            c.close();
        } catch (RuntimeException e) {
            System.out.println("[device] " + e);
        }
    }

    /** Lets time pass (ms of the app's clock) while following what the app starts and finishes. */
    public Device settle(long ms) {
        // Advances the main looper in 50 ms steps until at least ms have passed and three steps in
        // a row moved nothing. For example, settle(300) takes six steps, but if the sixth starts a
        // screen, three quiet steps more follow, 450 ms in all.
        long step = 50;
        long done = 0;
        int quiet = 0;
        while (done < ms || quiet < 3) {
            ShadowLooper.idleMainLooper(step, java.util.concurrent.TimeUnit.MILLISECONDS);
            // scrolling views move on as each frame is drawn on a device (a list's pull-to-refresh header closes)
            for (View r : roots()) computeScroll(r);
            // Scrolling views are stepped once per 50 ms step.
            done += step;
            boolean moved = follow();
            try {
                // A short real-time sleep lets work on other threads progress; the idle after it
                // runs whatever they posted to the main looper without moving its clock.
                Thread.sleep(10);
            } catch (InterruptedException ignored) {
            }
            ShadowLooper.idleMainLooper();
            quiet = moved ? 0 : quiet + 1;
            // A hard cap 20 s of app time past the request stops a screen that keeps starting
            // things from looping forever.
            if (done > ms + 20000) break;
        }
        // The newest toast is remembered here so that later dumps still show it.
        CharSequence t = ShadowToast.getTextOfLatestToast();
        if (t != null) lastToast = t.toString();
        return this;
    }

    /**
     * Applies up to 20 transitions per call and tells settle whether any happened. Each pass takes
     * the first of these that applies: a start for a result from the top screen, then any activity
     * start recorded on the application, then a service start (only with withServices), then a
     * finishing top screen.
     */
    private boolean follow() {
        boolean moved = false;
        for (int guard = 0; guard < 20; guard++) {
            Activity a = current();
            Intent next = null;
            int code = -1;
            if (a != null) {
                ShadowActivity sa = shadowOf(a);
                // Taking the start from the top activity's shadow consumes it, and it also yields
                // the request code.
                ShadowActivity.IntentForResult r = sa.getNextStartedActivityForResult();
                if (r != null) {
                    next = r.intent;
                    code = r.requestCode;
                    // Robolectric also keeps this start in the application's list: drop that copy
                    ShadowApplication app = shadowOf(app());
                    Intent dup = app.peekNextStartedActivity();
                    // filterEquals compares action, data, type, component and categories but not
                    // extras; only a matching copy at the head of the application's list is
                    // dropped.
                    if (dup != null && dup.filterEquals(next)) app.getNextStartedActivity();
                }
            }
            if (next == null) {
                ShadowApplication app = shadowOf(app());
                next = app.getNextStartedActivity();
            }
            if (next != null) {
                // The hook is cleared before it runs, so it fires for one screen only even if it
                // starts more.
                Runnable before = beforeNextScreen;
                beforeNextScreen = null;
                if (before != null) before.run();
                // The started intent doubles as the request intent; with code -1, as for any plain
                // start, no result goes back.
                start(next, code, next);
                moved = true;
                continue;
            }
            Intent service = services == null ? null : shadowOf(app()).getNextStartedService();
            if (service != null) {
                startService(service);
                moved = true;
                continue;
            }
            if (a != null && a.isFinishing()) {
                // The top entry's request code and intent, and its result, are read before
                // destroyTop pops them.
                int reqCode = requestCodes.get(requestCodes.size() - 1);
                Intent reqIntent = requestIntents.get(requestIntents.size() - 1);
                ShadowActivity sa = shadowOf(a);
                int resultCode = sa.getResultCode();
                Intent data = sa.getResultIntent();
                destroyTop();
                moved = true;
                if (!stack.isEmpty()) {
                    Activity below = current();
                    // Only a screen started for a result passes its result code and data back to
                    // the screen below it.
                    if (reqCode >= 0 && reqIntent != null) {
                        shadowOf(below).receiveResult(reqIntent, resultCode, data);
                    }
                    // The screen below regains resume and focus; when the stack is empty, nothing
                    // is resumed.
                    top().resume().windowFocusChanged(true);
                }
                continue;
            }
            break;
        }
        return moved;
    }

    // ---- the user's actions

    /** Taps the view whose text, hint, content description or id name is the given one. */
    public Device tap(String what) {
        // When no view matches but the web engine takes a link with this text, the tap is done and
        // only settling remains.
        if (findOrNull(what) == null && WebEngine.tapLink(current(), what)) return settle(300);
        View v = find(what);
        touch(v);
        settle(300);
        return this;
    }

    public Device longPress(String what) {
        View v = find(what);
        // When the view itself takes no long press, the enclosing list's item long-click listener,
        // if it has one, gets the view's row and position.
        if (!v.performLongClick()) {
            AdapterView<?> list = adapterViewOf(v);
            if (list != null) {
                View row = rowOf(list, v);
                int pos = list.getPositionForView(row);
                if (list.getOnItemLongClickListener() != null) {
                    list.getOnItemLongClickListener().onItemLongClick(list, row, pos, list.getItemIdAtPosition(pos));
                }
            }
        }
        settle(300);
        return this;
    }

    /** Types text into the field found by id name, hint or current text (replacing what it holds). */
    public Device type(String field, String text) {
        View v = find(field);
        if (!(v instanceof EditText)) throw new AssertionError(field + " is no text field: " + v);
        // Focus comes first so that the field is the one receiving the typed text.
        v.requestFocus();
        ((EditText) v).setText("");
        // key by key, as a keyboard types: the field's watchers see each character
        for (int i = 0; i < text.length(); i++) ((EditText) v).append(text.substring(i, i + 1));
        // A short settle lets watchers' posted work, such as search-as-you-type, run.
        settle(100);
        return this;
    }

    /** Presses the IME action (Enter) in the field. */
    public Device enter(String field) {
        EditText e = (EditText) find(field);
        // The mask keeps only the action part of the field's IME options, such as search or done,
        // so the field's editor-action listener sees the action it declared.
        e.onEditorAction(e.getImeOptions() & android.view.inputmethod.EditorInfo.IME_MASK_ACTION);
        settle(300);
        return this;
    }

    /** Drags a finger across the middle of the screen: "left" shows the next page of a pager, "right" the previous. */
    public Device swipe(String direction) {
        // The topmost window of the current screen takes the swipe, and the activity's decor view
        // when none is found.
        View root = topRoot() != null ? topRoot() : current().getWindow().getDecorView();
        float y = root.getHeight() / 2f;
        // On a 720 px wide root, a left swipe runs from x 648 to 72 and a right swipe from 72 to
        // 648, at half the root's height.
        float from = root.getWidth() * ("left".equals(direction) ? 0.9f : 0.1f);
        float to = root.getWidth() * ("left".equals(direction) ? 0.1f : 0.9f);
        long t0 = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t0, t0, MotionEvent.ACTION_DOWN, from, y, 0));
        // Ten moves 10 ms apart and the lift at 110 ms make a quick stroke that a pager reads as a
        // fling.
        for (int i = 1; i <= 10; i++) {
            ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.MILLISECONDS);
            root.dispatchTouchEvent(MotionEvent.obtain(t0, t0 + 10 * i, MotionEvent.ACTION_MOVE, from + (to - from) * i / 10, y, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(t0, t0 + 110, MotionEvent.ACTION_UP, to, y, 0));
        // Forty 16 ms frames give a pager's scroller time to land on its page before the settle.
        for (int i = 0; i < 40; i++) {
            // each frame lets scrolling views move on, as drawing does on a device
            ShadowLooper.idleMainLooper(16, java.util.concurrent.TimeUnit.MILLISECONDS);
            computeScroll(root);
        }
        settle(300);
        return this;
    }

    /** Drags a finger slowly up (dp < 0) or down over the view, as a wheel picker is turned, and lets it settle. */
    public Device drag(String what, int dp) {
        View v = find(what);
        View root = v.getRootView();
        int[] loc = new int[2];
        v.getLocationInWindow(loc);
        float x = loc[0] + v.getWidth() / 2f;
        float y = loc[1] + v.getHeight() / 2f;
        // dp is turned into pixels by the display density: -50 dp at density 2 is -100 px, and
        // each of the 20 moves adds -5 px.
        float dy = dp * v.getResources().getDisplayMetrics().density;
        long t0 = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t0, t0, MotionEvent.ACTION_DOWN, x, y, 0));
        // Twenty moves 100 ms apart drag the finger slowly over two seconds.
        for (int i = 1; i <= 20; i++) {
            // each frame lays the moved rows out, as drawing does on a device
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            root.dispatchTouchEvent(MotionEvent.obtain(t0, t0 + 100 * i, MotionEvent.ACTION_MOVE, x, y + dy * i / 20, 0));
        }
        // The finger rests at its end point for a second before lifting, so the release comes
        // after no movement.
        root.dispatchTouchEvent(MotionEvent.obtain(t0, t0 + 3000, MotionEvent.ACTION_MOVE, x, y + dy, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t0, t0 + 3000, MotionEvent.ACTION_UP, x, y + dy, 0));
        for (int i = 0; i < 40; i++) {
            ShadowLooper.idleMainLooper(16, java.util.concurrent.TimeUnit.MILLISECONDS);
            computeScroll(root);
        }
        settle(300);
        return this;
    }

    /**
     * Walks the whole tree depth first, so every nested scroller takes its next step.
     */
    private static void computeScroll(View v) {
        v.computeScroll();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) computeScroll(((ViewGroup) v).getChildAt(i));
        }
    }

    /** Turns the phone: the top screen is made again for the new orientation, as Android does. */
    public Device rotate() {
        // recreate tears down the top activity and builds it again in place on the same
        // controller.
        top().recreate();
        return settle(300);
    }

    public Device back() {
        Activity a = current();
        // With no screen on the stack, back does nothing.
        if (a == null) return this;
        View root = topRoot();
        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        KeyEvent up = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
        // A dialog or popup above the activity takes the back press on its own root view.
        if (root != null && root != a.getWindow().getDecorView()) {
            root.dispatchKeyEvent(down);
            root.dispatchKeyEvent(up);
        } else if (a.getWindow().getDecorView().getKeyDispatcherState() != null) {
            // as the window does: the up press goes back only when the down press was tracked,
            // so a screen that takes the down press itself (press back twice to leave) stays
            KeyEvent.DispatcherState state = a.getWindow().getDecorView().getKeyDispatcherState();
            down.dispatch(a, state, a);
            up.dispatch(a, state, a);
        } else if (!a.dispatchKeyEvent(down) || !a.dispatchKeyEvent(up)) {
            a.onBackPressed();
        }
        settle(300);
        return this;
    }

    /** A second start of the app: every screen closes, then the launcher starts again. */
    public Device restart() {
        while (!stack.isEmpty()) destroyTop();
        // Started services and registered receivers are kept, and receiversDone stays set, so
        // launch registers nothing again.
        return launch();
    }

    private void touch(View v) {
        // a hand scrolls a view below the fold into sight first
        v.requestRectangleOnScreen(new android.graphics.Rect(0, 0, v.getWidth(), v.getHeight()), true);
        // The idle lets a scroll caused by the request move the view before its place is read.
        ShadowLooper.idleMainLooper();
        int[] loc = new int[2];
        v.getLocationInWindow(loc);
        float x = loc[0] + v.getWidth() / 2f;
        float y = loc[1] + v.getHeight() / 2f;
        View root = v.getRootView();
        long t = SystemClock.uptimeMillis();
        boolean handled = false;
        // A real touch is sent only to a laid-out, shown view, at its centre; the up comes 60 ms
        // of looper time after the down, well short of a long press.
        if (v.getWidth() > 0 && v.getHeight() > 0 && v.isShown()) {
            MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0);
            MotionEvent up = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0);
            handled = root.dispatchTouchEvent(down);
            ShadowLooper.idleMainLooper(60, java.util.concurrent.TimeUnit.MILLISECONDS);
            handled &= root.dispatchTouchEvent(up);
            ShadowLooper.idleMainLooper();
        }
        // When the touch went unhandled, a view inside a list clicks its row as an item, and any
        // other view clicks its nearest clickable ancestor, or the outermost view on the walk if
        // none is clickable.
        if (!handled) {
            AdapterView<?> list = adapterViewOf(v);
            if (list != null) {
                View row = rowOf(list, v);
                int pos = list.getPositionForView(row);
                list.performItemClick(row, pos, list.getItemIdAtPosition(pos));
            } else {
                View c = v;
                while (c != null && !c.isClickable() && c.getParent() instanceof View) c = (View) c.getParent();
                (c == null ? v : c).performClick();
            }
        }
    }

    /**
     * Returns the nearest AdapterView among the ancestors, or null when none of them is one.
     */
    private static AdapterView<?> adapterViewOf(View v) {
        for (Object p = v.getParent(); p instanceof View; p = ((View) p).getParent()) {
            if (p instanceof AdapterView) return (AdapterView<?>) p;
        }
        return null;
    }

    /**
     * The view must lie inside the list: the walk climbs to the list's direct child, which is the
     * row that positions are taken from.
     */
    private static View rowOf(AdapterView<?> list, View v) {
        View row = v;
        while (row.getParent() != list) row = (View) row.getParent();
        return row;
    }

    /** Taps the notification whose title or text holds the given text, as in the notification shade. */
    public Device tapNotification(String what) {
        // The first active notification whose title and text contain the text is tapped; its
        // content intent is sent, it is cancelled when it auto-cancels, and the settle follows
        // whatever the intent started.
        NotificationManager nm = (NotificationManager) app().getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        for (android.service.notification.StatusBarNotification sbn : nm.getActiveNotifications()) {
            Notification n = sbn.getNotification();
            if (!notificationText(n).contains(what)) continue;
            try {
                n.contentIntent.send();
            } catch (android.app.PendingIntent.CanceledException e) {
                throw new IllegalStateException(e);
            }
            if ((n.flags & Notification.FLAG_AUTO_CANCEL) != 0) nm.cancel(sbn.getTag(), sbn.getId());
            settle(300);
            return this;
        }
        // No notification matched: the test fails and prints the whole screen dump.
        throw new AssertionError("no notification '" + what + "':\n" + screen());
    }

    private static String notificationText(Notification n) {
        // A missing title or text appears as "null", since string concatenation turns null into
        // that word.
        return n.extras.getCharSequence(Notification.EXTRA_TITLE) + ": " + n.extras.getCharSequence(Notification.EXTRA_TEXT);
    }

    // ---- reading the screen

    /** The root views of the windows on screen (activity, dialogs, popups), the topmost last. */
    public static List<View> roots() {
        // Reads the window manager's hidden list of root views by reflection; the list is copied,
        // so the removal below leaves the framework's own list untouched.
        try {
            Class<?> g = Class.forName("android.view.WindowManagerGlobal");
            Object wmg = g.getMethod("getInstance").invoke(null);
            Field f = g.getDeclaredField("mViews");
            f.setAccessible(true);
            @SuppressWarnings("unchecked")
            List<View> views = new ArrayList<>((List<View>) f.get(wmg));
            // A root is dropped only when it is neither shown nor VISIBLE.
            views.removeIf(v -> !v.isShown() && v.getVisibility() != View.VISIBLE);
            return views;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * From the topmost window down, returns the first that is the current activity's decor or
     * whose context is, or wraps, the activity; with no activity, the topmost root is returned.
     */
    private View topRoot() {
        List<View> roots = roots();
        Activity a = current();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View r = roots.get(i);
            if (a != null && r == a.getWindow().getDecorView()) return r;
            if (a == null || r.getContext() == a || unwrap(r.getContext()) == a) return r;
        }
        return a == null ? null : a.getWindow().getDecorView();
    }

    /**
     * Unwraps ContextWrappers until an Activity or a context that is no wrapper is reached, so a
     * dialog built on a wrapped context maps back to its activity.
     */
    private static Object unwrap(android.content.Context c) {
        while (c instanceof android.content.ContextWrapper && !(c instanceof Activity)) {
            c = ((android.content.ContextWrapper) c).getBaseContext();
        }
        return c;
    }

    /** The view on screen (topmost window first) matching the text, hint, description or id name. */
    public View find(String what) {
        View v = findOrNull(what);
        if (v == null) throw new AssertionError("no view '" + what + "' on screen:\n" + screen());
        return v;
    }

    /**
     * Windows are searched topmost first, and each with an exact pass before a partial one: an
     * exact match beats a partial one in the same window, but a partial match in a higher window
     * beats an exact one below it.
     */
    public View findOrNull(String what) {
        List<View> roots = windowsOfCurrent();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View v = search(roots.get(i), what, true);
            if (v == null) v = search(roots.get(i), what, false);
            if (v != null) return v;
        }
        return null;
    }

    /**
     * Keeps the roots that belong to the current activity, or all roots when there is none, and
     * falls back to the activity's decor so the list is empty only with no screen at all.
     */
    private List<View> windowsOfCurrent() {
        List<View> out = new ArrayList<>();
        Activity a = current();
        for (View r : roots()) {
            if (a == null || r == a.getWindow().getDecorView() || unwrap(r.getContext()) == a) out.add(r);
        }
        if (out.isEmpty() && a != null) out.add(a.getWindow().getDecorView());
        return out;
    }

    /**
     * A pre-order, depth-first search that skips hidden subtrees entirely.
     */
    private View search(View v, String what, boolean exact) {
        if (!v.isShown()) return null;
        if (matches(v, what, exact)) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = search(g.getChildAt(i), what, exact);
                if (f != null) return f;
            }
        }
        return null;
    }

    /**
     * Tested in this order: id name, content description, then text and hint. For example, "Log
     * in" against the text "Log in now" fails the exact pass but matches in the partial one; an
     * empty query never matches partially.
     */
    private static boolean matches(View v, String what, boolean exact) {
        String id = idName(v);
        if (id != null && id.equals(what)) return true;
        CharSequence d = v.getContentDescription();
        if (d != null && d.toString().equals(what)) return true;
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            String s = t.getText().toString().trim();
            String h = t.getHint() == null ? "" : t.getHint().toString();
            if (exact) return s.equals(what) || (s.isEmpty() && h.equals(what));
            return !what.isEmpty() && (s.contains(what) || h.contains(what));
        }
        return false;
    }

    static String idName(View v) {
        // Views without an id or with a generated non-positive one have no name, and an id with no
        // resource entry throws, which also yields null.
        if (v.getId() == View.NO_ID || v.getId() <= 0) return null;
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** What the screen shows: the current screen's name, its windows' visible texts and controls. */
    public String screen() {
        StringBuilder sb = new StringBuilder();
        Activity a = current();
        sb.append("== ").append(a == null ? "(no screen)" : a.getClass().getSimpleName()).append('\n');
        for (View r : windowsOfCurrent()) {
            // Each window other than the activity's own is marked, so dialogs and popups stand out
            // in the dump.
            if (a == null || r != a.getWindow().getDecorView()) sb.append("  [window]\n");
            dump(r, sb, 1);
        }
        NotificationManager nm = (NotificationManager) app().getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        for (android.service.notification.StatusBarNotification sbn : nm.getActiveNotifications()) {
            sb.append("  [notification] ").append(notificationText(sbn.getNotification())).append('\n');
        }
        CharSequence t = ShadowToast.getTextOfLatestToast();
        // A toast shown since the last settle replaces the remembered one, and the remembered one
        // is printed even when no toast is current.
        if (t != null && !t.toString().equals(lastToast)) lastToast = t.toString();
        if (lastToast != null) sb.append("  [toast] ").append(lastToast).append('\n');
        return sb.toString();
    }

    public String lastToast() {
        CharSequence t = ShadowToast.getTextOfLatestToast();
        // Prefers the live newest toast and falls back to the remembered text.
        return t == null ? lastToast : t.toString();
    }

    private static void dump(View v, StringBuilder sb, int depth) {
        // A view that is not VISIBLE is skipped with its whole subtree.
        if (v.getVisibility() != View.VISIBLE) return;
        String id = idName(v);
        String line = null;
        // EditText and CompoundButton are tested before TextView, as both are TextViews and would
        // otherwise print as plain text.
        if (v instanceof EditText) {
            EditText e = (EditText) v;
            line = "[field " + (id == null ? "" : id) + "] " + e.getText() + (e.getText().length() == 0 && e.getHint() != null ? "(" + e.getHint() + ")" : "");
        } else if (v instanceof CompoundButton) {
            CompoundButton c = (CompoundButton) v;
            line = "[" + (c.isChecked() ? "x" : " ") + "] " + c.getText() + (id == null ? "" : "  #" + id);
        } else if (v instanceof TextView) {
            CharSequence s = ((TextView) v).getText();
            if (s != null && s.toString().trim().length() > 0) {
                line = s.toString().trim().replace('\n', ' ') + (v.isClickable() && id != null ? "  #" + id : "");
            }
        } else if (v instanceof ImageView && v.isClickable() && id != null) {
            line = "[image #" + id + "]";
        } else if (v instanceof android.webkit.WebView) {
            line = WebEngine.of((android.webkit.WebView) v).describe();
        } else if (v instanceof AdapterView) {
            line = "[list #" + (id == null ? "" : id) + ": " + ((AdapterView<?>) v).getCount() + " items]";
        }
        if (line != null) {
            for (int i = 0; i < depth; i++) sb.append("  ");
            sb.append(line).append('\n');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            // Children are indented one level deeper only below a view that printed a line.
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), sb, depth + (line == null ? 0 : 1));
        }
    }

    /** Draws the current screen's windows into a PNG file. */
    public File screenshot(String name) {
        File dir = new File("target/screenshots");
        dir.mkdirs();
        File f = new File(dir, name + ".png");
        List<View> roots = windowsOfCurrent();
        // With no windows, the path is returned and no file is written.
        if (roots.isEmpty()) return f;
        // The first window sets the image size; every window is drawn at its screen position onto
        // a white background, topmost last.
        View base = roots.get(0);
        // At least one pixel each way, since a bitmap cannot have a zero width or height, as with
        // a window not yet laid out.
        int w = Math.max(1, base.getWidth());
        int h = Math.max(1, base.getHeight());
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        canvas.drawColor(0xFFFFFFFF);
        for (View r : roots) {
            int[] loc = new int[2];
            r.getLocationOnScreen(loc);
            canvas.save();
            canvas.translate(loc[0], loc[1]);
            r.draw(canvas);
            canvas.restore();
        }
        try (FileOutputStream out = new FileOutputStream(f)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return f;
    }
}
