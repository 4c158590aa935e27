package app.purchase

import app.di.GeneralInfo
import app.serverconfig.PushServiceClient
import app.util.ObjectToStringHelper

class RequestBundle constructor(@JvmField val requestHelper: PushServiceClient, @JvmField val generalInfo: GeneralInfo) {

    companion object {
        /**
         * Emits "<tagName>", then content unescaped, then "</"; appendAndBuild receives the tag
         * name and '>' to finish it.
         */
        fun wrapInTag(tagName: String, content: String): String {
            return ObjectToStringHelper.appendAndBuild(StringBuilder()
                    .append('<')
                    .append(tagName)
                    .append('>')
                    .append(content)
                    .append("</"), tagName, '>')
        }
    }
}
