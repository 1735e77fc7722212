package com.galleno.freerecharge;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import standin.server.ServerState;
import standin.server.StandInServer;

/**
 * The start (not a test: run with `mvn test -Dtest=StartLauncher`). Does the host's part: starts the
 * stand-in server, launches StartScreen in each route's state (new user, logged-in user, a number
 * check the server asks for), follows the activities it opens (Home for a logged-in user) and writes what each shows to
 * target/screens/<route>-<step>-<Activity>.png. Native graphics, so the screens really draw.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartLauncher {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AppHost.prepare(context);
    }

    @Test
    public void newUser() throws Exception {
        launch("new-user");
    }

    @Test
    public void loggedInUser() throws Exception {
        AppHost.logIn(context, "9190000001");
        launch("logged-in");
    }

    @Test
    public void phoneChange() throws Exception {
        ServerState.User user = AppHost.logIn(context, "9190000002");
        synchronized (StandInServer.state()) {
            user.numberCheck = "1";
        }
        launch("phone-change");
    }

    private void launch(String route) throws Exception {
        Activity activity = Robolectric.buildActivity(StartScreen.class).setup().get();
        for (int step = 0; activity != null && step < 5; step++) {
            settle();
            write(activity, route + "-" + step + "-" + activity.getClass().getSimpleName());
            Intent next = shadowOf(activity).getNextStartedActivity();
            activity = next == null ? null : Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
    }

    /** Lets the screen's requests reach the stand-in server and their answers come back. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    private static void write(Activity activity, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File file = new File("target/screens", name + ".png");
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("wrote " + file.getAbsolutePath());
    }
}
