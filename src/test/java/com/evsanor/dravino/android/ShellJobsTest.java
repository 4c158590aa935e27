package com.evsanor.dravino.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import app.articles.ArticleDetailsController;
import app.articles.MyLibraryFragment;
import app.articles.NewsFeedController;
import app.articles.SettingsController;
import app.authorization.AuthorizationController;
import app.di3.AppComponent2;

import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.Router;
import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.core.Service;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import publications.ui.LocalStoreHubController;

/** Jobs 2, 3, 4, 13, 26 and 32 from the start (App, MainActivity) against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ShellJobsTest {

    private static void await(String what, BooleanSupplier condition) {
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(what + "; the stand-in was asked: " + serverLog(), condition.getAsBoolean());
    }

    private static Controller top(Router router) {
        return router.getBackstackSize() == 0 ? null : router.getBackstack().get(router.getBackstackSize() - 1).controller();
    }

    private static MainActivity start(Intent intent) {
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    private static String serverLog() {
        return String.valueOf(StandIn.call("StandInServer", "log"));
    }

    /** The dialog shown that says the sign-in failed, or null. */
    private static Dialog refusal() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView message = dialog.isShowing() ? dialog.findViewById(android.R.id.message) : null;
            if (message != null && String.valueOf(message.getText()).startsWith("Sign-in failed")) {
                return dialog;
            }
        }
        return null;
    }

    private static void tap(MainActivity activity, int tab) {
        Touch.tap(activity.findViewById(tab).findViewById(R.id.root_view));
    }

    /** Job 2: past the splash the onboarding goes, the bar shows, and each tab opens its screen. */
    @Test
    public void theBarShowsAfterTheOnboardingAndEachTabOpensItsScreen() {
        MainActivity activity = start(new Intent());
        View bar = activity.findViewById(R.id.navigation_bar_container);
        await("the bar shows once the onboarding goes", () -> bar.getVisibility() == View.VISIBLE);
        Router router = activity.getRootRouter();
        // the five tabs share the bar's width (a tab taking it all hid the others)
        assertEquals(bar.getWidth() / 5, activity.findViewById(R.id.tab_my_library).getWidth(), 1);

        tap(activity, R.id.tab_home);
        await("For You opens the home feed", () -> top(router) instanceof NewsFeedController);
        tap(activity, R.id.tab_local_store);
        await("Catalog opens the catalog", () -> top(router) instanceof LocalStoreHubController);
        tap(activity, R.id.tab_my_library);
        await("Downloaded opens My Library", () -> top(router) instanceof MyLibraryFragment);
        tap(activity, R.id.tab_signin);
        await("Sign in opens the sign-in screen", () -> top(activity.getCurrentRouter()) instanceof AuthorizationController);
        activity.onBackPressed();
        tap(activity, R.id.tab_more);
        Touch.tap(activity, activity.getString(R.string.more_settings));
        await("Settings in More opens the settings", () -> top(router) instanceof SettingsController);
    }

    /** Job 4: device authorization at the start, then an e-mail sign-in by taps: empty and wrong password first; then Add account. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w411dp-h891dp-xxhdpi")
    public void theDeviceIsAuthorizedThenAReaderSignsInWithEmailAndPassword() {
        MainActivity activity = start(new Intent());
        await("the device is authorized", () -> AppComponent2.current().getStorageManager().getDefault() != null);
        assertTrue(AppComponent2.current().getStorageManager().getDefault().isDeviceAccount());
        await("the splash ends and the bar shows", () -> activity.findViewById(R.id.navigation_bar_container).getVisibility() == View.VISIBLE);

        tap(activity, R.id.tab_signin);
        await("the sign-in screen tells what it is for", () -> Touch.shows(activity, "Sign in with your Smart Edition account."));
        Touch.tap(activity, "OK");
        Touch.tap(activity, "Enter your email");
        assertEquals(activity.getString(R.string.sing_in), String.valueOf(((TextView) activity.findViewById(R.id.authorization_btn_authorize)).getText()));

        ((EditText) activity.findViewById(R.id.authorization_user_name_edit)).setText("anna@example.org");
        Touch.tap(activity.findViewById(R.id.authorization_btn_authorize));
        assertEquals(activity.getString(R.string.error_empty_password),
                String.valueOf(((com.google.android.material.textfield.TextInputLayout) activity.findViewById(R.id.authorization_password)).getError()));

        ((EditText) activity.findViewById(R.id.authorization_password_edit)).setText("wrong");
        Touch.tap(activity.findViewById(R.id.authorization_btn_authorize));
        await("a wrong password is refused", () -> refusal() != null);
        Touch.tap(activity, "Retry"); // back to the form

        ((EditText) activity.findViewById(R.id.authorization_password_edit)).setText("reading1");
        Touch.tap(activity.findViewById(R.id.authorization_btn_authorize));
        await("the reader is signed in and the sign-in screen goes with its dialog", () -> {
            Service service = AppComponent2.current().getStorageManager().getDefault();
            return service != null && !service.isDeviceAccount() && Touch.windows(activity).size() == 1
                    && !(top(activity.getCurrentRouter()) instanceof AuthorizationController);
        });
        assertEquals("Anna", AppComponent2.current().getStorageManager().getDefault().getDisplayName());

        // My Account's Add account: the sign-in note names the service, not the signed-in reader
        tap(activity, R.id.tab_more);
        Touch.tap(activity, activity.getString(R.string.my_account));
        await("My Account offers another account", () -> Touch.shows(activity, "Add account"));
        Touch.tap(activity, "Add account");
        await("the note names the service", () -> Touch.shows(activity, "Sign in with your Smart Edition account."));
    }

    /**
     * Job 13: with the onboarding switched on, a first launch shows the intro; Choose leads through
     * the interests and publications pickers fed by the stand-in; the picked title is followed,
     * the sign-in is skipped, and the onboarding goes with its status sent as completed.
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w411dp-h891dp-xxhdpi")
    public void theOnboardingPicksInterestsAndPublicationsAndSendsItsStatus() throws Exception {
        // A build and a remote config that turn the onboarding on, for an app that asks for authorization
        AppComponent2.current().getAppConfiguration().onboarding.enabled = true;
        AppComponent2.current().getAppConfiguration().authorization.optional = false;
        FirebaseRemoteConfig.getInstance().d.c(new com.google.firebase.remoteconfig.internal.b_2(
                new JSONObject("{\"onboarding_enabled\":\"true\"}"), new Date(), new JSONArray(), new JSONObject()));
        MainActivity activity = start(new Intent());
        await("the intro shows on the first launch", () -> top(activity.getCurrentRouter()) instanceof app.onboarding6.OnboardingIntroController
                && serverLog().contains("GET /services/onboarding 200"));
        Touch.tap(activity.findViewById(R.id.btn_onboarding_intro_choose));
        await("the interests picker asks the stand-in", () -> serverLog().contains("POST /services/personalization/v1/tags/recommend 200"));
        androidx.recyclerview.widget.RecyclerView interests = activity.findViewById(R.id.interests_recycler_view);
        // the list asks for its next page once its end shows, and the stand-in has no more: taps wait
        // until that page is answered and its loading row gone (a tap while the page came in was lost)
        await("the stand-in's interests are listed", () -> interests.getChildCount() >= 5 && Touch.shows(activity, "Business")
                && interests.getChildAt(interests.getChildCount() - 1) instanceof com.evsanor.dravino.android.onboarding.view.InterestCell
                && serverLog().split("tags/recommend 200").length > 2);
        TextView title = activity.findViewById(R.id.toolbar_title);
        assertEquals(activity.getString(R.string.onboarding_choose_interests), String.valueOf(title.getText()));
        Touch.tap(activity, "News");
        Touch.tap(activity, "Business");
        Touch.tap(activity.findViewById(R.id.continue_button));

        androidx.recyclerview.widget.RecyclerView publications = activity.findViewById(R.id.publications_recycler_view);
        // the same for the titles: their next page answered, the loading row gone
        await("the stand-in's titles for those interests are listed", () -> publications.getChildCount() >= 4
                && publications.getChildAt(publications.getChildCount() - 1) instanceof com.evsanor.dravino.android.onboarding.PublicationCell
                && serverLog().split("publications/recommend 200").length > 2);
        assertTrue(serverLog().contains("PUT /services/personalization/v1/user/tags 200"));
        Touch.tap(activity, "The Morning Ledger");
        await("the picked title is followed", () -> String.valueOf(StandIn.call("Shell", "newspapers")).contains("dr01"));
        Touch.tap(activity.findViewById(R.id.continue_button));

        await("a device account is offered the sign-in, with Skip", () -> top(activity.getCurrentRouter()) instanceof AuthorizationController
                && Touch.shows(activity, "Sign in with your Smart Edition account."));
        Touch.tap(activity, "OK");
        Touch.tap(activity.findViewById(R.id.skip_button));
        await("the onboarding goes, passed, and the bar shows", () -> top(activity.getCurrentRouter()) instanceof app.articles.EmptyViewController
                && AppComponent2.current().getBooksProvider().isOnboardingPassed()
                && activity.findViewById(R.id.navigation_bar_container).getVisibility() == View.VISIBLE);
        await("the completed status is sent", () -> String.valueOf(StandIn.call("Start", "onboarding")).endsWith("=1}"));
    }

    /**
     * Job 13: Get started tapped on the welcome page during the start: the start's check takes the
     * welcome away, not the pickers; once the pickers are left, the bottom tabs show and take a tap.
     */
    @Test
    public void thePickersOpenedDuringTheStartStayAfterItsCheck() {
        MainActivity activity = start(new Intent());
        await("the welcome page", () -> Touch.shows(activity, "Get started"));
        Touch.tap(activity, "Get started");
        await("the start's check has taken the welcome away", () -> serverLog().contains("GET /services/onboarding 200")
                && activity.getCurrentDialogController() == null);
        assertTrue(top(activity.getCurrentRouter()) instanceof app.onboarding3.OnboardingFragment);
        Touch.back(activity);
        View tab = activity.findViewById(R.id.tab_home).findViewById(R.id.root_view);
        await("the bar's For You", () -> Touch.onScreen(tab));
        Touch.tap(tab);
        await("the feed shows", () -> Touch.shows(activity, "The harbour bridge reopens after two years"));
    }

    /** Job 3: an article_id link opens that article from the stand-in once the start has a service, on its own ground; its byline dates it. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w411dp-h891dp-xxhdpi")
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void anArticleLinkOpensTheArticle() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("dravino://dravino.example/article?article_id=dr01-20261215-harbour"));
        MainActivity activity = start(link);
        await("the article opens", () -> top(activity.getCurrentRouter()) instanceof ArticleDetailsController);
        assertEquals("The harbour bridge reopens after two years",
                ((ArticleDetailsController) top(activity.getCurrentRouter())).article.title.text);
        // shown on screen, not pushed below it
        assertNotNull(Touch.find(top(activity.getCurrentRouter()).getView(), "The harbour bridge reopens after two years", true));
        assertTrue(serverLog().contains("GET /services/articles/GetItems?articles=dr01-20261215-harbour"));
        await("its byline dates it as its issue", () -> Touch.shows(activity, "Mara Lind \u00b7 Dec 15, 2026"));
        // drawn on a ground of its own over the whole screen: nothing of the catalog shows through
        View screen = top(activity.getCurrentRouter()).getView();
        assertEquals(activity.getWindow().getDecorView().getHeight(), screen.getHeight());
        android.graphics.Bitmap drawn = Touch.drawn(screen);
        int[] pixels = new int[screen.getWidth() * screen.getHeight()];
        drawn.getPixels(pixels, 0, screen.getWidth(), 0, 0, screen.getWidth(), screen.getHeight());
        assertTrue("the catalog shows through", java.util.Arrays.stream(pixels).allMatch(pixel -> pixel >>> 24 == 0xff));
    }

    /** Job 3: a catalog link that comes while the app runs opens the catalog with the link's filter. */
    @Test
    public void aCatalogLinkWhileRunningOpensTheFilteredCatalog() {
        org.robolectric.android.controller.ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        MainActivity activity = controller.get();
        await("the bar shows", () -> activity.findViewById(R.id.navigation_bar_container).getVisibility() == View.VISIBLE);
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("dravino://open/google_index/catalog?language=de")))
                .pause().resume();
        await("the catalog opens with the link's language", () -> top(activity.getRootRouter()) instanceof LocalStoreHubController
                && "de".equals(top(activity.getRootRouter()).getArgs().getString("language")));
    }

    /** Starts the app and opens the catalog by a tap on its tab. */
    private static org.robolectric.android.controller.ActivityController<MainActivity> catalogOpened() {
        org.robolectric.android.controller.ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        MainActivity activity = controller.get();
        await("the bar shows", () -> activity.findViewById(R.id.navigation_bar_container).getVisibility() == View.VISIBLE);
        tap(activity, R.id.tab_local_store);
        await("Catalog opens the catalog", () -> top(activity.getRootRouter()) instanceof LocalStoreHubController);
        return controller;
    }

    /**
     * Job 2: the catalog, rebuilt from its saved state (the system ended the app in the
     * background), keeps the Catalog tab marked and takes the answer to a permission request.
     */
    @Test
    public void theCatalogRebuiltFromItsSavedStateKeepsItsTabAndTakesAPermissionAnswer() {
        org.robolectric.android.controller.ActivityController<MainActivity> controller = catalogOpened();
        android.os.Bundle saved = new android.os.Bundle();
        controller.pause().stop().saveInstanceState(saved).destroy();

        MainActivity again = Robolectric.buildActivity(MainActivity.class, new Intent()).setup(saved).get();
        await("the catalog is rebuilt", () -> top(again.getRootRouter()) instanceof LocalStoreHubController
                && again.findViewById(R.id.navigation_bar_container).getVisibility() == View.VISIBLE);
        com.evsanor.dravino.android.view.NavigationBarButton catalog = again.findViewById(R.id.tab_local_store);
        assertTrue("the Catalog tab is marked", catalog.active);
        // the system hands the reader's answer to the location request to the activity
        again.onRequestPermissionsResult(og.PermissionUtils.REQUEST_CODE,
                new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{android.content.pm.PackageManager.PERMISSION_DENIED});
        ShadowLooper.idleMainLooper();
    }

    /**
     * Job 2: a list opened in the catalog with a local-store filter (the device's catalog, cover
     * cells), rebuilt from the saved state the system keeps as a parcel, keeps the filter's scope,
     * local-store flag and layout.
     */
    @Test
    public void aLocalStoreListRebuiltFromItsParcelledStateKeepsItsScopeAndLayout() {
        org.robolectric.android.controller.ActivityController<MainActivity> controller = catalogOpened();
        MainActivity activity = controller.get();
        LocalStoreHubController hub = (LocalStoreHubController) top(activity.getRootRouter());
        com.evsanor.dravino.android.core.catalog.NewspaperFilter filter = app.catalog3.FilterFactory.createDefault();
        filter.fromLocalStore = true;
        filter.setScope(com.newsstand.android.app.core.catalog.filter.StoreScope.Local);
        filter.setLayout(common.app.shared.core.model.catalog.CatalogIssue.Layout.DEFAULT);
        hub.getNavigator().openCatalog(hub.getStackRouter(), false, filter, true);
        await("the list opens", () -> top(hub.getStackRouter()) instanceof publications.ui.PublicationsListController);
        android.os.Bundle saved = new android.os.Bundle();
        controller.pause().stop().saveInstanceState(saved).destroy();
        android.os.Parcel parcel = android.os.Parcel.obtain();
        parcel.writeBundle(saved);
        parcel.setDataPosition(0);
        android.os.Bundle kept = parcel.readBundle(MainActivity.class.getClassLoader());
        parcel.recycle();

        MainActivity again = Robolectric.buildActivity(MainActivity.class, new Intent()).setup(kept).get();
        await("the list is rebuilt", () -> top(again.getRootRouter()) instanceof LocalStoreHubController
                && top(((LocalStoreHubController) top(again.getRootRouter())).getStackRouter()) instanceof publications.ui.PublicationsListController);
        com.evsanor.dravino.android.core.catalog.NewspaperFilter restored =
                top(((LocalStoreHubController) top(again.getRootRouter())).getStackRouter()).getArgs().getParcelable("filter");
        assertEquals(com.newsstand.android.app.core.catalog.filter.StoreScope.Local, restored.scope);
        assertTrue(restored.fromLocalStore);
        assertEquals(common.app.shared.core.model.catalog.CatalogIssue.Layout.DEFAULT, restored.layout);
    }

    /**
     * Job 3: an order link at the start opens its title's details once, listing the issues: the linked
     * date's issue, tapped, is ordered and opened in the reader; with forceDownload it is by itself.
     * A custom-server link is refused (this build does not allow changing the server), and so is an
     * order link without its title.
     */
    @Test
    public void anOrderLinkOpensTheOrderScreenAndACustomServerLinkIsRefused() {
        com.evsanor.dravino.android.jobs.CommentsJobTest.network(true);
        MainActivity ordered = start(new Intent(Intent.ACTION_VIEW, Uri.parse("dravino://dravino.example/order?cid=dr04&date=20261201")));
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS); // Branch's timeout opens the link before the device has its service
        await("the details open for the link's title", () -> top(ordered.getCurrentRouter()) instanceof publications.ui.PublicationDetailsController
                && serverLog().contains("GET /services/catalog/publications/dr04 200"));
        com.evsanor.dravino.android.reading.ReadingJobsTest.tapIssue(ordered, "2026-12-01");
        opened(ordered, "20261201");
        MainActivity other = start(new Intent(Intent.ACTION_VIEW,
                Uri.parse("dravino://dravino.example/register-offline-server?server=https://other.example/&user-name=anna&password=x")));
        assertEquals(null, other.getIntent().getData());
        assertEquals(null, other.serverUrl);
        // an order link without its title is refused
        MainActivity noTitle = start(new Intent(Intent.ACTION_VIEW, Uri.parse("dravino://dravino.example/order?date=20261215")));
        await("the splash ends and the bar shows", () -> noTitle.findViewById(R.id.navigation_bar_container).getVisibility() == View.VISIBLE);
        assertTrue(noTitle.getCurrentRouter().getBackstack().stream().noneMatch(t -> t.controller() instanceof publications.ui.PublicationDetailsController));
        // one that forces the download orders and opens the issue of its date (not the title's latest)
        opened(start(new Intent(Intent.ACTION_VIEW, Uri.parse("dravino://dravino.example/order?cid=dr04&date=20261101&forceDownload=1"))), "20261101");
        assertTrue(!serverLog().contains("other.example"));
    }

    /** The issue of dr04 of the date, ordered from the link's one details screen, whole and started in the reader. */
    private static void opened(MainActivity activity, String date) {
        java.util.Date day = new java.text.SimpleDateFormat("yyyyMMdd", java.util.Locale.US).parse(date, new java.text.ParsePosition(0));
        await("the issue is ordered, loaded and opened", () -> {
            com.evsanor.dravino.android.core.mylibrary.MyLibraryItem item = AppComponent2.current().getMyLibrary().findItem("dr04", day);
            Intent reader = org.robolectric.Shadows.shadowOf(activity).peekNextStartedActivity();
            return item != null && item.isFullyLoaded() && reader != null && !Touch.shows(activity, activity.getString(R.string.dlg_opening));
        });
        Intent reader = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(NewspaperView.class.getName(), reader.getComponent().getClassName());
        assertEquals(AppComponent2.current().getMyLibrary().findItem("dr04", day).issueCode, reader.getStringExtra("issue_id"));
        assertEquals(1, activity.getCurrentRouter().getBackstack().stream().filter(t -> t.controller() instanceof publications.ui.PublicationDetailsController).count());
    }

    /**
     * Job 3: the install referrer's JWT signs the app in as its reader once the device's first
     * authorization has ended, even when Branch's timeout comes first (the login needs the device's
     * service): My Account shows the reader. A token the server refuses leaves the device account.
     */
    @Test
    public void theInstallReferrersTokenSignsInAfterTheDeviceIsAuthorized() {
        referred("nobody@example.org", "401");
        String log = serverLog();
        assertTrue(log, log.indexOf("authorize-device") < log.indexOf("v1/accounts/login"));
        assertTrue(AppComponent2.current().getStorageManager().getDefault().isDeviceAccount());

        MainActivity activity = referred("ben@example.org", "200");
        await("the bar shows", () -> activity.findViewById(R.id.navigation_bar_container).getVisibility() == View.VISIBLE);
        tap(activity, R.id.tab_more);
        Touch.tap(activity, activity.getString(R.string.my_account));
        await("My Account shows the reader", () -> Touch.shows(activity, "Ben"));
        // the reader's account is the one kept for the next start
        try (android.database.Cursor row = AppComponent2.current().draviNoApp.getDatabase()
                .rawQuery("SELECT user_name FROM services WHERE activation_type = 1", null)) {
            assertTrue(row.moveToFirst());
            assertEquals("ben@example.org", row.getString(0));
        }
    }

    /** The app started after the install referrer gave a token naming the reader; the token's login answered, and the token used. */
    private static MainActivity referred(String reader, String answer) {
        String claims = java.util.Base64.getUrlEncoder().withoutPadding().encodeToString(("{\"sub\":\"" + reader + "\"}").getBytes());
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").setPackage(app.getPackageName())
                .putExtra("referrer", "utm_medium=app&jwt=eyJhbGciOiJub25lIn0." + claims + ".x"));
        ShadowLooper.idleMainLooper();
        assertTrue(AppComponent2.current().getSettings().prefs.contains("radiantAccessToken"));

        MainActivity activity = start(new Intent());
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS); // Branch's timeout, before the device is authorized
        await("the token is sent", () -> serverLog().contains("POST /services/v1/accounts/login " + answer));
        await("the token is used once", () -> !AppComponent2.current().getSettings().prefs.contains("radiantAccessToken"));
        return activity;
    }

    /**
     * Job 26: the settings from the Settings row, through its tabs: the start screen, Show tips and
     * Keep back issues (General), the auto-translation row (Reading), the hot zone (Hotspot) and the debug server switch
     * (DEBUG MODE), each stored and read back; at 1080×1920 the auto-translation offer's label shows whole,
     * and under the Dark theme the settings' texts stand on a dark ground, and an article opened from For You
     * and one from an article link (jobs 3, 7, 9) are readable on the ground drawn behind them.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi") // 1080×1920, its texts measured as drawn
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theSettingsTabsStoreWhatIsChangedAndReadItBack() {
        // a build that translates both article views automatically, for a signed-in reader
        AppComponent2.current().getAppConfiguration().config.autoTranslateTypes = 3;
        com.evsanor.dravino.android.jobs.JobRun run = new com.evsanor.dravino.android.jobs.JobRun();
        MainActivity activity = run.activity;
        await("the bar shows", () -> activity.findViewById(R.id.navigation_bar_container).getVisibility() == View.VISIBLE);
        run.signIn("anna@example.org", "reading1");
        tap(activity, R.id.tab_more);
        Touch.tap(activity, activity.getString(R.string.more_settings));
        await("the settings open", () -> top(activity.getRootRouter()) instanceof SettingsController);
        app.di.AppPreferences settings = AppComponent2.current().getBooksProvider();

        // the start screen: the catalog, read back by the start's routing
        tapRow(activity, activity.getString(R.string.start_screen));
        tapItem(Touch.find(activity, activity.getString(R.string.local_store_title)));
        assertEquals(LocalStoreHubController.class.getName(), settings.getStartActivityTarget());

        // Show tips: "No" leaves a tip already shown as it is; after "Yes" it is pending again
        settings.tipsPrefs.edit().putBoolean("hotspot_map_general", true).commit();
        tapRow(activity, activity.getString(R.string.pref_tips_summary));
        Touch.tap(activity, activity.getString(R.string.btn_no));
        assertTrue(!settings.isTipPending("hotspot_map_general"));
        tapRow(activity, activity.getString(R.string.pref_tips_summary));
        Touch.tap(activity, activity.getString(R.string.btn_yes));
        assertTrue(settings.isTipPending("hotspot_map_general"));

        // Keep back issues: 14 days, stored and shown
        tapRow(activity, activity.getString(R.string.pref_cleanup));
        tapItem(Touch.find(activity, activity.getString(R.string.keep_back_issues, 14)));
        assertEquals(14, settings.getAutoCleanup());
        assertNotNull(Touch.find(activity.findViewById(R.id.settings_fragment_container), activity.getString(R.string.keep_back_issues, 14), true));

        // Reading: its automatic translation row opens the auto-translation settings
        tab(activity, activity.getString(R.string.reading));
        tapRow(activity, activity.getString(R.string.pref_auto_translate_title));
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.settings_fragment_container) instanceof app.settings.AutoTranslationSettings);
        // its offer's label shows whole: all its lines above its row's bottom padding
        TextView offer = (TextView) Touch.find(activity.findViewById(R.id.settings_fragment_container), activity.getString(R.string.pref_auto_translate_summary), true);
        View offerRow = (View) offer.getParent();
        assertTrue(offer.getLineCount() + " lines, cut", offer.getTop() + offer.getLayout().getHeight() <= offerRow.getHeight() - offerRow.getPaddingBottom());

        // Hotspot: the hot zone switched off is stored by the stand-in and read back with the status
        app.feed2.HotspotManager hotspots = AppComponent2.current().getAnalyticsManager();
        await("the start's hotspot status", () -> hotspots.mirovikEnabled);
        tab(activity, activity.getString(R.string.hotspots));
        assertEquals(activity.getString(R.string.main_settings), String.valueOf(((androidx.appcompat.widget.Toolbar) top(activity.getRootRouter()).getView().findViewById(R.id.toolbar)).getTitle()));
        assertTrue(hotZone(activity).isChecked());
        tapRow(activity, activity.getString(R.string.hot_zone));
        await("the hot zone is off after the status is read again", () -> !hotspots.mirovikEnabled);
        tab(activity, activity.getString(R.string.hotspots));
        assertTrue(!hotZone(activity).isChecked());
        // offline, switching it on again fails: the toggle goes back to off
        com.evsanor.dravino.android.jobs.CommentsJobTest.network(false);
        tapRow(activity, activity.getString(R.string.hot_zone));
        assertTrue(!hotZone(activity).isChecked());
        com.evsanor.dravino.android.jobs.CommentsJobTest.network(true);

        // DEBUG MODE (shown at a first activation): debug mode on opens the server switch
        tab(activity, "DEBUG MODE");
        tapRow(activity, "Service name");
        assertTrue("the server switch is off while debug mode is", Touch.windows(activity).size() == 1);
        tapRow(activity, "Enable debug mode");
        await("debug mode is on and its data cleared", () -> settings.isDebugMode() && Touch.windows(activity).size() == 1);
        tapRow(activity, "Service name");
        tapItem(Touch.find(activity, "test/qa"));
        await("the server is switched and its data cleared", () -> Touch.windows(activity).size() == 1);
        assertEquals("test/qa", settings.getServerMode());
        assertEquals("test/qa", com.evsanor.dravino.android.core.net.ServiceRequest.serverKey);
        tapRow(activity, "Enable debug mode"); // off again: back to the production server
        assertEquals("Productive", com.evsanor.dravino.android.core.net.ServiceRequest.serverKey);

        // Theme: Dark recreates the activity; the settings' light texts then stand on the theme's dark ground
        tab(activity, activity.getString(R.string.general));
        tapRow(activity, activity.getString(R.string.theme));
        tapItem(Touch.find(activity, activity.getString(R.string.theme_dark)));
        MainActivity dark = (MainActivity) androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry.getInstance()
                .getActivitiesInStage(androidx.test.runner.lifecycle.Stage.RESUMED).iterator().next();
        TextView title = (TextView) Touch.find(dark.findViewById(R.id.settings_fragment_container), dark.getString(R.string.theme), true);
        View ground = title;
        while (!(ground.getBackground() instanceof android.graphics.drawable.ColorDrawable)) {
            ground = (View) ground.getParent();
        }
        double contrast = androidx.core.graphics.ColorUtils.calculateContrast(title.getCurrentTextColor(), ((android.graphics.drawable.ColorDrawable) ground.getBackground()).getColor());
        assertTrue("the settings' text on its ground: contrast " + contrast, dark != activity && contrast >= 4.5);

        // under Dark, an article from For You, then one from an article link that the system delivers: each text readable on the ground drawn behind it
        dark.onBackPressed();
        tap(dark, R.id.tab_home);
        await("the feed shows", () -> Touch.shows(dark, "The harbour bridge reopens after two years"));
        Touch.tap(dark, "The harbour bridge reopens after two years");
        readable(dark, dark.getWindow().getDecorView());
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(dark,
                new Intent(Intent.ACTION_VIEW, Uri.parse("dravino://dravino.example/article?article_id=dr01-20261215-harbour")));
        await("the link's article opens", () -> top(dark.getCurrentRouter()) instanceof ArticleDetailsController);
        readable(dark, top(dark.getCurrentRouter()).getView());
    }

    /** The article's title, byline and paragraph shown under the root, each in its colour against the commonest pixel drawn in its bounds. */
    private static void readable(MainActivity activity, View shown) {
        // the byline only the article shows (the feed's card shows its title and paragraph too); the article's texts lie around it
        await("the article shows", () -> Touch.find(shown, "Mara Lind \u00b7 Dec 15, 2026", true) != null);
        View article = Touch.find(shown, "Mara Lind \u00b7 Dec 15, 2026", true);
        while (Touch.find(article, "The harbour bridge reopens after two years", false) == null || Touch.find(article, "Engineers replaced the deck and both ramps during the closure.", false) == null) {
            article = (View) article.getParent();
        }
        android.graphics.Bitmap drawn = Touch.drawn(activity.getWindow().getDecorView());
        for (String words : new String[] {"The harbour bridge reopens after two years", "Mara Lind \u00b7 Dec 15, 2026", "Engineers replaced the deck and both ramps during the closure."}) {
            TextView text = (TextView) Touch.find(article, words, false);
            android.graphics.Rect box = new android.graphics.Rect();
            text.getGlobalVisibleRect(box);
            java.util.Map<Integer, Integer> counts = new java.util.HashMap<>();
            for (int x = box.left; x < box.right; x++) {
                for (int y = box.top; y < box.bottom; y++) {
                    counts.merge(drawn.getPixel(x, y), 1, Integer::sum);
                }
            }
            int ground = java.util.Collections.max(counts.entrySet(), java.util.Map.Entry.comparingByValue()).getKey();
            double contrast = androidx.core.graphics.ColorUtils.calculateContrast(text.getCurrentTextColor(), ground);
            assertTrue(words + String.format(": #%08X on #%08X, contrast ", text.getCurrentTextColor(), ground) + contrast, contrast >= 4.5);
        }
    }

    /** Scrolls the shown settings page to the row that says the words (title or summary), as a finger would, and taps it. */
    private static void tapRow(MainActivity activity, String words) {
        ShadowLooper.idleMainLooper();
        androidx.recyclerview.widget.RecyclerView list = activity.findViewById(R.id.settings_fragment_container).findViewById(androidx.preference.R.id.recycler_view);
        androidx.preference.PreferenceGroupAdapter rows = (androidx.preference.PreferenceGroupAdapter) list.getAdapter();
        for (int i = 0; i < rows.getItemCount(); i++) {
            if (words.contentEquals(String.valueOf(rows.getItem(i).getTitle())) || words.contentEquals(String.valueOf(rows.getItem(i).getSummary()))) {
                list.scrollToPosition(i);
            }
        }
        ShadowLooper.idleMainLooper();
        Touch.tap(Touch.find(list, words, true));
    }

    /** Taps the settings tab that says the words. */
    private static void tab(MainActivity activity, String words) {
        tapItem(Touch.find(activity.findViewById(R.id.settings_fragment_menu), words, true));
    }

    /** Taps a list's item: the list runs its click once the item's pressed state has shown. */
    private static void tapItem(View item) {
        Touch.tap(item);
        ShadowLooper.idleMainLooper(android.view.ViewConfiguration.getPressedStateDuration(), TimeUnit.MILLISECONDS);
    }

    /** The check box of the shown hot zone row. */
    private static android.widget.CheckBox hotZone(MainActivity activity) {
        ShadowLooper.idleMainLooper();
        return ((View) Touch.find(activity.findViewById(R.id.settings_fragment_container), activity.getString(R.string.hot_zone), true).getParent().getParent()).findViewById(android.R.id.checkbox);
    }

    /**
     * Job 32: with the rate prompt's conditions met (library items, a long session, installed over 7
     * days ago), a build without Play's in-app review shows the app's own prompt on resume.
     */
    @Test
    public void theRatePromptShowsOnResumeOnceItsConditionsAreMet() {
        org.robolectric.android.controller.ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        MainActivity activity = controller.get();
        await("the bar shows", () -> activity.findViewById(R.id.navigation_bar_container).getVisibility() == View.VISIBLE);
        com.evsanor.dravino.android.core.mylibrary.MyLibraryItem item = new com.evsanor.dravino.android.core.mylibrary.MyLibraryItem();
        item.issueCode = "dr01202612150001";
        item.title = "The Morning Ledger";
        AppComponent2.current().getMyLibrary().add(item);
        app.di.AppPreferences settings = AppComponent2.current().getBooksProvider();
        long eightDaysAgo = System.currentTimeMillis() - 8 * 24 * 3600 * 1000L;
        settings.prefs.edit().putBoolean("had_long_session", true)
                .putString("current_version_installed_time", settings.buildInfo.version + "|" + eightDaysAgo).commit();
        AppComponent2.current().getAppConfiguration().features.inAppReviewEnabled = false;

        controller.pause().resume();
        ShadowLooper.idleMainLooper();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertNotNull(prompt);
        assertEquals(activity.getString(R.string.rate_us), String.valueOf(((TextView) prompt.findViewById(R.id.alertTitle)).getText()));
        assertTrue(settings.prefs.getLong("current_version_last_time_ask", 0L) > eightDaysAgo);
    }
}
