/*
 * Renders one recording of a NoteEditFragment's note as a row with play/pause, progress, length
 * and delete controls. Playback state lives on the fragment: one shared MediaPlayer, the row
 * currently playing, and the list of all rows. togglePlayback and deleteRecording read and change
 * that state, while startPlayback, pausePlayback and stopPlayback update the row itself. During
 * playback two runnables copy the player's position into the progress bars every 250 ms, and
 * applyTheme picks drawables, colors and the visible bar from the note color.
 */
package app.recording;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.xuxu.wdsbiji.R;
import com.melsavo.renvovo.RenvoVoApplication;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.graphics.drawable.DrawableCompat;

import app.sync.w;

import app.options.AppTheme;
import app.options.AppUtils;
import app.options.ThemeMode;
import app.options.RenvoVoOptions;
import app.display.ThemeHelper;
import app.links2.NoteEditFragment;
import app.note.model.AttachmentFile;

import java.io.IOException;

public class RecordingItemView extends FrameLayout {
  /**
   * True only while this row's recording is paused; togglePlayback reads it to choose between
   * resuming and pausing.
   */
  public volatile boolean paused = false;
  public final LightProgressUpdater lightProgressUpdater = new LightProgressUpdater();
  public final DarkProgressUpdater darkProgressUpdater = new DarkProgressUpdater();

  public Drawable pauseIcon;
  public int lightBackgroundRes;
  public int darkBackgroundRes;
  public final NoteEditFragment fragment;
  public final LinearLayout container;
  public final ImageButton playButton;
  public final ProgressBar lightProgressBar;
  public final ProgressBar darkProgressBar;
  public final TextView timeTextView;
  public final ImageButton deleteButton;
  public final AttachmentFile recording;

  public RecordingItemView(NoteEditFragment fragment, AttachmentFile recording) {
    super(fragment.getContext());

    Resources resources = RenvoVoApplication.instance.getResources();
    Context mainContext =
        new ContextThemeWrapper(
            RenvoVoApplication.instance,
            ThemeHelper.getStyleResource(ThemeMode.Main, RenvoVoOptions.INSTANCE.theme));
    Context brownContext =
        new ContextThemeWrapper(
            RenvoVoApplication.instance,
            ThemeHelper.getStyleResource(ThemeMode.Main, AppTheme.Brown));
    Context darkContext =
        new ContextThemeWrapper(
            RenvoVoApplication.instance,
            ThemeHelper.getStyleResource(ThemeMode.Main, AppTheme.Dark));

    TypedValue typedValue = new TypedValue();

    // Item backgrounds come from two fixed themes, Brown for the light variant and Dark for the
    // dark one, regardless of the user's theme. The TypedValue is reused, so each value is copied
    // out right after it is resolved.
    brownContext
        .getTheme()
        .resolveAttribute(android.R.attr.actionBarItemBackground, typedValue, true);
    lightBackgroundRes = typedValue.resourceId;

    darkContext
        .getTheme()
        .resolveAttribute(android.R.attr.actionBarItemBackground, typedValue, true);
    darkBackgroundRes = typedValue.resourceId;

    pauseIcon = resources.getDrawable(R.drawable.baseline_pause_circle_filled_white_24);
    // Only the pause icon follows the user's current theme, tinted with its colorAccent.
    mainContext.getTheme().resolveAttribute(R.attr.colorAccent, typedValue, true);
    int tint = typedValue.data;
    DrawableCompat.setTint(pauseIcon, tint);

    // The children must be inflated into this view before the findViewById calls below.
    inflate(getContext(), R.layout.recording_item_section, this);

    this.fragment = fragment;
    container = findViewById(R.id.linear_layout);
    playButton = findViewById(R.id.play_image_button);
    lightProgressBar = findViewById(R.id.progress_bar_light);
    darkProgressBar = findViewById(R.id.progress_bar_dark);
    timeTextView = findViewById(R.id.text_view);
    deleteButton = findViewById(R.id.delete_image_button);
    this.recording = recording;

    // font
    AppUtils.applyTypeface(timeTextView, AppUtils.Font.robotoRegular);

    timeTextView.setText(w.formatDuration(recording.fileLength));
    // Both listeners delegate to the static methods, passing the fragment and recording captured
    // here.
    playButton.setOnClickListener(v -> togglePlayback(fragment, recording, v));

    deleteButton.setOnClickListener(v -> deleteRecording(fragment, recording, v));

    applyTheme();
  }

  public static void togglePlayback(
      NoteEditFragment fragment, AttachmentFile recording, View view) {

    MediaPlayer currentMediaPlayer = fragment.mediaPlayer;
    RecordingItemView currentRecordingItemView = fragment.playingRecordingView;
    // There are three cases. If this recording already has the player, it toggles pause and
    // returns. If another recording has it, that one is stopped and execution falls through. If
    // nothing is playing, a new player is created.
    if (currentRecordingItemView != null && currentMediaPlayer != null) {
      if (!recording.equals(currentRecordingItemView.getRecording())) {
        // another recording is playing.
        // stop it first.
        fragment.stopPlayback();
      } else {
        if (currentRecordingItemView.paused) {
          currentMediaPlayer.start();
          currentRecordingItemView.startPlayback();
        } else {
          currentMediaPlayer.pause();
          currentRecordingItemView.pausePlayback();
        }
        return;
      }
    }

    MediaPlayer player = new MediaPlayer();
    // The new player becomes the fragment's shared player before its data source is set.
    fragment.mediaPlayer = player;
    try {
      player.setDataSource(recording.filePath);
    } catch (IOException e) {
      AppUtils.postLongToastRes(R.string.play_recording_failed);
      e.getMessage();
      return;
    }

    // Playback starts asynchronously: onPlaybackStarted runs once preparation finishes, and
    // onPlaybackCompleted runs at the end of the file.
    player.setOnPreparedListener(
        mediaPlayer -> fragment.onPlaybackStarted(recording, mediaPlayer));
    player.setOnCompletionListener(fragment::onPlaybackCompleted);
    player.prepareAsync();

    // The matching row, found by recording equality, is marked playing and shows the pause icon
    // right away, before preparation completes.
    for (RecordingItemView recordingItemView : fragment.recordingViews) {
      if (recording.equals(recordingItemView.getRecording())) {
        fragment.playingRecordingView = recordingItemView;
        recordingItemView.paused = false;
        recordingItemView.playButton.setImageDrawable(recordingItemView.pauseIcon);
        break;
      }
    }
  }

