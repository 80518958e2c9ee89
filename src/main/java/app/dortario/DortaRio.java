/*
 * Enumerates the icons the user can pick. Each pairs a numeric code, a drawable resource and the
 * DortaRioCategory whose section shows it. DortaRioDialogFragment receives the current icon
 * through its arguments, and DortaRioSection draws each category's icons. Instances cross parcels
 * as their constant name and are restored through CREATOR.
 */
package app.dortario;

import android.os.Parcel;
import android.os.Parcelable;

import com.xuxu.wdsbiji.R;

/**
 * Each code is unique and runs 0 to 79 in declaration order, and icons of one category sit
 * together, grouped in the same order as DortaRioCategory. Codes are separate from ordinals, so
 * keep an existing code unchanged when inserting or moving an icon; parcels carry only the name,
 * so renaming a constant breaks restoring a saved dialog state.
 */
public enum DortaRio implements Parcelable {
	/**
	 * None is the only icon in DortaRioCategory.None. The dialog builds no section for that
	 * category, so this icon never appears in the grid. When None is the selected icon, no section
	 * matches it and setupGrid skips scrolling.
	 */
	None(0, R.drawable.sn_pin_outline, DortaRioCategory.None),

	/**
	 * Codes 1 to 9 are the nine FoodAndDrink icons. That category is not premium, so these are
	 * always drawn with the primary tint unless selected.
	 */
	Coffee(1, R.drawable.sn_coffee, DortaRioCategory.FoodAndDrink),
	CupWater(2, R.drawable.sn_cup_water, DortaRioCategory.FoodAndDrink),
	Pizza(3, R.drawable.sn_pizza, DortaRioCategory.FoodAndDrink),
	IceCream(4, R.drawable.sn_ice_cream, DortaRioCategory.FoodAndDrink),
	FastFood(5, R.drawable.sn_fast_food, DortaRioCategory.FoodAndDrink),
	Cake(6, R.drawable.sn_cake, DortaRioCategory.FoodAndDrink),
	SilverwareForkKnife(7, R.drawable.sn_silverware_fork_knife, DortaRioCategory.FoodAndDrink),
	GlassCocktail(8, R.drawable.sn_glass_cocktail, DortaRioCategory.FoodAndDrink),
	Rice(9, R.drawable.sn_rice, DortaRioCategory.FoodAndDrink),

	/**
	 * Codes 10 to 18 are the nine Recreation icons, also in a category that is not premium.
	 */
	Gamepad(10, R.drawable.sn_gamepad, DortaRioCategory.Recreation),
	Music(11, R.drawable.sn_music, DortaRioCategory.Recreation),
	Movie(12, R.drawable.sn_movie, DortaRioCategory.Recreation),
	Book(13, R.drawable.sn_book, DortaRioCategory.Recreation),
	Flower(14, R.drawable.sn_flower, DortaRioCategory.Recreation),
	HotTub(15, R.drawable.sn_hot_tub, DortaRioCategory.Recreation),
	Beach(16, R.drawable.sn_beach, DortaRioCategory.Recreation),
	Camera(17, R.drawable.sn_camera, DortaRioCategory.Recreation),
	Casino(18, R.drawable.sn_casino, DortaRioCategory.Recreation),

	/**
	 * Codes 19 to 26 are the eight Sport icons, also not premium.
	 */
	Hiking(19, R.drawable.sn_hiking, DortaRioCategory.Sport),
	Run(20, R.drawable.sn_run, DortaRioCategory.Sport),
	Bike(21, R.drawable.sn_bike, DortaRioCategory.Sport),
	Pool(22, R.drawable.sn_pool, DortaRioCategory.Sport),
	FitnessCenter(23, R.drawable.sn_fitness_center, DortaRioCategory.Sport),
	Soccer(24, R.drawable.sn_soccer, DortaRioCategory.Sport),
	Tennis(25, R.drawable.sn_tennis, DortaRioCategory.Sport),
	Golf(26, R.drawable.sn_golf, DortaRioCategory.Sport),

	/**
	 * Codes 27 to 30 are the four Emoji icons, the last group whose category is not premium.
	 */
	EmoticonOutline(27, R.drawable.sn_emoticon_outline, DortaRioCategory.Emoji),
	EmoticonKissOutline(28, R.drawable.sn_emoticon_kiss_outline, DortaRioCategory.Emoji),
	EmoticonSadOutline(29, R.drawable.sn_emoticon_sad_outline, DortaRioCategory.Emoji),
	EmoticonCryOutline(30, R.drawable.sn_emoticon_cry_outline, DortaRioCategory.Emoji),

	/**
	 * Codes 31 to 40 are the ten Office icons, the first premium category. Without
	 * Feature.StickIcon, DortaRioSection tints these grey and puts a lock beside the header.
	 */
	Work(31, R.drawable.sn_work, DortaRioCategory.Office),
	FileDocumentOutline(32, R.drawable.sn_file_document_outline, DortaRioCategory.Office),
	Email(33, R.drawable.sn_email, DortaRioCategory.Office),
	FileWordBox(34, R.drawable.sn_file_word_box, DortaRioCategory.Office),
	FilePowerPointBox(35, R.drawable.sn_file_powerpoint_box, DortaRioCategory.Office),
	FileExcelBox(36, R.drawable.sn_file_excel_box, DortaRioCategory.Office),
	FilePdfBox(37, R.drawable.sn_file_pdf_box, DortaRioCategory.Office),
	Phone(38, R.drawable.sn_phone, DortaRioCategory.Office),
	Printer(39, R.drawable.sn_printer, DortaRioCategory.Office),
	Headset(40, R.drawable.sn_headset, DortaRioCategory.Office),

