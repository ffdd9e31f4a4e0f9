package com.lorlanex.android.tiku;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lorlanex.android.account.ui.login.LoginActivity;
import com.lorlanex.android.tiku.activity.WelcomeActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubs.server.ApiServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): boots TikuApp from the manifest with the API server stand-in, runs the launcher
 * WelcomeActivity, answers its dialogs and follows the screens it opens, printing what each one shows.
 * Run with: mvn -B test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    private static ApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ApiServer.start(0);
        System.setProperty("tiku.server", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void start() {
        if (true) {
            org.robolectric.shadows.ShadowLog.stream = System.out;
        }
        Activity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> e.printStackTrace(System.out));
        print(activity);
        click(dialog(), "同意");
        Dialog permissions = dialog();
        if (permissions != null && permissions.isShowing()) {
            click(permissions, "确定");
            String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
            shadowOf(activity.getApplication()).grantPermissions(asked);
            int[] granted = new int[asked.length];
            activity.onRequestPermissionsResult(1, asked, granted);
        }
        idle(Duration.ofSeconds(4));
        Activity select = next();
        clickText(select, "成人高考");
        Activity subjects = next();
        clickText(subjects, "+ 成考语文题库");
        clickText(subjects, "+ 成考数学题库");
        print(subjects);
        System.out.println("[click] 保存");
        subjects.findViewById(com.android.tiku.chengrengaokao.R.id.right_title_view).performClick();
        idle(Duration.ofSeconds(3));
        Activity home = next();
        while (home != null && !(home instanceof com.lorlanex.android.tiku.ui.home.HomeActivity)) {
            home = next();
        }
    }

    /**
     * The next screen the app started. A screen that asks for sign-in starts the sign-in stand-in above itself:
     * that one is answered first (a nickname, 登录), as the task's back stack would show it.
     */
    static Activity next() {
        List<Intent> started = new ArrayList<>();
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null) {
                started.add(intent);
            }
        }
        for (int i = 0; i < started.size(); i++) {
            if (started.get(i).getComponent().getClassName().equals(LoginActivity.class.getName())) {
                signIn(Robolectric.buildActivity(LoginActivity.class, started.remove(i)).setup().get());
                break;
            }
        }
        if (started.isEmpty()) {
            System.out.println("[no further screen]");
            return null;
        }
        Activity activity = Robolectric.buildActivity(classOf(started.get(0)), started.get(0)).setup().get();
        idle(Duration.ofSeconds(3));
        if (activity.isFinishing()) {
            return next();
        }
        print(activity);
        return activity;
    }

    static void signIn(Activity login) {
        print(login);
        EditText name = (EditText) ((ViewGroup) ((ViewGroup) login.findViewById(android.R.id.content)).getChildAt(0))
                .getChildAt(0);
        name.setText("考生");
        System.out.println("[type] 考生");
        clickText(login, "登录");
    }

    /** Clicks what shows this text (or the nearest clickable view around it). */
    static void clickText(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        if (view == null) {
            throw new IllegalStateException("no \"" + text + "\" on " + activity.getClass().getSimpleName());
        }
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        System.out.println("[click] " + text);
        view.performClick();
        idle(Duration.ofSeconds(1));
    }

    @SuppressWarnings("unchecked")
    static Class<? extends Activity> classOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The dialog on top, printed. */
    static Dialog dialog() {
        idle(Duration.ofMillis(500));
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("[dialog] " + texts(dialog.getWindow().getDecorView()));
        }
        return dialog;
    }

    /** Clicks the view of a dialog that shows this text. */
    static void click(Dialog dialog, String text) {
        View view = find(dialog.getWindow().getDecorView(), text);
        if (view == null) {
            throw new IllegalStateException("no \"" + text + "\" in " + texts(dialog.getWindow().getDecorView()));
        }
        System.out.println("[click] " + text);
        view.performClick();
        idle(Duration.ofMillis(500));
    }

    static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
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

    /** Lets the given time pass on the main looper, and requests to the server come back meanwhile. */
    static void idle(Duration duration) {
        long steps = Math.max(1, duration.toMillis() / 100);
        for (int i = 0; i < steps; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(60);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    static void print(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        System.out.println("[screen] " + activity.getClass().getSimpleName() + ": " + texts(activity.getWindow().getDecorView()));
    }

    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof androidx.recyclerview.widget.RecyclerView
                && ((androidx.recyclerview.widget.RecyclerView) view).getAdapter() != null) {
            out.add("(list of " + ((androidx.recyclerview.widget.RecyclerView) view).getAdapter().getItemCount()
                    + ", " + ((ViewGroup) view).getChildCount() + " shown, h=" + view.getHeight() + ")");
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
