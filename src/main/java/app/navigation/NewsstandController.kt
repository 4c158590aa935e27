package app.navigation

import app.common.ServiceReachabilityManager
import app.common.ServiceRegistry

/**
 * The newsstand's place in the app: the navigator that opens its screens, the accounts whose
 * catalogs it shows, and their reachability. Built once by AppInitializer and kept on the graph.
 */
class NewsstandController(
    val navigator: Navigator2,
    val serviceRegistry: ServiceRegistry,
    val reachability: ServiceReachabilityManager
)
