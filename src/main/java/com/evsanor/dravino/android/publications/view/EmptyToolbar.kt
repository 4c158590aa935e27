/*
 * A bare View with no added behavior, inflatable from XML.
 */
package com.evsanor.dravino.android.publications.view

import android.content.Context
import android.util.AttributeSet
import android.view.View

class EmptyToolbar(context: Context, attrs: AttributeSet?) : View(context, attrs)
