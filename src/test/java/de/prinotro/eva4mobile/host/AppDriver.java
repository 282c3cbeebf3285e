package de.prinotro.eva4mobile.host;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of a run: starts the launcher activity of the manifest (after Robolectric has created the
 * Application) and carries out typed commands the way a user would: tap, long-press, type, back, drawer,
 * answer a pending picker or camera intent with a file, screenshot, print the visible texts. Used by the
 * README's start command (AppHost) and by the job tests.
 */
public final class AppDriver {
    private static final File SDCARD = new File(System.getProperty("java.io.tmpdir"), "sdcard-" + ProcessHandle.current().pid());
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final PrintStream out;
    private Intent pendingForResult;

    public AppDriver(PrintStream out) {
        this.out = out;
    }

    /**
     * The app's own start: the launcher activity that the manifest names, with its launch intent. The device
     * has Bluetooth LE and shared storage with room to spare, and the user grants what the app asks for (its manifest permissions, all-files access).
     */
    @SuppressWarnings("unchecked")
    public AppDriver start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // the device's shared storage keeps its path for the whole run (the app keeps paths in constants); each start finds it empty
        if (SDCARD.exists()) try (java.util.stream.Stream<java.nio.file.Path> files = Files.walk(SDCARD.toPath())) {
            files.sorted(java.util.Comparator.reverseOrder()).map(java.nio.file.Path::toFile).forEach(File::delete);
        }
        ShadowEnvironment.setExternalStorageDirectory(Files.createDirectories(SDCARD.toPath()));
        org.robolectric.shadows.ShadowStatFs.registerStats("/", 1 << 20, 1 << 19, 1 << 19);
        shadowOf(context.getPackageManager()).setSystemFeature(android.content.pm.PackageManager.FEATURE_BLUETOOTH_LE, true);
        freshProcess();
        // the system creates the manifest's start-up provider (androidx.startup: WorkManager), which Robolectric leaves out
        Robolectric.setupContentProvider(androidx.startup.InitializationProvider.class, context.getPackageName() + ".androidx-startup");
        // the system binds the app's own copy-protection service when an activity asks for it
        Intent cp = new Intent(context, de.prinotro.eva4mobile.cp.CPService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(cp, cp.getComponent(),
                Robolectric.buildService(de.prinotro.eva4mobile.cp.CPService.class, cp).create().get().onBind(cp));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(context.getPackageManager()
                .getPackageInfo(context.getPackageName(), android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions);
        cameraApp(context);
        tileServer(context);
        // the device's media player plays any file (3 s long)
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(3000, 0));
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        open((Class<? extends Activity>) Class.forName(launch.getComponent().getClassName()), launch);
        return this;
    }

    private void open(Class<? extends Activity> type, Intent intent) {
        // the screen below goes to the background (pause, stop), as on the device
        if (!stack.isEmpty()) stack.get(stack.size() - 1).pause().stop();
        stack.add(Robolectric.buildActivity(type, intent).setup());
        settle();
    }

    public Activity activity() {
        return stack.get(stack.size() - 1).get();
    }

    /** Runs the main looper and gives background threads time, then follows activities started or finished. */
    @SuppressWarnings("unchecked")
    public void settle() {
        for (int round = 0; round < 20; round++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            if (stack.isEmpty()) return;
            Activity top = activity();
            if (top.isFinishing() && stack.size() > 1) {
                // as on the device: the closing screen pauses, the one below comes back (restart, start, resume), then the closing one stops
                ActivityController<? extends Activity> closing = stack.remove(stack.size() - 1).pause();
                stack.get(stack.size() - 1).restart().resume();
                closing.stop().destroy();
                continue;
            }
            Intent next = shadowOf(top).getNextStartedActivity();
            if (next == null) continue;
            if (next.getComponent() != null) {
                try {
                    open((Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next);
                } catch (ClassNotFoundException e) {
                    out.println("cannot start " + next.getComponent().getClassName());
                }
            } else {
                pendingForResult = next;
                out.println("pending intent: " + next.getAction());
            }
        }
    }

    /** The top window's root view: a dialog or popup over the activity, else the activity's decor view. */
    public View root() {
        List<View> views = windowViews();
        for (int i = views.size() - 1; i >= 0; i--) {
            if (views.get(i).isShown()) return views.get(i);
        }
        return activity().getWindow().getDecorView();
    }

    @SuppressWarnings("unchecked")
    private static List<View> windowViews() {
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Object instance = global.getMethod("getInstance").invoke(null);
            Field views = global.getDeclaredField("mViews");
            views.setAccessible(true);
            return new ArrayList<>((List<View>) views.get(instance));
        } catch (ReflectiveOperationException e) {
            return new ArrayList<>();
        }
    }

