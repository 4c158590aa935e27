// Stand-in for the Twitter SDK's tweet link listener (TweetLinkClickListener by its shape; renamed): told of a link tapped in a tweet view.
package app.tweetlinks;

import app.tweets.ReaderState;

public interface LinkClickListener {
    void onLinkClick(ReaderState tweet, String url);
}
