/*
 * Declares how screens are built: each open method turns its arguments into a BaseController for
 * one destination. Most of these methods take a Bundle of extras, the catalog and filter routes
 * take a NewspaperFilter plus flags, and openOffline takes only a boolean. createRootRoute
 * supplies the first controller and takes no arguments. buildRequest is the one builder that
 * yields a DetailsPresenter rather than a BaseController, and searchScreen and filterScreen take a
 * query string or a preselected filter directly instead of a Bundle. The String and Class getters
 * take no arguments, so what they report belongs to the implementing router itself, not to any one
 * call.
 */
package app.navigation2;

import android.os.Bundle;

import com.evsanor.dravino.android.core.catalog.NewspaperFilter;

import app.articles.BaseController;
import app.ui2.DetailsPresenter;

public interface ScreenRouter {
    BaseController createRootRoute();
    BaseController openLogin(Bundle extras);
    BaseController openHelp(Bundle extras);
    BaseController openFilteredList(NewspaperFilter filter, boolean isUpdate, boolean showFiltersOnly);
    BaseController openFilterDetails(NewspaperFilter filter);
    BaseController openCatalog(NewspaperFilter filter, boolean isUpdate);
    BaseController openSubscriptions(Bundle extras);

    BaseController openArchive(Bundle extras);
    BaseController openHome(Bundle extras);
    BaseController openBookmarks(Bundle extras);

    BaseController openIssues(Bundle extras);

    BaseController openEdition(Bundle extras);
    BaseController openPreview(Bundle extras);

    BaseController openPayment(Bundle bundle);
    BaseController openPromo(Bundle argument);

    BaseController openOffline(boolean enabled);
    BaseController openNotifications(Bundle bundle);
    BaseController openDownloads(Bundle extras);

    BaseController openProfile(Bundle extras);
    BaseController openAccount(Bundle extras);
    BaseController openSettings(Bundle extras);

    BaseController openReader(Bundle extras);

    BaseController openWeb(Bundle bundle);
    BaseController openShare(Bundle bundle);
    BaseController openSearchResults(Bundle extras);

    /**
     * The 3-D Secure confirmation screen for a pending payment.
     */
    DetailsPresenter buildRequest(Bundle extras);
    BaseController searchScreen(String query);

    BaseController filterScreen(NewspaperFilter preselect);

    String getTag();
    String getName();
    String getHint();
    String getUrl();
    String getKey();
    String getCategory();
    String getSubtitle();
    String getSummary();
    String getDescription();

    Class<?> getHostClass();
    Class<?> getTargetClass();
    Class<?> getViewClass();
    Class<?> getReceiverClass();
    Class<?> getActivityClass();
    Class<?> getDialogClass();
    Class<?> getServiceClass();
    Class<?> getProviderClass();
    Class<?> getFragmentClass();
}
