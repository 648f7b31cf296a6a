package cn.tellefen.app.host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.tellefen.app.activity.SplashActivity;
import cn.tellefen.app.widget.WheelView;
import cn.tellefen.server.StandInServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/**
 * The host's part of a phone: starts the app's launcher activity against the stand-in server, keeps
 * the stack of screens the app starts and finishes (passing results down), and acts on the screen
 * as a user would: show, tap, type, back, wait, open, pick, shot. Used by the start command and
 * by the job tests.
 */
public class Phone {

    /** One screen on the stack, with the request code it was started for (-1: none). */
    static class Screen {
        final ActivityController<? extends Activity> controller;
        final int requestCode;

        Screen(ActivityController<? extends Activity> controller, int requestCode) {
            this.controller = controller;
            this.requestCode = requestCode;
        }

        Activity activity() {
            return controller.get();
        }
    }

    public final StandInServer server;
    public final Application app;
    private final Deque<Screen> stack = new ArrayDeque<>();

    public Phone() throws IOException {
        server = new StandInServer().start(0);
        System.setProperty("server_url", server.url());
        app = RuntimeEnvironment.getApplication();
        // the user allows what the app asks for
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_SETTINGS, Manifest.permission.CAMERA,
                Manifest.permission.CALL_PHONE);
        locate(32.05838, 118.79647, "南京市", "320100");
    }

    /** Sets the phone's last known location (what the location stand-in reports). */
    public void locate(double lat, double lng, String city, String adcode) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setTime(System.currentTimeMillis());
        Bundle extras = new Bundle();
        extras.putString("city", city);
        extras.putString("adcode", adcode);
        l.setExtras(extras);
        shadowOf((LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE))
                .simulateLocation(l);
    }

    /** Launches the manifest's launcher activity. */
    public Phone start() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, SplashActivity.class);
        push(Robolectric.buildActivity(SplashActivity.class, launch), -1);
        settle();
        return this;
    }

    public void quit() {
        keyboard(null, false);
        while (!stack.isEmpty()) {
            Screen s = stack.pop();
            try {
                s.controller.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already gone
            }
        }
        server.stop();
        System.clearProperty("server_url");
        endProcess();
    }

    /**
     * The app's process ends: what it kept in static fields goes with it, so the next run (the
     * next test in this JVM) starts as a fresh process would. Robolectric resets Android's state
     * and the preferences' files, not the app's singletons: the event bus (the tabs' fragments
     * never unregister), the settings store (it would keep the old preferences in memory), the
     * request queue, the managers and the flags in Constant.
     */
    private static void endProcess() {
        Object queue = staticField("cn.tellefen.app.service.BasicService", "mQueue", null);
        if (queue instanceof com.android.volley.RequestQueue) ((com.android.volley.RequestQueue) queue).stop();
        staticField("de.greenrobot.event.EventBus", "defaultInstance", null);
        staticField("cn.tellefen.app.utils.AppConfig", "instance", null);
        staticField("cn.tellefen.app.manager.VersionManager", "versionManager", null);
        staticField("cn.tellefen.app.manager.AppStatusManager", "instance", null);
        staticField("cn.tellefen.app.utils.Constant", "isLogin", false);
        staticField("cn.tellefen.app.utils.Constant", "isShowVersion", false);
        staticField("cn.tellefen.app.utils.Constant", "currentCity", null);
        staticField("cn.tellefen.app.utils.Constant", "Location", null);
        staticField("cn.tellefen.app.activity.MainActivity", "isExit", false);
    }

    /** Sets a static field and returns what it held. */
    private static Object staticField(String cls, String name, Object value) {
        try {
            java.lang.reflect.Field f = Class.forName(cls).getDeclaredField(name);
            f.setAccessible(true);
            Object old = f.get(null);
            f.set(null, value);
            return old;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.peek().activity();
    }

    private void push(ActivityController<? extends Activity> c, int requestCode) {
        Screen below = stack.peek();
        keyboard(null, false);
        if (below != null) below.controller.pause();
        stack.push(new Screen(c, requestCode));
        c.setup();
        if (below != null) below.controller.stop();
    }

    /** Starts the activity an intent names, as the system would. */
    @SuppressWarnings("unchecked")
    private void launch(Intent intent, int requestCode) {
        try {
            Class<? extends Activity> cls;
            if (intent.getComponent() != null) {
                cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            } else {
                android.content.pm.ResolveInfo ri = app.getPackageManager().resolveActivity(intent, 0);
                if (ri == null) {
                    System.out.println("(no activity here for " + intent + ")");
                    return;
                }
                cls = (Class<? extends Activity>) Class.forName(ri.activityInfo.name);
            }
            push(Robolectric.buildActivity(cls, intent), requestCode);
        } catch (ClassNotFoundException e) {
            System.out.println("(no activity " + intent.getComponent() + ")");
        }
    }

    /** Runs the app until it is idle: the main looper, started and finished screens, answers. */
    public void settle() {
        long end = System.currentTimeMillis() + 20000;
        int last = -1;
        long quietSince = System.nanoTime();
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean changed = followScreens();
            if (layoutPending()) {
                // the next frame (a layout pass is posted one frame ahead on the phone's clock)
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(17));
                changed = true;
            }
            int served = server.served.get();
            if (changed || served != last) {
                last = served;
                quietSince = System.nanoTime();
            } else if (System.nanoTime() - quietSince > 400_000_000L && server.busy.get() == 0) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private boolean layoutPending() {
        View w = topWindow();
        return top() != null && (top().getWindow().getDecorView().isLayoutRequested() || w != null && w.isLayoutRequested());
    }

    /** Starts what the app asked to start and drops what it finished; true when anything changed. */
    private boolean followScreens() {
        boolean changed = false;
        Activity top = top();
        if (top != null) {
            // everything it started, in order (a screen may start two, e.g. home and a page over it)
            List<ShadowActivity.IntentForResult> started = new ArrayList<>();
            for (ShadowActivity.IntentForResult next; (next = shadowOf(top).getNextStartedActivityForResult()) != null; ) {
                shadowOf(top).getNextStartedActivity();
                started.add(0, next); // the shadow hands out the most recent first
            }
            for (ShadowActivity.IntentForResult next : started) {
                if (isPicker(next.intent)) {
                    pendingPick = next;
                    pickFor = top;
                } else {
                    launch(next.intent, next.requestCode);
                }
                changed = true;
            }
        }
        // a screen that finished while others were started over it just goes
        for (java.util.Iterator<Screen> it = stack.iterator(); it.hasNext(); ) {
            Screen s = it.next();
            if (s != stack.peek() && s.activity().isFinishing()) {
                it.remove();
                s.controller.destroy();
                changed = true;
            }
        }
        while (!stack.isEmpty() && top().isFinishing()) {
            Screen gone = stack.pop();
            keyboard(null, false);
            int code = shadowOf(gone.activity()).getResultCode();
            Intent data = shadowOf(gone.activity()).getResultIntent();
            gone.controller.pause().stop().destroy();
            Screen below = stack.peek();
            if (below != null) {
                below.controller.restart();
                if (gone.requestCode >= 0) {
                    shadowOf(below.activity()).callOnActivityResult(gone.requestCode, code, data);
                }
                below.controller.resume();
            }
            changed = true;
        }
        return changed;
    }

    private ShadowActivity.IntentForResult pendingPick;
    private Activity pickFor;

    private static boolean isPicker(Intent i) {
        String a = i.getAction();
        return Intent.ACTION_GET_CONTENT.equals(a) || Intent.ACTION_PICK.equals(a)
                || android.provider.MediaStore.ACTION_IMAGE_CAPTURE.equals(a) || Intent.ACTION_DIAL.equals(a)
                || Intent.ACTION_CALL.equals(a) || Intent.ACTION_VIEW.equals(a) || Intent.ACTION_SEND.equals(a);
    }

    // ---------------------------------------------------------------- what the user sees

    /**
     * The dialog on top: the last shown that still shows over the top screen (one shown earlier may
     * be left under a closed one).
     */
    private Dialog topDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = shown.get(i);
            if (d.isShowing() && (ownerOf(d) == null || ownerOf(d) == top())) return d;
        }
        return null;
    }

    /** The screen a dialog was made for (its context), or null. */
    private static Activity ownerOf(Dialog d) {
        android.content.Context c = d.getContext();
        while (c instanceof android.content.ContextWrapper && !(c instanceof Activity)) c = ((android.content.ContextWrapper) c).getBaseContext();
        return c instanceof Activity ? (Activity) c : null;
    }

    /** The window on top: an open dialog or popup, else the screen. */
    private View topWindow() {
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        if (popup != null && popup.isShowing()) return popup.getContentView().getRootView();
        Dialog d = topDialog();
        if (d != null && d.isShowing()) return d.getWindow().getDecorView();
        return top() == null ? null : top().getWindow().getDecorView();
    }

    /** The screen as text: activity, open dialog or popup, visible views, latest toast. */
    public String show() {
        settle();
        StringBuilder sb = new StringBuilder();
        sb.append("screen: ").append(top() == null ? "(none)" : top().getClass().getSimpleName()).append('\n');
        if (pendingPick != null) {
            sb.append("picker open: ").append(pendingPick.intent.getAction());
            // what it was opened for, e.g. the number a dial shows
            if (pendingPick.intent.getData() != null) sb.append(' ').append(pendingPick.intent.getData());
            sb.append('\n');
        }
        View w = topWindow();
        if (w != null && top() != null && w != top().getWindow().getDecorView()) {
            Dialog d = topDialog();
            sb.append(d != null && d.isShowing() && d.getWindow().getDecorView() == w
                    ? "dialog: " + d.getClass().getSimpleName() : "popup").append('\n');
        }
        if (w != null) describe(w, sb, 1);
        String toast = ShadowToast.getTextOfLatestToast();
        if (toast != null) sb.append("toast: ").append(toast).append('\n');
        return sb.toString();
    }

    private String idName(View v) {
        if (v.getId() == View.NO_ID || v.getId() < 0) return "";
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return "";
        }
    }

    private void describe(View v, StringBuilder sb, int depth) {
        if (v.getVisibility() != View.VISIBLE) return;
        String line = line(v);
        if (line != null) sb.append("  ".repeat(depth)).append(line).append('\n');
        if (v instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) v;
            for (int i = 0; i < list.getChildCount(); i++) {
                StringBuilder row = new StringBuilder();
                texts(list.getChildAt(i), row);
                if (row.length() == 0) clickables(list.getChildAt(i), row);
                if (row.length() > 0) {
                    sb.append("  ".repeat(depth + 1)).append("row ").append(list.getFirstVisiblePosition() + i)
                            .append(":").append(row).append('\n');
                }
            }
            return;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) describe(g.getChildAt(i), sb, line == null ? depth : depth + 1);
        }
    }

    private String line(View v) {
        String id = idName(v);
        StringBuilder sb = new StringBuilder();
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            if (t.getText().length() > 0) sb.append(" \"").append(t.getText()).append('"');
            if (v instanceof EditText && t.getHint() != null) sb.append(" hint=\"").append(t.getHint()).append('"');
        }
        if (v instanceof Checkable) sb.append(((Checkable) v).isChecked() ? " [x]" : " [ ]");
        if (v.isSelected() && v instanceof TextView) sb.append(" (selected)");
        if (v instanceof WheelView) {
            WheelView wheel = (WheelView) v;
            if (wheel.getAdapter() != null && wheel.getCurrentItem() >= 0) {
                sb.append(" = \"").append(wheel.getAdapter().getItem(wheel.getCurrentItem())).append('"');
            }
        }
        if (v instanceof ImageView && v.hasOnClickListeners() && id.isEmpty()) sb.append(" (image)");
        if (id.isEmpty() && sb.length() == 0) return null;
        return v.getClass().getSimpleName() + (id.isEmpty() ? "" : " " + id) + sb;
    }

    private void texts(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) sb.append(" \"").append(((TextView) v).getText()).append('"');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), sb);
        }
    }

    /** The id names of the clickable views of a row without text (e.g. a photo grid's cells). */
    private void clickables(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v.hasOnClickListeners() && !idName(v).isEmpty()) sb.append(" [").append(idName(v)).append(']');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) clickables(((ViewGroup) v).getChildAt(i), sb);
        }
    }

    // ---------------------------------------------------------------- acting

    private View find(View root, String what) {
        List<View> all = new ArrayList<>();
        collect(root, all);
        for (View v : all) if (what.equals(idName(v))) return v;
        // "id#n": the n-th view with that id name (e.g. the second cell of a photo grid)
        java.util.regex.Matcher nth = java.util.regex.Pattern.compile("(.+)#(\\d+)").matcher(what);
        if (nth.matches()) {
            int n = Integer.parseInt(nth.group(2));
            for (View v : all) if (nth.group(1).equals(idName(v)) && --n == 0) return v;
        }
        for (View v : all) if (v instanceof TextView && what.contentEquals(((TextView) v).getText())) return v;
        // a wheel without an id by the item it shows (as show prints it)
        for (View v : all) {
            if (v instanceof WheelView && ((WheelView) v).getAdapter() != null && ((WheelView) v).getCurrentItem() >= 0
                    && what.equals(((WheelView) v).getAdapter().getItem(((WheelView) v).getCurrentItem()))) return v;
        }
        View best = null;
        for (View v : all) {
            if (v instanceof TextView && ((TextView) v).getText().toString().contains(what)
                    && (best == null || ((TextView) v).getText().length() < ((TextView) best).getText().length())) best = v;
        }
        return best;
    }

    private void collect(View v, List<View> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    private View need(String what) {
        settle();
        View root = topWindow();
        View v = root == null ? null : find(root, what);
        if (v == null && root != null) v = scrollTo(root, what);
        if (v == null) throw new IllegalStateException("nothing to act on: " + what);
        return v;
    }

    /** Scrolls the lists on screen down a screenful at a time, as a user looks for what is below. */
    private View scrollTo(View root, String what) {
        List<View> all = new ArrayList<>();
        collect(root, all);
        for (View l : all) {
            if (!(l instanceof android.widget.AbsListView) || ((android.widget.AbsListView) l).getAdapter() == null) continue;
            android.widget.AbsListView list = (android.widget.AbsListView) l;
            int count = list.getAdapter().getCount();
            while (list.getChildCount() > 0 && list.getLastVisiblePosition() < count - 1) {
                int last = list.getLastVisiblePosition();
                list.setSelection(last);
                list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
                list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
                settle();
                View v = find(root, what);
                if (v != null) return v;
                if (list.getLastVisiblePosition() <= last) break;
            }
        }
        return null;
    }

    /** Clicks the view with that id name or text (a list row, a dialog button ...). */
    public Phone tap(String what) {
        View v = need(what);
        for (View c = v; c.getParent() instanceof View; c = (View) c.getParent()) {
            if (c.hasOnClickListeners() && !(c.getParent() instanceof AdapterView) && hasListAbove(c)) {
                // a button inside a list row: the button, not the row
                c.performClick();
                settle();
                return this;
            }
            if (c.getParent() instanceof AdapterView && c.hasOnClickListeners()) {
                // a row that handles its own clicks (e.g. a list's "more" footer)
                c.performClick();
                settle();
                return this;
            }
            if (c.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) c.getParent();
                int pos = list.getPositionForView(c);
                list.performItemClick(c, pos, list.getItemIdAtPosition(pos));
                settle();
                return this;
            }
        }
        View target = v;
        while (!target.isClickable() && target.getParent() instanceof View && !(target.getParent() instanceof AdapterView)) {
            target = (View) target.getParent();
        }
        View clicked = target.isClickable() ? target : v;
        // a disabled button takes no tap, as on a phone
        if (clicked.isEnabled()) clicked.performClick();
        settle();
        return this;
    }

    private static boolean hasListAbove(View v) {
        for (Object p = v.getParent(); p instanceof View; p = ((View) p).getParent()) if (p instanceof AdapterView) return true;
        return false;
    }

    /** Enters text into a field (a wheel picks the item with that text). */
    public Phone type(String what, String text) {
        View v = need(what);
        if (!(v instanceof WheelView) && !(v instanceof EditText) && v instanceof ViewGroup) {
            // a wheel without an id, inside the named view (e.g. a picker dialog's frame)
            List<View> inner = new ArrayList<>();
            collect(v, inner);
            View wheel = null;
            for (View e : inner) {
                if (e instanceof EditText) { wheel = null; break; }
                if (e instanceof WheelView && wheel == null) wheel = e;
            }
            if (wheel != null) v = wheel;
        }
        if (v instanceof WheelView) {
            WheelView wheel = (WheelView) v;
            for (int i = 0; i < wheel.getAdapter().getItemsCount(); i++) {
                if (text.equals(wheel.getAdapter().getItem(i))) wheel.setCurrentItem(i);
            }
        } else {
            if (!(v instanceof EditText) && v instanceof ViewGroup) {
                List<View> inner = new ArrayList<>();
                collect(v, inner);
                for (View e : inner) if (e instanceof EditText) { v = e; break; }
            }
            v.requestFocus();
            keyboard(v, true);
            ((TextView) v).setText(text);
        }
        settle();
        return this;
    }

    /** The soft keyboard's height while it shows over the screen, else 0. */
    private int keyboard;

    /**
     * Shows or hides the soft keyboard (half the display, as on a phone), as a phone does for a
     * field typed into and for a screen started or closed: the window's visible display frame (the
     * display less the keyboard) grows shorter while it shows, and the field's window lays out
     * again, so its global layout listeners see the change.
     */
    private void keyboard(View field, boolean show) {
        if (show == (keyboard > 0)) return;
        android.view.Display display = ShadowDisplay.getDefaultDisplay();
        int height = display.getHeight() + keyboard;
        keyboard = show ? height / 2 : 0;
        shadowOf(display).setHeight(height - keyboard);
        if (field != null) field.getRootView().requestLayout();
    }

    /** Presses the keyboard's action key (send, search, done ...) on a field, as its imeOptions set it. */
    public Phone enter(String what) {
        TextView field = (TextView) need(what);
        int action = field.getImeOptions() & android.view.inputmethod.EditorInfo.IME_MASK_ACTION;
        field.onEditorAction(action == 0 ? android.view.inputmethod.EditorInfo.IME_ACTION_DONE : action);
        settle();
        return this;
    }

    public Phone back() {
        settle();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        Dialog d = topDialog();
        if (popup != null && popup.isShowing()) popup.dismiss();
        else if (d != null && d.isShowing()) d.onBackPressed();
        else if (pendingPick != null) pendingPick = null;
        else if (top() != null) pressBackKey(top());
        settle();
        return this;
    }

    /** The back key as the system delivers it: down and up through the screen, so onKeyDown overrides see it. */
    private static void pressBackKey(Activity a) {
        long t = android.os.SystemClock.uptimeMillis();
        a.dispatchKeyEvent(new android.view.KeyEvent(t, t, android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK, 0));
        a.dispatchKeyEvent(new android.view.KeyEvent(t, t, android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK, 0));
    }

    /** The user leaves the app for another (a wallet app, the home screen) and comes back to it. */
    public Phone away() {
        settle();
        Screen s = stack.peek();
        if (s != null) {
            s.controller.pause().stop();
            settle();
            s.controller.restart().resume();
        }
        settle();
        return this;
    }

    /** The user turns the phone: the top screen gets the other orientation (and is recreated). */
    public Phone rotate() {
        Screen s = stack.peek();
        Configuration c = new Configuration(s.activity().getResources().getConfiguration());
        c.orientation = c.orientation == Configuration.ORIENTATION_LANDSCAPE ? Configuration.ORIENTATION_PORTRAIT : Configuration.ORIENTATION_LANDSCAPE;
        s.controller.configurationChange(c).visible();
        settle();
        return this;
    }

    /** Lets seconds pass on the phone's clock. */
    public Phone waitFor(double seconds) {
        long ms = (long) (seconds * 1000);
        int served = server.served.get();
        for (long done = 0; done < ms; done += 250) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(250, ms - done)));
            followScreens();
            // a full settle only when the app talked to the server meanwhile
            if (server.served.get() != served || server.busy.get() > 0) {
                settle();
                served = server.served.get();
            }
        }
        settle();
        return this;
    }

    /** Starts an activity by intent, as a notification or another app does. */
    public Phone open(String activity, String... extras) {
        String name = activity;
        if (!name.contains(".") || name.startsWith(".")) {
            for (ActivityInfo a : activities()) {
                if (a.name.endsWith("." + activity.replaceAll("^\\.", "")) || a.name.equals(activity)) name = a.name;
            }
        }
        Intent i = new Intent().setClassName(app, name);
        for (String kv : extras) {
            int eq = kv.indexOf('=');
            if (eq > 0) i.putExtra(kv.substring(0, eq), kv.substring(eq + 1));
        }
        launch(i, -1);
        settle();
        return this;
    }

    private ActivityInfo[] activities() {
        try {
            return app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        } catch (PackageManager.NameNotFoundException e) {
            return new ActivityInfo[0];
        }
    }

    /** Answers the open picture picker (or camera) with these image files. */
    public Phone pick(String... files) {
        settle();
        if (pendingPick == null) throw new IllegalStateException("no picker is open");
        Intent data = new Intent();
        Uri first = Uri.fromFile(new File(files[0]).getAbsoluteFile());
        data.setData(first);
        if (files.length > 1) {
            ClipData clip = ClipData.newRawUri("images", first);
            for (int i = 1; i < files.length; i++) clip.addItem(new ClipData.Item(Uri.fromFile(new File(files[i]).getAbsoluteFile())));
            data.setClipData(clip);
        }
        ShadowActivity.IntentForResult p = pendingPick;
        pendingPick = null;
        shadowOf(pickFor).callOnActivityResult(p.requestCode, Activity.RESULT_OK, data);
        settle();
        return this;
    }

    /** Saves the screen (with an open dialog drawn over it) as a PNG. */
    public Phone shot(String file) throws IOException {
        settle();
        View screen = top().getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(Math.max(1, screen.getWidth()), Math.max(1, screen.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        screen.draw(c);
        View w = topWindow();
        if (w != null && w != screen) {
            int[] at = new int[2];
            w.getLocationOnScreen(at);
            c.save();
            c.translate(Math.max(0, (screen.getWidth() - w.getWidth()) / 2f), Math.max(0, (screen.getHeight() - w.getHeight()) / 2f));
            w.draw(c);
            c.restore();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return this;
    }
}
