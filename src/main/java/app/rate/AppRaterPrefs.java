/*
 * Opens one private shared preferences store when the class first loads, for the rating prompt's
 * saved state.
 */
package app.rate;

import android.content.SharedPreferences;

import com.melsavo.renvovo.RenvoVoApplication;

public class AppRaterPrefs
{
    public static final SharedPreferences prefs;

    static
    {
        prefs = RenvoVoApplication.instance.getSharedPreferences(
                "com.melsavo.renvovo.rate.AppRater", 0);
    }
}
