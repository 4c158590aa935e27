package com.evsanor.dravino.android;

import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bluelinelabs.conductor.Router;
import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.jobs.JobRun;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The ways in within three touches of the first screen, followed by taps on a phone of
 * 360 by 740 dp: the welcome page and its pickers, each tab of the bar and its main controls,
 * the sign-in and its form, the More menu, and the dialogs they open. On each screen every
 * control shown (a clickable view, or a text whose id the code uses) has a size and lies on the
 * screen, clear of the system bars and of the app's bar; each tap must reach its next screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenWalkTest {
    private static final Set<String> USED_IDS = usedIds();
    private MainActivity activity;

    @Test
    public void eachWayInWithinThreeTouchesShowsItsControlsOnTheScreen() {
        activity = org.robolectric.Robolectric.buildActivity(MainActivity.class).setup().get();
        step("the welcome page", null, () -> Touch.shows(activity, "Get started"));
        step("the interests picker", () -> Touch.tap(activity, "Get started"), () -> shown(R.id.interests_recycler_view)
                && Touch.shows(activity, "Business") && JobRun.log().contains("GET /services/onboarding 200") && activity.getCurrentDialogController() == null);
        step("an interest picked", () -> Touch.tap(activity, "News"), changed());
        step("the titles picker", () -> Touch.tap(activity.findViewById(R.id.continue_button)), () -> picked("The Morning Ledger") != null);
        step("a title picked", () -> Touch.tap(picked("The Morning Ledger")), changed());
        step("the sign-in offered", () -> Touch.tap(activity.findViewById(R.id.continue_button)), () -> Touch.shows(activity, "Sign in with your Smart Edition account."));
        step("the sign-in offered past its note", () -> Touch.tap(activity, "OK"), () -> shown(R.id.skip_button));
        step("the start tab", () -> Touch.tap(activity.findViewById(R.id.skip_button)), () -> Touch.windows(activity).size() == 1
                && shown(R.id.navigation_bar_container) && Touch.shows(activity, "Top Newspapers"));
        JobRun.until("the hotspot status is known", () -> JobRun.log().contains("get-hotspot-status"));

        tab("For You", R.id.tab_home, () -> Touch.shows(activity, "The harbour bridge reopens after two years"));
        step("an article", () -> Touch.tap(activity, "The harbour bridge reopens after two years"), () -> Touch.shows(activity, "Mara Lind \u00b7 Dec 15, 2026"));
        back("For You", () -> !Touch.shows(activity, "Mara Lind \u00b7 Dec 15, 2026"));
        step("a card's star", () -> Touch.tap(cell("Markets close the year on a quiet note").findViewById(R.id.favoriteIcon)),
                () -> Touch.shows(activity, "Sign in with your Smart Edition account."));
        step("the sign-in it asks for", () -> Touch.tap(activity, "OK"), () -> Touch.shows(activity, "Continue with"));
        back("For You");
        step("a card's menu", () -> Touch.tap(cell("Markets close the year on a quiet note").findViewById(R.id.image_contextMenu)), changed());
        back("For You");
        step("a section", () -> Touch.tap(activity, "Sports"), changed());
        back("For You");

        tab("Catalog", R.id.tab_local_store, () -> Touch.shows(activity, "Top Newspapers"));
        step("the search", () -> Touch.tap(activity.findViewById(R.id.search_mag_icon)), () -> activity.findViewById(R.id.search_search) != null);
        back("Catalog");
        step("the categories", () -> Touch.tap(activity, "Categories"), changed());
        back("Catalog");
        step("a filter", () -> Touch.tap(activity, "Magazines"), changed());
        back("Catalog");
        step("a title", () -> Touch.tap(activity, "Berliner Abendblatt"), changed());
        back("Catalog");

        tab("Downloaded", R.id.tab_my_library, () -> Touch.shows(activity, "Downloaded") && Touch.shows(activity, "Search"));
        step("its search", () -> Touch.tap(activity, "Search"), changed());
        back("Downloaded");
        step("its menu", () -> Touch.tap(named(Touch.windows(activity).get(0), "menu")), changed());
        back("Downloaded");

        tab("the sign-in's note", R.id.tab_signin, () -> Touch.shows(activity, "Sign in with your Smart Edition account."));
        step("the sign-in", () -> Touch.tap(activity, "OK"), () -> Touch.shows(activity, "Continue with"));
        step("the e-mail form", () -> Touch.tap(activity, "Enter your email"), () -> shown(R.id.authorization_btn_authorize));
        step("the form's refusal", () -> Touch.tap(activity.findViewById(R.id.authorization_btn_authorize)), changed());
        back("Downloaded");

        tab("More", R.id.tab_more, () -> Touch.windows(activity).size() > 1 && Touch.shows(activity, activity.getString(R.string.more_settings)));
        step("the settings", () -> Touch.tap(activity, activity.getString(R.string.more_settings)), () -> shown(R.id.settings_fragment_container));
        back("Downloaded");
        tab("More", R.id.tab_more, () -> Touch.windows(activity).size() > 1 && Touch.shows(activity, activity.getString(R.string.my_account)));
        step("My Account", () -> Touch.tap(activity, activity.getString(R.string.my_account)), changed());
        back("Downloaded");
    }

    private final Map<String, String> arrived = new HashMap<>();
    private String before;
    private long drawnBefore;

    /** Taps (if a tap is given), waits until the tap has reached the next screen, then checks its controls. */
    private void step(String screen, Runnable tap, Callable<Boolean> reached) {
        if (tap != null) {
            JobRun.idle();
            before = signature();
            drawnBefore = picture();
            tap.run();
        }
        JobRun.until(screen + " (by a tap)", reached);
        ShadowLooper.idleMainLooper();
        arrived.put(screen, signature());
        List<String> faults = new ArrayList<>();
        for (View root : Touch.windows(activity)) {
            check(root, window(root), faults);
        }
        assertTrue(screen + ": " + faults, faults.isEmpty());
    }

    private void tab(String screen, int tab, Callable<Boolean> reached) {
        step(screen, () -> Touch.tap(activity.findViewById(tab).findViewById(R.id.root_view)), reached);
    }

    /** Goes back (the back key, at most four times) to the screen reached before. */
    private void back(String screen) {
        back(screen, () -> signature().equals(arrived.get(screen)));
    }

    private void back(String screen, Callable<Boolean> reached) {
        assertTrue("never reached: " + screen, arrived.containsKey(screen));
        for (int i = 0; i < 4 && !call(reached); i++) {
            Touch.back(activity);
            for (int k = 0; k < 4 && !call(reached); k++) {
                JobRun.idle();
            }
        }
        assertTrue("back to " + screen + ": " + signature(), call(reached));
    }

    private static boolean call(Callable<Boolean> condition) {
        try {
            return condition.call();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Whether the tap changed the screen: its windows, its controllers or its picture. */
    private Callable<Boolean> changed() {
        return () -> !signature().equals(before) || picture() != drawnBefore;
    }

    /** A hash of the topmost window's picture. */
    private long picture() {
        android.graphics.Bitmap drawn = Touch.drawn(Touch.windows(activity).get(0));
        int[] pixels = new int[drawn.getWidth() * drawn.getHeight()];
        drawn.getPixels(pixels, 0, drawn.getWidth(), 0, 0, drawn.getWidth(), drawn.getHeight());
        drawn.recycle();
        return java.util.Arrays.hashCode(pixels);
    }

    /** The windows shown and the screens (controllers) on top of the routers and their child routers. */
    private String signature() {
        StringBuilder s = new StringBuilder().append(Touch.windows(activity).size());
        for (Router router : new Router[] {activity.getRootRouter(), activity.getCurrentRouter()}) {
            tops(router, s);
        }
        return s.append(' ').append(activity.getCurrentDialogController()).toString();
    }

    private static void tops(Router router, StringBuilder s) {
        com.bluelinelabs.conductor.Controller top = router.getBackstackSize() == 0 ? null : router.getBackstack().get(router.getBackstackSize() - 1).controller();
        s.append(' ').append(top);
        for (Router child : top == null ? new ArrayList<Router>() : top.getChildRouters()) {
            tops(child, s.append(" >"));
        }
    }

    /** The shown view whose id is named so (an id of the app or of a library). */
    private View named(View view, String name) {
        for (int i = 0; view.isShown() && !name.equals(idName(view)) && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = named(((ViewGroup) view).getChildAt(i), name);
            if (found != null) {
                return found;
            }
        }
        return view.isShown() && name.equals(idName(view)) ? view : null;
    }

    private boolean shown(int id) {
        View view = Touch.windows(activity).get(0).findViewById(id);
        return view != null && Touch.onScreen(view);
    }

    /** The titles picker's row that shows the title. */
    private View picked(String title) {
        View list = activity.findViewById(R.id.publications_recycler_view);
        return list == null ? null : Touch.find(list, title, true);
    }

    /** The feed's card that shows the title. */
    private View cell(String title) {
        View view = Touch.find(activity, title);
        while (((View) view.getParent()).findViewById(R.id.favoriteIcon) == null) {
            view = (View) view.getParent();
        }
        return (View) view.getParent();
    }

    /**
     * Adds a fault for each control under the view, shown: 0 px, or (along an axis no ancestor
     * scrolls) outside the area its window gives it on the screen, clear of the system bars and,
     * for a screen of the activity, of the app's bar below it.
     */
    private void check(View view, Rect area, List<String> faults) {
        if (!view.isShown()) {
            return;
        }
        if (view.getId() == R.id.navigation_bar_container) {
            area = window(view.getRootView());
        } else if (view.getId() == R.id.viewcontroller_container && activity.findViewById(R.id.navigation_bar_container).isShown()) {
            int[] bar = place(activity.findViewById(R.id.navigation_bar_container));
            area = new Rect(area.left, area.top, area.right, Math.min(area.bottom, bar[1]));
        }
        boolean text = view instanceof TextView && ((TextView) view).getText().length() > 0 && view.getId() != View.NO_ID
                && USED_IDS.contains(idName(view));
        if (view.isClickable() || text) {
            int[] at = place(view);
            Rect box = new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
            boolean across = scrolls(view, true);
            boolean down = scrolls(view, false);
            if (box.isEmpty() || !across && (box.left < area.left || box.right > area.right) || !down && (box.top < area.top || box.bottom > area.bottom)) {
                faults.add(name(view) + " at " + box + " (room " + area + ")");
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                check(((ViewGroup) view).getChildAt(i), area, faults);
            }
        }
    }

    /** Whether an ancestor of the view scrolls it across (or down). */
    private static boolean scrolls(View view, boolean across) {
        for (Object parent = view.getParent(); parent instanceof View; parent = ((View) parent).getParent()) {
            View scroller = (View) parent;
            if (across ? scroller.canScrollHorizontally(1) || scroller.canScrollHorizontally(-1)
                    : scroller.canScrollVertically(1) || scroller.canScrollVertically(-1)) {
                return true;
            }
        }
        return false;
    }

    /** The view's place on the screen: in its window, plus where the window lies. */
    private static int[] place(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        Rect window = window(view.getRootView());
        return new int[] {window.left + at[0], window.top + at[1]};
    }

    /** Where a window's root lies on the 1080x2220 screen (by its gravity and offsets), less the system bars. */
    private static Rect window(View root) {
        int width = root.getResources().getDisplayMetrics().widthPixels;
        int height = root.getResources().getDisplayMetrics().heightPixels;
        Rect placed = Touch.place(root);
        android.view.WindowInsets insets = root.getRootWindowInsets();
        Rect screen = insets == null ? new Rect(0, 0, width, height) : new Rect(insets.getSystemWindowInsetLeft(), insets.getSystemWindowInsetTop(),
                width - insets.getSystemWindowInsetRight(), height - insets.getSystemWindowInsetBottom());
        placed.intersect(screen);
        return placed;
    }

    private static String name(View view) {
        String id = idName(view);
        String holder = "";
        for (View item = view; item.getParent() instanceof View && holder.isEmpty(); item = (View) item.getParent()) {
            if (item.getParent() instanceof androidx.recyclerview.widget.RecyclerView) {
                holder = ((androidx.recyclerview.widget.RecyclerView) item.getParent()).getChildViewHolder(item).getClass().getSimpleName() + ": ";
            }
        }
        return holder + view.getClass().getSimpleName() + (id.isEmpty() ? "" : " " + id)
                + (view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "");
    }

    private static String idName(View view) {
        try {
            return view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
        } catch (android.content.res.Resources.NotFoundException e) {
            return "";
        }
    }

    /** The id names that the app's code looks up (R.id.name). */
    private static Set<String> usedIds() {
        Set<String> ids = new HashSet<>();
        Pattern id = Pattern.compile("R\\.id\\.(\\w+)");
        try (Stream<Path> files = Files.walk(Paths.get("src/main/java"))) {
            for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                Matcher found = id.matcher(new String(Files.readAllBytes(file), java.nio.charset.StandardCharsets.UTF_8));
                while (found.find()) {
                    ids.add(found.group(1));
                }
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return ids;
    }
}
