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

	public MyLibraryItemData(int type, String id)
	{
		this.id = id;
	}

}
