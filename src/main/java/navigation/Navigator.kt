package navigation

/**
 * Another name of the app's navigator.
 */
typealias Navigator = app.navigation.Navigator
