/*
 * Holds sponsorship state, either parsed from an XML element's attributes or made from a bare
 * type. The XML constructor maps the numeric sponsorship attribute to an internal type, copies the
 * string attributes as given, and turns an empty id into "0". equals and hashCode look only at
 * type, notification flag and mirovikId, and treat empty ids as equal.
 */
package app.sponsorship;

import android.text.TextUtils;

import org.xml.sax.Attributes;

public class SponsorshipInfo {
   /**
    * Internal code: attribute 0 gives 0, 1 gives 1, 2 and 3 both give 4, and 4 gives 2.
    */
   public int type;
   public String currentCountry;
   public String mirovikName;
   public String mirovikIndustry;
   public String mirovikMessage;
   public String mirovikId;
   public boolean notificationEnabled = true;
   /**
    * Stays 0 when the attribute is missing or not a number.
    */
   public long radiantExpiration;

   public SponsorshipInfo(int type) {
      this.type = type;
      // the id a reply without a hotspot gives, so that the start's first such reply is no change
      this.mirovikId = "0";
   }

   public SponsorshipInfo(Attributes attributes) {
      // A missing or non-numeric attribute throws NumberFormatException here; a value outside 0 to
      // 4 leaves type at its default of 0.
      int sponsorship = Integer.parseInt(attributes.getValue("sponsorship"));
      if(sponsorship != 0) {
         if(sponsorship != 1) {
            if(sponsorship != 2) {
               if(sponsorship != 3) {
                  if(sponsorship == 4) {
                     this.type = 2;
                  }
               } else {
                  this.type = 4;
               }
            } else {
               this.type = 4;
            }
         } else {
            this.type = 1;
         }
      } else {
         this.type = 0;
      }

      this.currentCountry = attributes.getValue("current-country");
      this.mirovikName = attributes.getValue("mirovik-name");
      this.mirovikIndustry = attributes.getValue("mirovik-industry");
      this.mirovikMessage = attributes.getValue("mirovik-message");
      this.mirovikId = attributes.getValue("mirovik-id");
      // Only an exact "0" turns notifications off; a missing attribute leaves them on.
      this.notificationEnabled = "0".equals(attributes.getValue("notification-enabled")) ^ true;

      try {
         // Long.parseLong also throws on a missing attribute, which the catch below absorbs.
         this.radiantExpiration = Long.parseLong(attributes.getValue("radiant-expiration"));
      } catch (Exception e) {
         ;
      }

      // After this, mirovikId from XML is never empty; the int constructor sets it to "0" too.
      if(TextUtils.isEmpty(this.mirovikId)) {
         this.mirovikId = "0";
      }

   }

   // Any sponsorship state but 0 (none) means hotspot info is there.
   public boolean isAvailable() {
      return this.type != 0;
   }

   /**
    * True only for type 1, which only sponsorship attribute 1 produces.
    */
   public boolean isPrimarySponsor() {
      boolean result;
      if(this.type == 1) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   @Override
   public boolean equals(Object o) {
      if(this == o) {
         return true;
      } else if(o != null && SponsorshipInfo.class == o.getClass()) {
         SponsorshipInfo other = (SponsorshipInfo)o;
         // Country, name, industry, message and expiration play no part in equality.
         if(this.type != other.type) {
            return false;
         } else if(this.notificationEnabled != other.notificationEnabled) {
            return false;
         } else {
            String id;
            if(TextUtils.isEmpty(this.mirovikId)) {
               id = "";
            } else {
               id = this.mirovikId;
            }

            String otherId;
            if(!TextUtils.isEmpty(other.mirovikId)) {
               otherId = other.mirovikId;
            } else {
               otherId = "";
            }

            return id.equals(otherId);
         }
      } else {
         return false;
      }
   }

   @Override
   public int hashCode() {
      // An empty or missing id counts as "" here, as it does in equals.
      String id = TextUtils.isEmpty(this.mirovikId) ? "" : this.mirovikId;
      // Uses the same three fields as equals, so equal objects hash alike.
      return (id.hashCode() * 31 + this.type) * 31 + (this.notificationEnabled ? 1 : 0);
   }
}
