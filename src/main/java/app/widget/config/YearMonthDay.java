/*
 * Immutable year, month and day triple with value equality, passed between components as a
 * Parcelable. writeToParcel and the Parcel constructor must keep the same field order. equals
 * requires the exact class, so a subclass instance never equals a YearMonthDay.
 */
package app.widget.config;

import android.os.Parcel;
import android.os.Parcelable;

public class YearMonthDay implements Parcelable {
	final public int year;
	final public int month;
	final public int day;

	public YearMonthDay(int year, int month, int day) {
		this.year = year;
		this.month = month;
		this.day = day;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		} else if (o == null) {
			return false;
		} else if (YearMonthDay.class == o.getClass()) {
			YearMonthDay yearMonthDay = (YearMonthDay) o;
			if (this.year != yearMonthDay.year) {
				return false;
			}
			if (this.month != yearMonthDay.month) {
				return false;
			}
			if (this.day != yearMonthDay.day) {
				return false;
			}
			return true;
		} else {
			return false;
		}
	}

	@Override
	public int hashCode() {
		// Polynomial hash over the three fields. For (1, 2, 3): 1*31+2 = 33, then 33*31+3 = 1026.
		// Equal triples always hash alike.
		int hashCode = year;
		hashCode = hashCode * 31 + month;
		hashCode = hashCode * 31 + day;
		return hashCode;
	}

	// Parcelable

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.year);
		dest.writeInt(this.month);
		dest.writeInt(this.day);
	}

	public static final Parcelable.Creator<YearMonthDay> CREATOR = new Parcelable.Creator() {
		public YearMonthDay createFromParcel(Parcel in) {
			return new YearMonthDay(in);
		}

		public YearMonthDay[] newArray(int size) {
			return new YearMonthDay[size];
		}
	};

	/**
	 * Reads year, month and day in the order writeToParcel wrote them.
	 */
	public YearMonthDay(Parcel in) {
		this.year = in.readInt();
		this.month = in.readInt();
		this.day = in.readInt();
	}
}
