package host;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of running the app under Robolectric (the stand-in for the Android system):
 * starts the activities and services the app asks for (stopping the one below, resuming it when
 * the top one finishes, and handing back results), and runs the main looper along with real time
 * so that network answers and delayed messages arrive.
 */
public class AndroidHost {

    private final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
    /** For an activity started for a result: who asked, with which intent. */
    private final Map<Activity, Object[]> callers = new HashMap<>();
    private final Set<Activity> stopped = new HashSet<>();
    /**
     * Requests for a result not yet matched with the activity they start, and activities started
     * with no request matched yet: a start from another thread is logged before its request.
     */
    private final Map<Intent, Object[]> forResult = new IdentityHashMap<>();
    private final Map<Intent, Activity> startedUnmatched = new IdentityHashMap<>();

    public Application application() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the launcher activity of the manifest, as the system does when the app is tapped. */
    public Activity launch() {
        Intent intent = application().getPackageManager().getLaunchIntentForPackage(application().getPackageName());
        return start(intent);
    }

    public Activity start(Intent intent) {
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity below = current();
            if (below != null && !stopped.contains(below)) {
                controller(below).pause().stop();
                stopped.add(below);
            }
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
            activities.add(controller);
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("no activity class for " + intent, e);
        }
    }

    /** Lets the app run for about the given time; returns the activity showing then. */
    public Activity run(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            step();
        } while (System.currentTimeMillis() < end);
        return current();
    }

    /** Runs until the showing activity is of the given class, or the time is up. */
    public <T extends Activity> T runUntil(Class<T> cls, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            step();
            Activity a = current();
            if (cls.isInstance(a)) {
                step();
                return cls.cast(a);
            }
        }
        throw new AssertionError("expected " + cls.getSimpleName() + " but showing " + describe());
    }

    private void step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        ShadowApplication app = shadowOf(application());
        Activity top = current();
        takeRequestsForResult(top);
        Intent next;
        while ((next = app.getNextStartedActivity()) != null) {
            Object[] caller = forResult.remove(next);
            ComponentName c = next.getComponent();
            if (c == null) {
                c = next.resolveActivity(application().getPackageManager());
                if (c == null) {
                    continue; // no activity of this app answers it (a browser, the dialer, ...)
                }
                next.setComponent(c);
            }
            Activity started = start(next);
            if (caller != null) {
                callers.put(started, caller);
            } else {
                startedUnmatched.put(next, started);
            }
        }
        takeRequestsForResult(top);
        while ((next = app.getNextStartedService()) != null) {
            startService(next);
        }
        for (ActivityController<? extends Activity> controller : new ArrayList<>(activities)) {
            Activity a = controller.get();
            if (a.isFinishing()) {
                if (stopped.remove(a)) {
                    controller.destroy();
                } else {
                    controller.pause().stop().destroy();
                }
                activities.remove(controller);
                Object[] caller = callers.remove(a);
                if (caller != null && !((Activity) caller[0]).isFinishing()) {
                    shadowOf((Activity) caller[0]).receiveResult((Intent) caller[1], shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
                }
            }
        }
        Activity top2 = current();
        if (top2 != null && stopped.remove(top2)) {
            controller(top2).restart().resume();
        }
        listTask();
        shadowOf(Looper.getMainLooper()).idle();
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Matches the requests for a result the activity made with the activities they started. */
    private void takeRequestsForResult(Activity top) {
        if (top == null) {
            return;
        }
        ShadowActivity.IntentForResult r;
        while ((r = shadowOf(top).getNextStartedActivityForResult()) != null) {
            if (r.requestCode < 0) {
                continue;
            }
            Object[] caller = new Object[]{top, r.intent};
            Activity started = startedUnmatched.remove(r.intent);
            if (started != null) {
                callers.put(started, caller);
            } else {
                forResult.put(r.intent, caller);
            }
        }
    }

    /** The app's task as ActivityManager.getRunningTasks lists it, with the showing activity on top. */
    private void listTask() {
        List<ActivityManager.RunningTaskInfo> tasks = new ArrayList<>();
        if (current() != null) {
            ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
            task.topActivity = current().getComponentName();
            tasks.add(task);
        }
        shadowOf((ActivityManager) application().getSystemService(Context.ACTIVITY_SERVICE)).setTasks(tasks);
    }

    private void startService(Intent intent) {
        if (intent.getComponent() == null) {
            return;
        }
        try {
            Class<? extends Service> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
            Robolectric.buildService(cls, intent).create().startCommand(0, 1);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("no service class for " + intent, e);
        }
    }

    private ActivityController<? extends Activity> controller(Activity a) {
        for (ActivityController<? extends Activity> c : activities) {
            if (c.get() == a) {
                return c;
            }
        }
        throw new IllegalStateException("not started by the host: " + a);
    }

    /** The activity on top: the last started one that isn't finishing. */
    public Activity current() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity a = activities.get(i).get();
            if (!a.isFinishing()) {
                return a;
            }
        }
        return null;
    }

    /** The texts the showing activity shows (visible text views, and the hints of empty fields). */
    public List<String> texts() {
        List<String> out = new ArrayList<>();
        Activity a = current();
        if (a != null) {
            collect(a.getWindow().getDecorView(), out);
        }
        return out;
    }

    private void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            CharSequence text = tv.getText();
            if (text != null && text.length() > 0 && !(view instanceof EditText && (tv.getInputType() & 0x80) != 0)) {
                out.add(text.toString());
            } else if (tv.getHint() != null) {
                out.add("[" + tv.getHint() + "]");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    public String describe() {
        Activity a = current();
        return a == null ? "nothing" : a.getClass().getName() + " " + texts();
    }

    /** Draws the showing activity's window into a PNG file. */
    public void screenshot(File file) throws IOException {
        View root = current().getWindow().getDecorView();
        int w = root.getWidth() > 0 ? root.getWidth() : 480;
        int h = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
