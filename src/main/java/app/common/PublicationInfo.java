/*
 * Read-only view of a publication: its cid, issue date, title and whether it is free.
 */
package app.common;

import java.util.Date;

public interface PublicationInfo {

    String getCid();

    Date getIssueDate();

    String getTitle();

    boolean isFree();

}
