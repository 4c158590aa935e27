package nh

import app.articles.BaseController

// Kotlin callers track a controller's screen as an extension call.
fun BaseController.trackScreen() = ScreenTracker.trackScreen(this)
