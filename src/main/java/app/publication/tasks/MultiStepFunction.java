package app.publication.tasks;

import android.util.SparseArray;

import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.catalog.books.model.Book;
import com.evsanor.dravino.android.registration.Subscription;

import java.util.List;

import app.books.state.BookState;
import app.callbacks.BookLicenseController;
import app.payment.PaymentActionHandler;
import app.payment.PaymentData;
import app.payment.PaymentViewModel;
import app.pricing.PremiumProductInfo;
import com.android.billingclient.api.ProductDetails;
import com.evsanor.dravino.android.iap.IapProduct;
import forms.ProductInfo;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;
import io.jalbetix.androidsdk.publication.Locator;
import app.bookreader.BookReaderViewModel;

/**
 * The next step of a load, chosen by the constructor. Kind 0 opens a book once its availability
 * is known: a usable local copy resolves directly, otherwise the book is opened (licence fetched,
 * library item created) first. Kind 1 completes the payment data once the premium product is
 * known: the subscription plans and the user's profile fields are loaded together. Kind 2 saves
 * a bookmark of the reader's visible range once its text is read: it toggles the bookmark and
 * gives whether the range is bookmarked now.
 */
public final class MultiStepFunction implements Function<Object, SingleSource<Object>> {
    public final int kind;
    public final Object owner;
    public final Object first;
    public final Object second;

    public MultiStepFunction(BookLicenseController openBookHelper, Book book, BookState bookState) {
        this.kind = 0;
        this.owner = openBookHelper;
        this.first = book;
        this.second = bookState;
    }

    public MultiStepFunction(PaymentViewModel viewModel, Single<List<Subscription>> subscriptions, Service service) {
        this.kind = 1;
        this.owner = viewModel;
        this.first = subscriptions;
        this.second = service;
    }

    public MultiStepFunction(BookReaderViewModel viewModel, List<Locator> locations, Locator locator) {
        this.kind = 2;
        this.owner = viewModel;
        this.first = locations;
        this.second = locator;
    }

    @Override
    public SingleSource<Object> apply(Object value) {
        switch (this.kind) {
            case 0: {
                final BookLicenseController helper = (BookLicenseController) this.owner;
                final Book book = (Book) this.first;
                // The book's own button reads or gets the whole book; samples open elsewhere. The
                // flag asks for the sample's licence and marks the item a sample.
                final boolean downloadContent = false;
                if (value instanceof BookLicenseController.BookAccessState.Available) {
                    BookLicenseController.BookAccessState.Available available = (BookLicenseController.BookAccessState.Available) value;
                    return (SingleSource) helper.resolveOpenDetails(available.getBookItem(), available.getLicense(), downloadContent);
                }
                // The licence from openBook, with any renew message, is kept in the result.
                return (SingleSource) helper.openBook(book, downloadContent).flatMap(licenseWithMessage ->
                        helper.getOrCreateBookItem(book, licenseWithMessage.getLicense(), downloadContent)
                                .flatMap(item -> helper.resolveOpenDetails(item, licenseWithMessage.getLicense(), downloadContent))
                                .map(details -> new BookLicenseController.OpenBookDetails(details.getMyLibraryBookItem(), licenseWithMessage)));
            }
            case 2: {
                BookReaderViewModel viewModel = (BookReaderViewModel) this.owner;
                return (SingleSource) viewModel.repository.addBookmark(viewModel.book, (List<Locator>) this.first, (Locator) this.second, (String) value);
            }
            default: {
                final PaymentViewModel viewModel = (PaymentViewModel) this.owner;
                final PremiumProductInfo premiumInfo = (PremiumProductInfo) value;
                Single<List<Subscription>> subscriptions = (Single<List<Subscription>>) this.first;
                Service service = (Service) this.second;
                Single<SparseArray<ProductInfo>> profile = viewModel.userProfileRepository.getProfileSparseArray(service, false, false);
                // The store's details of the order's products, by product id: PaymentActionHandler
                // merges them into the products and drops those the store does not know.
                List<String> skus = new java.util.ArrayList<>();
                List<IapProduct> products = viewModel.getIssuesResponse().iapProducts;
                for (IapProduct product : products == null ? java.util.Collections.<IapProduct>emptyList() : products) {
                    skus.add(product.title);
                }
                Single<java.util.Map<String, ProductDetails>> details = viewModel.billingService.queryProducts(skus).map(list -> {
                    java.util.Map<String, ProductDetails> byId = new java.util.HashMap<>();
                    for (ProductDetails detail : list) {
                        byId.put(detail.getProductId(), detail);
                    }
                    return byId;
                });
                return (SingleSource) Single.zip(subscriptions, profile, details, Single.just(premiumInfo), new PaymentActionHandler(viewModel, 4));
            }
        }
    }
}
