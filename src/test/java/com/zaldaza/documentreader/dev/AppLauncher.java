package com.zaldaza.documentreader.dev;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Notification;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.android.providers.media.MediaProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * The device and its user, for {@link RunApp} (not a regular test: its name does not match
 * surefire's patterns). The app starts from its launcher intent, time passes so that timers and
 * background work finish, and each activity the app starts is followed. Steps, in order:
 * <pre>
 *   --file PATH[=DEST]   put a file on the device's storage first (DEST relative to it; default Download/NAME)
 *   --view PATH[=MIME]   open a file on storage (relative path) as another app would: ACTION_VIEW with its
 *                        media-index content: Uri (audio, video, image) or its file: Uri, resolved through
 *                        the manifest's intent filters (replaces the launcher start when first)
 *   --tap ID|TEXT        tap a view by id name, visible text or description ("More options" opens an action
 *                        bar's overflow menu); a dialog or popup over the screen takes the tap;
 *                        ID:N taps the N-th view of that id on screen (a row of a list or grid)
 *   --type ID=TEXT       type into a field
 *   --swipe left|right   swipe the pager on screen to its next (left) or previous (right) page
 *   --back               press back
 *   --wait SECONDS       let time pass
 *   --deny               the next permission request or settings screen is returned without granting
 *   --shot FILE          where the PNG of the last screen goes (default target/screen.png)
 *   --pull DIR           copy the device's storage, as it is then, to DIR (as adb pull does)
 * </pre>
 * Permission requests and the all-files-access settings screen are granted unless --deny came first.
 * The store and ad stand-ins answer as they do (unpaid, no ad). The media index stand-in is
 * registered for the files on storage; the media player plays every file.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {
    private static class Screen {
        final ActivityController<? extends Activity> controller;
        final Screen parent;
        final int requestCode;
        final Intent intent;

        Screen(ActivityController<? extends Activity> controller, Screen parent, int requestCode, Intent intent) {
            this.controller = controller;
            this.parent = parent;
            this.requestCode = requestCode;
            this.intent = intent;
        }
    }

    private final List<Screen> stack = new ArrayList<>();
    private Application app;
    private boolean deny;
    private String shot = "target/screen.png";
    private Bitmap frame;
    private android.widget.Toast lastToast;
    private Activity closed;

    private final Map<String, Service> services = new HashMap<>();

    @Test
    @SuppressWarnings("unchecked")
    public void run() throws Exception {
        app = RuntimeEnvironment.getApplication();
        String raw = System.getProperty("app.steps", "");
        String[] args = raw.isEmpty() ? new String[0] : raw.split("\u0000");
        File storage = Environment.getExternalStorageDirectory();
        int i = 0;
        for (; i + 1 < args.length && args[i].equals("--file"); i += 2) {
            String[] p = args[i + 1].split("=", 2);
            File src = new File(p[0]);
            File dest = new File(storage, p.length > 1 ? p[1] : "Download/" + src.getName());
            dest.getParentFile().mkdirs();
            Files.copy(src.toPath(), dest.toPath(), StandardCopyOption.REPLACE_EXISTING);
            System.out.println("storage: " + dest);
        }
        // as on a device: one storage volume, the public folders on it, and the media index of it
        ShadowEnvironment.addExternalDir("emulated/0");
        ShadowEnvironment.setExternalStoragePublicDirectory(storage.toPath());
        // a new install: all-files access is not given yet
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_DEFAULT);
        // as on a device, the screen's frames come as time passes; a running animation does not hurry the clock
        ShadowChoreographer.setPaused(true);
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        DeviceStore.install(app);
        playable();
        if (i < args.length && args[i].equals("--view")) {
            view(args[i + 1]);
            i += 2;
        } else {
            start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), null, -1);
        }
        settle(5);
        for (; i < args.length; i++) {
            String a = args[i];
            System.out.println("> " + a + (a.equals("--back") ? "" : " " + args[i + 1]));
            switch (a) {
                case "--back": back(); break;
                case "--deny": deny = true; continue;
                case "--tap": tap(args[++i]); break;
                case "--type": type(args[++i]); break;
                case "--swipe": swipe(args[++i]); break;
                case "--view": view(args[++i]); break;
                case "--wait": settle(Integer.parseInt(args[++i])); continue;
                case "--shot": shot = args[++i]; continue;
                case "--pull": pull(new File(args[++i])); continue;
                case "--file": throw new IllegalArgumentException("--file steps come first");
                default: throw new IllegalArgumentException("unknown step " + a);
            }
            settle(1);
            android.widget.Toast toast = ShadowToast.getLatestToast();
            if (toast != lastToast) System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            lastToast = toast;
        }
        printScreen();
    }

    /** The device's media player plays every file: each audio and video file on storage with its duration. */
    private void playable() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        for (Uri uri : new Uri[] {MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media.EXTERNAL_CONTENT_URI}) {
            try (Cursor c = app.getContentResolver().query(uri, new String[] {"_data", "duration"}, null, null, null)) {
                while (c != null && c.moveToNext()) {
                    ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(c.getString(0)), new ShadowMediaPlayer.MediaInfo(c.getInt(1), 0));
                }
            }
        }
    }

    private void pull(File dir) throws java.io.IOException {
        java.nio.file.Path from = Environment.getExternalStorageDirectory().toPath();
        try (java.util.stream.Stream<java.nio.file.Path> files = Files.walk(from)) {
            for (java.nio.file.Path f : (Iterable<java.nio.file.Path>) files::iterator) {
                java.nio.file.Path to = dir.toPath().resolve(from.relativize(f).toString());
                if (Files.isDirectory(f)) Files.createDirectories(to);
                else Files.copy(f, to, StandardCopyOption.REPLACE_EXISTING);
            }
        }
        System.out.println("pulled: " + dir);
    }

    private void view(String arg) {
        String[] p = arg.split("=", 2);
        File file = new File(Environment.getExternalStorageDirectory(), p[0]);
        // the type as the device's file manager gives it (the device's MIME table)
        String type = p.length > 1 ? p[1] : android.webkit.MimeTypeMap.getSingleton()
                .getMimeTypeFromExtension(android.webkit.MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString()));
        // a file the media index holds goes by its content: Uri there, as a music or gallery app sends it
        Uri uri = Uri.fromFile(file);
        Uri index = type == null ? null : type.startsWith("audio/") ? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                : type.startsWith("video/") ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                : type.startsWith("image/") ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI : null;
        try (Cursor c = index == null ? null : app.getContentResolver().query(index, new String[] {"_id"}, "_data=?", new String[] {file.getPath()}, null)) {
            if (c != null && c.moveToFirst()) uri = android.content.ContentUris.withAppendedId(index, c.getLong(0));
        }
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, type);
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        if (info == null) throw new IllegalStateException("no activity of the app opens " + intent);
        intent.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
        start(intent, null, -1);
    }

    private Activity top() {
        return stack.get(stack.size() - 1).controller.get();
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent, Screen parent, int requestCode) {
        ComponentName c = intent.getComponent();
        if (c == null) {
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            if (info != null && info.activityInfo.packageName.equals(app.getPackageName())) {
                c = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
            }
        }
        if (c == null || !c.getPackageName().equals(app.getPackageName())) {
            systemScreen(intent, parent, requestCode);
            return;
        }
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(c.getClassName());
            System.out.println("start: " + cls.getName() + " " + intent);
            if (!stack.isEmpty()) stack.get(stack.size() - 1).controller.pause().stop();
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
            stack.add(new Screen(controller, parent, requestCode, intent));
            controller.setup().visible();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * What the device does for a screen outside the app: the permission screen and the all-files-access
     * settings screen grant (unless --deny), others return.
     */
    private void systemScreen(Intent intent, Screen parent, int requestCode) {
        System.out.println("system screen: " + describe(intent, "  "));
        String action = String.valueOf(intent.getAction());
        Intent result = null;
        boolean grant = !deny && action.contains("MANAGE") && action.contains("ALL_FILES_ACCESS");
        if (grant) shadowOf(app).grantPermissions(android.Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        if (action.equals(PackageManager.ACTION_REQUEST_PERMISSIONS)) {
            String[] names = intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
            int[] results = new int[names.length];
            if (deny) java.util.Arrays.fill(results, PackageManager.PERMISSION_DENIED);
            else shadowOf(app).grantPermissions(names);
            System.out.println((deny ? "denied: " : "granted: ") + String.join(", ", names));
            result = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                    .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
            grant = true;
        }
        deny = false;
        if (parent != null && requestCode >= 0) {
            shadowOf(parent.controller.get()).receiveResult(intent, grant ? Activity.RESULT_OK : Activity.RESULT_CANCELED, result);
        }
    }

    /**
     * The app's service as the device runs it, one instance: the one a binding created (RunApp has
     * Robolectric create bound services), else one created now, as starting it does, which later
     * bindings then reach.
     */
    @SuppressWarnings("unchecked")
    private Service running(ComponentName c) throws Exception {
        Service s = services.get(c.getClassName());
        if (s == null) {
            Object bound = field(field(Shadow.extract(ShadowInstrumentation.getInstrumentation()), "realBoundServices"), "records");
            Object record = ((Map<ComponentName, ?>) bound).get(c);
            s = record != null ? (Service) field(record, "service") : null;
        }
        if (s == null) {
            s = Robolectric.buildService((Class<? extends Service>) Class.forName(c.getClassName())).create().get();
            Intent bind = new Intent().setComponent(c);
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, c, s.onBind(bind));
        }
        services.put(c.getClassName(), s);
        return s;
    }

    private static Object field(Object o, String name) throws ReflectiveOperationException {
        java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /** The intent with what it hands over (a chooser's intent, a mail's address and text). */
    private static String describe(Intent intent, String indent) {
        StringBuilder b = new StringBuilder(intent.toString());
        Bundle extras = intent.getExtras();
        for (String k : extras == null ? java.util.Collections.<String>emptySet() : extras.keySet()) {
            Object v = extras.get(k);
            b.append("\n").append(indent).append(k).append(" = ").append(v instanceof Intent ? describe((Intent) v, indent + "  ")
                    : v instanceof Object[] ? java.util.Arrays.toString((Object[]) v) : v);
        }
        return b.toString();
    }

    /** Lets time pass, follows started and finished activities and started services. */
    private void settle(int seconds) throws Exception {
        for (int round = 0; round < seconds * 10 + 5; round++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            if (!stack.isEmpty()) frame();
            shadowOf(Looper.getMainLooper()).idle();
            boolean changed = true;
            while (changed) {
                changed = false;
                // one queue for every activity (the instrumentation's); the top screen started it, or the last one as it finished
                Screen from = stack.isEmpty() ? null : stack.get(stack.size() - 1);
                Activity queue = from != null ? from.controller.get() : closed;
                ShadowActivity.IntentForResult forResult = queue == null ? null : shadowOf(queue).getNextStartedActivityForResult();
                if (forResult != null) {
                    shadowOf(app).getNextStartedActivity(); // the same start, also queued for the application
                    start(forResult.intent, from, forResult.requestCode);
                    changed = true;
                } else {
                    Intent next = shadowOf(app).getNextStartedActivity();
                    if (next != null) {
                        start(next, null, -1);
                        changed = true;
                    }
                }
                Intent started = shadowOf(app).getNextStartedService();
                if (started != null && started.getComponent() != null && started.getComponent().getPackageName().equals(app.getPackageName())) {
                    running(started.getComponent()).onStartCommand(started, 0, 1);
                    changed = true;
                }
                if (!stack.isEmpty()) changed |= finished();
            }
            if (stack.isEmpty()) return;
        }
    }

    /** A frame of the top screen, as the device draws one: scrolls that drawing drives move on. */
    private void frame() {
        View root = top().getWindow().getDecorView();
        if (root.getWidth() == 0 || root.getHeight() == 0) return;
        if (frame == null || frame.getWidth() != root.getWidth() || frame.getHeight() != root.getHeight()) {
            frame = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        }
        root.draw(new Canvas(frame));
    }

    private boolean finished() {
        boolean any = false;
        for (int i = stack.size() - 1; i >= 0; i--) {
            Screen s = stack.get(i);
            Activity a = s.controller.get();
            if (!a.isFinishing() && !a.isDestroyed()) continue;
            boolean wasTop = i == stack.size() - 1;
            stack.remove(i);
            closed = a;
            ShadowActivity sa = shadowOf(a);
            if (!a.isDestroyed()) s.controller.pause().stop().destroy();
            System.out.println("finished: " + a.getClass().getName());
            if (s.parent != null && s.requestCode >= 0 && stack.contains(s.parent)) {
                shadowOf(s.parent.controller.get()).receiveResult(s.intent, sa.getResultCode(), sa.getResultIntent());
            }
            if (wasTop && !stack.isEmpty()) stack.get(stack.size() - 1).controller.restart().resume();
            any = true;
        }
        return any;
    }

    private View findOnScreen(String arg) {
        // ID:N is the N-th view of that id on screen (a row of a list or grid)
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(.+):(\\d+)").matcher(arg);
        boolean nth = m.matches() && idOf(m.group(1)) != 0;
        String idOrText = nth ? m.group(1) : arg;
        int n = nth ? Integer.parseInt(m.group(2)) : 1;
        int id = idOf(idOrText);
        // a window over the screen (a dialog, a popup) takes the touches
        View over = topWindow();
        View root = over != null ? over : top().getWindow().getDecorView();
        for (boolean scroll : new boolean[] {false, true}) {
            List<View> found = new ArrayList<>();
            if (id != 0) collect(root, v -> v.getId() == id, scroll, found);
            if (found.isEmpty()) collect(root, v -> v instanceof TextView && idOrText.contentEquals(shown((TextView) v))
                    || v.getContentDescription() != null && idOrText.contentEquals(v.getContentDescription()), scroll, found);
            if (found.size() < n) continue;
            View v = found.get(n - 1);
            // a view further down is first scrolled to, as the user does
            if (scroll) v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
            if (onScreen(v)) return v;
        }
        return null;
    }

    private int idOf(String name) {
        return app.getResources().getIdentifier(name, "id", app.getPackageName());
    }

    /**
     * The window showing over the top screen, if any: the top screen's dialogs and, over them, the
     * popups anchored in the screen or in one of its dialogs (the latest first within each).
     */
    private View topWindow() {
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
        View screen = top().getWindow().getDecorView();
        View over = null;
        for (View w : windows) {
            if (w == screen || !w.isAttachedToWindow() || !w.isShown() || !ownedByTop(w, windows, screen)) continue;
            if (over == null || isPopup(w) || !isPopup(over)) over = w;
        }
        return over;
    }

    private static boolean isPopup(View w) {
        int type = ((WindowManager.LayoutParams) w.getLayoutParams()).type;
        return type >= WindowManager.LayoutParams.FIRST_SUB_WINDOW && type <= WindowManager.LayoutParams.LAST_SUB_WINDOW;
    }

    private boolean ownedByTop(View w, List<View> windows, View screen) {
        IBinder token = ((WindowManager.LayoutParams) w.getLayoutParams()).token;
        if (token == null) return false;
        if (token == ((WindowManager.LayoutParams) screen.getLayoutParams()).token || token == screen.getWindowToken()) return true;
        for (View parent : windows) {
            if (parent != w && parent.getWindowToken() == token) return ownedByTop(parent, windows, screen);
        }
        return false;
    }

    /** Back closes a dialog or a popup first, as on a device. */
    private void back() {
        View over = topWindow();
        if (over != null) {
            over.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            over.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        } else top().onBackPressed();
    }

    /** The text as the screen shows it (a password as dots). */
    private static String shown(TextView t) {
        int type = t.getInputType() & (InputType.TYPE_MASK_CLASS | InputType.TYPE_MASK_VARIATION);
        boolean hidden = t.getTransformationMethod() instanceof PasswordTransformationMethod || t.getTransformationMethod() == null
                && (type == (InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD)
                || type == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD));
        return hidden ? "\u2022".repeat(t.length()) : t.getText().toString();
    }

    private static void texts(View v, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) out.append(" ").append(((TextView) v).getText());
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
    }

    private static void collect(View v, java.util.function.Predicate<View> match, boolean offScreen, List<View> found) {
        if (!(offScreen ? v.isShown() : onScreen(v))) return;
        if (match.test(v)) found.add(v);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), match, offScreen, found);
        }
    }

    private void tap(String idOrText) {
        View v = findOnScreen(idOrText);
        if (v == null) throw new IllegalStateException("nothing to tap: " + idOrText);
        // a tapped text inside a row clicks the nearest clickable parent
        View row = v;
        while (!v.isClickable() && v.getParent() instanceof View) {
            row = v;
            v = (View) v.getParent();
        }
        // a list row with nothing clickable in it is clicked by its list, as a touch does
        if (v instanceof AdapterView && row != v) {
            AdapterView<?> list = (AdapterView<?>) v;
            int position = list.getPositionForView(row);
            list.performItemClick(row, position, list.getItemIdAtPosition(position));
            return;
        }
        // a disabled button takes no touch
        if (!v.isEnabled()) System.out.println("(disabled: nothing happens)");
        else v.performClick();
    }

    private void swipe(String way) {
        View over = topWindow();
        List<View> pagers = new ArrayList<>();
        collect(over != null ? over : top().getWindow().getDecorView(), v -> v instanceof ViewPager, false, pagers);
        if (pagers.isEmpty()) throw new IllegalStateException("no pager on screen");
        ViewPager pager = (ViewPager) pagers.get(pagers.size() - 1);
        pager.setCurrentItem(pager.getCurrentItem() + (way.equals("left") ? 1 : -1), true);
    }

    private void type(String arg) {
        String[] p = arg.split("=", 2);
        View v = findOnScreen(p[0]);
        if (!(v instanceof EditText)) throw new IllegalStateException("no field " + p[0]);
        ((EditText) v).setText(p.length > 1 ? p[1] : "");
    }

    private void printScreen() throws Exception {
        if (stack.isEmpty()) {
            System.out.println("screen: (the app has closed)");
            return;
        }
        Activity a = top();
        for (android.service.notification.StatusBarNotification n : app.getSystemService(android.app.NotificationManager.class).getActiveNotifications()) {
            // its title and text, and the texts of its own layout
            Notification note = n.getNotification();
            StringBuilder line = new StringBuilder("notification: " + note.extras.getCharSequence(Notification.EXTRA_TITLE, ""));
            line.append(" ").append(note.extras.getCharSequence(Notification.EXTRA_TEXT, ""));
            android.widget.RemoteViews own = note.bigContentView != null ? note.bigContentView : note.contentView;
            if (own != null) texts(own.apply(app, null), line);
            System.out.println(line.toString().replaceAll(" +", " "));
        }
        System.out.println("screen: " + a.getClass().getName());
        View root = a.getWindow().getDecorView();
        dump(root, 1);
        View dialogRoot = topWindow();
        if (dialogRoot != null) {
            System.out.println("dialog:");
            dump(dialogRoot, 1);
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        if (dialogRoot != null) {
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) dialogRoot.getLayoutParams();
            if (isPopup(dialogRoot)) {
                canvas.translate(lp.x, lp.y);
            } else {
                canvas.drawARGB(100, 0, 0, 0);
                canvas.translate((root.getWidth() - dialogRoot.getWidth()) / 2f, (root.getHeight() - dialogRoot.getHeight()) / 2f);
            }
            dialogRoot.draw(canvas);
        }
        File f = new File(shot);
        if (f.getParentFile() != null) f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + f.getAbsolutePath());
    }

    /** Shown and within the screen (not on a pager's page beside it); a web page has no size here. */
    private static boolean onScreen(View v) {
        return v.isShown() && (v.getGlobalVisibleRect(new Rect()) || v instanceof android.webkit.WebView);
    }

    private void dump(View v, int depth) {
        if (!onScreen(v)) return;
        String id = v.getId() > 0 && v.getId() >>> 24 == 0x7f ? "#" + app.getResources().getResourceEntryName(v.getId()) : "";
        String text = v instanceof TextView && ((TextView) v).getText().length() > 0 ? " \"" + shown((TextView) v) + "\"" : "";
        // a web page is not drawn here: what it was told to show
        if (v instanceof android.webkit.WebView) {
            org.robolectric.shadows.ShadowWebView web = shadowOf((android.webkit.WebView) v);
            text = " page " + web.getLastLoadedUrl() + (web.getLastEvaluatedJavascript() != null ? " script " + web.getLastEvaluatedJavascript() : "");
        }
        String checked = v instanceof android.widget.Checkable && ((android.widget.Checkable) v).isChecked() ? " [checked]" : "";
        if (!v.isEnabled()) checked += " [disabled]";
        if (!id.isEmpty() || !text.isEmpty()) System.out.println("  ".repeat(depth) + v.getClass().getSimpleName() + id + text + checked);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), id.isEmpty() && text.isEmpty() ? depth : depth + 1);
        }
    }
}
