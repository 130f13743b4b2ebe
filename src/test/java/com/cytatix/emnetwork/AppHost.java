package com.cytatix.emnetwork;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DialogFragment;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.IBinder;
import android.os.Looper;

import com.cytatix.emnetwork.label.DeviceManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The Android host's part for the app under Robolectric: it resolves each intent the app starts
 * through the manifest, keeps the back stack, creates started services and hands their binder to
 * bindService. It replaces nothing of the app.
 */
public final class AppHost {
    private static final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private static final Map<ComponentName, Service> services = new HashMap<>();
    private static final List<ServiceConnection> seenConnections = new ArrayList<>();
    private static int startId;

    private AppHost() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the app from its launcher entry, as in a new process. */
    public static Activity launch() {
        stack.clear();
        services.clear();
        DeviceManager.getInstance().clearDevices(); // a new process knows no printer yet
        EmNetworkApplication.resetRunning();
        return relaunch();
    }

    /** A tap on the launcher icon while the app runs. */
    public static Activity relaunch() {
        push(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app().getPackageName()));
        return settle();
    }

    /** Lets the given time pass on the main thread, then follows what the app started. */
    public static Activity idleFor(long millis) {
        ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
        return settle();
    }

    /** Waits, in steps of the main thread, until the condition holds or the time is up. */
    public static boolean waitFor(java.util.function.BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
            idleFor(20);
        }
        return true;
    }

    /** Runs queued work, then starts what the app asked for and drops finished screens. */
    public static Activity settle() {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (hostServices()) {
                continue;
            }
            Intent next = shadowOf(app()).getNextStartedActivity();
            if (next != null) {
                push(next);
                continue;
            }
            if (!stack.isEmpty() && current().isFinishing()) {
                pop();
                continue;
            }
            break;
        }
        return stack.isEmpty() ? null : current();
    }

    public static Activity current() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** The Back key on the current screen. */
    public static Activity back() {
        current().onBackPressed();
        return settle();
    }

    /** Turns the device: the current screen is built again, as none of them handles the change. */
    public static Activity rotate() {
        RuntimeEnvironment.setQualifiers("+land");
        stack.get(stack.size() - 1).configurationChange().visible();
        return settle();
    }

    /** Clicks a button of the dialog fragment shown under the given tag. */
    public static Activity clickDialog(String tag, int which) {
        DialogFragment fragment = (DialogFragment) current().getFragmentManager().findFragmentByTag(tag);
        ((AlertDialog) fragment.getDialog()).getButton(which).performClick();
        return settle();
    }

    /** The message of the app's dialog (tag dialogName), or null when none shows. */
    public static String dialogMessage() {
        DialogFragment fragment = (DialogFragment) current().getFragmentManager().findFragmentByTag("dialogName");
        return fragment == null ? null : String.valueOf(shadowOf((AlertDialog) fragment.getDialog()).getMessage());
    }

    /** The first start passes the licence agreement by its OK button. */
    public static Activity launchAndAgree() {
        launch();
        idleFor(1300);
        return clickDialog("LicenseDialog", AlertDialog.BUTTON_POSITIVE);
    }

    public static Service service(Class<? extends Service> type) {
        return services.get(new ComponentName(app(), type));
    }

    private static void push(Intent intent) {
        ResolveInfo info = app().getPackageManager().resolveActivity(intent, 0);
        if (info == null) {
            return; // no activity of this app takes it (a browser, Bluetooth settings)
        }
        Class<? extends Activity> type;
        try {
            type = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).get().getClass() == type) {
                    while (stack.size() > i + 1) {
                        pop();
                    }
                    if ((intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0) {
                        stack.get(i).newIntent(intent);
                        return;
                    }
                    stack.get(i).get().finish();
                    pop();
                    break;
                }
            }
        }
        ActivityController<? extends Activity> below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (below != null && !below.get().isFinishing()) {
            below.pause();
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
        stack.add(controller);
        controller.setup();
        if (below != null && !below.get().isFinishing()) {
            below.stop();
        } else if (below != null) {
            stack.remove(below); // a screen that finished as it started the next one (the splash)
            below.pause().stop().destroy();
        }
    }

    private static void pop() {
        ActivityController<? extends Activity> top = stack.remove(stack.size() - 1);
        top.pause().stop().destroy();
        if (!stack.isEmpty() && !current().isFinishing()) {
            stack.get(stack.size() - 1).restart().resume();
        }
    }

    /**
     * Creates started services; a new one's binder reaches the connections bound before it.
     * Robolectric lists every bindService call among the started services too: only the entries
     * beyond the connections bound since the last look are start commands.
     */
    private static boolean hostServices() {
        List<ServiceConnection> known = new ArrayList<>(seenConnections);
        int binds = 0;
        for (ServiceConnection connection : shadowOf(app()).getBoundServiceConnections()) {
            if (!known.remove(connection)) {
                binds++;
            }
        }
        seenConnections.clear();
        seenConnections.addAll(shadowOf(app()).getBoundServiceConnections());
        List<Intent> intents = new ArrayList<>();
        Intent intent;
        while ((intent = shadowOf(app()).getNextStartedService()) != null) {
            intents.add(intent);
        }
        for (int i = 0; i < intents.size(); i++) {
            intent = intents.get(i);
            ComponentName name = intent.getComponent();
            Service service = services.get(name);
            boolean created = service == null;
            if (created) {
                try {
                    service = Robolectric.buildService(
                            Class.forName(name.getClassName()).asSubclass(Service.class), intent).create().get();
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
                services.put(name, service);
            }
            // As on Android, the start command runs before the binder reaches the clients.
            if (i < intents.size() - binds) {
                service.onStartCommand(intent, 0, ++startId);
            }
            if (created) {
                IBinder binder = service.onBind(intent);
                shadowOf(app()).setComponentNameAndServiceForBindService(name, binder);
                for (ServiceConnection connection : shadowOf(app()).getBoundServiceConnections()) {
                    connection.onServiceConnected(name, binder);
                }
            }
        }
        return !intents.isEmpty();
    }
}
