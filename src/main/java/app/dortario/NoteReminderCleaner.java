/*
 * Keeps ongoing sticky-note notifications matched to the notes, and groups the DortaRio icons by
 * category. showStickyNotification builds the full notification: open and unstick actions, text or
 * checklist body, optional picture, color and icon. The other methods route to it or to
 * cancelNotification: updateNoteSticky by the note's flag, and removeStaleNotifications for notes
 * with no active notification. observeStickyNotifications passes the database's sticky notes to
 * that pass on a background executor through AppUtils.observeOnce. The clear methods change only
 * the in-memory item, plus the notification in the cancel variant.
 */
package app.dortario;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.service.notification.StatusBarNotification;
import android.text.SpannableStringBuilder;

import com.xuxu.wdsbiji.R;
import com.melsavo.renvovo.RenvoVoApplication;
import com.melsavo.renvovo.repository.RenvoVoRoomDatabase;
import com.melsavo.renvovo.sticky.UnstickStickyBroadcastReceiver;
import com.melsavo.renvovo.widget.TaskAffinityNewNoteChecklistLauncherFragmentActivity;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.app.NotificationCompat.BigPictureStyle;
import androidx.core.app.NotificationCompat.BigTextStyle;
import androidx.core.app.NotificationCompat.Builder;
import androidx.core.util.Pair;
import androidx.lifecycle.LifecycleOwner;

import app.options.AppUtils;
import app.options.ThemeMode;
import app.options.RenvoVoOptions;
import app.checklist.ChecklistItem;
import app.display.ThemeHelper;
import app.note.model.Note;
import app.note.model.NoteItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Shows and cancels the ongoing notifications for sticky notes. Every one is posted under the tag
 * "com.melsavo.renvovo.sticky", with the note id cast to int as its id.
 */
public class NoteReminderCleaner {
    /**
     * Filled once by the static block below. Each category holds its icons in DortaRio
     * declaration order, and a category with no icon has no entry.
     */
    public static Map<DortaRioCategory, List<DortaRio>> iconsByCategory = new EnumMap<>(DortaRioCategory.class);

    static {
        // Runs while the class loads, so the map is complete before any method can read it.
        for (DortaRio dortaRio : DortaRio.values()) {
            DortaRioCategory dortaRioCategory = dortaRio.dortaRioCategory;
            List<DortaRio> iconsForCategory = iconsByCategory.get(dortaRioCategory);
            if (iconsForCategory == null) {
                iconsForCategory = new ArrayList<>();
                iconsByCategory.put(dortaRioCategory, iconsForCategory);
            }
            iconsByCategory.get(dortaRioCategory).add(dortaRio);
        }
    }

    /**
     * Ids that are not positive are ignored. The int cast keeps the low 32 bits, the same id used
     * when posting.
     */
    public static void cancelNotification(long id) {
        if (!AppUtils.isPositive(id)) {
            return;
        }

        NotificationManager notificationManager =
                (NotificationManager)RenvoVoApplication.instance
                                                      .getSystemService(Context.NOTIFICATION_SERVICE);
        int iId = (int)id;
        notificationManager.cancel("com.melsavo.renvovo.sticky", iId);
    }

    /**
     * Read-only view of the shared list. A category with no icons has no entry, and
     * Collections.unmodifiableList throws on the resulting null.
     */
    public static List<DortaRio> getIconsForCategory(DortaRioCategory category) {
        return Collections.unmodifiableList(iconsByCategory.get(category));
    }

