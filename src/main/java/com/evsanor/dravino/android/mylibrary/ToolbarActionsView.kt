/*
 * Inflates the my_library_toolbar layout into itself and offers a composite for subscriptions that
 * callers add; these are disposed whenever the view detaches.
 */
package com.evsanor.dravino.android.mylibrary

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.evsanor.dravino.android.china.R

class ToolbarActionsView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    val disposables = io.reactivex.disposables.CompositeDisposable()

    init {
        LayoutInflater.from(context).inflate(R.layout.my_library_toolbar, this)
    }

    public override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        disposables.clear()
    }

    companion object {
        /**
         * JvmField exposes initialState to Java as a plain static field.
         */
        @JvmField
        val initialState = 0
    }
}
