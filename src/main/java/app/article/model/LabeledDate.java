/*
 * A plain pairing of a display label with a date.
 */
package app.article.model;

import java.util.Date;

public class LabeledDate {

    public String label;
    public Date date;
}
