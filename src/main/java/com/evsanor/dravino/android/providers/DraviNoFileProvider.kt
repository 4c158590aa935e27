/*
 * Exposes files to other apps through the stock androidx FileProvider behavior.
 */
package com.evsanor.dravino.android.providers

import androidx.core.content.FileProvider

class DraviNoFileProvider : FileProvider()