    /** A view by its text (exact, else contained) or, written @id/name, by its id; the top window first. */
    public View find(String what) {
        List<View> roots = windowViews();
        for (int i = roots.size() - 1; i >= 0; i--) {
            if (!roots.get(i).isShown()) continue;
            View found = find(roots.get(i), what, true);
            if (found == null) found = find(roots.get(i), what, false);
            if (found != null) return found;
        }
        throw new IllegalArgumentException("no view shows " + what);
    }

    private View find(View view, String what, boolean exact) {
        if (!view.isShown()) return null;
        if (what.startsWith("@id/")) {
            int id = view.getResources().getIdentifier(what.substring(4), "id", view.getContext().getPackageName());
            if (id != 0 && view.getId() == id) return view;
        } else if (view instanceof TextView) {
            String text = String.valueOf(((TextView) view).getText());
            if (exact ? text.equals(what) : text.contains(what)) return view;
        }
        if (!what.startsWith("@id/") && view.getContentDescription() != null
                && view.getContentDescription().toString().equals(what)) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), what, exact);
                if (found != null) return found;
            }
        }
        return null;
    }

    public void tap(String what) {
        View view = find(what);
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                break;
            }
            if (v.isClickable() || v.hasOnClickListeners()) {
                v.performClick();
                break;
            }
        }
        if (view instanceof EditText) view.requestFocus();
        settle();
    }

    public void longPress(String what) throws InterruptedException {
        for (View v = find(what); v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.getParent() instanceof AdapterView && ((AdapterView<?>) v.getParent()).getOnItemLongClickListener() != null) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.getOnItemLongClickListener().onItemLongClick(list, v, position, list.getItemIdAtPosition(position));
                settle();
                return;
            }
            if (v.isLongClickable()) {
                v.performLongClick();
                settle();
                return;
            }
        }
        // a view that sees long presses in its own touch handling (a map, a chart): the finger stays on it
        hold(find(what));
    }

    public void type(String text) {
        View focused = root().findFocus();
        if (!(focused instanceof EditText)) throw new IllegalStateException("no text field has the focus");
        ((EditText) focused).setText(text);
        settle();
    }

    public void back() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            dialog.onBackPressed();
        } else {
            activity().onBackPressed();
        }
        settle();
    }

    public void openDrawer() {
        DrawerLayout drawer = findDrawer(activity().getWindow().getDecorView());
        if (drawer == null) throw new IllegalStateException("no drawer on this screen");
        drawer.openDrawer(GravityCompat.START, false);
        settle();
    }

    private static DrawerLayout findDrawer(View view) {
        if (view instanceof DrawerLayout) return (DrawerLayout) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                DrawerLayout found = findDrawer(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Answers the pending picker (its result is the file's uri) or camera intent (the file goes to its output). */
    public void pick(File file) throws Exception {
        if (pendingForResult == null) throw new IllegalStateException("no picker or camera is waiting");
        Intent request = pendingForResult;
        pendingForResult = null;
        Intent result = new Intent();
        Uri output = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        if (output != null) {
            try (InputStream in = Files.newInputStream(file.toPath());
                 OutputStream to = activity().getContentResolver().openOutputStream(output)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) to.write(buffer, 0, n);
            }
            if (MediaStore.ACTION_VIDEO_CAPTURE.equals(request.getAction())) recordedVideo(output);
        } else {
            result.setData(Uri.fromFile(file));
        }
        shadowOf(activity()).receiveResult(request, Activity.RESULT_OK, result);
        settle();
    }

    public void screenshot(File file) throws Exception {
        View view = root();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream to = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, to);
        }
    }

    /** Every text shown in the windows, top window last, one per line. */
    public List<String> texts() {
        List<String> texts = new ArrayList<>();
        for (View root : windowViews()) collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    /**
     * Time passes on the device: the main looper's clock moves on by ms (animations, delayed posts) and each
     * frame draws the windows (views that scroll or slide, such as the drawer, move on when drawn); background
     * threads get the time too.
     */
    public void waitFor(long ms) throws InterruptedException {
        Canvas frame = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        for (long left = ms; left > 0; left -= 16) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(Math.min(16, left)));
            for (View window : windowViews()) {
                try {
                    if (window.isShown()) window.draw(frame);
                } catch (RuntimeException e) {
                    out.println("frame not drawn: " + e);
                }
            }
            Thread.sleep(Math.min(16, left));
        }
        settle();
    }

    /** Taps the button showing this text in the top window (e.g. a dialog's "Exit" button where the title says "Exit" too). */
    public void tapButton(String text) {
        List<View> roots = windowViews();
        for (int i = roots.size() - 1; i >= 0; i--) {
            if (!roots.get(i).isShown()) continue;
            List<View> buttons = new ArrayList<>();
            roots.get(i).findViewsWithText((ArrayList<View>) buttons, text, View.FIND_VIEWS_WITH_TEXT);
            for (View button : buttons) {
                if (button instanceof android.widget.Button && button.isShown() && ((TextView) button).getText().toString().equals(text)) {
                    button.performClick();
                    settle();
                    return;
                }
            }
        }
        throw new IllegalArgumentException("no button shows " + text);
    }

    /**
     * Another app hands a file over: a VIEW intent with the file's uri and type goes to the app's activity whose
     * manifest intent filter takes it. A running instance of a singleTask/singleTop activity gets it as a new
     * intent (onNewIntent); otherwise (e.g. after the user left the app) a new instance starts with it.
     */
    @SuppressWarnings("unchecked")
    public void view(File file) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String name = file.getName();
        String type = android.webkit.MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(name.lastIndexOf('.') + 1).toLowerCase());
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), type == null ? "application/octet-stream" : type)
                .setPackage(context.getPackageName()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        android.content.pm.ResolveInfo target = context.getPackageManager().resolveActivity(intent, 0);
        if (target == null) throw new IllegalStateException("no activity of the app takes " + intent);
        intent.setClassName(target.activityInfo.packageName, target.activityInfo.name);
        while (!stack.isEmpty() && activity().isFinishing()) stack.remove(stack.size() - 1).pause().stop().destroy();
        for (ActivityController<? extends Activity> running : stack) {
            if (running.get().getClass().getName().equals(target.activityInfo.name)
                    && target.activityInfo.launchMode != android.content.pm.ActivityInfo.LAUNCH_MULTIPLE) {
                running.newIntent(intent);
                settle();
                return;
            }
        }
        open((Class<? extends Activity>) Class.forName(target.activityInfo.name), intent);
    }

    /**
     * A hardware key that the system hands to the app's accessibility services (the manifest's services bound
     * with BIND_ACCESSIBILITY_SERVICE, which the user has switched on): key down, then key up.
     */
    public void accessibilityKey(int code) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        android.content.pm.ServiceInfo[] services = context.getPackageManager()
                .getPackageInfo(context.getPackageName(), android.content.pm.PackageManager.GET_SERVICES).services;
        for (android.content.pm.ServiceInfo service : services == null ? new android.content.pm.ServiceInfo[0] : services) {
            if (!android.Manifest.permission.BIND_ACCESSIBILITY_SERVICE.equals(service.permission)) continue;
            @SuppressWarnings("unchecked")
            Class<? extends android.accessibilityservice.AccessibilityService> type =
                    (Class<? extends android.accessibilityservice.AccessibilityService>) Class.forName(service.name);
            android.accessibilityservice.AccessibilityService running = Robolectric.setupService(type);
            java.lang.reflect.Method onKeyEvent = android.accessibilityservice.AccessibilityService.class.getDeclaredMethod("onKeyEvent", KeyEvent.class);
            onKeyEvent.setAccessible(true);
            onKeyEvent.invoke(running, new KeyEvent(KeyEvent.ACTION_DOWN, code));
            onKeyEvent.invoke(running, new KeyEvent(KeyEvent.ACTION_UP, code));
        }
        settle();
    }

    /**
     * Chooses a visible item of the options menu (the menu of a toolbar on screen) by its title, as the user does from
     * the action bar or its overflow; an empty title lists the visible items.
     */
    public void menu(String title) {
        List<android.view.MenuItem> items = new ArrayList<>();
        menuItems(activity().getWindow().getDecorView(), items);
        for (android.view.MenuItem item : items) {
            if (title.isEmpty()) out.println(item.getTitle());
            else if (title.contentEquals(item.getTitle())) {
                activity().onMenuItemSelected(android.view.Window.FEATURE_OPTIONS_PANEL, item);
                settle();
                return;
            }
        }
        if (!title.isEmpty()) throw new IllegalArgumentException("no menu item " + title);
    }

    private static void menuItems(View view, List<android.view.MenuItem> items) {
        if (!view.isShown()) return;
        if (view instanceof androidx.appcompat.widget.Toolbar) {
            android.view.Menu menu = ((androidx.appcompat.widget.Toolbar) view).getMenu();
            for (int i = 0; i < menu.size(); i++) if (menu.getItem(i).isVisible()) items.add(menu.getItem(i));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) menuItems(((ViewGroup) view).getChildAt(i), items);
        }
    }

    /**
     * The user comes back from the system screen that the app opened for a result (a settings page such as the
     * overlay permission), having switched on what it asks for; such screens answer RESULT_CANCELED.
     */
    public void returnFromSettings() {
        if (pendingForResult == null) throw new IllegalStateException("no system screen is waiting");
        Intent request = pendingForResult;
        pendingForResult = null;
        if (android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION.equals(request.getAction())) {
            org.robolectric.shadows.ShadowSettings.setCanDrawOverlays(true);
        }
        shadowOf(activity()).receiveResult(request, Activity.RESULT_CANCELED, null);
        settle();
    }

    /**
     * App Center's update service offers an optional release whose notes are the file's text (no backend answers
     * here): Distribute hands it to the listener that the app registered, with the screen in front.
     */
    public void release(File notes) throws Exception {
        com.microsoft.appcenter.distribute.ReleaseDetails release = new com.microsoft.appcenter.distribute.ReleaseDetails();
        Field text = release.getClass().getDeclaredField("releaseNotes");
        text.setAccessible(true);
        text.set(release, new String(Files.readAllBytes(notes.toPath()), java.nio.charset.StandardCharsets.UTF_8));
        Field listener = com.microsoft.appcenter.distribute.Distribute.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((com.microsoft.appcenter.distribute.DistributeListener) listener.get(com.microsoft.appcenter.distribute.Distribute.getInstance()))
                .onReleaseAvailable(activity(), release);
        settle();
    }

    /**
     * The system runs the app's scheduled jobs (JobScheduler) as it does once their constraints hold: the device
     * charges and idles and their delay has passed. Each job goes to the job service that it names.
     */
    @SuppressWarnings("unchecked")
    public void runScheduledJobs() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        android.app.job.JobScheduler scheduler = context.getSystemService(android.app.job.JobScheduler.class);
        for (android.app.job.JobInfo job : new ArrayList<>(scheduler.getAllPendingJobs())) {
            scheduler.cancel(job.getId());
            android.app.job.JobService service = (android.app.job.JobService) Robolectric.buildService(
                    (Class<? extends android.app.Service>) Class.forName(job.getService().getClassName())).create().get();
            service.onStartJob(new android.app.job.JobParameters(null, null, job.getId(), job.getExtras(), job.getTransientExtras(),
                    null, 0, true, false, false, null, null, null));
            for (int round = 0; round < 160 && !shadowOf(service).getIsJobFinished(); round++) settle();
        }
        settle();
    }

    /** Each start is a new process: the start-up initializer's and WorkManager's instances and FileProvider's paths from an earlier run in this JVM are gone. */
    private static void freshProcess() throws ReflectiveOperationException {
        for (String name : new String[] {"sDefaultInstance", "sDelegatedInstance", "sInstance"}) {
            Field field = (name.equals("sInstance") ? androidx.startup.AppInitializer.class : androidx.work.impl.WorkManagerImpl.class)
                    .getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        Field paths = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        paths.setAccessible(true);
        ((java.util.Map<?, ?>) paths.get(null)).clear();
    }

    /**
     * The device has a camera app for photo and video capture (its result is given with pick), and the system
     * hosts the app's FileProvider of the manifest, through whose uri the camera writes.
     */
    @SuppressWarnings("unchecked")
    private static void cameraApp(Context context) throws Exception {
        android.content.ComponentName capture = new android.content.ComponentName("host.camera", "host.camera.Capture");
        android.content.IntentFilter filter = new android.content.IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        filter.addAction(MediaStore.ACTION_VIDEO_CAPTURE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(capture);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(capture, filter);
        android.content.pm.ProviderInfo[] providers = context.getPackageManager()
                .getPackageInfo(context.getPackageName(), android.content.pm.PackageManager.GET_PROVIDERS).providers;
        for (android.content.pm.ProviderInfo provider : providers == null ? new android.content.pm.ProviderInfo[0] : providers) {
            if (provider.name.equals("androidx.core.content.FileProvider")) {
                Robolectric.buildContentProvider((Class<? extends android.content.ContentProvider>) Class.forName(provider.name)).create(provider);
            }
        }
    }

    /** Answers the pending system request as the user's "Allow" (Bluetooth: the system switches it on). */
    public void allow() {
        if (pendingForResult == null) throw new IllegalStateException("no system request is waiting");
        Intent request = pendingForResult;
        pendingForResult = null;
        if (android.bluetooth.BluetoothAdapter.ACTION_REQUEST_ENABLE.equals(request.getAction())) {
            shadowOf(android.bluetooth.BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        }
        shadowOf(activity()).receiveResult(request, Activity.RESULT_OK, new Intent());
        settle();
    }

    /** Chooses the entry that shows item in a drop-down list (a Spinner, found by id or by its shown text), as from its pop-up. */
    public void select(String what, String item) {
        View view = find(what);
        while (!(view instanceof AdapterView) && view.getParent() instanceof View) view = (View) view.getParent();
        AdapterView<?> list = (AdapterView<?>) view;
        for (int i = 0; i < list.getCount(); i++) {
            if (String.valueOf(list.getItemAtPosition(i)).equals(item)) {
                list.setSelection(i);
                settle();
                return;
            }
        }
        throw new IllegalArgumentException(what + " offers no " + item);
    }

    /** The intent that waits for an answer (a picker, the camera, a share chooser), or null. */
    public Intent pendingIntent() {
        return pendingForResult;
    }

    /** The text of the latest toast the app showed, or null. */
    public String toast() {
        return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }

    /** The soft keyboard's Done key on the focused text field. */
    /** The user leaves the app: its activities are destroyed, top first. */
    public void close() {
        while (!stack.isEmpty()) stack.remove(stack.size() - 1).pause().stop().destroy();
        settle();
    }

    public void done() {
        View focused = root().findFocus();
        if (!(focused instanceof EditText)) throw new IllegalStateException("no text field has the focus");
        ((EditText) focused).onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
        settle();
    }

    /**
     * The phone was paired before (in the system's Bluetooth settings) with a device of this name and address that
     * offers the serial port service; Bluetooth is on. The device sends nothing of its own; deviceSends gives it lines.
     */
    public void pairedDevice(String name, String address) {
        android.bluetooth.BluetoothAdapter adapter = android.bluetooth.BluetoothAdapter.getDefaultAdapter();
        adapter.enable();
        android.bluetooth.BluetoothDevice device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(name);
        shadowOf(device).setBondState(android.bluetooth.BluetoothDevice.BOND_BONDED);
        shadowOf(device).setUuids(new android.os.ParcelUuid[] {
                android.os.ParcelUuid.fromString("00001101-0000-1000-8000-00805F9B34FB")});
        java.util.Set<android.bluetooth.BluetoothDevice> bonded = new java.util.HashSet<>(adapter.getBondedDevices());
        bonded.add(device);
        shadowOf(adapter).setBondedDevices(bonded);
    }

    /** The paired device of this address sends a line over the serial link that the app has opened to it. */
    public void deviceSends(String address, String line) throws Exception {
        android.bluetooth.BluetoothSocket socket = ((unnamed.BluetoothConnection) unnamed.CarrierManager.getInstance()
                .getDeviceConnections().get(address)).socket;
        shadowOf(socket).getInputStreamFeeder().write((line + "\r\n").getBytes(java.nio.charset.StandardCharsets.US_ASCII));
        waitFor(100);
    }

    /** Moves the focus, as the keyboard's arrow keys do, to the view shown by what or its first focusable child. */
    public void focus(String what) {
        View view = find(what);
        java.util.ArrayList<View> focusables = view.getFocusables(View.FOCUS_FORWARD);
        (focusables.isEmpty() ? view : focusables.get(0)).requestFocus();
        settle();
    }

    /**
     * Gives the view shown by what the focus as a hardware keyboard's first key press does: the window leaves
     * touch mode, so a view that takes the focus only from keys (a plan driven by arrow keys) gets it.
     */
    public void keyFocus(String what) {
        find(what).requestFocusFromTouch();
        settle();
    }

    /**
     * The opening steps that most jobs share: the app starts, the user logs in, creates the simulated carrier
     * system and a new project (named name, or the dialog's suggestion when name is null), whose overview opens.
     */
    public AppDriver startWithProject(String name) throws Exception {
        start();
        tap("OK");
        createSimulatedCarrierSystem();
        openDrawer();
        tap("Projects");
        menu("New project");
        if (name != null) type(name);
        tap("Create");
        return this;
    }

    /** Taps the empty carrier list's hint, and waits until the list shows the simulated carrier system connected (its creation runs in the background). */
    public void createSimulatedCarrierSystem() {
        tap("No carrier system yet. Tap here to create the simulated carrier system.");
        for (int round = 0; round < 160 && !texts().contains("Connected to Simulated Carrier System"); round++) settle();
    }

    /** Starts, creates the simulated carrier system and opens it, and adds a simulated device, whose page shows. */
    public AppDriver startAddingSimulatedDevice() throws Exception {
        start();
        tap("OK");
        createSimulatedCarrierSystem();
        tap("Simulated Carrier System");
        allow();
        menu("Add simulated device");
        return this;
    }

    /** startWithProject, then a new field (without GPS) of that project, named field, which opens. */
    public AppDriver startWithField(String project, String field) throws Exception {
        startWithProject(project);
        tap("New field");
        tap("@id/edit_text");
        type(field);
        tap("Create");
        tap("Field without GPS");
        return this;
    }

    /** The finger touches the view at its centre and stays there past the long-press time before it lifts. */
    public void hold(View view) throws InterruptedException {
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        long down = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        waitFor(android.view.ViewConfiguration.getTapTimeout() + android.view.ViewConfiguration.getLongPressTimeout() + 100);
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(), android.view.MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }

    /** The finger goes down at (fromX, fromY) of the view (fractions of its width and height), moves to (toX, toY) in ten steps and lifts. */
    public void drag(View view, float fromX, float fromY, float toX, float toY) {
        float w = view.getWidth(), h = view.getHeight();
        long down = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, fromX * w, fromY * h, 0));
        for (int step = 1; step <= 10; step++) {
            float x = (fromX + (toX - fromX) * step / 10) * w, y = (fromY + (toY - fromY) * step / 10) * h;
            view.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down + step * 20, step < 10 ? android.view.MotionEvent.ACTION_MOVE
                    : android.view.MotionEvent.ACTION_UP, x, y, 0));
        }
        settle();
    }

    /** The map tile server is the stand-in on this machine's loopback; the app's tile-server setting points at it. */
    private static void tileServer(Context context) throws java.io.IOException {
        androidx.preference.PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("KEY_MAP_TILE_SERVER", stubs.tiles.TileServer.address()).commit();
    }

    /** The camera's recording has a video track: the device's media metadata reader says so for the file behind the FileProvider uri. */
    private void recordedVideo(Uri output) throws Exception {
        java.lang.reflect.Method strategy = androidx.core.content.FileProvider.class.getDeclaredMethod("getPathStrategy", Context.class, String.class);
        strategy.setAccessible(true);
        Object paths = strategy.invoke(null, activity(), output.getAuthority());
        java.lang.reflect.Method fileFor = paths.getClass().getDeclaredMethod("getFileForUri", Uri.class);
        fileFor.setAccessible(true);
        org.robolectric.shadows.ShadowMediaMetadataRetriever.addMetadata(org.robolectric.shadows.util.DataSource.toDataSource(activity(),
                Uri.fromFile((File) fileFor.invoke(paths, output))), android.media.MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO, "yes");
    }

    /** One typed command; false for "quit". */
    public boolean run(String line) throws Exception {
        String command = line.trim();
        String arg = command.contains(" ") ? command.substring(command.indexOf(' ') + 1).trim() : "";
        switch (command.split(" ")[0]) {
            case "": case "#": break;
            case "tap": tap(arg); break;
            case "longpress": longPress(arg); break;
            case "type": type(arg); break;
            case "back": back(); break;
            case "drawer": openDrawer(); break;
            case "pick": pick(new File(arg)); break;
            case "screenshot": screenshot(new File(arg)); break;
            case "texts": for (String text : texts()) out.println(text); break;
            case "key": root().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, Integer.parseInt(arg)));
                root().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, Integer.parseInt(arg))); settle(); break;
            case "menu": menu(arg); break;
            case "settingsback": returnFromSettings(); break;
            case "button": tapButton(arg); break;
            case "view": view(new File(arg)); break;
            case "akey": accessibilityKey(Integer.parseInt(arg)); break;
            case "wait": waitFor(Long.parseLong(arg)); break;
            case "quit": return false;
            case "jobs": runScheduledJobs(); break;
            case "release": release(new File(arg)); break;
            case "allow": allow(); break;
            case "select": select(arg.split(" ")[0], arg.substring(arg.indexOf(' ') + 1)); break;
            case "toast": out.println(toast()); break;
            case "done": done(); break;
            case "paired": pairedDevice(arg.substring(arg.indexOf(' ') + 1), arg.split(" ")[0]); break;
            case "sends": deviceSends(arg.split(" ")[0], arg.substring(arg.indexOf(' ') + 1)); break;
            case "focus": focus(arg); break;
            case "keyfocus": keyFocus(arg); break;
            case "hold": hold(find(arg)); break;
            case "drag": { String[] a = arg.split(" "); drag(find(a[0]), Float.parseFloat(a[1]), Float.parseFloat(a[2]), Float.parseFloat(a[3]), Float.parseFloat(a[4])); break; }
            default: out.println("unknown command: " + command);
        }
        return true;
    }
}
