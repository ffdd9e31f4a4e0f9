package com.lorlanex.android.tiku;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlanex.android.account.ui.login.LoginActivity;
import com.lorlanex.android.tiku.dataloader.QuestionDataLoader;
import com.lorlanex.android.tiku.dataloader.base.DataFailType;
import com.lorlanex.android.tiku.dataloader.base.IBaseLoadHandler;
import com.lorlanex.android.tiku.model.wrapper.Homework;
import com.lorlanex.android.tiku.net.request.base.IEnvironment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

/** Drives the app as a person would under Robolectric: waits, reads and clicks what screens and dialogs show. */
final class AppDriver {

    private AppDriver() {
    }

    /** Starts the launcher as the system would, with the first dialog it shows printed. */
    static Activity launch() {
        // an analytics SDK ends the process on an uncaught exception: show it instead
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> e.printStackTrace(System.out));
        // setup() takes the activity through create, start and resume, and makes it visible.
        Activity welcome = Robolectric.buildActivity(com.lorlanex.android.tiku.activity.WelcomeActivity.class)
                .setup().get();
        print(welcome);
        dialog();
        return welcome;
    }

    /** Agrees to the policy, allows the permissions asked for, and lets the splash pass. */
    static void agree(Activity welcome) {
        // The policy dialog comes first, then the permission dialog, if any.
        click(dialog(), "同意");
        Dialog permissions = dialog();
        if (permissions != null && permissions.isShowing()) {
            click(permissions, "确定");
            String[] asked = shadowOf(welcome).getLastRequestedPermission().requestedPermissions;
            shadowOf(welcome.getApplication()).grantPermissions(asked);
            // Request code 1. The new int[] holds only 0, PERMISSION_GRANTED, for every permission
            // asked.
            welcome.onRequestPermissionsResult(1, asked, new int[asked.length]);
        }
        idle(Duration.ofSeconds(4));
    }

    /** On the exam selection: picks an exam, adds subjects, saves; the screen that follows (Home). */
    static Activity chooseExam(String exam, String... subjects) {
        clickText(next(), exam);
        Activity edit = next();
        for (String subject : subjects) {
            clickText(edit, subject);
        }
        clickText(edit, "保存");
        idle(Duration.ofSeconds(2));
        return next();
    }

    /**
     * The next screen the app started. A screen that asks for sign-in starts the sign-in stand-in above itself:
     * that one is answered first (a nickname, 登录), as the task's back stack would show it.
     */
    static Activity next() {
        List<Intent> started = new ArrayList<>();
        Intent intent;
        // Drains every start so far. Intents with no component (implicit ones) are dropped.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null) {
                started.add(intent);
            }
        }
        for (int i = 0; i < started.size(); i++) {
            if (started.get(i).getComponent().getClassName().equals(LoginActivity.class.getName())) {
                // Only the first sign-in start is answered and taken off the list. The screen
                // started before it is then built.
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
        // A screen that finishes itself while starting is skipped, and the next start is taken.
        if (activity.isFinishing()) {
            return next();
        }
        print(activity);
        return activity;
    }

    static void signIn(Activity login) {
        print(login);
        // Relies on the name field being the first child of the first child of the content view.
        EditText name = (EditText) ((ViewGroup) ((ViewGroup) login.findViewById(android.R.id.content)).getChildAt(0))
                .getChildAt(0);
        name.setText("考生");
        System.out.println("[type] 考生");
        clickText(login, "登录");
    }

    /** Clicks what shows this text (or the nearest clickable view around it), scrolling the lists to it as a person would. */
    static void clickText(Activity activity, String text) {
        View root = activity.getWindow().getDecorView();
        View view = find(root, text);
        for (androidx.recyclerview.widget.RecyclerView list : lists(root, new ArrayList<>())) {
            // Inner lists are searched first. Once the text is found, no further list is scrolled.
            view = view != null ? view : scrollTo(activity, list, () -> find(root, text));
        }
        if (view == null) {
            throw new IllegalStateException("no \"" + text + "\" on " + activity.getClass().getSimpleName());
        }
        // Walks up to the nearest clickable ancestor. If none is clickable, the topmost view is
        // clicked.
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        System.out.println("[click] " + text);
        view.performClick();
        idle(Duration.ofSeconds(1));
    }

    /** Asserts what a person needs of a control: shown on the screen (scrolled to) with a size, and its label or an icon that shows. */
    static View assertShown(View view) {
        String name = assertOnScreen(view);
        android.graphics.drawable.Drawable[] icons = view instanceof ImageView
                ? new android.graphics.drawable.Drawable[]{((ImageView) view).getDrawable()}
                : view instanceof TextView ? ((TextView) view).getCompoundDrawables() : new android.graphics.drawable.Drawable[0];
        boolean icon = java.util.Arrays.stream(icons).anyMatch(d -> d != null && !blank(d));
        // An ImageView needs a visible drawable. A TextView passes with any text in it or under
        // it, or with a visible compound drawable.
        assertTrue(name + " has no label", view instanceof ImageView ? icon : !texts(view).isEmpty() || icon);
        return view;
    }

    /** A shape in its current state with no colour: nothing a person could see. */
    static boolean blank(android.graphics.drawable.Drawable drawable) {
        // getCurrent() resolves a state list to the drawable of the current state.
        android.graphics.drawable.Drawable shown = drawable.getCurrent();
        return shown instanceof android.graphics.drawable.GradientDrawable
                && ((android.graphics.drawable.GradientDrawable) shown).getColor() != null
                && android.graphics.Color.alpha(((android.graphics.drawable.GradientDrawable) shown).getColor().getDefaultColor()) == 0;
    }

    /** Asserts a view is shown on the screen (scrolled to) with a size; its name. */
    static String assertOnScreen(View view) {
        // Ids with a zero top byte are generated, not resources, and would make
        // getResourceEntryName throw.
        String name = view.getId() == View.NO_ID || view.getId() >>> 24 == 0 ? view.toString()
                : view.getResources().getResourceEntryName(view.getId());
        // immediate=true scrolls the parents at once, with no animation.
        view.requestRectangleOnScreen(new android.graphics.Rect(0, 0, view.getWidth(), view.getHeight()), true);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Only the vertical position is checked against the window.
        assertTrue(name + " has no size or is off the screen", view.isShown() && view.getWidth() > 0
                && view.getHeight() > 0 && at[1] >= 0 && at[1] + view.getHeight() <= view.getRootView().getHeight());
        return name;
    }

    /** Asserts a selected button's text can be read: an opaque background of another colour than the text. */
    static void assertReadable(TextView view) {
        // The background must be a GradientDrawable with a colour, or this throws.
        int background = ((android.graphics.drawable.GradientDrawable) view.getBackground()).getColor().getDefaultColor();
        assertTrue(view.getText() + " can't be read", android.graphics.Color.alpha(background) == 255
                && background != view.getCurrentTextColor());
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
        // The latest dialog may already be dismissed, or null. Callers check isShowing().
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

    /** The lists shown on the screen, the inner ones first. */
    private static List<androidx.recyclerview.widget.RecyclerView> lists(View view,
            List<androidx.recyclerview.widget.RecyclerView> out) {
        // Hidden views are not descended into. Children are added before their parent, so inner
        // lists come first.
        for (int i = 0; view.isShown() && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            lists(((ViewGroup) view).getChildAt(i), out);
        }
        if (view instanceof androidx.recyclerview.widget.RecyclerView && view.isShown()) {
            out.add((androidx.recyclerview.widget.RecyclerView) view);
        }
        return out;
    }

    /** Scrolls a list from its start, as a person would, until the target shows, its item then at the list's start. */
    static View scrollTo(Activity activity, androidx.recyclerview.widget.RecyclerView list,
            java.util.function.Supplier<View> target) {
        boolean across = list.getLayoutManager().canScrollHorizontally();
        // Each search starts from the first item.
        list.scrollToPosition(0);
        print(activity);
        // At most 40 steps of 200 px, 8000 px in all.
        for (int i = 0; i < 40 && target.get() == null; i++) {
            list.scrollBy(across ? 200 : 0, across ? 0 : 200);
            print(activity);
        }
        View item = target.get() == null ? null : list.findContainingItemView(target.get());
        if (item != null) {
            // Scrolls by the item's offset, so the item ends at the list's start.
            list.scrollBy(across ? item.getLeft() : 0, across ? 0 : item.getTop());
            print(activity);
        }
        return target.get();
    }

    static View find(View view, String text) {
        // Exact text only, and only on a shown view. The first match depth-first wins.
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
        // 100 ms steps, at least one. 4 s is 40 steps. Each real 60 ms sleep lets server replies
        // on other threads arrive, 2.4 s of wall time for 4 s.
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
        // A fixed 1080×1920 layout gives views sizes and positions. assertOnScreen and scrolling
        // depend on it.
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
        // GONE and INVISIBLE subtrees are left out.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof androidx.recyclerview.widget.RecyclerView
                && ((androidx.recyclerview.widget.RecyclerView) view).getAdapter() != null) {
            // Items in the adapter against the rows actually bound, and the list's height.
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

    /** Clicks the view showing this text in the popup window on top. */
    static void clickPopup(String text) {
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        System.out.println("[popup] " + texts(popup.getContentView()));
        View view = find(popup.getContentView(), text);
        System.out.println("[click] " + text);
        view.performClick();
        idle(Duration.ofSeconds(2));
    }

    /** On a question screen: the page of the question shown. */
    static View questionPage(Activity screen) {
        androidx.viewpager.widget.ViewPager pager = screen.findViewById(
                com.android.tiku.chengrengaokao.R.id.practices_viewPager);
        // The tag FragmentPagerAdapter gives the fragment at a position, built from the pager id
        // and that position.
        return ((androidx.fragment.app.FragmentActivity) screen).getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + pager.getId() + ":" + pager.getCurrentItem()).getView();
    }

    /** Chooses the options of the question shown (none: leaves it) and goes on to the next one. */
    static void answer(Activity screen, String... options) {
        androidx.viewpager.widget.ViewPager pager = screen.findViewById(
                com.android.tiku.chengrengaokao.R.id.practices_viewPager);
        int shown = pager.getCurrentItem();
        for (String option : options) {
            View view = find(questionPage(screen), option);
            // The option must be on the page shown now. The click goes to its nearest clickable
            // ancestor.
            while (!view.isClickable()) {
                view = (View) view.getParent();
            }
            System.out.println("[click] " + option + " (question " + (shown + 1) + ")");
            view.performClick();
            idle(Duration.ofSeconds(1));
        }
        // A choice that already moved the pager on needs no 下一题.
        if (pager.getCurrentItem() == shown) {
            clickText(screen, "下一题");
        }
    }

    /** Opens the answer card and hands in, confirming when questions are left unanswered. */
    static void handIn(Activity screen) {
        clickText(screen, "答题卡");
        clickText(screen, "交卷");
        Dialog confirm = dialog();
        // Only a dialog showing 确定 is confirmed. Handing in with all questions answered asks
        // nothing.
        if (confirm != null && confirm.isShowing() && find(confirm.getWindow().getDecorView(), "确定") != null) {
            click(confirm, "确定");
        }
        idle(Duration.ofSeconds(3));
    }

    /** Back from the screen on top to the one under it: the top one finishes, the one under pauses and resumes. */
    static void back(Activity top, Activity under) {
        System.out.println("[back] " + top.getClass().getSimpleName() + " -> " + under.getClass().getSimpleName());
        top.finish();
        // Activity's own pause and resume, called by reflection. The (boolean, String) form of
        // performResume must match the Android level the test runs on.
        org.robolectric.util.ReflectionHelpers.callInstanceMethod(under, "performPause");
        org.robolectric.util.ReflectionHelpers.callInstanceMethod(under, "performResume",
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(boolean.class, false),
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(String.class, "back"));
        idle(Duration.ofSeconds(2));
        print(under);
    }

    /** Runs the IntentServices the app started so far, in turn, as the system would; their broadcasts delivered. */
    @SuppressWarnings("unchecked")
    static void runServices() {
        Intent intent;
        // Services that are not IntentServices are taken off the queue but not run.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            Class<?> service;
            try {
                service = Class.forName(intent.getComponent().getClassName());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            if (android.app.IntentService.class.isAssignableFrom(service)) {
                Robolectric.buildIntentService((Class<android.app.IntentService>) service, intent)
                        .create().handleIntent().destroy();
            }
        }
        idle(Duration.ofSeconds(1));
    }

    /** What a loader hands its handler (or the failure), once the answer is back. */
    static Object await(java.util.function.Consumer<IBaseLoadHandler> call) {
        final Object[] result = new Object[1];
        call.accept(new IBaseLoadHandler() {
            @Override
            public void onDataBack(Object data) {
                result[0] = data;
            }

            @Override
            public void onDataFail(DataFailType failType) {
                result[0] = failType;
            }
        });
        // Waits up to 100 steps of 100 ms, 10 s of looper time. A handler given null data looks
        // the same as no answer.
        for (int i = 0; i < 100 && result[0] == null; i++) {
            idle(Duration.ofMillis(100));
        }
        return result[0];
    }

    /** Hands answers in for the signed-in user through the app's own loader (an exercise of the material). */
    static void submitAnswers(String answers) {
        Context context = RuntimeEnvironment.getApplication();
        IEnvironment env = new IEnvironment() { };
        Homework homework = (Homework) await(h -> QuestionDataLoader.getInstance().loadMaterialHomework(context, env, 1001L, 501L, 5, h));
        Object done = await(h -> QuestionDataLoader.getInstance().submitHomework(context, env, 1001L, 501L, 0L, 1L,
                homework.exerciseInfo.id, answers, h));
        assertTrue(String.valueOf(done), !(done instanceof DataFailType));
    }
}
