package com.evsanor.dravino.android.banners.model;

/**
 * A service's answer to whether the account may start a free trial, and with which promo code.
 * Read from the answer's JSON by Gson; a new instance means not eligible.
 */
public class TrialEligibilityResponse {
    public boolean eligible;
    public String promoCode;
}
