package com.evsanor.dravino.android.viewcontroller

import app.callbacks.BookItemKey
import app.callbacks.MyLibraryItemKey
import app.callbacks.MyLibraryUtils
import app.di3.AppComponent2
import io.reactivex.functions.Consumer

/**
 * Opens what is picked in My Library's search suggestions: an issue of the library by its title and
 * date, a book on its order screen. Keys of any other kind are ignored.
 */
class MyLibrarySearchListener(private val controller: MyLibraryViewController) : Consumer<Any> {

    override fun accept(key: Any) {
        if (key is BookItemKey) {
            AppComponent2.current().userSettings.pushOrderController(
                controller.router, key.label, null, key.bookId, key.sample, -1, null, true, false
            )
        } else if (key is MyLibraryItemKey) {
            MyLibraryUtils.openIssueByDate(controller.getMainActivity(), key.item.title, key.item.issueDate)
        }
    }
}
