/*
 * Takes a snapshot of a catalog item's values at construction and serves them through the
 * SmartSettings getters. Later changes to the item are not seen, except by hasSupplements, which
 * asks the item on each call.
 */
package app.catalog;

import com.evsanor.dravino.android.core.catalog.CatalogItem;

import app.common.SmartSettings;

import java.util.Date;

public final class NewspaperInfo2 implements SmartSettings {

   public final CatalogItem newspaper;
   public final int issueVersion;
   public final String expungeVersion;
   public final int pageCount;
   public final int pageHeight;
   public final boolean enableSmart;
   public final String schedule;
   public final String serviceName;
   public final boolean radioSupported;
   public final String cid;
   public final String title;
   public final Date issueDate;
   public final boolean free;

   /**
    * The item must be non-null, since its fields are read straight away.
    */
   public NewspaperInfo2(CatalogItem newspaper) {
      this.newspaper = newspaper;
      this.issueVersion = newspaper.issueVersion;
      this.expungeVersion = newspaper.expungeVersion;
      // pageCount and pageHeight hold the item's preview width and height.
      this.pageCount = newspaper.previewWidth;
      this.pageHeight = newspaper.previewHeight;
      this.enableSmart = newspaper.smartEnabled;
      this.schedule = newspaper.schedule;
      this.serviceName = newspaper.getServiceName();
      this.radioSupported = newspaper.isRadioSupported();
      this.cid = newspaper.cid;
      String description = newspaper.description;
      // The description is used as the title when present; a null description falls back to the
      // item's title.
      this.title = description == null ? newspaper.title : description;
      this.issueDate = newspaper.issueDate;
      this.free = newspaper.free;
   }

   @Override
   public String getCid() {
      return this.cid;
   }

   @Override
   public boolean getEnableSmart() {
      return this.enableSmart;
   }

   @Override
   public String getExpungeVersion() {
      return this.expungeVersion;
   }

   @Override
   public Date getIssueDate() {
      return this.issueDate;
   }

   @Override
   public int getIssueVersion() {
      return this.issueVersion;
   }

   @Override
   public String getSchedule() {
      return this.schedule;
   }

   @Override
   public String getServiceName() {
      return this.serviceName;
   }

   @Override
   public String getTitle() {
      return this.title;
   }

   @Override
   public boolean hasSupplements() {
      // Read from the item on each call rather than copied at construction.
      return this.newspaper.hasSupplements();
   }

   @Override
   public boolean isFree() {
      return this.free;
   }

   @Override
   public boolean isRadioSupported() {
      return this.radioSupported;
   }

   @Override
   public String getPreviewUrl() {
      // No preview URL is offered; the getter always returns null.
      return null;
   }
}
