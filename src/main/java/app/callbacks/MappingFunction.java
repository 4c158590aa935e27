/*
 * Holds a set of stateless RxJava mapping functions, one per kind, exposed as shared constants so
 * that callers reuse one instance per mapping. The mappings cover book opening (pair to
 * OpenBookDetails), article post elements (error fallback and image element), featured-content
 * filtering, JSON parsing and error fallbacks, radio article filtering, file upload with an OAuth
 * token, and a check that settings share one cid. Kind 3 also writes the static
 * CatalogViewModel.documentCache as a side effect.
 */
package app.callbacks;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.evsanor.dravino.android.core.net.ServiceRequest2;
import com.evsanor.dravino.android.publications.model.Document;
import com.evsanor.dravino.android.publications.model.FeaturedContent;
import com.evsanor.dravino.android.publications.model.FeaturedContentHotSpotResponse;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

public final class MappingFunction implements io.reactivex.functions.Function {

    /**
     * Each constant fixes one kind from 0 to 10, matching the case of apply() it runs.
     */
    public static final MappingFunction BOOK_LICENSE_PAIR = new MappingFunction(0);
    public static final MappingFunction ERROR_TO_RESULT = new MappingFunction(1);
    public static final MappingFunction IMAGE_PART = new MappingFunction(2);
    public static final MappingFunction FEATURED_PDF_ITEMS = new MappingFunction(3);
    public static final MappingFunction MH_TO_FORMAT = new MappingFunction(4);
    public static final MappingFunction JSON_ARRAY_TO_LIST = new MappingFunction(5);
    public static final MappingFunction RADIO_ARTICLES_WITH_TEXT = new MappingFunction(6);
    public static final MappingFunction ERROR_TO_NULL_JSON = new MappingFunction(7);
    public static final MappingFunction FILE_TO_UPLOAD = new MappingFunction(8);
    public static final MappingFunction ERROR_TO_EMPTY_MAP = new MappingFunction(9);
    public static final MappingFunction CID_UNIQUE_CHECK = new MappingFunction(10);

    // Selects which of the mappings below apply() performs.
    public final int kind;

