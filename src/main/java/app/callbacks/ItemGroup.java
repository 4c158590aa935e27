/*
 * Names a list of LibraryItemHolder entries, the bucket type that addToGroup fills.
 */
package app.callbacks;

import java.util.ArrayList;

public class ItemGroup extends ArrayList<LibraryItemHolder> {
}
