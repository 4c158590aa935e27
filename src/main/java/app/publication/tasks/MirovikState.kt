package app.publication.tasks

import io.reactivex.disposables.CompositeDisposable

/**
 * Work that belongs to the current hotspot: HotspotManager drops it when the hotspot changes.
 */
object MirovikState {
    @JvmField
    val value = CompositeDisposable()
}
