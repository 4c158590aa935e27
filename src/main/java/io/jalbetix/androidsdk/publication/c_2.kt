package io.jalbetix.androidsdk.publication

/**
 * The kinds of publication the SDK can open; only Readium web publications are read so far.
 */
enum class c_2 {
    Readium,
    EPUB,
    W3C
}
