package com.evsanor.dravino.android.deeplinking;

import android.content.Intent;

/**
 * An intent that opens the hot spot screen. Start-up does not keep it pending across onboarding.
 */
public class HotspotIntent extends Intent {
}
