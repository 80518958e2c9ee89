/*
 * Holds an hour and a minute under fixed JSON keys for Gson, with equality and hashing on both
 * fields.
 */
package app.reminder.dialog;

import com.google.gson.annotations.SerializedName;

public class LocalTimeJson
{
    public LocalTimeJson(int hour, int minute)
    {
        this.hour = hour;
        this.minute = minute;
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o)
        {
            return true;
        }

        // Classes are compared exactly, so an instance of a subclass is never equal to one of this
        // class.
        if ((o == null) || (LocalTimeJson.class != o.getClass()))
        {
            return false;
        }

        LocalTimeJson that = (LocalTimeJson) o;

        if (hour != that.hour)
        {
            return false;
        }
        return minute == that.minute;
    }

    @Override
    public int hashCode()
    {
        // For 9:30 the hash is 31*9+30 = 309.
        int result = hour;
        result = (31 * result) + minute;
        return result;
    }

    @SerializedName("hour")
    public final int hour;

    @SerializedName("minute")
    public final int minute;
}