    @Override
    public Object apply(Object any) {
        switch (kind) {
            case 0: {
                kotlin.Pair pair = (kotlin.Pair) any;

                // Expects a Pair whose first element is the library item and whose second is the
                // LicenseWithMessage, the order that LicenseBookPairFunction produces.
                nn.h_2.e(pair, "$dstr$myLibraryBookItem$licenseWithMessage");
                app.library.Filter2 myLibraryBookItem = (app.library.Filter2) pair.getFirst();
                BookLicenseController.LicenseWithMessage licenseWithMessage = (BookLicenseController.LicenseWithMessage) pair.getSecond();

                nn.h_2.d(myLibraryBookItem, "myLibraryBookItem");
                nn.h_2.d(licenseWithMessage, "licenseWithMessage");
                return new BookLicenseController.OpenBookDetails(myLibraryBookItem, licenseWithMessage);
            }
            case 1: {
                // The error is dropped. Any failure becomes an empty post element, so the stream
                // continues instead of failing.
                Throwable it = (Throwable) any;
                return new app.article.model.PostContent.PostElement();
            }
            case 2: {
                String value = (String) any;
                // The type is always "image" and the image id is the incoming string.
                app.article.model.PostContent.PostElement element = new app.article.model.PostContent.PostElement();
                element.setType("image");
                element.setImageUrl(value);
                return element;
            }
            case 3: {
                FeaturedContentHotSpotResponse response = (FeaturedContentHotSpotResponse) any;

                nn.h_2.e(response, "it");
                Iterable items = response.getItems();
                // Keeps non-document items and documents that have at least one PDF format.
                ArrayList filtered;
                // With null items, filtered and documents both stay null. The cache then gets
                // CollectionsKt.emptyList(), and null is returned to the caller.
                if (items == null) {
                    filtered = null;
                } else {
                    filtered = new ArrayList<>();
                    for (Object item : items) {
                        FeaturedContent content = (FeaturedContent) item;
                        boolean keep;
                        if (content instanceof FeaturedContent.FeaturedContentDocument) {
                            List<Document.Format> formats = ((FeaturedContent.FeaturedContentDocument) content)
                                    .getData().getFormats();
                            int pdfCount = 0;
                            if (formats != null && !formats.isEmpty()) {
                                Iterator<Document.Format> iterator = formats.iterator();
                                while (iterator.hasNext()) {
                                    Document.Format format = iterator.next();
                                    if (StringsKt.equals(format == null ? null : format.getContentType(),
                                            "application/pdf", false) && ++pdfCount < 0) {
                                        CollectionsKt.throwCountOverflow();
                                        throw null;
                                    }
                                }
                            }
                            // A document whose format list is null, empty or has no
                            // "application/pdf" entry is dropped. The content type is compared
                            // through StringsKt.equals with false as its last argument.
                            keep = pdfCount > 0;
                        } else {
                            keep = true;
                        }
                        if (keep) {
                            filtered.add(item);
                        }
                    }
                }
                List documents = null;
                if (filtered != null) {
                    // In a second pass over the kept items, only documents contribute, each
                    // through getData(). For kept items [non-document, document A, document B],
                    // the cache becomes [A's data, B's data].
                    List documentItems = CollectionsKt.filterIsInstance(filtered, FeaturedContent.FeaturedContentDocument.class);
                    int size = CollectionsKt.collectionSizeOrDefault(documentItems, 10);
                    ArrayList data = new ArrayList<>(size);
                    documents = data;
                    for (FeaturedContent.FeaturedContentDocument featuredContentDocument : (List<FeaturedContent.FeaturedContentDocument>) documentItems) {
                        data.add(featuredContentDocument.getData());
                    }
                }
                // The cache is replaced, not appended to, on every call that reaches this line.
                app.catalog2.CatalogViewModel.documentCache = documents == null ?
                        CollectionsKt.emptyList() : documents;
                // The caller gets the filtered FeaturedContent list, including non-document items,
                // not the document data list.
                return filtered;
            }
            case 4: {
                messages.MessageHeader mh = (messages.MessageHeader) any;

                nn.h_2.e(mh, "mh");
                // Wraps the message header in NullableValue.ofNullable.
                return app.common.NullableValue.ofNullable(mh);
            }
            case 5: {
                JsonElement element = (JsonElement) any;

                nn.h_2.e(element, "it");
                // Gson's getAsJsonArray throws IllegalStateException when the element is not an
                // array, so a JSON object or primitive fails this mapping. ItemParser.parse gets
                // true as its second argument.
                return qi.ItemParser.parse(element.getAsJsonArray(), true);
            }
            case 6: {
                Iterable radioArticles = (List) any;

                nn.h_2.e(radioArticles, "radioArticles");
                ArrayList anyArticles = new ArrayList<>();
                for (Object obj : radioArticles) {
                    // Each element is cast to ArticleItem. An item with a null article is treated
                    // like one with an empty language and is dropped, so for items with languages
                    // "en", "" and a null article, only the first is kept.
                    app.article.model.Article article = ((items.ArticleItem) obj).article;
                    if (!TextUtils.isEmpty(article == null ? null : article.language)) {
                        anyArticles.add(obj);
                    }
                }
                // toList copies the kept items into the returned list.
                return CollectionsKt.toList(anyArticles);
            }
            case 7: {
                Throwable error = (Throwable) any;
                // Any error is replaced by JsonNull.INSTANCE, so the next step gets a null JSON
                // element instead of the failure.
                return JsonNull.INSTANCE;
            }
            case 8: {
                File file = (File) any;
                nn.h_2.e(file, "file");
                app.publication.tasks.OAuthUploader uploader = new app.publication.tasks.OAuthUploader();
                io.reactivex.Single result;
                // A new OAuthUploader is created for each file. The static accessToken is used
                // directly when isTokenValid() returns true.
                if (uploader.isTokenValid()) {
                    result = uploader.uploadFile(app.publication.tasks.OAuthUploader.accessToken, file);
                } else {
                    // Requests a new token first, then uploads with it.
                    String tokenEndpoint = app.publication.tasks.OAuthUploader.tokenEndpoint;
                    ServiceRequest2 request = new ServiceRequest2("https://login.microsoftonline.com:443/",
                            null, tokenEndpoint);
                    // The token request is a form-encoded POST of the static tokenRequestBody,
                    // sent with signRequest set to false.
                    request.contentType = "application/x-www-form-urlencoded; charset=UTF-8";
                    request.body = app.publication.tasks.OAuthUploader.tokenRequestBody;
                    request.signRequest = false;
                    request.method = "POST";
                    io.reactivex.Single tokenRequest = request.execute();
                    // The token response is mapped by TOKEN_RESPONSE, and TokenUploadFunction then
                    // receives it along with the uploader and the file.
                    result = new nm.SingleFlatMap<>(
                            tokenRequest.map(common.CommonMappers.TOKEN_RESPONSE),
                            new tasks.TokenUploadFunction(uploader, file));
                }
                return result;
            }
            case 9: {
                Throwable error = (Throwable) any;
                // Errors become a new empty HashMap, so the stream continues with no entries.
                return new HashMap<>(0);
            }
            // Every kind other than 0 to 9 lands here, not only 10. It returns false only when
            // CollectionsKt.distinct over the cids yields more than one element. An empty list gives true.
            default: {
                Iterable iterable = (List) any;

                nn.h_2.e(iterable, "it");
                int collectionSizeOrDefault = CollectionsKt.collectionSizeOrDefault(iterable, 10);
                ArrayList arrayList = new ArrayList<>(collectionSizeOrDefault);
                for (app.common.SmartSettings smartSettings : (Iterable<app.common.SmartSettings>) iterable) {
                    // Each SmartSettings adds its cid before deduplication, so a null cid counts
                    // as one distinct value.
                    arrayList.add(smartSettings.getCid());
                }
                // For cids [7, 7, 7], distinct leaves one element and true is returned. For [7,
                // 8], it leaves two and false is returned.
                return CollectionsKt.distinct(arrayList).size() > 1 ? false : true;
            }
        }
    }

    public MappingFunction(int kind) {
        this.kind = kind;
    }
}
