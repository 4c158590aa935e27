// Stand-in for the Flurry SDK's base of its modules (renamed).
package com.flurry.sdk;

public abstract class h0_2 {
}
