// Stand-in for kotlinx.coroutines' internal dispatched task (a task resuming a coroutine with a T), under the name the copied EventLoop queues it by.
package app.dispatch

interface FeaturedContentLoadCallback<T> : Runnable
