/*
 * Lists the purchasable products. Each one carries its store SKU, a promo SKU and a SKU type of
 * "inapp" or "subs", which isInApp and isSubscription test. Products travel in parcels by constant
 * name and are read back through valueOf in CREATOR.
 */
package app.billing;

import android.os.Parcel;
import android.os.Parcelable;

public enum Product implements Parcelable {
	@Deprecated
	Premium("premium", "premium_promo", "inapp"),
	@Deprecated
	Combo("combo", "combo_promo", "inapp"),
	@Deprecated
	Color("color", "color_promo", "inapp"),
	@Deprecated
	Theme("theme", "theme_promo", "inapp"),
	@Deprecated
	Recording("recording", "recording_promo", "inapp"),
	@Deprecated
	NoteList("note_list", "note_list_promo", "inapp"),
	@Deprecated
	Calendar("calendar", "calendar_promo", "inapp"),
	@Deprecated
	StickIcon("stick_icon", "stick_icon_promo", "inapp"),
	@Deprecated
	MultiSync("multi_sync", "multi_sync_promo", "inapp"),
	@Deprecated
	UndoRedo("undo_redo", "undo_redo_promo", "inapp"),
	@Deprecated
	Search("search", "search_promo", "inapp"),
	@Deprecated
	AllDay("all_day", "all_day_promo", "inapp"),
	/**
	 * This is the only entry of type "subs", so isSubscription is true only here. Its promo SKU
	 * ends in "_free_trial" instead of the "_promo" suffix the other entries use.
	 */
	PremiumSubscription("premium_subscription_249", "premium_subscription_249_free_trial", "subs"),
	PremiumOneTime("premium_one_time", "premium_one_time_promo", "inapp"),
	PremiumLite("premium_lite", "premium_lite_promo", "inapp"),
	AdFree("ad_free", "ad_free_promo", "inapp"),
	ColorLite("color_lite", "color_lite_promo", "inapp"),
	ThemeLite("theme_lite", "theme_lite_promo", "inapp"),
	RecordingLite("recording_lite", "recording_lite_promo", "inapp"),
	NoteListLite("note_list_lite", "note_list_lite_promo", "inapp"),
	CalendarLite("calendar_lite", "calendar_lite_promo", "inapp"),
	StickIconLite("stick_icon_lite", "stick_icon_lite_promo", "inapp"),
	MultiSyncLite("multi_sync_lite", "multi_sync_lite_promo", "inapp"),
	UndoRedoLite("undo_redo_lite", "undo_redo_lite_promo", "inapp"),
	SearchLite("search_lite", "search_lite_promo", "inapp"),
	AllDayLite("all_day_lite", "all_day_lite_promo", "inapp");

	/**
	 * Reads back the name written by writeToParcel. Renaming a constant makes valueOf throw
	 * IllegalArgumentException for a parcel written under the old name.
	 */
	public static final Parcelable.Creator<Product> CREATOR = new Parcelable.Creator() {
		@Override
		public Product createFromParcel(Parcel source) {
			return Product.valueOf(source.readString());
		}

		@Override
		public Product[] newArray(int size) {
			return new Product[size];
		}
	};

	public final String sku;
	public final String sku_promo;
	public final String sku_type;

	/**
	 * Stores the values as given, with no check that sku_type is one of the two types tested
	 * below.
	 */
	Product(String sku, String sku_promo, String sku_type) {
		this.sku = sku;
		this.sku_promo = sku_promo;
		this.sku_type = sku_type;
	}

	public boolean isInApp() {
		return "inapp".equals(sku_type);
	}

	public boolean isSubscription() {
		return "subs".equals(sku_type);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name());
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so no content flags are reported.
		return 0;
	}
}
