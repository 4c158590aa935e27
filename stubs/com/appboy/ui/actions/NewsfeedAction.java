// Stand-in for Braze's (Appboy) action that opens the news feed.
package com.appboy.ui.actions;

public class NewsfeedAction {
}
