package app.feed2;

import android.sax.EndTextElementListener;

import app.sponsorship.MirovikInfo;

public class ElementTextListener implements EndTextElementListener
    {
        public final MirovikInfo target;

        public ElementTextListener(HotspotManager manager, MirovikInfo target)
        {
            this.target = target;
        }

        /**
         * Stores the element's full text as the mirovik name when the element closes.
         */
        @Override
        public void end(String body)
        {
            this.target.name = body;
        }
    };
