/*
 * Immutable value holding one subscription's id, service name, cid, title, country and language.
 */
package app.subscription

data class IxnoTorSubscription(
   val id: Long,
   val serviceName: String,
   val cid: String,
   val title: String,
   val country: String,
   val language: String
)
