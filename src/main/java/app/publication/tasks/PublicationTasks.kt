package app.publication.tasks

import io.reactivex.disposables.CompositeDisposable

/**
 * The publication loads running in the background; clearing all data (debug settings) stops them.
 */
object PublicationTasks {
    @JvmField
    val tasks = CompositeDisposable()
}
