/*
 * Static helpers that turn article, issue or page-set data into Android UI actions: plain-text
 * share sheets, an email chooser with downloaded image attachments, and reactive requests whose
 * direct-link result goes to a callback. openFromJson is the main router. It parses a JSON command
 * into an Article and/or IssueInfo, then posts a comment, shares a link, opens a page set or opens
 * an article. createBookmark builds the Single that bookmarkArticle and openArticle subscribe to,
 * picking the request by which of article, target or issue library item is present. No state is
 * kept here apart from the app component reached through AppComponent2.current().
 */
package app.article;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import io.reactivex.Single;

import app.analytics2.AnalyticsTracker;
import app.bookdetails.ResultMapper;
import app.callback.DispatchCallback;
import app.callbacks3.MultiCallback;
import comments.CommentsTarget;
import app.common.CallbackDispatcher;
import app.common.StorageHelper;
import app.di3.AppComponent2;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import app.json.JsonUtils;
import app.article.model.Article;
import app.article.model.Article2;
import app.article.model.IssueInfo;
import article.ArticleParser;
import progress.ProgressTransformer;
import share.ShareHtml;
import app.ui.MappingFunction;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.catalog.CatalogItem;
import com.evsanor.dravino.android.core.mylibrary.MyLibraryItem;
import com.evsanor.dravino.android.core.net.CommentRequest;
import com.evsanor.dravino.android.core.net.ServiceMapper;
import com.evsanor.dravino.android.core.net.ServiceRequest;
import com.evsanor.dravino.android.core.net.ServiceRequest2;
import com.evsanor.dravino.android.core.net.ServiceRequestFactory;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Set;
import io.reactivex.internal.operators.single.SingleJust;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.functions.Functions;

/**
 * Stateless actions related to articles and article-like requests.
 * Has side-effects like showing UI.
 */
public class ArticleActions {

    /**
     * Shows system sharing UI with supplied text.
     */
    public static void shareArticle(Activity activity, Article article, IssueInfo issueInfo, String textToPaste) {
        // Subject precedence: the article title text (empty when the article has no title), else
        // the issue title plus its date as abbreviated month, day and year in the default locale,
        // else the shared text itself.
        String title = article != null ?
                (article.getTitle() != null ? article.getTitle().text : "") :
                issueInfo != null ?
                        String.format("%s %s", issueInfo.getTitle(), new SimpleDateFormat("MMM d yyyy", Locale.getDefault()).format(issueInfo.getDate()))
                        : textToPaste
                ;
        // This runs after the subject is chosen, so an article still keeps its own title as
        // subject while its issueInfo supplies the body prefix below.
        if (article != null && issueInfo == null) {
            issueInfo = article.issueInfo;
        }

        // Puts the issue title and date, formatted with the localized date_format_1 pattern, plus
        // a blank line in front of the text; with no issue the text is unchanged, e.g. a link
        // alone stays just the link.
        textToPaste = (issueInfo != null ? issueInfo.getTitle() + " " + issueInfo.formatDate(activity.getString(R.string.date_format_1), Locale.getDefault()) + "\n\n" : "") + textToPaste;

        Intent intent = new Intent().setAction(Intent.ACTION_SEND);
        // The calling package is written under both the androidx and the support-library keys, so
        // receivers reading either key find the sender.
        intent.putExtra("androidx.core.app.EXTRA_CALLING_PACKAGE", activity.getPackageName());
        intent.putExtra("android.support.v4.app.EXTRA_CALLING_PACKAGE", activity.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        Activity parentActivity = null;
        // Walks the ContextWrapper chain to the first Activity; because the parameter is already
        // an Activity, the first iteration matches.
        for (Context context = activity; context instanceof ContextWrapper; context = ((ContextWrapper) context).getBaseContext()) {
            if (context instanceof Activity) {
                parentActivity = (Activity) context;
                break;
            }
        }
        if (parentActivity != null) {
            ComponentName componentName = parentActivity.getComponentName();
            intent.putExtra("androidx.core.app.EXTRA_CALLING_ACTIVITY", componentName);
            intent.putExtra("android.support.v4.app.EXTRA_CALLING_ACTIVITY", componentName);
        }

        // The cast selects the CharSequence overload of putExtra.
        intent.putExtra(Intent.EXTRA_TEXT, (CharSequence) textToPaste);
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.setType("text/plain");
        String chooserTitle = activity.getString(R.string.system_sharing);
        intent.setAction(Intent.ACTION_SEND);
        // plain text share: no stream, clip data or read-URI grant
        intent.removeExtra(Intent.EXTRA_STREAM);
        intent.setClipData(null);
        // Clears only the read-URI grant bit, so the NEW_DOCUMENT flag added above survives.
        intent.setFlags(intent.getFlags() & ~Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, chooserTitle));
    }