  public static void deleteRecording(
      NoteEditFragment fragment, AttachmentFile recording, View view) {

    // The recording is removed from the note first, so the refreshed rows no longer include it;
    // playback is stopped only if this recording is the one playing.
    fragment.note.recordings.remove(recording);
    RecordingItemView playingView = fragment.playingRecordingView;
    if (playingView != null && recording.equals(playingView.getRecording())) {
      fragment.stopPlayback();
    }

    fragment.refreshRecordingViews(true);
  }

  private int getColorForOptimized() {
    return fragment.note.plainNote.getColor();
  }

  public void pausePlayback() {
    paused = true;
    lightProgressBar.removeCallbacks(lightProgressUpdater);
    darkProgressBar.removeCallbacks(darkProgressUpdater);
    playButton.setImageResource(ThemeHelper.getPlayIconRes(getColorForOptimized()));
  }

  public void startPlayback() {
    // Needs a prepared player in fragment.mediaPlayer. The bars' max is the duration in
    // milliseconds, so the player's millisecond position maps onto them directly; for example,
    // 30000 of 120000 fills a quarter.
    int duration = fragment.mediaPlayer.getDuration();
    paused = false;
    playButton.setImageDrawable(pauseIcon);
    lightProgressBar.setMax(duration);
    darkProgressBar.setMax(duration);
    // Removing before posting keeps at most one pending run of each updater.
    lightProgressBar.removeCallbacks(lightProgressUpdater);
    darkProgressBar.removeCallbacks(darkProgressUpdater);
    lightProgressBar.post(lightProgressUpdater);
    darkProgressBar.post(darkProgressUpdater);
  }

  public void stopPlayback() {
    paused = false;
    playButton.setImageResource(ThemeHelper.getPlayIconRes(getColorForOptimized()));
    lightProgressBar.removeCallbacks(lightProgressUpdater);
    darkProgressBar.removeCallbacks(darkProgressUpdater);
    // Unlike pausing, stopping also rewinds both bars to zero.
    lightProgressBar.setProgress(0);
    darkProgressBar.setProgress(0);
  }

  public void applyTheme() {
    int color = getColorForOptimized();
    // A dark note color selects the light drawables and item backgrounds and the black close icon;
    // otherwise the dark variants are used.
    container.setBackgroundResource(
        ThemeHelper.isDarkColor(color)
            ? R.drawable.background_for_recording_light
            : R.drawable.background_for_recording_dark);
    if (paused) {
      playButton.setImageDrawable(pauseIcon);
    } else {
      playButton.setImageResource(ThemeHelper.getPlayIconRes(color));
    }
    playButton.setBackgroundResource(
        ThemeHelper.isDarkColor(color) ? lightBackgroundRes : darkBackgroundRes);
    timeTextView.setTextColor(ThemeHelper.getNoteSchemeTextColor(color));
    deleteButton.setImageResource(
        ThemeHelper.isDarkColor(color)
            ? R.drawable.ic_close_black_24dp
            : R.drawable.ic_close_white_24dp);
    deleteButton.setBackgroundResource(
        ThemeHelper.isDarkColor(color) ? lightBackgroundRes : darkBackgroundRes);
    // Only the bar matching the background is shown, but both are kept updated, so switching color
    // needs no rescheduling.
    if (ThemeHelper.isDarkColor(color)) {
      lightProgressBar.setVisibility(VISIBLE);
      darkProgressBar.setVisibility(GONE);
    } else {
      lightProgressBar.setVisibility(GONE);
      darkProgressBar.setVisibility(VISIBLE);
    }
  }

  public AttachmentFile getRecording() {
    return recording;
  }

  public void setDeleteImageButtonVisibility(int visibility) {
    deleteButton.setVisibility(visibility);
  }

  /**
   * Reposts every 250 ms with no stop condition of its own; it runs until removeCallbacks in
   * pausePlayback, startPlayback or stopPlayback, and it requires fragment.mediaPlayer to be
   * non-null.
   */
  public class DarkProgressUpdater implements Runnable {
    @Override
    public void run() {
      darkProgressBar.setProgress(fragment.mediaPlayer.getCurrentPosition());
      darkProgressBar.postDelayed(darkProgressUpdater, 250);
    }
  }

  public class LightProgressUpdater implements Runnable {
    @Override
    public void run() {
      lightProgressBar.setProgress(fragment.mediaPlayer.getCurrentPosition());
      lightProgressBar.postDelayed(lightProgressUpdater, 250);
    }
  }
}
