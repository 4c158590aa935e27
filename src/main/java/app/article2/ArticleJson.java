package app.article2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.core.Service;

import analytics.AnalyticProfile;
import app.article.model.Article;
import app.article.model.Article2;
import app.article.model.ArticleMeta;
import app.article.model.RichText;
import app.article.model.WeightedTag;
import app.common.NetworkUtils;
import app.di.AppConfig;
import app.di3.AppComponent2;
import app.publication.tasks.ServiceHolder;
import app.ui3.AppUtils;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArticleJson {

    /**
     * The lint suppression covers the String.format call on the rss_copyright resource further
     * down.
     */
    @SuppressLint("StringFormatInvalid")
    public static JSONObject articleToJson(Article article, String url) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("Uid", article.contentUrl);
            jo.put("Id", article.getTitleOrName());
            jo.put("ArticleId", article.getDisplayName());
            if (article.getHeading() != null) {
                jo.put("Byline", article.getHeading().text);
            }
            if (article.heading != null) {
                jo.put("Subtitle", article.heading.text);
            }
            if (article.teaser != null) {
                jo.put("Copyright", article.teaser.text);
            }
            if (article.getSectionTitle() != null) {
                jo.put("Annotation", article.getSectionTitle().text);
            }

            jo.put("Rate", article.score);
            jo.put("PostsCount", article.rowCount);
            jo.put("LikeItVotes", article.viewHeight);
            jo.put("HateItVotes", article.viewDensity);
            jo.put("CurrentUserVote", article.viewWidth);
            jo.put("BookmarkId", article.legacyTitle);

            // lastPage, issueInfo and issueInfo's library item are read without null checks, so
            // they must be set on the article passed in.
            jo.put("Page", article.lastPage.pageNumber);
            jo.put("PageName", article.lastPage.pageName);
            jo.put("Section", article.lastPage.sectionName);

            jo.put("Language", article.issueInfo.language);
            jo.put("OriginalLanguage", article.issueInfo.language);

            jo.put("isDetailed", 1);

            JSONObject issue = new JSONObject();
            issue.put("Id", article.issueInfo.getIssueId());
            issue.put("isRadioAvailable", article.issueInfo.getLibraryItem().isRadioSupported() ? 1 : 0);
            issue.put("mid", article.issueInfo.getLibraryItem().getFileSize());
            issue.put("Title", article.issueInfo.getTitle());

            jo.put("Issue", issue);

            if (article.getTitle() != null && article.getTitle().text != null) {
                jo.put("Title", article.getTitle().text);
            } else {
                jo.put("Title", "");
            }

            // Walks the whole chain and appends every text line of every article in chain order.
            // startIdx records where this article's own lines begin. curLen sums only those lines.
            // Example: chain A with 3 lines, then this article B with 2 lines of 40 and 25
            // characters, gives startIdx 3 and curLen 65.
            JSONArray blocks = new JSONArray();
            int startIdx = 0;
            int idx = 0;
            int curLen = 0;
            for (Article a : article.getArticleChain(true, true)) {
                // Matching uses getTitleOrName values, not object identity. The startIdx == 0 test
                // keeps the first match. If this article comes first in the chain, startIdx stays
                // at 0, which is also correct.
                if (a.getTitleOrName().equals(article.getTitleOrName()) && startIdx == 0) {
                    startIdx = idx;
                }

                for (String block : a.getTextLines(false, false, true)) {
                    blocks.put(block);

                    if (a.getTitleOrName().equals(article.getTitleOrName())) {
                        curLen += block.length();
                    }

                    idx++;
                }
            }

            if (AppComponent2.current().getAppConfiguration().features.showRssCopyright) {
                String copyRight = AppComponent2.current().appContext.getResources().getString(R.string.rss_copyright);
                blocks.put(String.format(copyRight, Calendar.getInstance().get(Calendar.YEAR)));
            }
            jo.put("Blocks", blocks);
            // Totals under 10 characters are reported as 0. For example, 7 gives 0, while 10 stays
            // 10.
            jo.put("CurrentTextLength", curLen < 10 ? 0 : curLen);
            jo.put("StartBlockIdx", startIdx);

            // The continued-from fields are written only when the previous link resolves to an
            // article that has a lastPage. Otherwise both keys are left out.
            if (article.prevLink != null) {
                if (article.prevLink.resolve() != null) {
                    if (article.prevLink.resolve().lastPage != null) {
                        ArticleMeta meta = article.prevLink.resolve().lastPage;
                        jo.put("ContinuedFromPage", meta.pageNumber);
                        jo.put("ContinuedFromPageName", meta.pageName);
                    }
                }
            }

            // A service token is fetched only when no url is given. It matters only in the image
            // loop below, where an empty token drops every image.
            String token = null;
            // add article images
            if (TextUtils.isEmpty(url)) {
                Service service = AppComponent2.current().getDbManager().getCurrentService();
                if (service != null) {
                    token = ServiceHolder.load(service).blockingGet();
                }
            }

            JSONArray images = new JSONArray();
            // an issue layout's article keeps its images among its media items (collectImages)
            List<Article2> imageList = article.pictures != null ? article.pictures : article.collectImages();
            // Images without a rect are skipped. With a url, each image points to that url plus an
            // artId and regid query. Without one, images are dropped when offline, when
            // hideImageUrls is set, or when no token was found; otherwise the image's own URL is
            // used.
            for (int i = 0; i < imageList.size(); i++) {
                Article2 image = imageList.get(i);
                if (image.rect == null) {
                    continue;
                }
                JSONObject jo2 = new JSONObject();
                if (!TextUtils.isEmpty(url)) {
                    jo2.put("Url", url + "?" + String.format("artId=%s&regid=%s", image.issue.getTitleOrName(), image.regionId));
                } else if (!NetworkUtils.isNetworkConnected() || AppComponent2.current().getAppConfiguration().features.hideImageUrls || TextUtils.isEmpty(token)) {
                    continue;
                } else {
                    jo2.put("Url", image.getUrl());
                }

                // Id is the 1-based position in the full image list, and skipped images still use
                // up a number. Example: if image 2 has no rect, the ids are 1 and 3.
                jo2.put("Id", i + 1);
                jo2.put("Width", image.rect.width);
                jo2.put("Height", image.rect.height);

                RichText text = image.title;
                jo2.put("Text", text != null ? text.text : "");

                RichText byline = image.byline;
                jo2.put("Byline", byline != null ? byline.text : "");

                images.put(jo2);
            }
            jo.put("Images", images);

            // article.tags is iterated without a null check. The entries are nested as
            // Classification -> Tags, each with id, displayName and weight.
            JSONArray tagsArray = new JSONArray();
            List<WeightedTag> tags = article.tags;
            for (int i = 0; i < tags.size(); i++) {
                WeightedTag tag = tags.get(i);
                JSONObject tagsObject = new JSONObject();
                tagsObject.put("id", tag.id);
                tagsObject.put("displayName", tag.name);
                tagsObject.put("weight", tag.weight);
                tagsArray.put(tagsObject);
            }

            JSONObject tagsObject = new JSONObject();
            tagsObject.put("Tags", tagsArray);
            jo.put("Classification", tagsObject);

        } catch (JSONException e1) {
            e1.printStackTrace();
            return jo;
        }

        try {
            // Profiles are looked up for the article's issue only while the storage manager is
            // enabled. An empty list adds no AnalyticProfiles key.
            if (AppComponent2.current().getStorageManager().isEnabled()) {
                List<AnalyticProfile> analyticProfiles = AppComponent2.current().getAnalyticProfiles().getProfiles(article.issueInfo).blockingGet();

                if (!analyticProfiles.isEmpty()) {
                    JSONArray profiles = new JSONArray();
                    for (AnalyticProfile p : analyticProfiles) {
                        profiles.put(analyticProfileToJson(p));
                    }

                    if (profiles.length() > 0) {
                        jo.put("AnalyticProfiles", profiles);
                    }
                }
            }
        } catch (Exception e) {
        }

        return jo;
    }

    public static void copyToClipboard(String s) {
        StringBuilder sb = new StringBuilder();
        sb.append(s);
        sb.append("\n\n");
        sb.append(buildCopyrightText(AppComponent2.current().appContext.getString(R.string.copyright_send_by_article), AppComponent2.current().appContext.getString(R.string.copyright_receipt_article)));
        Context context = AppComponent2.current().appContext;
        AppUtils.copyToClipboard(context, context.getString(R.string.copied_to_clipboard), sb.toString(), context.getString(R.string.copied_to_clipboard));
    }

    public static String buildShareHtml(Article article, String articleUrl) {
        StringBuilder body = new StringBuilder();
        if (article.getSectionTitle() != null && !TextUtils.isEmpty(article.getSectionTitle().text)) {
            body.append(article.getSectionTitle().text).append(". ");
        }
        try {
            Iterator<String> it = article.getLines().iterator();
            // Whole lines are appended before the length check, so the excerpt can pass 255
            // characters. Example: at 250 characters, a 40-character line makes 290 and then the
            // loop stops. If getLines throws IOException, the excerpt keeps whatever was
            // collected.
            while (it.hasNext()) {
                body.append(it.next());
                if (body.length() > 255) {
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        StringBuilder sb = new StringBuilder();
        if (article.getTitle() != null && !TextUtils.isEmpty(article.getTitle().text)) {
            sb.append("<b>").append(article.getTitle().text).append("</b>").append("<br>");
        }
        // The "MMM d yyyy" pattern in the US locale gives an English month abbreviation, the day
        // without a leading zero and a four-digit year.
        sb.append(article.issueInfo.getTitle()).
                append(" | ").append(new SimpleDateFormat("MMM d yyyy", Locale.US).format(article.issueInfo.getDate())).
                append("<br><br>");

        if (article.getHeading() != null && !TextUtils.isEmpty(article.getHeading().text)) {
            sb.append(article.getHeading().text).append("<br>");
        }

        sb.append("<br>").append(body).append("...").
                append(String.format(" <a href=\"%s\">%s</a>", articleUrl, AppComponent2.current().appContext.getResources().getString(R.string.more))).
                append("<br><br>").
                append(String.format("<a href=\"%s\">%s</a>", articleUrl, articleUrl)).
                append("<br><br>&#8212&#8212&#8212<br><br>").
                append(AppComponent2.current().appContext.getResources().getString(R.string.copyright));
        return sb.toString();
    }

    public static String buildCopyrightText(String sentBy, String forReceipt) {
        return (AppComponent2.current().appContext.getResources().getString(R.string.copyright) + AppComponent2.current().appContext.getResources().getString(R.string.copyright_address)).replace("$YEAR", "" + Calendar.getInstance().get(Calendar.YEAR)).replace("$SENT", sentBy).replace("$RECEIPT", forReceipt);
    }

    public static boolean isReadable(Service service) {
        AppConfig appConfiguration = AppComponent2.current().getAppConfiguration();
        // A null service is still readable when anonymous access or open access is enabled.
        // Otherwise only a registered user can read.
        return (service != null && service.isRegisteredUser()) || appConfiguration.auth.allowAnonymous || appConfiguration.features.openAccess;
    }

    /**
     * Copies id, type, tracker id and version into a new object. On a JSONException the partly
     * filled object is returned.
     */
    public static JSONObject analyticProfileToJson(AnalyticProfile p) {
        JSONObject jObj = new JSONObject();
        try {
            jObj.put("Id", p.id);
            jObj.put("Type", p.type);
            jObj.put("TrackerId", p.trackerID);
            jObj.put("Version", p.version);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jObj;
    }

}
