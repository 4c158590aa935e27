package hub

import androidx.fragment.app.Fragment
import app.search.PublicationsHubViewModel

/**
 * The catalog hub shown as a fragment. TaskRunnable (kind 28) refreshes its view model.
 */
open class HubFragment : Fragment() {
    lateinit var viewModel: PublicationsHubViewModel
}
