package app.lifecycle

import androidx.lifecycle.MutableLiveData
import app.common.Resource

/**
 * Puts a loaded source back to Idle (nothing asked yet), so the next load starts afresh.
 */
fun <T> MutableLiveData<Resource<T>>.reset() {
    value = Resource.Idle()
}
