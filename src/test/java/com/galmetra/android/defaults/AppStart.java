package com.galmetra.android.defaults;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;

import com.galmetra.android.defaults.index.ui.IndexActivity;
import com.galmetra.android.defaults.uc.ui.LoginActivity;
import com.galmetra.testutil.Backend;
import com.galmetra.lib.base.utils.TbcSPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README), not part of the test run: starts the backend stand-in on the app's default
 * address, runs the launcher as Android would (MainActivity, then IndexActivity, which sends a new user to
 * LoginActivity), signs the seeded user zhangsan in through LoginActivity, and writes a screenshot of each screen
 * it reaches after MainActivity to target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    private final List<String> seen = new ArrayList<>();

    @Test
    public void start() throws Exception {
        TbcSPUtils.INSTANCE.getSP().clear();
        BackendServer server = new BackendServer().start(8866);
        try {
            Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            seen.add(main.getClass().getSimpleName());
            Activity index = open(shadowOf(main).getNextStartedActivity());
            LoginActivity login = (LoginActivity) open(shadowOf(index).getNextStartedActivity());
            ((EditText) login.findViewById(R.id.login_corp_code_et)).setText("demo");
            ((EditText) login.findViewById(R.id.login_name_et)).setText("zhangsan");
            ((EditText) login.findViewById(R.id.login_password_et)).setText("123456");
            login.findViewById(R.id.login_btn).performClick();
            // the next screen is the one the login opens once the user is signed in
            Intent[] next = new Intent[1];
            Backend.await(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null
                    && next[0].getComponent().getClassName().equals(IndexActivity.class.getName()));
            open(next[0]);
            System.out.println("Screens seen: " + String.join(" -> ", seen) + " (screenshots in target/screens)");
        } finally {
            server.stop();
        }
    }

    private Activity open(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // As on Android, a screen that finished in onCreate is neither started nor resumed.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).create();
        if (!controller.get().isFinishing()) {
            controller.start().postCreate(null).resume().visible();
        }
        Activity activity = controller.get();
        seen.add(type.getSimpleName());
        shoot(activity, seen.size() + "-" + type.getSimpleName());
        return activity;
    }

    private static void shoot(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        int width = root.getResources().getDisplayMetrics().widthPixels;
        int height = root.getResources().getDisplayMetrics().heightPixels;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
