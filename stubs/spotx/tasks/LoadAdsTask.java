// Stand-in for the SpotX load step (renamed): loads the player's ads when run.
package spotx.tasks;

import android.app.Activity;

import spotx.AdPlayer;

public final class LoadAdsTask implements Runnable {
    public final AdPlayer player;
    public final Activity activity;

    public LoadAdsTask(AdPlayer player, Activity activity) {
        this.player = player;
        this.activity = activity;
    }

    @Override
    public void run() {
        player.load(activity);
    }
}
