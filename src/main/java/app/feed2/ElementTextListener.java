package app.feed2;

import android.sax.EndTextElementListener;

import app.sponsorship.SponsorItem;

public class ElementTextListener implements EndTextElementListener
    {
        public final SponsorItem target;

        public ElementTextListener(HotspotManager manager, SponsorItem target)
        {
            this.target = target;
        }

        /**
         * Stores the element's full text on the target item when the element closes.
         */
        @Override
        public void end(String body)
        {
            this.target.text = body;
        }
    };
