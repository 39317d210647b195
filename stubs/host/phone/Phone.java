// Host stand-in for the phone around the app under Robolectric: it fills the media store, gives
// MediaPlayer the songs' media info, answers the permission request, binds BackgroundService when
// PlaybackManager asks for it, delivers startService intents to it, and follows started activities.
package phone;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import tr.nortatec.philomel.R;
import tr.nortatec.philomel.activities.IntroductionActivity;
import tr.nortatec.philomel.activities.MainActivity;

import tr.nortatec.philomel.services.BackgroundService;
import tr.nortatec.philomel.services.PlaybackManager;
import tr.nortatec.philomel.services.ServiceReceiver;

import static org.robolectric.Shadows.shadowOf;

public final class Phone {

    public static MediaStoreProvider mediaStore;
    public static BackgroundService service;
    /** The intro that the last start opened, or null. */
    public static Intent intro;
    private static int startId;
    /** The activities opened since install, to be left on a restart. */
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    private Phone() {
    }

    /** A new phone: no subscribers or playback left from an earlier run, and this library. */
    public static void install(Reader library) throws IOException {
        opened.clear();
        newProcess();

        Application app = RuntimeEnvironment.getApplication();
        mediaStore = Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        mediaStore.artDir = new File(app.getCacheDir(), "albumart");
        mediaStore.artDir.mkdirs();
        for (String[] song : mediaStore.load(new BufferedReader(library))) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song[0]),
                    new ShadowMediaPlayer.MediaInfo(Integer.parseInt(song[1]), 0));
            if (!song[2].equals("-")) {
                Bitmap art = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
                art.eraseColor(Color.parseColor(song[2]));
                try (FileOutputStream out = new FileOutputStream(new File(mediaStore.artDir, song[3] + ".png"))) {
                    art.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
            }
        }
        bindService();
    }

    /**
     * Leaves the app as the user does (each activity opened is paused, stopped and destroyed) and
     * starts it again in a new process: static state is gone, files and preferences stay.
     */
    public static MainActivity restart() {
        for (int i = opened.size() - 1; i >= 0; i--) {
            opened.get(i).pause().stop().destroy();
        }
        opened.clear();
        idle();
        newProcess();
        bindService();
        return open(MainActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
    }

    /** No subscribers or playback left from an earlier run. */
    private static void newProcess() {
        set(EventBus.class, "defaultInstance", null);
        set(Picasso.class, "singleton", null);
        set(PlaybackManager.class, "serviceBound", false);
        set(PlaybackManager.class, "service", null);
        set(ServiceReceiver.class, "phoneListener", null);
        // Only the fields reset here and just above start afresh, and any other static state of
        // the app carries over into the next run. A real new process starts with every class
        // loaded anew.
        PlaybackManager.currentIndex = -1;
        PlaybackManager.currentSong = null;
    }

    /** A new BackgroundService, bound when the app asks for it. */
    private static void bindService() {
        Application app = RuntimeEnvironment.getApplication();
        // The service is created at once, before the app binds to it, and onBind gets a null
        // intent. On a device, the service is created only when first bound or started, and onBind
        // receives the binding intent.
        service = Robolectric.buildService(BackgroundService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, BackgroundService.class), service.onBind(null));
    }

    /** A library given as text, one song a line (see MediaStoreProvider.load). */
    public static void install(String library) throws IOException {
        install(new StringReader(library));
    }

    /** Starts an activity as the launcher would, and lets its first frame settle. */
    public static <T extends Activity> T open(Class<T> activityClass, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(activityClass, intent).setup();
        opened.add(controller);
        T activity = controller.get();
        idle();
        return activity;
    }

    /**
     * Starts the app from the launcher, grants the permissions it asks for and returns the main
     * screen that follows; the intro a first start opens is kept in {@link #intro}.
     */
    public static MainActivity start() {
        MainActivity first = open(MainActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        answerPermissions(first, true);
        // Robolectric keeps the started activities newest first: the restarted main screen, the
        // permission request (no component), then the intro, which onCreate started before it.
        Intent started, main = null;
        intro = null;
        while ((started = nextStartedActivity(first)) != null) {
            String name = started.getComponent() == null ? "" : started.getComponent().getClassName();
            if (name.equals(IntroductionActivity.class.getName())) {
                intro = started;
            } else if (name.equals(MainActivity.class.getName()) && main == null) {
                main = started;
            }
        }
        return open(MainActivity.class, main);
    }

    /** Each song row of the lists under root ("title - artist"), only those on screen when shownOnly. */
    public static List<String> rows(View root, boolean shownOnly) {
        return rows(root, shownOnly, false);
    }

    private static List<String> rows(View root, boolean shownOnly, boolean inList) {
        List<String> rows = new ArrayList<>();
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                rows.addAll(rows(((ViewGroup) root).getChildAt(i), shownOnly, inList || root instanceof RecyclerView));
            }
        } else if (inList && root.getId() == R.id.text_song_title
                && (!shownOnly || root.isShown() && root.getGlobalVisibleRect(new Rect()))) {
            TextView artist = (TextView) ((View) root.getParent()).findViewById(R.id.text_artist);
            rows.add(((TextView) root).getText() + " - " + artist.getText());
        }
        return rows;
    }

    /** The row of the list that shows this song title. */
    public static View row(RecyclerView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = (TextView) list.getChildAt(i).findViewById(R.id.text_song_title);
            if (text != null && text.getText().toString().equals(title)) {
                return list.getChildAt(i);
            }
        }
        throw new IllegalStateException("no row " + title);
    }

    /** The shown text view under root that holds the text, or null. */
    public static TextView shown(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown()) {
            return (TextView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = shown(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Answers the activity's last permission request: granted or denied. */
    public static void answerPermissions(Activity activity, boolean grant) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        if (grant) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        }
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        idle();
    }

    /** The next activity intent the app started, or null. */
    public static Intent nextStartedActivity(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Runs what is due on the main thread and hands started service intents to the service. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent;
        while (service != null
                && (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            // Every started service intent goes to this one BackgroundService whatever component
            // it names, with flags 0 and a startId that keeps counting across restarts. A device
            // routes each intent to the service it names.
            service.onStartCommand(intent, 0, ++startId);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Gives background work (Picasso's image loads) a second to finish, running what it posts; the
     * phone's clock moves on with it, so animations (Picasso's fade-in) run to their end.
     */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            idle();
        }
    }

    /** A finger drag over view from (x0, y0) to (x1, y1), in the view's own coordinates. */
    public static void drag(View view, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30 * i, MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 330, MotionEvent.ACTION_UP, x1, y1, 0));
        idle();
    }

    /** Draws the activity's window into a PNG file. */
    public static void screenshot(Activity activity, File file) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void set(Class<?> owner, String name, Object value) {
        try {
            Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
