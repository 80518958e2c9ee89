/*
 * Shows the quick-add chooser for a widget: a list dialog built from QuickAddAdapter. A tap on a
 * row starts the matching creation flow with the widget's label, date, id and id type, all taken
 * from the fragment arguments. Picking an item, cancelling and dismissing all finish the host
 * activity, so that activity lives only as long as this dialog.
 */
package app.widget.config;

import android.app.Activity;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ContextThemeWrapper;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.xuxu.wdsbiji.R;
import com.melsavo.renvovo.widget.QuickAddAppWidgetProvider;

import app.display.ThemeHelper;
import app.options.AppUtils;
import app.options.ThemeMode;
import app.reminder.dialog.ReminderUtils;

public class QuickAddDialog extends DialogFragment
{
   @Override
    public void onCancel(DialogInterface dialog)
    {
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog)
    {
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
        super.onDismiss(dialog);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // Arguments are read without a null check, so the fragment must be created with them;
        // label, date and id type may each be null.
        Bundle bundle = this.getArguments();

        String label = bundle.getString("INTENT_EXTRA_LABEL");

        YearMonthDay yearMonthDay = bundle.getParcelable("INTENT_EXTRA_YEAR_MONTH_DAY");

        final int appWidgetId = bundle.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);

        final WidgetType appWidgetIdType = bundle.getParcelable("INTENT_EXTRA_APP_WIDGET_ID_TYPE");

        // The Main theme is applied here so the adapter's constructor resolves its theme
        // attributes against it, whatever theme the host activity uses.
        final Context context = new ContextThemeWrapper(
                this.getContext(),
                ThemeHelper.getThemeStyle(ThemeMode.Main));
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        QuickAddAdapter adapter = new QuickAddAdapter(context);
        DialogInterface.OnClickListener listener = (dialog, which) -> {
            // which is the tapped row position, and the adapter lists QuickAddType.values() in the
            // same order, so position 2 maps to TakePhoto; reordering the enum moves both sides
            // together.
            QuickAddType activity = QuickAddType.values()[which];
            if (activity == QuickAddType.NewNote) {
                QuickAddAppWidgetProvider.launchNewText(context, label, yearMonthDay, appWidgetId, appWidgetIdType);
            }
            else if (activity == QuickAddType.NewChecklist) {
                QuickAddAppWidgetProvider.launchNewChecklist(context, label, yearMonthDay, appWidgetId, appWidgetIdType);
            }
            else if (activity == QuickAddType.TakePhoto) {
                QuickAddAppWidgetProvider.launchTakePhoto(context, label, yearMonthDay, appWidgetId, appWidgetIdType);
            }
            else if (activity == QuickAddType.Drawing) {
                QuickAddAppWidgetProvider.launchDrawing(context, label, yearMonthDay, appWidgetId, appWidgetIdType);
            }
            else if (activity == QuickAddType.Recording) {
                QuickAddAppWidgetProvider.launchRecording(context, label, yearMonthDay, appWidgetId, appWidgetIdType);
            }
            else {
                // Reached by any type that has no branch above, and fails the state check.
                AppUtils.checkState(false);
            }

            // Finished once the launch call returns; onDismiss may also finish it, and the null
            // check covers a fragment already detached.
            Activity a = getActivity();
            if (a != null) {
                a.finish();
            }
        };
        builder.setAdapter(adapter, listener);

        // Title: the widget label, else the widget's date, else the default name.
        if (label != null) {
            builder.setTitle(label);
        }
        else if (yearMonthDay != null) {
            // Example: a widget with no label but with a date gets that day's millis formatted by
            // formatWeekDate as its title.
            long millis = ReminderUtils.toMillisFromDate(yearMonthDay);
            builder.setTitle(AppUtils.formatWeekDate(millis));
        }
        else {
            builder.setTitle(R.string.widget_quick_add_name);
        }

        return builder.create();
    }

}
