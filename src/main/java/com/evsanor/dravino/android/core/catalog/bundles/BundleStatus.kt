package com.evsanor.dravino.android.core.catalog.bundles

/**
 * State of a bundle the user bought: only an active bundle opens its titles.
 */
enum class BundleStatus {
    Active,
    Inactive
}
