/*
 * Stand-in for Android as the app's host on this machine, built on Robolectric. It starts the API
 * stand-in, delivers the push service's token event once (each run is a fresh install), launches
 * the launcher activity (or the one that -Dlaunch names, such as .MapsActivity) and runs what the
 * app starts, activities and services, as Android would.
 * For each screen that opens it prints the activity and its visible texts and saves a PNG
 * screenshot under target/screens; it stops at the first screen that waits for the user.
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {
    private final Application app = RuntimeEnvironment.getApplication();
    private int screens;
    private int dialogs;

    @Test
    public void run() throws Exception {
        ApiServer.start();
        app.startService(new Intent("com.google.firebase.INSTANCE_ID_EVENT").setPackage(app.getPackageName()));
        String launch = System.getProperty("launch");
        Intent next = launch == null ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                : new Intent().setClassName(app, app.getPackageName() + launch);
        while (next != null) {
            Activity activity = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            settle();
            next = shadowOf(activity).getNextStartedActivity();
            if (activity.isFinishing()) {
                System.out.println("== " + activity.getClass().getSimpleName() + " finished"
                        + (next == null ? "" : ", opening " + next.getComponent().getShortClassName()));
            } else {
                show(activity);
                if (next == null) {
                    System.out.println("== " + activity.getClass().getSimpleName() + " waits for the user");
                }
            }
        }
    }

    /** Runs the main thread and the services the app starts until things have had time to settle. */
    private void settle() throws Exception {
        // Android keeps its main thread running; here the looper is idled 60 times with 25 ms
        // pauses. That is roughly 1.5 s of waiting, so work that finishes later is not seen.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent service;
            while ((service = shadowOf(app).getNextStartedService()) != null) {
                ResolveInfo info = app.getPackageManager().resolveService(service, 0);
                String name = service.getComponent() != null ? service.getComponent().getClassName()
                        : info.serviceInfo.name;
                System.out.println("== service " + name);
                // Each start uses start id 1 and flags 0, where Android gives every start of a
                // service a new, increasing id.
                Robolectric.buildService(Class.forName(name).asSubclass(Service.class), service)
                        .create().startCommand(0, 1);
            }
            Thread.sleep(25);
        }
    }

    private void show(Activity activity) throws Exception {
        System.out.println("== screen " + activity.getClass().getSimpleName());
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        save(root, activity.getClass().getSimpleName());
        for (; dialogs < ShadowDialog.getShownDialogs().size(); dialogs++) {
            Dialog dialog = ShadowDialog.getShownDialogs().get(dialogs);
            if (dialog.isShowing()) {
                System.out.println("== dialog");
                printTexts(dialog.getWindow().getDecorView());
                save(dialog.getWindow().getDecorView(), activity.getClass().getSimpleName() + "-dialog");
            }
        }
    }

    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof MapView) {
            for (Marker marker : ((MapView) view).map.markers) {
                System.out.println("   map marker: " + marker.title + " at " + marker.getPosition().latitude + ", " + marker.getPosition().longitude);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private void save(View view, String name) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File("target/screens", String.format("%02d-%s.png", ++screens, name));
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   screenshot " + file);
    }
}
