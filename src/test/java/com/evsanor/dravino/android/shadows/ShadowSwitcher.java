package com.evsanor.dravino.android.shadows;

import android.widget.ViewAnimator;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowViewAnimator;

/**
 * The host's ViewAnimator (ViewSwitcher, ViewFlipper). Robolectric's showNext divides by the child
 * count, so it throws for an animator without children, where a device's shows nothing and stays
 * at its first child (the radio's article preview switcher). Registered for every Robolectric run
 * in robolectric.properties.
 */
@Implements(ViewAnimator.class)
public class ShadowSwitcher extends ShadowViewAnimator {
    @RealObject
    ViewAnimator animator;

    @Implementation
    @Override
    protected void showNext() {
        int count = animator.getChildCount();
        setDisplayedChild(count == 0 ? 0 : (getDisplayedChild() + 1) % count);
    }
}
