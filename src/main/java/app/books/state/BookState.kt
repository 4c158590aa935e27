/*
 * Three states for a single book: its access status, a product on offer for purchase, or idle with
 * neither.
 */
package app.books.state

import com.evsanor.dravino.android.core.catalog.books.model.BookAccessStatus
import com.evsanor.dravino.android.core.catalog.books.model.BookPurchaseProduct

sealed class BookState {
    class StatusState(val status: BookAccessStatus) : BookState()
    class PurchaseState(val product: BookPurchaseProduct) : BookState()
    object IdleState : BookState()
}