	/**
	 * Codes 41 to 46 are the six Shopping icons, in a premium category.
	 */
	Cart(41, R.drawable.sn_cart, DortaRioCategory.Shopping),
	Shopping(42, R.drawable.sn_shopping, DortaRioCategory.Shopping),
	Basket(43, R.drawable.sn_basket, DortaRioCategory.Shopping),
	Tag(44, R.drawable.sn_tag, DortaRioCategory.Shopping),
	GiftOutline(45, R.drawable.sn_gift_outline, DortaRioCategory.Shopping),
	WalletGiftcard(46, R.drawable.sn_wallet_giftcard, DortaRioCategory.Shopping),

	/**
	 * Codes 47 to 58 are the twelve Family icons, the largest group, in a premium category.
	 */
	HumanMale(47, R.drawable.sn_human_male, DortaRioCategory.Family),
	HumanFemale(48, R.drawable.sn_human_female, DortaRioCategory.Family),
	HomeHeader(49, R.drawable.sn_home_heart, DortaRioCategory.Family),
	HumanMaleFemale(50, R.drawable.sn_human_male_female, DortaRioCategory.Family),
	HumanPregnant(51, R.drawable.sn_human_pregnant, DortaRioCategory.Family),
	BabyBuggy(52, R.drawable.sn_baby_buggy, DortaRioCategory.Family),
	Baby(53, R.drawable.sn_baby, DortaRioCategory.Family),
	HumanMaleBoy(54, R.drawable.sn_human_male_boy, DortaRioCategory.Family),
	HumanFemaleBoy(55, R.drawable.sn_human_female_boy, DortaRioCategory.Family),
	BabyFaceOutline(56, R.drawable.sn_baby_face_outline, DortaRioCategory.Family),
	Cat(57, R.drawable.sn_cat, DortaRioCategory.Family),
	DogSide(58, R.drawable.sn_dog_side, DortaRioCategory.Family),

	/**
	 * Codes 59 to 65 are the seven Medical icons, in a premium category.
	 */
	Pill(59, R.drawable.sn_pill, DortaRioCategory.Medical),
	HeartPulse(60, R.drawable.sn_heart_pulse, DortaRioCategory.Medical),
	ToothOutline(61, R.drawable.sn_tooth_outline, DortaRioCategory.Medical),
	Needle(62, R.drawable.sn_needle, DortaRioCategory.Medical),
	Hospital(63, R.drawable.sn_hospital, DortaRioCategory.Medical),
	Stethoscope(64, R.drawable.sn_stethoscope, DortaRioCategory.Medical),
	Wheelchair(65, R.drawable.sn_wheelchair, DortaRioCategory.Medical),

	/**
	 * Codes 66 to 75 are the ten Transport icons, in a premium category.
	 */
	GasStation(66, R.drawable.sn_gas_station, DortaRioCategory.Transport),
	Car(67, R.drawable.sn_car, DortaRioCategory.Transport),
	Train(68, R.drawable.sn_train, DortaRioCategory.Transport),
	Bus(69, R.drawable.sn_bus, DortaRioCategory.Transport),
	Taxi(70, R.drawable.sn_taxi, DortaRioCategory.Transport),
	AirplaneTakeoff(71, R.drawable.sn_airplane_takeoff, DortaRioCategory.Transport),
	Motorbike(72, R.drawable.sn_motorbike, DortaRioCategory.Transport),
	Truck(73, R.drawable.sn_truck, DortaRioCategory.Transport),
	Towing(74, R.drawable.sn_towing, DortaRioCategory.Transport),
	Ferry(75, R.drawable.sn_ferry, DortaRioCategory.Transport),

	/**
	 * Codes 76 to 79 are the four Time icons. This is the last group, and ClockOutline holds the
	 * highest code, 79.
	 */
	Alarm(76, R.drawable.sn_alarm, DortaRioCategory.Time),
	Bell(77, R.drawable.sn_bell, DortaRioCategory.Time),
	Timer(78, R.drawable.sn_timer, DortaRioCategory.Time),
	ClockOutline(79, R.drawable.sn_clock_outline, DortaRioCategory.Time)
	;

	/**
	 * valueOf throws IllegalArgumentException for a name that no constant has.
	 * DortaRioDialogFragment depends on this creator to get the selected icon back out of its
	 * arguments Bundle.
	 */
	public static final Parcelable.Creator<DortaRio> CREATOR = new Parcelable.Creator() {
		@Override
		public DortaRio createFromParcel(Parcel source) {
			return DortaRio.valueOf(source.readString());
		}

		@Override
		public DortaRio[] newArray(int size) {
			return new DortaRio[size];
		}
	};
	/**
	 * Each code equals ordinal() today (Coffee: both 1), but only because of declaration order.
	 * Nothing here maps a code back to a constant.
	 */
	public final int code;
	/**
	 * This is the drawable set in each grid cell. DortaRioSection tints it according to selection
	 * and premium state.
	 */
	public final int iconResourceId;
	/**
	 * Picks the dialog section that lists this icon and, through that category's premium flag,
	 * whether the icon may be drawn greyed.
	 */
	public final DortaRioCategory dortaRioCategory;

	DortaRio(int code, int iconResourceId, DortaRioCategory dortaRioCategory) {
		this.code = code;
		this.iconResourceId = iconResourceId;
		this.dortaRioCategory = dortaRioCategory;
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so no content flags are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name());
	}
}
