/*
 * Bundles four captured values with an integer kind so that one class can stand in for several
 * callback interfaces: an RxJava Consumer, a Play Services Task Continuation, a dialog cancel
 * listener, an issue-processing listener and an n_2.b_2 function. Each constructor sets a distinct
 * kind and stores its four arguments in first, second, third and fourth, in an order that is not
 * always the parameter order. Only accept() switches on kind. then(), onCancel2(),
 * onProcessingDone() and apply() read the slots directly, so each works only on an instance built
 * by the constructor whose argument types it casts to. The casts in every method must stay in step
 * with the slot order chosen by the matching constructor.
 */
package app.callbacks3;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.util.Pair;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import kotlin.text.StringsKt;

import com.google.firebase.remoteconfig.FirebaseRemoteConfigClientException;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigException;
import com.evsanor.dravino.android.accounts.authorization.view.OvalButton;
import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.catalog.CatalogItem;
import com.evsanor.dravino.android.core.catalog.NewspaperFilter;
import com.evsanor.dravino.android.mylibrary.NewspaperInfo;
import com.evsanor.dravino.android.registration.BillingInfoUiData;

import app.analytics2.AnalyticsTracker;
import app.article.ArticleActions;
import app.article.model.Article;
import app.article.model.IssueInfo;
import app.articles.CreatePostController;
import app.auth.AuthActionHandler;
import app.auth.DeviceAuthorization;
import app.authorization.AuthorizationController;
import app.authorization.ProgressListener;
import app.authorization.ResultCallback;
import app.callback.ConfigConsumer;
import app.callbacks.IssueOpener;
import app.callbacks.MyLibraryPresenter;
import app.callbacks2.CallbackDispatcher;
import app.catalog2.LatestIssuesRepository;
import app.catalog2.NewspaperCatalogRepository;
import app.common.DialogController;
import app.common.IssueOrderHelper;
import app.common.MutableValue;
import app.common.NullableValue;
import app.common.Resource;
import app.di3.AppComponent2;
import app.frames.CategoriesStore;
import app.navigation.NavigationHost;
import app.navigation.Navigator2;
import app.dravino.dispatch.TaskRunnable;
import app.publication.tasks.AccountApi;
import app.rx.EventBus;
import app.service.rx.AccountViewModel;
import app.ui.ReaderBaseActivity;
import app.ui.UiUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import io.reactivex.functions.Consumer;

import events.ServiceEvent;

import kotlin.jvm.functions.Function1;

import nn.Intrinsics;

import forms.ProductInfo;

import onboarding.EmailOnboardingStep;

import auth.ExternalAuthProvider;


import files.FileUtils;

import java.io.InputStream;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import androidx.core.content.ContextCompat;

public final class MultiCallback implements n_2.b_2, com.google.android.gms.tasks.Continuation, Consumer, DialogController.CancelListener, IssueOrderHelper.ProcessingListener {
    // Selects which of the captured callbacks this instance performs in accept().
    public final int kind;
    /**
     * The meaning of the four slots depends on kind. For example, kind 5 keeps the Article in
     * second, while kind 6 keeps its String in second and moves the Article to third.
     */
    public final Object first;
    public final Object third;
    public final Object fourth;
    public final Object second;

    /**
     * Kind 2: accept() gets a Map of sign-in providers and rebuilds the sign-in buttons inside
     * viewGroup. view is the screen root that is searched for the title and caption views.
     */
    public MultiCallback(ViewGroup viewGroup, AuthorizationController authorizationController, Context context, View view) {
        this.kind = 2;
        this.first = viewGroup;
        this.second = authorizationController;
        this.third = context;
        this.fourth = view;
    }

    /**
     * Kind 1, used only by then(). The two tasks are read there after their isSuccessful() checks,
     * and date is passed on to the fetch.
     */
    public MultiCallback(com.google.firebase.remoteconfig.internal.c_2 fetchHandler, com.google.android.gms.tasks.Task idTask, com.google.android.gms.tasks.Task tokenTask, Date date) {
        this.kind = 1;
        this.first = fetchHandler;
        this.second = idTask;
        this.third = tokenTask;
        this.fourth = date;
    }

