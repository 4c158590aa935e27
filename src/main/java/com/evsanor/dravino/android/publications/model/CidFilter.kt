/*
 * A filter that is either one cid, the main one or all, stored in JSON by CidFilterCodec.
 */
package com.evsanor.dravino.android.publications.model

import com.google.gson.annotations.JsonAdapter

@JsonAdapter(CidFilterCodec::class)
sealed class CidFilter {
    data class Cid(val cid: String) : CidFilter()

    object Main : CidFilter()
    object All : CidFilter()
}
