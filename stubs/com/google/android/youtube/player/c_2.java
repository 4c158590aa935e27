// Stand-in for the YouTube Android Player API's player (renamed): its listener interfaces, player styles and provider.
package com.google.android.youtube.player;

public interface c_2 {
    // Told when a player is ready.
    interface a_2 {
        void b(d_2 provider, c_2 player, boolean restored);
    }

    // Told when no player could be had.
    interface b_2 {
        void c(d_2 provider, com.google.android.youtube.player.b_2 result);
    }

    enum c_3 {
        DEFAULT,
        MINIMAL,
        CHROMELESS
    }

    // Gives players.
    interface d_2 {
        void a();
    }
}