    /**
     * Kind 4: accept() gets an AccountApi.AccountUpdateData reply. sparseArray maps form view ids
     * to the entered field data, and str is the fallback error text.
     */
    public MultiCallback(SparseArray sparseArray, String str, AccountViewModel accountViewModel, BillingInfoUiData billingInfoUiData) {
        this.kind = 4;
        this.first = sparseArray;
        this.second = str;
        this.third = accountViewModel;
        this.fourth = billingInfoUiData;
    }

    /**
     * Kind 7: a one-shot subscriber. accept() runs the second function on the first resource that
     * the first function accepts, then removes the subscription held in mutableValue from the
     * composite.
     */
    public MultiCallback(Function1 function1, Function1 function12, CompositeDisposable compositeDisposable, MutableValue mutableValue) {
        this.kind = 7;
        this.first = function1;
        this.second = function12;
        this.third = compositeDisposable;
        this.fourth = mutableValue;
    }

    /**
     * Kind 8, used only by onProcessingDone(), which opens this catalog item for the given date
     * and service.
     */
    public MultiCallback(MyLibraryPresenter myLibraryPresenter, CatalogItem catalogItem, Date date, Service service) {
        this.kind = 8;
        this.first = myLibraryPresenter;
        this.second = catalogItem;
        this.third = date;
        this.fourth = service;
    }

    /**
     * Kind 5. The Set in the fourth parameter is what tells this overload apart from the kind 6
     * one below, which takes a String.
     */
    public MultiCallback(Activity activity, Article article, IssueInfo issueInfo, Set set) {
        this.kind = 5;
        this.first = activity;
        this.second = article;
        this.third = issueInfo;
        this.fourth = set;
    }

    /**
     * Kind 6. The String goes into second and the Article and IssueInfo shift to third and fourth,
     * so accept() reads them from those slots.
     */
    public MultiCallback(Activity activity, Article article, IssueInfo issueInfo, String str) {
        this.kind = 6;
        this.first = activity;
        this.second = str;
        this.third = article;
        this.fourth = issueInfo;
    }

    /**
     * Kind 9: accept() gets a NullableValue holding the resolved catalog item and opens that issue
     * in readerBaseActivity.
     */
    public MultiCallback(NewspaperInfo newspaperInfo, ReaderBaseActivity readerBaseActivity, IssueOpener.OpenOptions openOptions, Runnable runnable) {
        this.kind = 9;
        this.first = newspaperInfo;
        this.second = readerBaseActivity;
        this.third = openOptions;
        this.fourth = runnable;
    }

    /**
     * Kind 10: accept() gets a (page data, next-page token) pair. list is compared by identity to
     * spot the empty-catalog sentinel.
     */
    public MultiCallback(List list, CategoriesStore categoriesStore, Resource resource, Function1 function1) {
        this.kind = 10;
        this.first = list;
        this.second = categoriesStore;
        this.third = resource;
        this.fourth = function1;
    }

    /**
     * Kind 11: an error handler that caches a failed Resource for this filter and reports it
     * through the completion.
     */
    public MultiCallback(Resource resource, NewspaperCatalogRepository newspaperCatalogRepository, NewspaperFilter newspaperFilter, Function1 function1) {
        this.kind = 11;
        this.first = resource;
        this.second = newspaperCatalogRepository;
        this.third = newspaperFilter;
        this.fourth = function1;
    }

    /**
     * Kind 12: the same error handling as kind 11, but the result is cached in the latest-issues
     * repository under a pair key.
     */
    public MultiCallback(Resource resource, LatestIssuesRepository latestIssuesRepository, kotlin.Pair key, Function1 function1) {
        this.kind = 12;
        this.first = resource;
        this.second = latestIssuesRepository;
        this.third = key;
        this.fourth = function1;
    }

    /**
     * Kind 13. No case in accept() matches it, so it runs the default branch, which cleans up
     * after a failed upload.
     */
    public MultiCallback(CreatePostController createPostController, InputStream inputStream, View view, Context context) {
        this.kind = 13;
        this.first = createPostController;
        this.second = inputStream;
        this.third = view;
        this.fourth = context;
    }

    /**
     * Kind 3, used only by onCancel2(), which logs in with these three strings as user name,
     * password and client name.
     */
    public MultiCallback(AuthorizationController authorizationController, String str, String str2, String str3) {
        this.kind = 3;
        this.first = authorizationController;
        this.second = str;
        this.third = str2;
        this.fourth = str3;
    }

