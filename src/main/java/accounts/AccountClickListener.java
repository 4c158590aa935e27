/*
 * Serves as the click listener for two unrelated screens, with the behavior chosen by kind, which
 * each constructor fixes: 0 for a row in the accounts list, 1 for a series link on book details.
 * The source, extra and position fields hold that constructor's arguments, and onClick casts them
 * back to the types its kind implies. For an account row it marks the row selected and then passes
 * the click on to the row's own listener. For a series it builds a catalog filter and opens it
 * through the details controller's navigator.
 */
package accounts;

import android.view.View;

import com.evsanor.dravino.android.core.catalog.NewspaperFilter;

import java.util.Objects;

import app.bookdetails.BookDetailsController;
import app.catalog3.FilterFactory;

import kotlin.jvm.internal.Intrinsics;

public final class AccountClickListener implements View.OnClickListener {
    /**
     * Set only by the constructors, to 0 or 1; onClick treats any value other than 0 as the series
     * case.
     */
    public final int kind;
    public final Object source;
    public final int position;
    public final Object extra;

    public AccountClickListener(AccountsFragment accountsFragment, AccountsFragment.AccountItem accountItem, int position) {
        this.kind = 0;
        this.source = accountsFragment;
        this.extra = accountItem;
        this.position = position;
    }

    public AccountClickListener(String str, int position, BookDetailsController bookDetailController) {
        this.kind = 1;
        this.source = str;
        this.position = position;
        this.extra = bookDetailController;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                AccountsFragment accountsFragment = (AccountsFragment) this.source;
                AccountsFragment.AccountItem accountItem = (AccountsFragment.AccountItem) this.extra;
                int itemPosition = this.position;
                Objects.requireNonNull(accountsFragment);
                // A disabled row ignores the click completely, with no selection change and no
                // call to the row's listener; addServiceItem disables a non-offline service's row
                // while offline mode is on.
                if (accountItem.enabled) {
                    // The selection is updated before the row's own listener runs; selectItem does
                    // nothing in single-panel mode.
                    accountsFragment.selectItem(accountsFragment.items, itemPosition);
                    accountItem.clickListener.onClick(view);
                    return;
                }
                return;
            default:
                String str = (String) this.source;
                int seriesPosition = this.position;
                BookDetailsController bookDetailController = (BookDetailsController) this.extra;
                Intrinsics.checkNotNullParameter(str, "$seriesText");
                Intrinsics.checkNotNullParameter(bookDetailController, "this$0");
                // The series position goes into the book params along with kind ALL; the remaining
                // arguments are passed as they stand.
                NewspaperFilter filter = FilterFactory.create(str, new NewspaperFilter.BookParams(NewspaperFilter.BookParams.BookKind.ALL, null, null, null, Integer.valueOf(seriesPosition), 14));
                bookDetailController.getNavigator().openCatalogFilter(bookDetailController.getRouter(), filter, false, false);
                return;
        }
    }
}
