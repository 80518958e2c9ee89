package app.options;

import android.os.Parcel;
import android.os.Parcelable;

import com.xuxu.wdsbiji.R;

import g.k.a.themepicker.ThemeIcon;

/**
 * The colour themes. Each has a stored code, a name, a swatch colour, the icon variant it stands
 * for (Pink, Purple and Yellow come with a white and a black icon), the colours of a selected
 * label and of an unselected tab, and whether the Theme feature is needed for it.
 */
public enum AppTheme implements Parcelable {

    Brown(0, R.string.theme_brown, R.color.brownThemeColor, ThemeIcon.None, R.color.brownThemeColor, false),
    Black(1, R.string.theme_black, R.color.blackThemeColor, ThemeIcon.None, R.color.blackThemeColor, false),
    Pink(2, R.string.theme_pink, R.color.pinkThemeColor, ThemeIcon.White, R.color.pinkThemeColor, false),
    PinkBlack(3, R.string.theme_pink, R.color.pinkThemeColor, ThemeIcon.Black, R.color.pinkThemeColor, false),
    Dark(7, R.string.theme_dark, R.color.darkThemeColor, ThemeIcon.None, R.color.darkThemeColor, false),
    White(9, R.string.theme_white, R.color.whiteThemeColor, ThemeIcon.None, R.color.blueTabColorLight, true),
    Purple(4, R.string.theme_purple, R.color.purpleThemeColor, ThemeIcon.White, R.color.purpleThemeColor, true),
    PurpleBlack(5, R.string.theme_purple, R.color.purpleThemeColor, ThemeIcon.Black, R.color.purpleThemeColor, true),
    Yellow(10, R.string.theme_yellow, R.color.yellowThemeColor, ThemeIcon.White, R.color.yellowThemeColor, true),
    YellowBlack(11, R.string.theme_yellow, R.color.yellowThemeColor, ThemeIcon.Black, R.color.yellowThemeColor, true),
    Red(12, R.string.theme_red, R.color.redThemeColor, ThemeIcon.None, R.color.redThemeColor, true),
    Blue(13, R.string.theme_blue, R.color.blueThemeColor, ThemeIcon.None, R.color.blueThemeColor, true),
    Green(6, R.string.theme_green, R.color.greenThemeColor, ThemeIcon.None, R.color.greenThemeColor, true),
    PureDark(8, R.string.theme_pure_dark, R.color.pureDarkThemeColor, ThemeIcon.None, R.color.pureDarkThemeColor, true);

    public final int code;
    public final int stringResourceId;
    public final int colorResourceId;
    public final ThemeIcon themeIcon;
    public final int selectedTextColorResourceId;
    public final int normalTabColorResourceId = R.color.greyIconColorLight;
    public final boolean premium;

    AppTheme(int code, int stringResourceId, int colorResourceId, ThemeIcon themeIcon,
             int selectedTextColorResourceId, boolean premium) {
        this.code = code;
        this.stringResourceId = stringResourceId;
        this.colorResourceId = colorResourceId;
        this.themeIcon = themeIcon;
        this.selectedTextColorResourceId = selectedTextColorResourceId;
        this.premium = premium;
    }

    /**
     * The themes a picker lists. A black-icon variant is reached through its white-icon theme, so
     * it is not listed itself.
     */
    public static AppTheme[] getThemes() {
        return new AppTheme[]{Brown, Black, Pink, Dark, White, Purple, Yellow, Red, Blue, Green, PureDark};
    }

    /**
     * The premium themes in declaration order, the order of the theme demo images.
     */
    public static AppTheme[] getPremiumThemes() {
        java.util.List<AppTheme> themes = new java.util.ArrayList<>();
        for (AppTheme theme : values()) {
            if (theme.premium) {
                themes.add(theme);
            }
        }
        return themes.toArray(new AppTheme[0]);
    }

    /**
     * True for the same theme, and for a listed theme whose black-icon variant is the given one.
     */
    public boolean matches(AppTheme theme) {
        return this == theme || (theme != null && themeIcon == ThemeIcon.White
                && theme.themeIcon == ThemeIcon.Black && stringResourceId == theme.stringResourceId);
    }

    public static final Creator<AppTheme> CREATOR = new Creator<AppTheme>() {
        @Override
        public AppTheme createFromParcel(Parcel in) {
            return AppTheme.valueOf(in.readString());
        }

        @Override
        public AppTheme[] newArray(int size) {
            return new AppTheme[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name());
    }
}
