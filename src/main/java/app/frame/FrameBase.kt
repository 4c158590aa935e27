package app.frame

import app.dispatch.DispatchBase

/**
 * Declares no members of its own; it only places frames under DispatchBase.
 */
abstract class FrameBase : DispatchBase() {
}