    /**
     * Resolves a direct-link string. An article uses its display name in the directlink path, then
     * an explicit target id is tried, then an issue's library item. With none of these it emits an
     * empty string at once. Because observeOn comes first, the error handler and the subscriber
     * both run on the main thread, and failures are shown through DialogListener before they reach
     * the subscriber.
     */
    public static io.reactivex.Single<String> createBookmark(Activity activity, Service service, Article article, IssueInfo issueInfo, CommentsTarget target, Set<Integer> pages) {
        io.reactivex.Single single;
        if (article != null) {
            single = new ServiceRequest2(service, String.format("v1/articles/%s/directlink/", article.getDisplayName()))
                    .execute()
                    .map(ResultMapper.ITEMS_ARRAY);
        } else if (target != null) {
            single = ServiceRequestFactory.fromTarget(target.id, service)
                    .map(ResultMapper.ITEMS_ARRAY);
        } else if (issueInfo != null && issueInfo.getLibraryItem() != null) {
            MyLibraryItem libraryItem = issueInfo.getLibraryItem();
            // A page group can only be found when the library item has a loaded document; a null
            // document or no group for these pages falls back to the issue request, which is
            // mapped through ServiceMapper and MappingFunction.
            CommentsTarget directlinkTarget = libraryItem.document != null ?
                    libraryItem.document.getPageGroup(pages)
                    : null;
            if (directlinkTarget == null) {
                single = ServiceRequestFactory.issueRequest(service, issueInfo.getIssueId(), pages)
                        .flatMap(new ServiceMapper(service))
                        .map(ResultMapper.ITEMS_ARRAY)
                        .map(new MappingFunction(libraryItem));
            } else {
                single = ServiceRequestFactory.fromTarget(directlinkTarget.id, service)
                        .map(ResultMapper.ITEMS_ARRAY);
            }
        } else {
            // A successful empty value, not an error, so subscribers still get onSuccess when
            // nothing identifies the content.
            single = new SingleJust<>("");
        }
        return single
                .observeOn(AndroidSchedulers.mainThread())
                .compose(new ProgressTransformer<>(activity, R.string.creating_bookmark))
                .doOnError(new DialogListener(activity, 0));
    }

    /**
     * Reports the chosen content to the analytics tracker: an article by its slug, or an issue by
     * the display id of the catalog item looked up by the issue's year, falling back to the year
     * itself. Nothing is reported when both arguments are null.
     */
    public static void recordRecentRead(Article article, IssueInfo issueInfo) {
        if (article != null) {
            AppComponent2.current().analyticsTracker.onShareTargetSelected(AnalyticsTracker.ContentKind.Article, article.buildSlug());
        } else if (issueInfo != null) {
            CatalogItem catalogItem = AppComponent2.current().getNewspaperProvider().findCatalogItem(issueInfo.getYear());
            if (catalogItem != null) {
                AppComponent2.current().analyticsTracker.onShareTargetSelected(AnalyticsTracker.ContentKind.Issue, catalogItem.getDisplayId());
            } else {
                AppComponent2.current().analyticsTracker.onShareTargetSelected(AnalyticsTracker.ContentKind.Issue, issueInfo.getYear());
            }
        }
    }