    @Override
    public Object apply(Object obj) {
        // Fails fast on a missing handler before any query is run.
        Objects.requireNonNull((n_2) this.first);
        // Runs the SQL in second with no bind arguments on the given database. The cursor and a
        // CallbackDispatcher built from first, third and fourth are passed to n_2.E, whose result
        // is cast to u4.a_2.
        return (u4.a_2) n_2.E(((SQLiteDatabase) obj).rawQuery((String) this.second, new String[0]), new CallbackDispatcher((n_2) this.first, (Map) this.third, (u4.a_2.a_3) this.fourth));
    }

    @Override
    public void onCancel2() {
        AuthorizationController authorizationController = (AuthorizationController) this.first;
        String str = (String) this.second;
        String str2 = (String) this.third;
        String str3 = (String) this.fourth;
        Intrinsics.e(authorizationController, "this$0");
        Intrinsics.e(str, "$userNameText");
        Intrinsics.e(str2, "$passwordText");
        Intrinsics.e(str3, "$clientNameText");
        Activity activity = authorizationController.getActivity();
        Intrinsics.c(activity);
        // When the hosting activity is already finishing, nothing is created and no login starts.
        if (activity.isFinishing()) {
            return;
        }
        Navigator2 navigator = AppComponent2.current().getUserSettings();
        Activity hostActivity = authorizationController.getActivity();
        Intrinsics.c(hostActivity);
        // The result, dismiss and progress listeners and the server URL are all set on the new
        // host before loginWithCredentials runs, so that call finds them in place.
        DeviceAuthorization createHost = navigator.createHost(hostActivity);
        createHost.listener = new ResultCallback(authorizationController, 4);
        createHost.dismissListener = new ResultCallback(authorizationController, 5);
        createHost.progressListener = new ProgressListener(authorizationController);
        createHost.url = authorizationController.serverUrl;
        createHost.loginWithCredentials(str, str2, str3);
    }

    @Override
    public void onProcessingDone(boolean z) {
        MyLibraryPresenter myLibraryPresenter = (MyLibraryPresenter) this.first;
        CatalogItem catalogItem = (CatalogItem) this.second;
        Date date = (Date) this.third;
        Service service = (Service) this.fourth;
        int requestCode = MyLibraryPresenter.flags;
        // Fails fast if the presenter is missing, before anything is opened.
        Objects.requireNonNull(myLibraryPresenter);
        // The issue is opened only when processing reports success. The check of the user-info
        // flag below runs either way.
        if (z) {
            myLibraryPresenter.openIssue(catalogItem.title, catalogItem.cid, date, service);
        }
        // The "request_user_info" flag is cleared before the settings page is pushed. It is
        // cleared even when the activity is not a NavigationHost, so in that case the page is
        // never shown for this flag.
        if (AppComponent2.current().getBooksProvider().preferences.getBoolean("request_user_info", false)) {
            AppComponent2.current().getBooksProvider().setRequestUserInfo(false);
            ReaderBaseActivity readerBaseActivity = myLibraryPresenter.activity;
            if (readerBaseActivity instanceof NavigationHost) {
                AppComponent2.current().getUserSettings().pushSettingsPage(Navigator2.getRouter(readerBaseActivity));
            }
        }
    }

