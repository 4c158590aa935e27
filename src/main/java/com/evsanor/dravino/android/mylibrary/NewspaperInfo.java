/*
 * Holds the identity of one newspaper issue: title, date, flags, edition, region, state and an
 * optional version. It also carries that identity across Android Parcels. Instances come from the
 * factories of and parse, or from CREATOR, which reads a parcel through the Parcel constructor in
 * exactly the order writeToParcel writes, so the two must always be changed together. Equality and
 * hash cover every field except version.
 */
package com.evsanor.dravino.android.mylibrary;

import android.os.Parcel;
import android.os.Parcelable;

import com.evsanor.dravino.android.core.Period;

import java.util.Date;

import app.article.model.IssueInfo;

public class NewspaperInfo implements Parcelable {

    public String title;
    public Date date;
    public int flags;
    public String edition;
    public String region;
    public Period state;
    /**
     * The issue's version when the opener knows it; null for the latest.
     */
    public Integer version;

    public NewspaperInfo() {
    }

    /**
     * Only title and date are set; flags stays 0 and every other field stays null.
     */
    public static NewspaperInfo of(String title, Date date) {
        NewspaperInfo newspaperInfo = new NewspaperInfo();
        newspaperInfo.title = title;
        newspaperInfo.date = date;
        return newspaperInfo;

    }

    /**
     * Title and date both come from IssueInfo helpers applied to the same string; all other fields
     * keep their defaults.
     */
    public static NewspaperInfo parse(String str) {
        NewspaperInfo newspaperInfo = new NewspaperInfo();
        newspaperInfo.title = IssueInfo.extractYear(str);
        newspaperInfo.date = IssueInfo.parseDate(str);
        return newspaperInfo;

    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        NewspaperInfo that = (NewspaperInfo) o;

        if (flags != that.flags) return false;
        if (title != null ? !title.equals(that.title) : that.title != null) return false;
        if (date != null ? !date.equals(that.date) : that.date != null) return false;
        if (edition != null ? !edition.equals(that.edition) : that.edition != null) return false;
        if (region != null ? !region.equals(that.region) : that.region != null) return false;
        // state is an enum, since writeToParcel uses its ordinal, so == is enough. version takes
        // no part in the comparison, so two infos that differ only in version are equal.
        return state == that.state;
    }

    @Override
    public int hashCode() {
        int result = title != null ? title.hashCode() : 0;
        result = 31 * result + (date != null ? date.hashCode() : 0);
        result = 31 * result + (edition != null ? edition.hashCode() : 0);
        result = 31 * result + flags;
        result = 31 * result + (region != null ? region.hashCode() : 0);
        result = 31 * result + (state != null ? state.hashCode() : 0);
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        // -1 marks a null date; any other value is epoch milliseconds and becomes a new Date when
        // read back.
        dest.writeLong(this.date != null ? this.date.getTime() : -1);
        dest.writeString(this.edition);
        dest.writeInt(this.flags);
        dest.writeString(this.region);
        // The state travels as its ordinal, or -1 when it is null; Period.Companion.fromIndex
        // turns that number back into a state on reading.
        dest.writeInt(this.state != null ? this.state.ordinal() : -1);
        // writeValue tags the value's type, so a null version survives the round trip and reads
        // back as null.
        dest.writeValue(this.version);
    }

    /**
     * Fields must be read in the order writeToParcel writes them: title, date, edition, flags,
     * region, state, version.
     */
    public NewspaperInfo(Parcel in) {
        this.title = in.readString();
        long tmpDate = in.readLong();
        this.date = tmpDate == -1 ? null : new Date(tmpDate);
        this.edition = in.readString();
        this.flags = in.readInt();
        this.region = in.readString();
        int tmpState = in.readInt();
        this.state = Period.Companion.fromIndex(tmpState);
        this.version = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    public static final Creator<NewspaperInfo> CREATOR = new Creator<NewspaperInfo>() {
        @Override
        public NewspaperInfo createFromParcel(Parcel source) {
            return new NewspaperInfo(source);
        }

        @Override
        public NewspaperInfo[] newArray(int size) {
            return new NewspaperInfo[size];
        }
    };
}