    public static io.reactivex.disposables.Disposable bookmarkArticle(Activity activity, Service service, Article article) {
        // article is dereferenced here, so it must be non-null; that means createBookmark always
        // takes its article branch and the null target and pages are never used.
        io.reactivex.Single single = createBookmark(activity, service, article, article.issueInfo, null, null);
        TaggedCallback callback = new TaggedCallback(article, activity);
        // The observer is returned as the Disposable so the caller can cancel the request; errors
        // already shown by createBookmark then go to ON_ERROR_MISSING, which passes them to
        // RxJavaPlugins.onError.
        ConsumerSingleObserver observer = new ConsumerSingleObserver<>(callback, Functions.ON_ERROR_MISSING);
        single.subscribe(observer);
        return observer;
    }

    public static io.reactivex.disposables.Disposable openArticle(Activity activity, Service service, Article article, IssueInfo issueInfo, Set<Integer> pages) {
        // pages is used twice: by the issue request inside createBookmark and again by
        // MultiCallback when the link arrives.
        return createBookmark(activity, service, article, issueInfo, null, pages)
                .subscribe(new MultiCallback(activity, article, issueInfo, pages), Functions.ON_ERROR_MISSING);
    }

    public static io.reactivex.disposables.Disposable openPageSet(Activity activity, CommentsTarget target) {
        // Here the progress transformer comes before observeOn, so only the downstream callback is
        // sure to run on the main thread; errors go to CallbackDispatcher.PREDICATE instead of a
        // dialog.
        Single single = ServiceRequestFactory.pageSetRequest(target.id, target.service)
                .compose(new ProgressTransformer<>(activity))
                .observeOn(AndroidSchedulers.mainThread());
        DispatchCallback callback = new DispatchCallback(activity, target);
        ConsumerSingleObserver observer = new ConsumerSingleObserver<>(callback, CallbackDispatcher.PREDICATE);
        single.subscribe(observer);
        return observer;
    }

