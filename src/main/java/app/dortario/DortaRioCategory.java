/*
 * Defines the sections of the icon picker, each with a header string resource and a premium flag.
 * DortaRioSection greys the icons and shows a lock on the header of premium categories when
 * Feature.StickIcon is missing. Values are parcelled by constant name, like DortaRio.
 */
package app.dortario;

import android.os.Parcel;
import android.os.Parcelable;

import com.xuxu.wdsbiji.R;

public enum DortaRioCategory implements Parcelable {
	/**
	 * None has string id 0 and never gets a header, because the dialog skips this category when
	 * building sections.
	 */
	None(0, false),
	FoodAndDrink(R.string.sn_food_and_drink, false),
	Recreation(R.string.sn_recreation, false),
	Sport(R.string.sn_sport, false),
	Emoji(R.string.sn_emoji, false),
	Office(R.string.sn_office, true),
	Shopping(R.string.sn_shopping, true),
	Family(R.string.sn_family, true),
	Medical(R.string.sn_medical, true),
	Transport(R.string.sn_transport, true),
	Time(R.string.sn_time, true)
	;

	public static final Parcelable.Creator<DortaRioCategory> CREATOR = new Parcelable.Creator() {
		@Override
		public DortaRioCategory createFromParcel(Parcel source) {
			return DortaRioCategory.valueOf(source.readString());
		}

		@Override
		public DortaRioCategory[] newArray(int size) {
			return new DortaRioCategory[size];
		}
	};

	public final int stringResourceId;
	public final boolean premium;

	DortaRioCategory(int stringResourceId, boolean premium) {
		this.stringResourceId = stringResourceId;
		this.premium = premium;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name());
	}
}
