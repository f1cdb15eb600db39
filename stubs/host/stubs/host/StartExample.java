/*
 * The host's part of a start, for the README's start command: it starts the stand-in servers,
 * launches the plug-in's com.cocos.sdk.module.MainActivity (through the real MyApplication, under
 * Robolectric) with the extras given in -Dextras=key=value,key=value, lets the system start each
 * service and screen the app asks for, and prints what each screen shows and what reached the
 * stand-ins. -Dcrash=true first lets an uncaught exception hit a thread of the app, as a crash
 * before this start would. -Dhost.account=openId:token:nickName is the account the host's sign-in
 * hands the plug-in when it asks; -Dtap=text then taps what shows that text on the first screen
 * that has it, as a user would.
 */
package stubs.host;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cocos.game.platform.HostLoginManager;
import com.cocos.sdk.module.MainActivity;
import com.cocos.vs.runtime.GameSocketService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubs.pay.PayServer;
import stubs.platform.PlatformServer;
import stubs.socket.SocketServer;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() throws Exception {
        PlatformServer platform = new PlatformServer().start();
        PayServer billing = new PayServer().start();
        SocketServer battle = new SocketServer(3000).start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            if (Boolean.getBoolean("crash")) {
                Thread crashing = new Thread(() -> {
                    throw new IllegalStateException("crash before this start");
                });
                crashing.start();
                crashing.join();
                System.out.println("[host] a thread of the app crashed before the start");
            }
            String[] account = System.getProperty("host.account", "").split(":");
            if (account.length == 3) {
                HostLoginManager.setAccount(account[0], account[1], account[2], "");
                System.out.println("[host] signed in as " + account[0]);
            }
            Intent intent = new Intent(app, MainActivity.class);
            for (String pair : System.getProperty("extras", "").split(",")) {
                if (pair.contains("=")) {
                    intent.putExtra(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
                }
            }
            System.out.println("[host] launches com.cocos.sdk.module.MainActivity with " + describe(intent.getExtras()));
            follow(app, Robolectric.buildActivity(MainActivity.class, intent).setup().get());
            System.out.println("[platform stand-in] received:");
            for (PlatformServer.Received received : platform.received()) {
                System.out.println("    " + received);
            }
            System.out.println("[platform stand-in] error reports: " + platform.errorReports().size());
        } finally {
            platform.stop();
            billing.stop();
            battle.stop();
        }
    }

    /** Shows the screen, then runs what it started, screen by screen. */
    private static void follow(Application app, Activity activity) throws Exception {
        // The binder handed to each bind comes from a GameSocketService instance of its own,
        // separate from any instance that runService creates. On Android, binds and starts of one
        // service reach the same running instance.
        ShadowApplication system = shadowOf(app);
        // The system runs the socket relay a runtime game screen binds (its battle events, commands).
        system.setComponentNameAndServiceForBindService(new ComponentName(app, GameSocketService.class),
                Robolectric.buildService(GameSocketService.class).create().get().onBind(null));
        String tap = System.getProperty("tap", "");
        for (int step = 0; activity != null && step < 10; step++) {
            settle(1500);
            System.out.println("[screen] " + activity.getClass().getName() + (activity.isFinishing() ? " (finishing)" : "")
                    + " shows " + texts(activity.getWindow().getDecorView()));
            View target = tap.isEmpty() ? null : find(activity.getWindow().getDecorView(), tap);
            if (target != null) {
                System.out.println("[user] taps \"" + tap + "\"");
                tap = "";
                while (!target.isClickable() && target.getParent() instanceof View) {
                    target = (View) target.getParent();
                }
                target.performClick();
                settle(1500);
                System.out.println("[screen] then shows " + texts(activity.getWindow().getDecorView()));
            }
            Intent service;
            while ((service = system.getNextStartedService()) != null) {
                runService(service);
            }
            Intent next = null;
            for (int i = 0; i < 300 && next == null; i++) {
                settle();
                next = system.getNextStartedActivity();
                if (next != null && next.getComponent() == null) {
                    System.out.println("[system] " + next.getAction() + " is for the system, not a screen of the app");
                    next = null;
                }
                Thread.sleep(10);
            }
            activity = null;
            if (next == null) {
                System.out.println("[host] no further screen was opened");
            } else {
                ComponentName component = next.getComponent();
                System.out.println("[app] opens " + component.getClassName() + " with " + describe(next.getExtras()));
                Class<?> screen = declaredClass(app, component);
                if (screen == null) {
                    System.out.println("[host] " + component.getClassName() + " is not part of this build");
                } else {
                    activity = Robolectric.buildActivity(screen.asSubclass(Activity.class), next).setup().get();
                }
            }
        }
    }

    private static void runService(Intent intent) throws Exception {
        String name = intent.getComponent().getClassName();
        System.out.println("[system] starts service " + name);
        // Each start builds a new service instance, calls onCreate on it, and passes startId 1
        // every time. Android instead keeps one running instance, calls onCreate only once, and
        // gives each later start a new startId.
        Service service = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create().startCommand(0, 1).get();
        settle(1000);
        System.out.println("[system] service " + service.getClass().getSimpleName() + " ran");
    }

    private static Class<?> declaredClass(Application app, ComponentName component) {
        try {
            app.getPackageManager().getActivityInfo(component, 0);
            return Class.forName(component.getClassName());
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            return null;
        }
    }

    /** Runs the main looper's work that falls due in the next 10 ms, as the clock moves on. */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
    }

    /** Lets the app's network answers and posted work come in for a while. */
    private static void settle(int millis) throws InterruptedException {
        for (int waited = 0; waited < millis; waited += 10) {
            settle();
            Thread.sleep(10);
        }
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    private static String describe(Bundle extras) {
        if (extras == null) {
            return "{}";
        }
        StringBuilder text = new StringBuilder("{");
        for (String key : extras.keySet()) {
            text.append(text.length() > 1 ? ", " : "").append(key).append('=').append(extras.get(key));
        }
        return text.append('}').toString();
    }
}
