/*
 * Shows a reminder notification when an alarm broadcast delivers a note as JSON, then records that
 * it fired and stores its next reminder time. onReceive parses and normalizes the note, and stops
 * unless it is an untrashed date-time reminder. It copies the needed fields into locals and builds
 * the notification text. That text depends on whether the note is locked, text or checklist, and
 * has a picture. It posts the notification under the note id and computes the next occurrence on
 * the calling thread. Database writes and widget refreshes then run on a background thread kept
 * alive by goAsync. The two static helpers queue those refreshes as 90-second debounced work.
 */
package com.melsavo.renvovo.reminder;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.app.NotificationCompat;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.xuxu.wdsbiji.R;
import com.melsavo.renvovo.RenvoVoApplication;
import com.melsavo.renvovo.widget.RefreshCalendarAppWidgetsWorker;
import com.melsavo.renvovo.widget.RefreshNoteListAppWidgetsWorker;
import com.melsavo.renvovo.widget.TaskAffinityNewNoteChecklistLauncherFragmentActivity;

import app.options.AppUtils;
import app.options.ThemeMode;
import app.options.RenvoVoOptions;
import app.backup.AppWidgetConfigStore;
import app.backup.NoteActions;
import app.backup.ReminderFeature;
import app.checklist.ChecklistItem;
import app.display.ThemeHelper;
import app.note.model.ImageAttachment;
import app.note.model.Note;
import app.note.model.NoteItem;
import app.note.model.ReminderDefaults;
import app.reminder.dialog.NoteMode;
import app.reminder.dialog.ReminderRepeat;
import app.reminder.dialog.ReminderUtils;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class AlarmBroadcastReceiver extends BroadcastReceiver {

    /**
     * Cancelling all work with this tag before enqueueing collapses alarms that fire within 90
     * seconds of each other into one refresh, run 90 seconds after the last alarm.
     */
    public static void enqueueNoteListWidgetRefresh(AlarmBroadcastReceiver this$) {
        WorkManager workManager = AppUtils.getWorkManager();
        String workTag = "com.melsavo.renvovo.reminder." + RefreshNoteListAppWidgetsWorker.class.getSimpleName();
        workManager.cancelAllWorkByTag(workTag);
        OneTimeWorkRequest.Builder requestBuilder = new OneTimeWorkRequest.Builder(RefreshNoteListAppWidgetsWorker.class);
        requestBuilder.addTag(workTag);
        OneTimeWorkRequest request = requestBuilder
                .setInitialDelay(90L, TimeUnit.SECONDS)
                .build();
        workManager.enqueue(request);
    }

    /**
     * Same debounce for calendar widgets, with its own tag so cancelling one kind of refresh
     * leaves the other queued.
     */
    public static void enqueueCalendarWidgetRefresh(AlarmBroadcastReceiver this$) {
        WorkManager workManager = AppUtils.getWorkManager();
        String workTag = "com.melsavo.renvovo.reminder." + RefreshCalendarAppWidgetsWorker.class.getSimpleName();
        workManager.cancelAllWorkByTag(workTag);
        OneTimeWorkRequest.Builder requestBuilder = new OneTimeWorkRequest.Builder(RefreshCalendarAppWidgetsWorker.class);
        requestBuilder.addTag(workTag);
        OneTimeWorkRequest request = requestBuilder
                .setInitialDelay(90L, TimeUnit.SECONDS)
                .build();
        workManager.enqueue(request);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // The sender of the alarm must store the serialized note under this key.
        String noteJson = bundle.getString("INTENT_EXTRA_NOTE_JSON");

        NoteItem noteItem;
        // A parse exception or a null result ends the broadcast silently, with no notification and
        // no database write.
        try {
            noteItem = AppUtils.parseNote(noteJson);
            if (noteItem == null) {
                return;
            }
        } catch (Exception e) {
            return;
        }

        Note note = noteItem.plainNote;
        // A repeating reminder stored with a frequency of 0 or below is passed on as 1, so a
        // weekly note saved with 0 is rescheduled as every week.
        if (!ReminderUtils.isNotRepeating(note.reminderRepeat) &&
                note.reminderRepeatFrequency <= 0) {
            note.reminderRepeatFrequency = 1;
        }
        // Fills a default day-of-week value so the rescheduling call below never receives null for
        // it.
        if (note.reminderDayOfWeekBitwise == null) {
            note.setReminderDayOfWeek(ReminderDefaults.EMPTY);
        }
        // Attachments saved without a type are treated as images.
        for (ImageAttachment imageAttachment : noteItem.attachments) {
            if (imageAttachment.type == null) {
                imageAttachment.type = ImageAttachment.ImageType.Image;
            }
        }

        NoteMode.ReminderType reminderType = note.reminderType;
        // Only date-time reminders are handled. Other reminder types and trashed notes return
        // before any notification or write.
        if (reminderType != NoteMode.ReminderType.DateTime) {
            return;
        }
        if (note.trashed) {
            return;
        }

        // Copying these into final locals lets the rescheduling call and the anonymous thread
        // below use them.
        final long noteId = note.noteId;
        final ReminderRepeat reminderRepeat = note.reminderRepeat;
        final int reminderRepeatFrequency = note.reminderRepeatFrequency;
        final ReminderDefaults reminderDayOfWeek = note.reminderDayOfWeekBitwise;
        final long reminderTimestamp = note.reminderTimestamp;
        final long reminderEndTimestamp = note.reminderEndTimestamp;
        final long reminderStartTimestamp = note.reminderActiveTimestamp;
        Note.NoteType noteTypeLocal = note.noteType;
        String noteTitle = note.noteTitle;
        String noteBody = note.getDisplayBody();
        boolean noteLocked = note.locked;
        boolean noteChecked = note.checked;
        int schemeColor = note.getSchemeColor();

        String imagePath = null;
        // Only the first attachment is ever considered for the notification picture.
        if (!noteItem.attachments.isEmpty()) {
            imagePath = noteItem.attachments.get(0).filePath;
        }

        // The same fresh code is the request code of both PendingIntents and the group key, so
        // each alarm gets its own group.
        int requestCode = RenvoVoOptions.getNextNotificationRequestCode();
        RenvoVoApplication application = RenvoVoApplication.instance;
        int themeStyle = ThemeHelper.getThemeStyle(ThemeMode.Main);
        // Wraps the application in the app's main theme so the checklist builder and string
        // lookups resolve themed resources.
        ContextThemeWrapper safeContext = new ContextThemeWrapper(application, themeStyle);

        {
            Intent activityIntent = new Intent(safeContext, TaskAffinityNewNoteChecklistLauncherFragmentActivity.class);
            // These extras tell the launcher activity which note to open and that it should cancel
            // that note's reminder notification.
            activityIntent.putExtra("INTENT_CANCEL_DATE_TIME_REMINDER_NOTIFICATION", true);
            activityIntent.putExtra("INTENT_EXTRA_ID", noteId);

            int transparentColor = ThemeHelper.getColorRes(R.color.whiteNoteColorLight);

            SpannableStringBuilder content;
            SpannableStringBuilder bigTextContent;
            Bitmap bigPicture;
            // A locked note shows only a fixed symbol string in both the collapsed and expanded
            // text, and its picture is never decoded.
            if (noteLocked) {
                content = new SpannableStringBuilder("\ud83d\udd12\ufe0e");
                bigTextContent = new SpannableStringBuilder("\ud83d\udd12\ufe0e");
                bigPicture = null;
            } else {
                if (imagePath != null) {
                    // BitmapFactory.decodeFile returns null when the file cannot be decoded, and
                    // the notification then falls back to big-text style.
                    bigPicture = BitmapFactory.decodeFile(imagePath);
                } else {
                    bigPicture = null;
                }

                // Text notes that are checked get strikethrough. A null body becomes an empty
                // builder, so the later length check sees 0 and adds no text.
                if (noteTypeLocal == Note.NoteType.Text) {
                    if (noteChecked) {
                        content = ThemeHelper.strikethroughText(noteBody, transparentColor);
                    } else {
                        if (noteBody == null) {
                            content = new SpannableStringBuilder();
                        } else {
                            content = new SpannableStringBuilder(noteBody);
                        }
                    }
                    // Expanded text is built only when there is no picture, because the picture
                    // style below replaces big text.
                    if (bigPicture == null) {
                        if (noteChecked) {
                            bigTextContent = ThemeHelper.strikethroughText(noteBody, transparentColor);
                        } else {
                            if (noteBody == null) {
                                bigTextContent = new SpannableStringBuilder();
                            } else {
                                bigTextContent = new SpannableStringBuilder(noteBody);
                            }
                        }
                    } else {
                        bigTextContent = null;
                    }
                } else {
                    // The checklist body is parsed once. The collapsed text uses a space as the
                    // separator and the expanded text uses the platform line separator.
                    List<ChecklistItem> list = AppUtils.parseChecklistJson(noteBody);
                    content = AppUtils.buildChecklistSpannable(safeContext, list, " ", null, -1, transparentColor);
                    if (bigPicture == null) {
                        String lineSeparator = System.getProperty("line.separator");
                        bigTextContent = AppUtils.buildChecklistSpannable(safeContext, list, lineSeparator, null, -1, transparentColor);
                    } else {
                        bigTextContent = null;
                    }
                }
            }

            // FLAG_CANCEL_CURRENT replaces any earlier PendingIntent with this request code, so
            // the activity receives these extras.
            PendingIntent pi1 = PendingIntent.getActivity(safeContext, requestCode, activityIntent, PendingIntent.FLAG_CANCEL_CURRENT);
            int color = ThemeHelper.resolveSchemeColor(schemeColor);

            Context appContext = safeContext.getApplicationContext();
            ReminderUtils.getNotificationChannelId();
            NotificationCompat.Builder builder = new NotificationCompat.Builder(appContext, "com.melsavo.renvovo");
            builder.setContentIntent(pi1);
            builder.setSmallIcon(R.drawable.ic_stat_name);
            builder.setAutoCancel(true);
            builder.setColor(color);
            builder.setGroupSummary(false);
            // Using the request code as the group key keeps each alarm's notification in a
            // separate group. None of them is a summary.
            String mGrouping = Integer.toString(requestCode);
            builder.setGroup(mGrouping);

            // A blank title leaves the notification untitled. Checked notes get a struck-through
            // title.
            if (!AppUtils.isBlank(noteTitle)) {
                CharSequence title;
                if (noteChecked) {
                    title = ThemeHelper.strikethroughText(noteTitle, transparentColor);
                } else {
                    title = noteTitle;
                }
                builder.setContentTitle(title);
            }

            // With empty content no ticker, text or big-text style is set, though a picture style
            // can still be added.
            int contentLength = content.length();
            if (contentLength > 0) {
                builder.setTicker(content);
                builder.setContentText(content);
            }

            // A picture takes precedence over big text and is also used as the large icon.
            if (bigPicture != null) {
                NotificationCompat.BigPictureStyle style = new NotificationCompat.BigPictureStyle();
                style.bigPicture(bigPicture);
                builder.setStyle(style);

                builder.setLargeIcon(bigPicture);
            } else if (contentLength > 0) {
                NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
                style.bigText(bigTextContent);
                builder.setStyle(style);
            }

            boolean pinToStatusBar = RenvoVoApplication.instance.preferences.getBoolean("PIN_TO_STATUS_BAR", false);
            boolean playSoundRepeatedly = RenvoVoApplication.instance.preferences.getBoolean("PLAY_SOUND_REPEATEDLY", false);

            // Pinned notifications cannot be swiped away, so they get Open and Dismiss buttons.
            // Dismiss sends the note id to DismissDateTimeReminderBroadcastReceiver. It shares the
            // request code with the activity intent, but one is an activity PendingIntent and the
            // other a broadcast, so they do not replace each other.
            if (pinToStatusBar) {
                Intent dismissIntent = new Intent(safeContext, DismissDateTimeReminderBroadcastReceiver.class)
                        .setAction("com.melsavo.renvovo.reminder.action.DISMISS");
                dismissIntent.putExtra("INTENT_EXTRA_NOTIFICATION_ID", noteId);
                PendingIntent pi2 = PendingIntent.getBroadcast(safeContext, requestCode, dismissIntent, PendingIntent.FLAG_CANCEL_CURRENT);
                builder.addAction(0, safeContext.getString(R.string.open), pi1);
                builder.addAction(0, safeContext.getString(R.string.dismiss), pi2);
            }

            // A non-blank stored sound setting is parsed as a URI and used as the notification
            // sound.
            String sound = RenvoVoOptions.getReminderSound();
            if (!AppUtils.isBlank(sound)) {
                Uri ringtone = Uri.parse(sound);
                builder.setSound(ringtone);
            }
            builder.setAutoCancel(true);
            builder.setDefaults(6);

            Notification notification = builder.build();
            // These flags are set on the built Notification rather than the builder. Insistent
            // repeats the sound, and no-clear plus ongoing keeps a pinned notification in place.
            if (playSoundRepeatedly) {
                notification.flags |= Notification.FLAG_INSISTENT;
            }
            if (pinToStatusBar) {
                notification.flags |= Notification.FLAG_NO_CLEAR | Notification.FLAG_ONGOING_EVENT;
            }

            NotificationManager notificationManager = (NotificationManager) safeContext.getSystemService(Context.NOTIFICATION_SERVICE);
            // Posting with this tag and the note id, narrowed to int, replaces any earlier
            // notification for the same note.
            notificationManager.notify("com.melsavo.renvovo", (int) noteId, notification);
        }

        final long now = System.currentTimeMillis();

        // The next occurrence is computed from the copied values and the current time. Only a
        // positive result is written back below.
        final long nextReminderTime = ReminderUtils.rescheduleNext(
                noteItem,
                reminderType,
                reminderRepeat,
                reminderRepeatFrequency,
                reminderDayOfWeek,
                reminderTimestamp,
                reminderEndTimestamp,
                reminderStartTimestamp,
                now,
                39600000L);

        // goAsync keeps the broadcast alive while the thread writes. finish() in the finally block
        // releases it even if a write throws.
        final PendingResult pendingResult = goAsync();
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    // Both date values are set to the moment the alarm fired.
                    NoteActions.INSTANCE.updateNoteDates(noteId, now, now);
                    if (nextReminderTime > 0) {
                        NoteActions.INSTANCE.updateNoteTimes(noteId, nextReminderTime, System.currentTimeMillis());
                    }

                    // Widget refreshes are queued only when widget configuration or reminder data
                    // is present.
                    if (AppWidgetConfigStore.INSTANCE.hasConfig()) {
                        enqueueNoteListWidgetRefresh(AlarmBroadcastReceiver.this);
                    }
                    if (ReminderFeature.INSTANCE.hasAny()) {
                        enqueueCalendarWidgetRefresh(AlarmBroadcastReceiver.this);
                    }
                } finally {
                    if (pendingResult != null) pendingResult.finish();
                }
            }
        };
        thread.start();
    }
}