    /**
     * Posts a notification for each note whose tag and id pair is not among the active
     * notifications; nothing is removed. showStickyNotification still skips notes that are not
     * sticky or lack a positive id.
     */
    public static void removeStaleNotifications(List<NoteItem> noteItems) {
        Set<Pair<String, Integer>> stickyNotifications = new HashSet<>();
        // getActiveNotifications exists from API 23. Below that, the set stays empty and every
        // note in the list is posted again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            NotificationManager notificationManager =
                    (NotificationManager)RenvoVoApplication.instance.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                for (StatusBarNotification item : notificationManager.getActiveNotifications()) {
                    String tag = item.getTag();
                    int id = item.getId();
                    stickyNotifications.add(new Pair<>(tag, id));
                }
            }
        }

        for (NoteItem item : noteItems) {
            // Same int cast as notify, so the pair matches an active notification of the same
            // note.
            int itemId = (int)item.plainNote.noteId;
            Pair<String, Integer> id =
                    new Pair<>("com.melsavo.renvovo.sticky", itemId);
            if (stickyNotifications.contains(id)) {
                continue;
            }

            showStickyNotification(item);
        }
    }

    public static void removeStaleNotificationsAsync(List<NoteItem> noteItems) {
        // The list is read later on the executor thread, so callers should not change it after
        // this call.
        AppUtils.singleThreadExecutor.execute(() -> removeStaleNotifications(noteItems));
    }

    public static void updateNoteSticky(NoteItem noteItem) {
        Note note = noteItem.plainNote;
        if (note.sticky) {
            showStickyNotification(noteItem);
        } else {
            cancelNotification(note.noteId);
        }
    }

    /**
     * Does nothing unless the note is sticky and its id is positive. Posting again with the same
     * tag and id replaces the earlier notification.
     */
    public static void showStickyNotification(NoteItem noteItem) {
        Note note = noteItem.plainNote;
        if (!note.sticky) {
            return;
        }

        long id = note.noteId;

        if (!AppUtils.isPositive(id)) {
            return;
        }

        Note.NoteType noteType = note.noteType;
        String title = note.noteTitle;
        String body = note.getDisplayBody();
        boolean locked = note.locked;
        boolean checked = note.checked;
        int color = note.getSchemeColor();
        DortaRio dortaRio = note.dortaRio;

        final String notePictureAttachmentFullPath;
        // The first attachment's file path, whatever its kind, is used as the picture. decodeFile
        // returns null when the file cannot be decoded, which falls back to text.
        if (!noteItem.attachments.isEmpty()) {
            notePictureAttachmentFullPath = noteItem.attachments.get(0).filePath;
        } else {
            notePictureAttachmentFullPath = null;
        }

        AppUtils.checkState(AppUtils.isPositive(id));
        // A fresh request code for each post keeps this note's PendingIntents apart from other
        // notes'. It also becomes the group key below, so no two notifications are bundled
        // together.
        int requestCode = RenvoVoOptions.getNextNotificationRequestCode();
        // Themed context, so checklist spans and theme colors resolve under the Main theme.
        ContextThemeWrapper context = new ContextThemeWrapper(
                RenvoVoApplication.instance,
                ThemeHelper.getThemeStyle(ThemeMode.Main));
        Intent intent = new Intent(context, TaskAffinityNewNoteChecklistLauncherFragmentActivity.class);
        // Opens the launcher activity in a new task, clearing any existing one, with the note id
        // as a long extra.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP
                        | Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("INTENT_EXTRA_ID", id);

        int notificationTextColor = ThemeHelper.getColorRes(R.color.whiteNoteColorLight);
        SpannableStringBuilder bigText = null;
        Bitmap notificationPicture;
        SpannableStringBuilder bodySpannableStringBuilder;
        // A locked note shows only a fixed symbol in place of its body, and no picture, whatever
        // it has attached.
        if (locked) {
            bodySpannableStringBuilder = new SpannableStringBuilder("\ud83d\udd12\ufe0e");
            bigText = new SpannableStringBuilder("\ud83d\udd12\ufe0e");
            notificationPicture = null;
        } else {
            if (notePictureAttachmentFullPath != null) {
                notificationPicture = BitmapFactory.decodeFile(notePictureAttachmentFullPath);
            } else {
                notificationPicture = null;
            }

            // A checked text note is struck through. Expanded text is built only without a
            // picture, since the picture style takes the expanded view.
            if (noteType == Note.NoteType.Text) {
                if (checked) {
                    bodySpannableStringBuilder = ThemeHelper.strikethroughText(body, notificationTextColor);
                } else {
                    bodySpannableStringBuilder = new SpannableStringBuilder(body);
                }

                if (notificationPicture == null) {
                    if (checked) {
                        bigText = ThemeHelper.strikethroughText(body, notificationTextColor);
                    } else {
                        bigText = new SpannableStringBuilder(body);
                    }
                }
            } else {
                // Other note types keep their body as checklist JSON. The collapsed line joins
                // items with a space, the expanded view with the line separator.
                List<ChecklistItem> listBodyResult = AppUtils.parseChecklistJson(body);

                bodySpannableStringBuilder = AppUtils.buildChecklistSpannable(
                        context,
                        listBodyResult,
                        " ",
                        null,
                        -1,
                        notificationTextColor);

                if (notificationPicture == null) {
                    bigText = AppUtils.buildChecklistSpannable(
                            context,
                            listBodyResult,
                            System.getProperty("line.separator"),
                            null,
                            -1,
                            notificationTextColor);
                }
            }
        }

        // FLAG_CANCEL_CURRENT cancels any earlier PendingIntent with the same request code and
        // intent, so the one built here replaces it.
        PendingIntent contentPendingIntent =
                PendingIntent.getActivity(
                        context,
                        requestCode,
                        intent,
                        PendingIntent.FLAG_CANCEL_CURRENT);

        int normalizedColor = ThemeHelper.resolveSchemeColor(color);

        // Colored sticky icons are only used from Lollipop on; older versions get the plain pin.
        boolean supportsDortaRio = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            supportsDortaRio = true;
        }

        Context applicationContext = context.getApplicationContext();

        // Channels are required from API 26. Creating an existing channel again updates only its
        // name and description; the first importance stays.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final Application application = RenvoVoApplication.instance;
            final String name =
                    application.getString(R.string.default_stick_notification_channel_name);
            final String description =
                    application.getString(R.string.default_stick_notification_channel_description);
            final int importance = NotificationManager.IMPORTANCE_HIGH;

            NotificationChannel channel = new NotificationChannel("com.melsavo.renvovo.sticky",
                                                                  name,
                                                                  importance);

            channel.setDescription(description);
            // Configure the notification channel.
            channel.enableLights(true);
            channel.enableVibration(true);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

            NotificationManager notificationManager =
                    (NotificationManager)application
                                                          .getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(channel);
        }

        // The channel id is ignored before API 26.
        Builder notificationBuilder =
                new Builder(applicationContext,
                                                   "com.melsavo.renvovo.sticky");
        notificationBuilder.setContentIntent(contentPendingIntent);

        // Icons differ per note only from API 21; earlier versions always get the plain pin.
        int notificationIconResourceId = supportsDortaRio
                                         ? dortaRio.iconResourceId
                                         : R.drawable.ic_pin_outline_white_24dp;
        notificationBuilder.setSmallIcon(notificationIconResourceId);

        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setColor(normalizedColor);
        notificationBuilder.setGroupSummary(false);
        notificationBuilder.setGroup(Integer.toString(requestCode));
        // Replacing the notification with the same tag and id does not alert again.
        notificationBuilder.setOnlyAlertOnce(true);
        // A blank title leaves the title line empty. A checked note's title is struck through like
        // its body.
        if (!AppUtils.isBlank(title)) {
            CharSequence contentTitle = checked
                                        ? ThemeHelper.strikethroughText(title,
                                                                        notificationTextColor)
                                        : title;
            notificationBuilder.setContentTitle(contentTitle);
        }

        // An empty body sets no ticker, text or big text; a picture is still shown.
        int bodySpannableStringBuilderLength = bodySpannableStringBuilder.length();
        if (bodySpannableStringBuilderLength > 0) {
            notificationBuilder.setTicker(
                    bodySpannableStringBuilder);
            notificationBuilder.setContentText(bodySpannableStringBuilder);
        }

        // The picture serves both as the expanded image and as the large icon.
        if (notificationPicture != null) {
            BigPictureStyle bigPictureStyle = new BigPictureStyle();
            bigPictureStyle.bigPicture(notificationPicture);
            notificationBuilder.setStyle(bigPictureStyle);

            notificationBuilder.setLargeIcon(notificationPicture);
        } else if (bodySpannableStringBuilderLength > 0) {
            BigTextStyle bigTextStyle = new BigTextStyle();
            bigTextStyle.bigText(bigText);
            notificationBuilder.setStyle(bigTextStyle);
        }

        // The unstick broadcast carries the same note id. Reusing the request code is fine, since
        // activity and broadcast PendingIntents are kept apart.
        Intent stopIntent = new Intent(context, UnstickStickyBroadcastReceiver.class);
        stopIntent.setAction("com.melsavo.renvovo.sticky.action.UNSTICK")
                  .putExtra("INTENT_EXTRA_ID", id);
        PendingIntent stopPendingIntent = PendingIntent.getBroadcast(
                context,
                requestCode,
                stopIntent,
                PendingIntent.FLAG_CANCEL_CURRENT);

        // Icon 0 gives a text-only action button.
        notificationBuilder.addAction(
                0,
                context.getString(R.string.open),
                contentPendingIntent);

        notificationBuilder.addAction(
                0,
                context.getString(R.string.unstick),
                stopPendingIntent);

        // This last setting overrides the earlier true, so tapping the notification opens the note
        // without dismissing it.
        notificationBuilder.setAutoCancel(false);

        notificationBuilder.setDefaults(6);

        Notification notification = notificationBuilder.build();

        // The user cannot swipe it away or clear it with the rest; only cancel or unstick removes
        // it.
        notification.flags |= Notification.FLAG_NO_CLEAR | Notification.FLAG_ONGOING_EVENT;

        NotificationManager notificationManager =
                (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Same int cast as cancelNotification and the stale check, so all three use one id.
        int iId = (int)id;
        notificationManager.notify(
                "com.melsavo.renvovo.sticky",
                iId,
                notification);
    }

    /**
     * The sticky notes come from the DAO's observable, tied to the owner's lifecycle through
     * AppUtils.observeOnce. Each delivered list goes to the background pass that re-posts missing
     * notifications.
     */
    public static void observeStickyNotifications(LifecycleOwner lifecycleOwner) {
        AppUtils.observeOnce(
                RenvoVoRoomDatabase.getInstance().noteDao().observeStickyNotes(),
                lifecycleOwner,
                v -> removeStaleNotificationsAsync(v));
    }

    /**
     * Loads the note on the calling thread. An id with no note does nothing.
     */
    public static void showStickyNotificationById(long id) {
        NoteItem item = RenvoVoRoomDatabase.getInstance().noteDao().getNoteById(id);
        if (item == null) {
            return;
        }

        showStickyNotification(item);
    }

    /**
     * Turns off the sticky flag and resets the icon to None on the item only. Any posted
     * notification stays until cancelled.
     */
    public static void clearStickyState(NoteItem item) {
        item.plainNote.sticky = false;
        item.plainNote.dortaRio = DortaRio.None;
    }

    /**
     * Same field reset as clearStickyState, then cancels the notification under the note's id.
     */
    public static void clearStickyStateAndCancel(NoteItem item) {
        item.plainNote.sticky = false;
        item.plainNote.dortaRio = DortaRio.None;
        cancelNotification(item.plainNote.noteId);
    }

}
