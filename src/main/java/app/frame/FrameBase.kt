package app.frame

import kotlinx.coroutines.MainCoroutineDispatcher

/**
 * Declares no members of its own; it only places frames under MainCoroutineDispatcher.
 */
abstract class FrameBase : MainCoroutineDispatcher() {
}
