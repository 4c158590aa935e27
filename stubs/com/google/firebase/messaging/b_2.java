// Stand-in for Firebase Messaging's registration RPC (renamed): TaggedHandler kind 17 holds it; its token replies are read in TaggedHandler.then.
package com.google.firebase.messaging;

public final class b_2 {
}
