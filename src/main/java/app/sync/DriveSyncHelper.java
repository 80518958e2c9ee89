package app.sync;

import android.app.PendingIntent;
import android.content.Context;

import app.note.model.TabInfo;
import app.options.AppTheme;

/**
 * The sync and widget helpers of {@link w} under the names some callers use.
 */
public class DriveSyncHelper extends w {

    public static AppTheme lookupEffectiveSyncThemeOrPutDefault(AppTheme theme) {
        return resolveDarkTheme(theme);
    }

    public static String getCategoryTitle(TabInfo.LabelType type, String name) {
        return getTabTitle(type, name);
    }

    public static PendingIntent createBroadcastIntent(Context context, Class<?> receiverClass, String action) {
        return getBroadcastPendingIntent(context, receiverClass, action);
    }

    public static PendingIntent createWidgetBroadcastIntent(Context context, Class<?> receiverClass, String action,
                                                            int appWidgetId) {
        return getWidgetBroadcastPendingIntent(context, receiverClass, action, appWidgetId);
    }
}
