package app.callbacks;

import com.evsanor.dravino.android.core.catalog.CatalogItem;
import com.evsanor.dravino.android.core.mylibrary.MyLibraryItem;

/**
 * Mutable row holder for the library list; callers fill the public fields after construction.
 */
public class MyLibraryItemData
{
	public String id;
	public MyLibraryItem libraryItem;
	public String name;
	public CatalogItem catalogItem;
	public boolean available;
	public boolean loading;
	public int type;
	/** The heading above this row's section (publication kind); null when the row starts none. */
	public String sectionTitle;
	public String title;
	/** The row's own label, as the row was made with. */
	public String text;
	public boolean expanded;
	/** The first library item of the row's cid group. */
	public MyLibraryItem item;
	public boolean isNew;
	/** How many issues of the row's cid are in the library (regions and excluded items left out). */
	public int count;
	public boolean downloadedOnly;

	public MyLibraryItemData(int type, String id)
	{
		this.type = type;
		this.id = id;
		// The label the row is made with is its shown text.
		this.text = id;
	}

}