    @Override // io.reactivex.functions.Consumer
    public void accept(Object obj) {
        switch (this.kind) {
            case 2:
                AuthorizationController authorizationController = (AuthorizationController) this.second;
                Context context = (Context) this.third;
                View view = (View) this.fourth;
                Map map = (Map) obj;
                Intrinsics.e(authorizationController, "this$0");
                Intrinsics.e(view, "$view");
                ((ViewGroup) this.first).removeAllViews();
                Collection values = map.values();
                // With no providers, the first view is removed and no buttons are built. The
                // title, caption and progress handling below still runs.
                if (values.size() == 0) {
                    authorizationController.removeFirstView();
                } else {
                    Intrinsics.d(context, "context");
                    LinkedList linkedList = new LinkedList();
                    for (ExternalAuthProvider provider : (Collection<ExternalAuthProvider>) values) {
                        linkedList.add(provider);
                    }
                    // The email step is added after the providers, so it always comes last in the
                    // list.
                    linkedList.add(new EmailOnboardingStep(context));
                    // Four entries or fewer (three providers plus email) each get a full-width
                    // button. Larger lists get three full buttons and then a row of round buttons.
                    if (linkedList.size() <= 4) {
                        Iterator it = linkedList.iterator();
                        while (it.hasNext()) {
                            ExternalAuthProvider provider = (ExternalAuthProvider) it.next();
                            Intrinsics.d(provider, "social");
                            authorizationController.addSocialButton(provider, context, (ViewGroup) this.first);
                        }
                    } else {
                        LinearLayout linearLayout = new LinearLayout(context);
                        ViewGroup viewGroup = (ViewGroup) this.first;
                        linearLayout.setClipChildren(false);
                        linearLayout.setClipToPadding(false);
                        // 0 is LinearLayout.HORIZONTAL and 49 is Gravity.TOP | CENTER_HORIZONTAL.
                        // The row fills the width (-1, MATCH_PARENT) and wraps its height (-2,
                        // WRAP_CONTENT).
                        linearLayout.setOrientation(0);
                        linearLayout.setGravity(49);
                        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
                        // Round icons are sized to 64dp. The dpToPx > 0 guard below keeps each
                        // icon's own layout when the conversion yields nothing.
                        int dpToPx = UiUtils.dpToPx(64);
                        int position = 0;
                        Iterator it2 = linkedList.iterator();
                        while (it2.hasNext()) {
                            ExternalAuthProvider provider = (ExternalAuthProvider) it2.next();
                            position++;
                            // Worked case: 5 providers plus email make 6 entries. Positions 1 to 3
                            // become full buttons, position 4 first adds the text header, and
                            // positions 4 to 6 become round buttons in the row.
                            if (position < 4) {
                                Intrinsics.d(provider, "social");
                                authorizationController.addSocialButton(provider, context, viewGroup);
                            } else {
                                if (position == 4) {
                                    View inflate = LayoutInflater.from(context).inflate(R.layout.authorization_text, viewGroup, false);
                                    viewGroup.addView(inflate);
                                }
                                Intrinsics.d(provider, "social");
                                View inflate2 = LayoutInflater.from(context).inflate(R.layout.authorization_social_round_button, linearLayout, false);
                                OvalButton ovalButton = (OvalButton) inflate2.findViewById(R.id.authorization_social_round_button_oval_button);
                                ((TextView) inflate2.findViewById(R.id.authorization_social_round_button_text)).setText(provider.getTitle());
                                // Zero width with weight 1 shares the row equally among the round
                                // buttons.
                                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, -2);
                                layoutParams.weight = 1.0f;
                                inflate2.setLayoutParams(layoutParams);
                                if (dpToPx > 0) {
                                    LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(dpToPx, dpToPx);
                                    layoutParams2.gravity = 17;
                                    ovalButton.setLayoutParams(layoutParams2);
                                }
                                ovalButton.setContentDescription(provider.getContentDescription(context));
                                ovalButton.setImageResource(provider.getIconResId());
                                // Fill and border use the same provider colour, so the border does
                                // not stand out from the fill.
                                ovalButton.setColor(ContextCompat.getColor(context, provider.getBackgroundColorResId()));
                                ovalButton.setBorderColor(ContextCompat.getColor(context, provider.getBackgroundColorResId()));
                                ovalButton.setOnClickListener(new com.appboy.ui.widget.a_2(authorizationController, provider));
                                linearLayout.addView(inflate2);
                            }
                        }
                        // The row is added only after the loop, so it sits below the header and
                        // the full buttons.
                        viewGroup.addView(linearLayout);
                    }
                }
                TextView textView = (TextView) view.findViewById(R.id.authorization_onboarding_title);
                Resources resources = authorizationController.getResources();
                // getResources() may return null, and then the title text is set to null.
                String string = resources == null ? null : resources.getString(R.string.sign_in);
                if (textView != null) {
                    textView.setVisibility(0);
                }
                if (textView != null) {
                    textView.setGravity(0);
                }
                if (textView != null) {
                    textView.setText(string);
                }
                TextView textView2 = (TextView) view.findViewById(R.id.authorization_onboarding_caption);
                Resources resources2 = authorizationController.getResources();
                String string2 = resources2 == null ? null : resources2.getString(R.string.sign_in_caption);
                // The caption switches to the humanised variant only when the onboarding-text
                // preference is on and the login variant equals 1.
                if (authorizationController.preferences.getBoolean("show_onboarding_text", false) && authorizationController.appConfig.loginOptions.variant == 1) {
                    Resources resources3 = authorizationController.getResources();
                    string2 = resources3 == null ? null : resources3.getString(R.string.onboarding_authorization_sign_in_or_create_humanised);
                }
                if (textView2 != null) {
                    // Visibility 8 is View.GONE, so a null or empty caption takes no space.
                    textView2.setVisibility(string2 == null || string2.length() == 0 ? 8 : 0);
                }
                if (textView2 != null) {
                    textView2.setText(string2);
                }
                if (textView2 != null) {
                    textView2.setVisibility(string2 == null || string2.length() == 0 ? 8 : 0);
                }
                TextView textView3 = (TextView) view.findViewById(R.id.auth_cation);
                if (textView3 != null) {
                    CharSequence text = textView3.getText();
                    // This caption is only hidden when empty. Nothing here makes it visible.
                    if (text == null || text.length() == 0) {
                        textView3.setVisibility(8);
                    }
                }
                ProgressBar progressBar = authorizationController.progressBar;
                if (progressBar != null) {
                    // The spinner is hidden once the provider list has arrived.
                    progressBar.setVisibility(8);
                }
                // TaskRunnable is posted rather than run directly, so it runs on a later turn of
                // the handler's looper, after this rebuild returns.
                authorizationController.handler.post(new TaskRunnable(authorizationController));
                return;
            case 4:
                SparseArray sparseArray = (SparseArray) this.first;
                String str2 = (String) this.second;
                AccountViewModel accountViewModel = (AccountViewModel) this.third;
                BillingInfoUiData billingInfoUiData = (BillingInfoUiData) this.fourth;
                AccountApi.AccountUpdateData accountUpdateData = (AccountApi.AccountUpdateData) obj;
                Intrinsics.e(sparseArray, "$registrationFieldsMapping");
                Intrinsics.e(str2, "$unexpectedErrorMessage");
                Intrinsics.e(accountViewModel, "this$0");
                // A missing card-number field counts as an empty string, which stops the 606 match
                // below.
                ProductInfo fieldData = (ProductInfo) sparseArray.get(R.id.payment_credit_card_number);
                String str3 = fieldData == null ? null : fieldData.text;
                if (str3 == null) {
                    str3 = "";
                }
                Object error;
                Collection<Pair<Integer, String>> collection = accountUpdateData == null ? null : accountUpdateData.settings;
                if (collection == null) {
                    error = null;
                } else {
                    // Take the first entry with code 606, but only when a card number was entered.
                    Iterator it3 = collection.iterator();
                    while (true) {
                        if (!it3.hasNext()) {
                            error = null;
                            break;
                        }
                        error = it3.next();
                        Integer num = (Integer) ((Pair) error).first;
                        // Example: settings [(100,"a"),(606,"Card declined")] with card "4111"
                        // gives "Card declined". With an empty card number the loop runs out and
                        // error stays null.
                        if (num != null && num.intValue() == 606 && str3.length() > 0) {
                            break;
                        }
                    }
                    Pair pair = (Pair) error;
                    if (pair != null) {
                        error = pair.second;
                    }
                }
                Collection<Pair<Integer, String>> collection2 = accountUpdateData == null ? null : accountUpdateData.settings;
                // This check matters only when settings is null or empty, where error is still
                // null. A title that is not "ok" in English lower case becomes the error. A null
                // title falls back to the unexpected-error text, while "OK" means success.
                if (collection2 == null || collection2.isEmpty()) {
                    String str = null;
                    if (accountUpdateData != null && (str = accountUpdateData.title) != null) {
                        str = str.toLowerCase(Locale.ENGLISH);
                        Intrinsics.d(str, "(this as java.lang.String).toLowerCase(locale)");
                    }
                    if (!Intrinsics.a(str, "ok")) {
                        str2 = (accountUpdateData == null || accountUpdateData.title == null) ? str2 : accountUpdateData.title;
                        error = str2;
                    }
                }
                // premiumState is set to false on both the error and the success path.
                accountViewModel.premiumState.postValue(Boolean.FALSE);
                if (error != null) {
                    ((androidx.lifecycle.MutableLiveData) accountViewModel.messageState).postValue(error);
                } else {
                    accountViewModel.analytics.m();
                    Pair pair2 = null;
                    // The card-number field is read from the form a second time here, and its text
                    // is used for the "*" check.
                    String str4 = ((ProductInfo) sparseArray.get(R.id.payment_credit_card_number)).text;
                    Intrinsics.d(str4, "fieldData.xmlEntryValue");
                    // When the card number starts with "*", the stored card type is set aside and
                    // re-applied after the copy loop, so the form's card-type field cannot
                    // overwrite it.
                    if (StringsKt.startsWith(str4, "*", false)) {
                        pair2 = new Pair(Integer.valueOf(R.id.payment_credit_card_type), (billingInfoUiData == null || billingInfoUiData.billingInfoData == null) ? null : billingInfoUiData.billingInfoData.get(R.id.payment_credit_card_type));
                    }
                    // With no existing billing info, a fresh holder backed by a HashMap receives
                    // the copied fields.
                    if (billingInfoUiData == null) {
                        billingInfoUiData = new BillingInfoUiData(new HashMap<>());
                    }
                    int size = sparseArray.size();
                    // Every form field's text is copied into the billing map, keyed by its view
                    // id.
                    for (int index = 0; index < size; index++) {
                        int keyAt = sparseArray.keyAt(index);
                        ProductInfo fieldData2 = (ProductInfo) sparseArray.valueAt(index);
                        Map<Integer, String> map2 = billingInfoUiData.billingInfoData;
                        Intrinsics.d(map2, "billingInfo.billingInfoData");
                        map2.put(keyAt, fieldData2.text);
                    }
                    if (pair2 != null) {
                        ((Map) billingInfoUiData.billingInfoData).put(pair2.first, pair2.second);
                    }
                    // A ServiceEvent is published on the event bus before the updated billing info
                    // is posted.
                    EventBus.instance.subject.onNext(new ServiceEvent(app.dravino.dispatch.ServiceProvider.current()));
                    accountViewModel.billingInfoState.postValue(billingInfoUiData);
                }
                return;
            case 5:
                Activity activity = (Activity) this.first;
                Article article = (Article) this.second;
                IssueInfo issueInfo = (IssueInfo) this.third;
                Set set = (Set) this.fourth;
                // The emitted String is the shared text. Recording happens only after sharing has
                // been started.
                ArticleActions.shareArticle(activity, article, issueInfo, (String) obj);
                // A non-null article is recorded as a recent read. Otherwise an issue share is
                // reported to analytics, and when both are null nothing else happens.
                if (article != null) {
                    ArticleActions.recordRecentRead(article, issueInfo);
                } else if (issueInfo != null) {
                    // A catalog item is looked up by issueInfo.getYear(). Its display id is
                    // reported when found, otherwise that value itself is reported.
                    CatalogItem catalogItem2 = AppComponent2.current().getNewspaperProvider().findItem(issueInfo.getYear());
                    if (catalogItem2 != null) {
                        AppComponent2.current().analyticsTracker.onShareTargetSelected(AnalyticsTracker.ContentKind.Issue, catalogItem2.getDisplayId());
                    } else {
                        AppComponent2.current().analyticsTracker.onShareTargetSelected(AnalyticsTracker.ContentKind.Issue, issueInfo.getYear());
                    }
                }
                return;
            case 6:
                Activity activity2 = (Activity) this.first;
                Article article2 = (Article) this.third;
                IssueInfo issueInfo2 = (IssueInfo) this.fourth;
                // The shared text is built by d_2.a from the captured string, a "\n\n" separator
                // and the emitted string. Unlike kind 5, the read is always recorded.
                ArticleActions.shareArticle(activity2, article2, issueInfo2, android.support.v4.media.d_2.a((String) this.second, "\n\n", (String) obj));
                ArticleActions.recordRecentRead(article2, issueInfo2);
                return;
            case 7:
                Function1 function1 = (Function1) this.first;
                Function1 function12 = (Function1) this.second;
                CompositeDisposable compositeDisposable = (CompositeDisposable) this.third;
                MutableValue mutableValue = (MutableValue) this.fourth;
                Resource resource = (Resource) obj;
                Intrinsics.e(function1, "$filter");
                Intrinsics.e(function12, "$block");
                Intrinsics.e(compositeDisposable, "$compositeDisposable");
                Intrinsics.e(mutableValue, "$ourSubscription");
                Intrinsics.d(resource, "it");
                // Resources that the filter rejects are ignored, and the subscription stays
                // active.
                if (((Boolean) function1.invoke(resource)).booleanValue()) {
                    function12.invoke(resource);
                    // CompositeDisposable.delete removes the stored subscription without disposing
                    // it, so after the first accepted resource it is no longer tracked by the
                    // composite.
                    compositeDisposable.delete((Disposable) mutableValue.value);
                    return;
                }
                return;
            case 9:
                NewspaperInfo newspaperInfo = (NewspaperInfo) this.first;
                ReaderBaseActivity readerBaseActivity = (ReaderBaseActivity) this.second;
                IssueOpener.OpenOptions openOptions = (IssueOpener.OpenOptions) this.third;
                Runnable runnable = (Runnable) this.fourth;
                CatalogItem catalogItem = (CatalogItem) ((NullableValue) obj).value;
                // A null catalog item means the issue could not be resolved, and nothing is
                // opened.
                if (catalogItem != null) {
                    // A missing issue date is filled from the catalog, so the IssueOpener below
                    // gets a date.
                    if (newspaperInfo.date == null) {
                        newspaperInfo.date = catalogItem.issueDate;
                    }
                    IssueOpener createPageHelper = AppComponent2.current().createPageHelper(readerBaseActivity);
                    createPageHelper.issueId = catalogItem.cid;
                    createPageHelper.applyOptions(openOptions);
                    createPageHelper.issueDate = newspaperInfo.date;
                    createPageHelper.service = AppComponent2.current().getDbManager().getService(newspaperInfo.region);
                    // The retry callback gets the catalog item, options, activity, newspaper info
                    // and runnable, everything needed to start the open again.
                    createPageHelper.retryCallback = new AuthActionHandler(catalogItem, openOptions, readerBaseActivity, newspaperInfo, runnable);
                    createPageHelper.open();
                    return;
                }
                return;
            case 10:
                List list = (List) this.first;
                CategoriesStore categoriesStore = (CategoriesStore) this.second;
                Resource resource2 = (Resource) this.third;
                Function1 function13 = (Function1) this.fourth;
                kotlin.Pair result = (kotlin.Pair) obj;
                Intrinsics.e(list, "$emptyCatalogResponse");
                Intrinsics.e(categoriesStore, "this$0");
                Intrinsics.e(resource2, "$originalCategories");
                Intrinsics.e(function13, "$completion");
                Object data = result.getFirst();
                // The sentinel list is compared by identity, not equality. On a match the original
                // categories are restored and nextPage is left unchanged.
                if (data == list) {
                    categoriesStore.state = resource2;
                } else {
                    categoriesStore.nextPage = (String) result.getSecond();
                    Intrinsics.d(data, "data.first");
                    // Any other page stores the next-page token and wraps the data in a Success
                    // resource.
                    categoriesStore.state = new Resource.Success<>(data, false, 2);
                }
                // The completion gets the new state first. A pending request is then delivered,
                // with the flag cleared beforehand so that deliver() sees it as false.
                function13.invoke((Resource) categoriesStore.state);
                if (categoriesStore.pending) {
                    categoriesStore.pending = false;
                    categoriesStore.deliver(function13);
                    return;
                }
                return;
            case 11:
                Resource resource3 = (Resource) this.first;
                NewspaperCatalogRepository newspaperCatalogRepository = (NewspaperCatalogRepository) this.second;
                NewspaperFilter newspaperFilter = (NewspaperFilter) this.third;
                Function1 function14 = (Function1) this.fourth;
                // The Throwable is not inspected. The failure is always turned into an Error
                // resource built from the captured resource.
                Throwable th = (Throwable) obj;
                Intrinsics.e(resource3, "$resource");
                Intrinsics.e(newspaperCatalogRepository, "this$0");
                Intrinsics.e(newspaperFilter, "$filter");
                Intrinsics.e(function14, "$loadCompletion");
                Resource.Error catalogError = Resource.toError(resource3, "", false, null, false, 12, null);
                // The error is cached under the filter before the completion runs, so code in the
                // completion that reads the repository sees the error.
                newspaperCatalogRepository.newspapers.put(newspaperFilter, catalogError);
                function14.invoke(catalogError);
                return;
            case 12:
                Resource resource4 = (Resource) this.first;
                LatestIssuesRepository latestIssuesRepository = (LatestIssuesRepository) this.second;
                kotlin.Pair key = (kotlin.Pair) this.third;
                Function1 function15 = (Function1) this.fourth;
                Throwable th2 = (Throwable) obj;
                Intrinsics.e(resource4, "$resource");
                Intrinsics.e(latestIssuesRepository, "this$0");
                Intrinsics.e(key, "$key");
                Intrinsics.e(function15, "$loadCompletion");
                // Same flow as kind 11, except that toError gets true as its third argument and
                // the cache key is the captured pair.
                Resource.Error issuesError = Resource.toError(resource4, "", true, null, false, 12, null);
                latestIssuesRepository.sectionIssues.put(key, issuesError);
                function15.invoke(issuesError);
                return;
            default:
                CreatePostController createPostController = (CreatePostController) this.first;
                InputStream inputStream = (InputStream) this.second;
                View view2 = (View) this.third;
                Context context2 = (Context) this.fourth;
                Throwable th3 = (Throwable) obj;
                Objects.requireNonNull(createPostController);
                // The input stream is closed first, then the placeholder view is removed, and then
                // a short toast (duration 0) reports a network error. The Throwable itself is not
                // used.
                FileUtils.closeQuietly(inputStream);
                createPostController.contentContainer.removeView(view2);
                Toast.makeText(context2, R.string.error_network_error, 0).show();
                return;
        }
    }

    @Override // com.google.android.gms.tasks.Continuation
    public Object then(com.google.android.gms.tasks.Task task) {
        com.google.firebase.remoteconfig.internal.c_2 fetchHandler = (com.google.firebase.remoteconfig.internal.c_2) this.first;
        com.google.android.gms.tasks.Task idTask = (com.google.android.gms.tasks.Task) this.second;
        com.google.android.gms.tasks.Task tokenTask = (com.google.android.gms.tasks.Task) this.third;
        Date date = (Date) this.fourth;
        int[] backoffDurations = com.google.firebase.remoteconfig.internal.c_2.j_4;
        Objects.requireNonNull(fetchHandler);
        // The installation-ID task is checked before the token task. A failure comes back as a
        // failed task that wraps its cause rather than as a thrown exception.
        if (!idTask.isSuccessful()) {
            return com.google.android.gms.tasks.Tasks.forException(new FirebaseRemoteConfigClientException("Firebase Installations failed to get installation ID for fetch.", idTask.getException()));
        }
        if (!tokenTask.isSuccessful()) {
            return com.google.android.gms.tasks.Tasks.forException(new FirebaseRemoteConfigClientException("Firebase Installations failed to get installation auth token for fetch.", tokenTask.getException()));
        }
        // Results are read only after both tasks have reported success.
        String installationId = (String) idTask.getResult();
        String token = ((com.google.firebase.installations.InstallationTokenResult) tokenTask.getResult()).getToken();
        try {
            com.google.firebase.remoteconfig.internal.c_2.a_2 response = fetchHandler.a(installationId, token, date);
            // A nonzero response.a returns the response at once. When it is 0, response.b is
            // handed to fetchHandler.e.c, and the resulting task is chained on executor
            // fetchHandler.c with a ConfigConsumer that holds the response.
            if (response.a != 0) {
                return com.google.android.gms.tasks.Tasks.forResult(response);
            }
            return fetchHandler.e.c(response.b).onSuccessTask(fetchHandler.c, new ConfigConsumer(response));
        } catch (FirebaseRemoteConfigException ex) {
            return com.google.android.gms.tasks.Tasks.forException(ex);
        }
    }
}
