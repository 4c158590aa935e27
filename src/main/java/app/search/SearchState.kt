/*
 * Declares a sealed search state whose only variant is a stateless Idle.
 */
package app.search

sealed class SearchState {
    class Idle : SearchState()
}
