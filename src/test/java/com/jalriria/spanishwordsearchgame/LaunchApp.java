package com.jalriria.spanishwordsearchgame;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Starts the app as the launcher would, with Robolectric as the host: the manifest's MAIN/LAUNCHER
 * activity, or the activity named by -Dactivity. The host runs each activity the app starts and
 * lets its time pass, until nothing more happens; then it prints the texts on the screen and saves
 * a picture of it to target/screen.png. -Dqualifiers sets the device, such as its locale (zh-rTW).
 * Not part of the test run:
 * mvn -q test -Dtest=LaunchApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String qualifiers = System.getProperty("qualifiers", "");
        if (!qualifiers.isEmpty()) RuntimeEnvironment.setQualifiers(qualifiers);
        String name = System.getProperty("activity", "");
        Intent intent = name.isEmpty() ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                : new Intent().setClassName(app, name);
        Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();
        screens.push(open(intent));
        for (int round = 0; round < 50 && !screens.isEmpty(); round++) {
            passTime();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null && next.getComponent().getPackageName().equals(app.getPackageName())) {
                screens.peek().pause().stop();
                screens.push(open(next));
            } else if (next != null) {
                System.out.println("(the app asks another app for: " + next + ")");
            } else if (screens.peek().get().isFinishing()) {
                screens.pop().pause().stop().destroy();
                if (screens.isEmpty()) break;
                screens.peek().restart().resume();
            } else {
                break;
            }
        }
        if (screens.isEmpty()) {
            System.out.println("(the app finished)");
            return;
        }
        Activity shown = screens.peek().get();
        System.out.println("Screen: " + shown.getClass().getName());
        View root = shown.getWindow().getDecorView();
        printTexts(root);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog:");
            printTexts(dialog.getWindow().getDecorView());
        }
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: target/screen.png");
    }

    private ActivityController<? extends Activity> open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("Starting " + type.getName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    // Runs the main looper's tasks in time order, a bounded number, so that a task that posts
    // itself again cannot hold the host.
    private void passTime() throws InterruptedException {
        for (int i = 0; i < 2000; i++) {
            if (i % 100 == 0) Thread.sleep(10);
            ShadowLooper.runMainLooperOneTask();
        }
    }

    private void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof AdapterView) {
            // every row of a list, those scrolled out of sight too
            Adapter adapter = ((AdapterView<?>) view).getAdapter();
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) printTexts(adapter.getView(i, null, (ViewGroup) view));
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
        }
    }
}
