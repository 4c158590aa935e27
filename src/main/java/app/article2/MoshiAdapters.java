/*
 * Holds two shared Moshi instances. Both use the Kotlin reflection adapter factory; they differ in
 * their Date adapter, and only moshi registers Book.JsonRebuild.
 */
package app.article2;

import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory;

import com.evsanor.dravino.android.core.catalog.books.drm.model.LicenseMoshiDateAdapter;
import com.evsanor.dravino.android.core.utils.MoshiDateAdapter;
import com.evsanor.dravino.android.core.catalog.books.model.Book;
import com.squareup.moshi.Moshi;

import java.util.Date;

public final class MoshiAdapters {
  /**
   * nullSafe makes null Date values read and write as JSON null without reaching the date adapter.
   */
  public static final Moshi moshi = new Moshi.Builder().add(new Book.JsonRebuild()).add(new KotlinJsonAdapterFactory()).add(Date.class,
      new MoshiDateAdapter().nullSafe()).build();

  public static final Moshi licenseMoshi = new Moshi.Builder().add(new KotlinJsonAdapterFactory()).add(Date.class,
      new LicenseMoshiDateAdapter().nullSafe()).build();
}
