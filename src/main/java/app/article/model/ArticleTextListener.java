/*
 * Handles an XML element's text at its end: kind 0 stores it as the text of the RichText the
 * holder holds, which XmlStartListener kind 0 creates at the element's start; other kinds parse it
 * as a page region and add it to that RichText's rects when parsing succeeds.
 */
package app.article.model;

import android.sax.EndTextElementListener;

public final class ArticleTextListener implements EndTextElementListener {
    public final int kind;
    public final RichText.TextHolder target;

    public ArticleTextListener(RichText.TextHolder textHolder, int previousOpCode) {
        this.kind = previousOpCode;
        this.target = textHolder;
    }

    @Override
    public final void end(String string) {
        switch (this.kind) {
            case 0: {
                this.target.text.text = string;
                return;
            }
        }
        PageRect pageRect = PageRect.parse(string);
        RichText.TextHolder textHolder = this.target;
        if (pageRect != null) {
            textHolder.text.rects.add(pageRect);
            return;
        }
        return;
    }
}