    @SuppressLint("CheckResult")
    public static void openFromJson(Activity activity, Service service, String jsonString) {
        // A missing service or an unregistered user leads to the login prompt and an early return,
        // so no JSON is parsed.
        boolean shouldShowSignIn = service == null || !service.isRegisteredUser();
        if (shouldShowSignIn) {
            AppComponent2.current().getUserSettings().requestLogin(activity);
            return;
        }

        // Page defaults to 1 when neither the issue object nor the root gives one.
        int pageIndex = 1;
        // Malformed JSON or a root that is not an object throws here and is not caught in this
        // method.
        JsonObject jsonObject = new JsonParser().parse(jsonString).getAsJsonObject();
        Article article = null;
        IssueInfo issueInfo = null;

        JsonElement articleElement = jsonObject.get("article");
        // A parse failure is logged and leaves article null, so handling continues with issue data
        // and the chosen action.
        if (articleElement != null && jsonObject.get("article").isJsonNull() == false) {
            try {
                article = ArticleParser.parseArticle(jsonObject.getAsJsonObject("article"));
            } catch (Throwable e) {
                e.printStackTrace();
            }

        } else if (jsonObject.get("pageSet") != null && !jsonObject.get("pageSet").isJsonNull()) {
            // Open page set
            try {
                // Only tried when there is no article; a page set with a readable id opens
                // directly and returns, while a missing id or a non-object logs and falls through
                // to issue handling.
                JsonObject pageSetObject = jsonObject.get("pageSet").getAsJsonObject();
                String id = pageSetObject.get("id").getAsString();
                CommentsTarget target = new CommentsTarget(id, service);
                openPageSet(activity, target);
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        JsonElement issue = jsonObject.get("issue");
        if (issue != null && !issue.isJsonNull()) {
            if (issue.isJsonObject()) {
                JsonObject issueJsonObject = issue.getAsJsonObject();
                // Object form: the IssueInfo comes from the JSON, and the page comes from "page"
                // or else "Page".
                issueInfo = IssueInfo.fromJson(issueJsonObject);
                if (issueJsonObject.has("page")) {
                    pageIndex = issueJsonObject.get("page").getAsInt();
                } else if (issueJsonObject.has("Page")) {
                    pageIndex = issueJsonObject.get("Page").getAsInt();
                }
            } else if (issue.isJsonPrimitive()) {
                String issueId = issue.getAsString();
                // The first four characters of a primitive id are the catalog lookup key; an id
                // shorter than four characters throws StringIndexOutOfBoundsException, which is
                // not caught here.
                CatalogItem catalogItem = AppComponent2.current().getNewspaperProvider().findCatalogItem(issueId.substring(0, 4));
                String issueTitle = "";
                if (catalogItem != null) {
                    issueTitle = catalogItem.title;
                }

                // The title stays empty when no catalog item matches.
                issueInfo = new IssueInfo(issueId, issueTitle);
            }
        }

        // A top-level page wins over the issue's own page, e.g. issue page 3 with root page 5
        // opens page 5.
        if (jsonObject.has("page") && jsonObject.get("page").isJsonPrimitive()) {
            pageIndex = jsonObject.get("page").getAsInt();
        }

        // Action precedence: a comment object posts a comment, else a link is shared, else the
        // article is opened; the comment branch reads the article id and comment key through
        // dotted paths into the nested objects.
        if (jsonObject.has("comment") && jsonObject.get("comment").isJsonObject()) {
            // Post Comment
            String articleId = JsonUtils.getString(jsonObject, "article.ArticleId");
            String commentKey = JsonUtils.getString(jsonObject, "comment.commentKey");
            CommentRequest.postComment(service, articleId, commentKey)
                    .subscribe(new TaggedCallback(activity, jsonObject), Functions.ON_ERROR_MISSING);
        } else if (jsonObject.has("link")) {
            // getAsJsonPrimitive throws if link is an object or array; after sharing, the
            // selection is also reported to analytics.
            String link = jsonObject.getAsJsonPrimitive("link").getAsString();
            shareArticle(activity, article, issueInfo, link);
            recordRecentRead(article, issueInfo);
        } else {
            // Open Article
            openArticle(activity, service, article, issueInfo, new PrimitiveIntSet(pageIndex));
        }
    }

    /**
     * Builds the same plain-text share chooser as shareArticle, but the caller supplies title and
     * body unchanged.
     */
    public static void shareText(Activity activity, String title, String textToPaste) {
        Intent intent = new Intent().setAction(Intent.ACTION_SEND);
        intent.putExtra("androidx.core.app.EXTRA_CALLING_PACKAGE", activity.getPackageName());
        intent.putExtra("android.support.v4.app.EXTRA_CALLING_PACKAGE", activity.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        Activity parentActivity = null;
        for (Context context = activity; context instanceof ContextWrapper; context = ((ContextWrapper) context).getBaseContext()) {
            if (context instanceof Activity) {
                parentActivity = (Activity) context;
                break;
            }
        }
        if (parentActivity != null) {
            ComponentName componentName = parentActivity.getComponentName();
            intent.putExtra("androidx.core.app.EXTRA_CALLING_ACTIVITY", componentName);
            intent.putExtra("android.support.v4.app.EXTRA_CALLING_ACTIVITY", componentName);
        }

        intent.putExtra(Intent.EXTRA_TEXT, (CharSequence) textToPaste);
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.setType("text/plain");
        String chooserTitle = activity.getString(R.string.system_sharing);
        intent.setAction(Intent.ACTION_SEND);
        // plain text share: no stream, clip data or read-URI grant
        intent.removeExtra(Intent.EXTRA_STREAM);
        intent.setClipData(null);
        intent.setFlags(intent.getFlags() & ~Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, chooserTitle));
    }

    /**
     * Parses the article from params, downloads each of its images into the cache folder, and
     * opens an ACTION_SEND_MULTIPLE chooser with an HTML body and the images as content URIs. The
     * outer catch logs any failure, in which case no chooser appears.
     */
    public static void emailArticle(Activity activity, JsonElement params) {
        try {
            JsonObject articleObj = JsonUtils.getObject(params, "article");
            String link = JsonUtils.getString(params, "link");
            Article article = ArticleParser.parseArticle(articleObj);
            ArrayList<Uri> attachments = new ArrayList<>();
            if (article.collectImages().isEmpty() == false) {
                File cache = StorageHelper.getNamedCacheDir(null);
                int imageNumber = 0;
                for (Article2 content : article.collectImages()) {
                    try {
                        // File name precedence: image title, then byline, then the article title
                        // with a counter, then the current time in milliseconds.
                        String objName = content.title != null ? content.title.text : null;
                        if (TextUtils.isEmpty(objName) && content.byline != null) {
                            objName = content.byline.text;
                        }
                        if (TextUtils.isEmpty(objName) && article.getTitle() != null && !TextUtils.isEmpty(article.getTitle().text)) {
                            // The counter only advances when the article title is used, so unnamed
                            // images become "Story", "Story1", "Story2".
                            objName = article.getTitle().text + (imageNumber == 0 ? "" : imageNumber);
                            imageNumber++;
                        }
                        if (TextUtils.isEmpty(objName)) {
                            objName = "" + System.currentTimeMillis();
                        }
                        // a path separator in the name would point outside the cache folder
                        objName = objName.replace("/", "_");
                        objName += ".jpg";
                        File attach = new File(cache, objName);
                        // Removes any earlier file of the same name; if the name still cannot be
                        // created, a timestamp name is used instead.
                        attach.delete();
                        if (!attach.createNewFile()) {
                            objName = System.currentTimeMillis() + ".jpg";
                            attach = new File(cache, objName);
                        }
                        // Deleted again so the file exists afterwards only if the download writes
                        // it.
                        attach.delete();
                        String url = content.getUrl();
                        try {
                            ServiceRequest.downloadContent(null, url, attach);
                            // Only files that exist are attached; a failure on one image is logged
                            // and skipped, so the other images are still attached.
                            if (attach.exists()) {
                                // A FileProvider content URI lets the receiving app read the
                                // cached file through the grant flag added below.
                                attachments.add(FileProvider.getUriForFile(activity, "com.evsanor.dravino.android.china.fileprovider", attach));
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND_MULTIPLE);

            String to = JsonUtils.getString(params, "to");
            if (!TextUtils.isEmpty(to)) {
                // Square brackets become spaces and the ends are trimmed, so a bracketed single
                // recipient is passed as a plain address.
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{to.replace("[", " ").replace("]", " ").trim()});
            }
            intent.setType("plain/text");

            String body = JsonUtils.getString(params, "comment");
            if (!TextUtils.isEmpty(body)) {
                // The HTML break is added only when there is a comment; a null comment then
                // becomes an empty prefix.
                body += " <br></br>";
            }
            String bodyText = body != null ? body : "";
            String subject = JsonUtils.getString(params, "subject");
            bodyText += ShareHtml.buildShareHtml(article, link);
            // Raw newlines would collapse to spaces in Html.fromHtml, so they are turned into HTML
            // breaks first.
            bodyText = bodyText.replace("\n", "<br></br>");

            // fromHtml returns a Spanned, so EXTRA_TEXT carries styled text rather than markup.
            intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml("<html><body>" + bodyText + "</body><html>"));

            intent.putExtra(Intent.EXTRA_SUBJECT, subject);

            // The list can be empty when no image was downloaded; the intent is still sent.
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, attachments);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                // A chooser launch failure is logged here, without reaching the outer catch.
                activity.startActivity(Intent.createChooser(intent, "Email:"));
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
