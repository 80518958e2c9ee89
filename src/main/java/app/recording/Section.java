/*
 * Supplies the rows of a sectioned RecyclerView that lists the recordings of the host's note, with
 * padding rows above and below. The host is typed as RecordingListHost, but every access casts it
 * to ChecklistFragment2, whose playbackState, isPlayingCurrent, note and adapter drive binding and
 * clicks. Binding sets each row's progress and icon from playbackState. One shared pair of
 * updaters follows the bars of the row currently playing, and clicks are translated to in-section
 * positions and passed to the host's playRecording or deleteItem.
 */
package app.recording;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.xuxu.wdsbiji.R;
import com.melsavo.renvovo.RenvoVoApplication;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters;
import androidx.appcompat.view.ContextThemeWrapper;
import io.github.luizgrp.sectionedrecyclerviewadapter.StatelessSection;
import androidx.core.graphics.drawable.DrawableCompat;

import app.sync.w;

import app.options.AppTheme;
import app.options.AppUtils;
import app.options.ThemeMode;
import app.options.RenvoVoOptions;
import app.checklist.ChecklistFragment2;
import app.display.ThemeHelper;
import app.note.model.AttachmentFile;

import java.util.List;

public class Section extends StatelessSection {
  public final RecordingListHost host;
  public final LightProgressUpdater lightProgressUpdater = new LightProgressUpdater();
  public final DarkProgressUpdater darkProgressUpdater = new DarkProgressUpdater();
  /**
   * These are the bars of the row last bound while playing; the updaters read these fields, so a
   * later bind of a playing row redirects them.
   */
  public ProgressBar lightProgressBar;
  public ProgressBar darkProgressBar;

  public Drawable pauseIcon;
  public int lightBackgroundRes;
  public int darkBackgroundRes;

  /**
   * Rows reuse the recording_item_section layout; the header and footer share one padding layout
   * and differ only in the heights their holders set.
   */
  private static SectionParameters.Builder createConfig() {
    SectionParameters.Builder configBuilder = SectionParameters.builder();
    configBuilder.itemResourceId(R.layout.recording_item_section);
    configBuilder.headerResourceId(R.layout.padding_item_section);
    configBuilder.footerResourceId(R.layout.padding_item_section);
    return configBuilder;
  }

  public Section(RecordingListHost host) {
    super(createConfig().build());
    this.host = host;

    // Background and pause-icon setup matches RecordingItemView: item backgrounds come from the
    // fixed Brown and Dark themes, and the pause icon is tinted with the current theme's
    // colorAccent.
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

    brownContext
        .getTheme()
        .resolveAttribute(android.R.attr.actionBarItemBackground, typedValue, true);
    lightBackgroundRes = typedValue.resourceId;

    darkContext
        .getTheme()
        .resolveAttribute(android.R.attr.actionBarItemBackground, typedValue, true);
    darkBackgroundRes = typedValue.resourceId;

    pauseIcon = resources.getDrawable(R.drawable.baseline_pause_circle_filled_white_24);
    mainContext.getTheme().resolveAttribute(R.attr.colorAccent, typedValue, true);
    int tint = typedValue.data;
    DrawableCompat.setTint(pauseIcon, tint);
  }

  @Override
  public int getContentItemsTotal() {
    // The count is read from the note's list on each call, so it follows changes to that list.
    return getRecordings().size();
  }

  @Override
  public RecyclerView.ViewHolder getFooterViewHolder(View view) {
    // The footer uses the 16 dp spacer holder.
    return new TopPaddingViewHolder(view);
  }

  @Override
  public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
    // The header uses the 8 dp spacer holder.
    return new BottomPaddingViewHolder(view);
  }

  @Override
  public RecyclerView.ViewHolder getItemViewHolder(View view) {
    return new RecordingViewHolder(view);
  }

  @Override
  public void onBindItemViewHolder(RecyclerView.ViewHolder vh, int position) {
    AttachmentFile recording = getRecordings().get(position);
    RecordingViewHolder holder = (RecordingViewHolder) vh;
    EmptyState playbackState = ((ChecklistFragment2) host).playbackState;

    // Pending updates are cancelled first, since the holder may be recycled from another row. The
    // bars are then tagged with this row's recording so the updaters can tell whether it is still
    // the one playing.
    holder.lightProgressBar.removeCallbacks(lightProgressUpdater);
    holder.darkProgressBar.removeCallbacks(darkProgressUpdater);
    holder.lightProgressBar.setTag(recording);
    holder.darkProgressBar.setTag(recording);

    if (recording.equals(playbackState.recording)) {
      // A durationMs of zero or less means no duration is known yet, so the bars stay empty.
      // Otherwise both bars mirror the snapshot; for example, durationMs 60000 and positionMs
      // 15000 fill a quarter. A row that is playing takes over the shared updaters, whose first
      // tick comes after 250 ms.
      if (playbackState.durationMs > 0) {
        boolean playing = ((ChecklistFragment2) host).isPlayingCurrent(recording);
        holder.lightProgressBar.setMax(playbackState.durationMs);
        holder.lightProgressBar.setProgress(playbackState.positionMs);
        holder.darkProgressBar.setMax(playbackState.durationMs);
        holder.darkProgressBar.setProgress(playbackState.positionMs);
        if (playing) {
          lightProgressBar = holder.lightProgressBar;
          darkProgressBar = holder.darkProgressBar;
          holder.lightProgressBar.postDelayed(lightProgressUpdater, 250);
          holder.darkProgressBar.postDelayed(darkProgressUpdater, 250);
        }
      } else {
        holder.lightProgressBar.setProgress(0);
        holder.darkProgressBar.setProgress(0);
      }
    } else {
      holder.lightProgressBar.setProgress(0);
      holder.darkProgressBar.setProgress(0);
      // The snapshot is cleared for a row that is not its recording, so the icon logic below shows
      // the play icon.
      playbackState = null;
    }

    int color = ((ChecklistFragment2) host).note.plainNote.getColor();
    // A dark note color selects the light drawables and the black close icon, otherwise the dark
    // variants; only the matching bar stays visible.
    holder.layout.setBackgroundResource(
        ThemeHelper.isDarkColor(color)
            ? R.drawable.background_for_recording_light
            : R.drawable.background_for_recording_dark);

    if (playbackState == null) {
      holder.playButton.setImageResource(ThemeHelper.getPlayIconRes(color));
    } else {
      // A snapshot for this row shows the play icon only when it is stopped.
      if (playbackState.stopped) {
        holder.playButton.setImageResource(ThemeHelper.getPlayIconRes(color));
      } else {
        // playing or paused
        holder.playButton.setImageDrawable(pauseIcon);
      }
    }
    holder.playButton.setBackgroundResource(
        ThemeHelper.isDarkColor(color) ? lightBackgroundRes : darkBackgroundRes);
    holder.timeTextView.setTextColor(ThemeHelper.getNoteSchemeTextColor(color));
    holder.deleteButton.setImageResource(
        ThemeHelper.isDarkColor(color)
            ? R.drawable.ic_close_black_24dp
            : R.drawable.ic_close_white_24dp);
    holder.deleteButton.setBackgroundResource(
        ThemeHelper.isDarkColor(color) ? lightBackgroundRes : darkBackgroundRes);
    if (ThemeHelper.isDarkColor(color)) {
      holder.lightProgressBar.setVisibility(View.VISIBLE);
      holder.darkProgressBar.setVisibility(View.GONE);
    } else {
      holder.lightProgressBar.setVisibility(View.GONE);
      holder.darkProgressBar.setVisibility(View.VISIBLE);
    }

    holder.timeTextView.setText(w.formatDuration(recording.fileLength));

    // INVISIBLE rather than GONE keeps the row's layout unchanged when delete is unavailable.
    if (((ChecklistFragment2) host).isTrashOrBackup()) {
      holder.deleteButton.setVisibility(View.INVISIBLE);
    } else {
      holder.deleteButton.setVisibility(View.VISIBLE);
    }
  }

  public List<AttachmentFile> getRecordings() {
    return ((ChecklistFragment2) host).note.recordings;
  }

  public class DarkProgressUpdater implements Runnable {
    @Override
    public void run() {
      // Reschedules only while the recording tagged on its bar is still the one playing; the
      // position comes from the host's playbackState, not from a player.
      AttachmentFile attachmentFile = (AttachmentFile) darkProgressBar.getTag();
      if (((ChecklistFragment2) host).isPlayingCurrent(attachmentFile)) {
        darkProgressBar.setProgress(((ChecklistFragment2) host).playbackState.positionMs);
        darkProgressBar.postDelayed(darkProgressUpdater, 250);
      }
    }
  }

  public class LightProgressUpdater implements Runnable {
    @Override
    public void run() {
      AttachmentFile attachmentFile = (AttachmentFile) lightProgressBar.getTag();
      if (((ChecklistFragment2) host).isPlayingCurrent(attachmentFile)) {
        lightProgressBar.setProgress(((ChecklistFragment2) host).playbackState.positionMs);
        lightProgressBar.postDelayed(lightProgressUpdater, 250);
      }
    }
  }

  public static class TopPaddingViewHolder extends RecyclerView.ViewHolder {
    public TopPaddingViewHolder(View view) {
      super(view);
      // The 16 dp height is converted to pixels by AppUtils.dpToPx; reassigning the same params
      // object makes the view apply the new height.
      final int paddingHeightDp = 8 * 2;
      view.getLayoutParams().height = AppUtils.dpToPx(paddingHeightDp);
      view.setLayoutParams(view.getLayoutParams());
    }
  }

  public static class BottomPaddingViewHolder extends RecyclerView.ViewHolder {
    public BottomPaddingViewHolder(View view) {
      super(view);
      // The 8 dp height is applied the same way.
      final int paddingHeightDp = 8;
      view.getLayoutParams().height = AppUtils.dpToPx(paddingHeightDp);
      view.setLayoutParams(view.getLayoutParams());
    }
  }

  public class RecordingViewHolder extends RecyclerView.ViewHolder {
    public final LinearLayout layout;
    public final ImageButton playButton;
    public final ProgressBar lightProgressBar;
    public final ProgressBar darkProgressBar;
    public final TextView timeTextView;
    public final ImageButton deleteButton;

    public RecordingViewHolder(View view) {
      super(view);
      layout = view.findViewById(R.id.linear_layout);
      playButton = view.findViewById(R.id.play_image_button);
      lightProgressBar = view.findViewById(R.id.progress_bar_light);
      darkProgressBar = view.findViewById(R.id.progress_bar_dark);
      timeTextView = view.findViewById(R.id.text_view);
      deleteButton = view.findViewById(R.id.delete_image_button);

      // font
      AppUtils.applyTypeface(timeTextView, AppUtils.Font.robotoRegular);

      playButton.setOnClickListener(
          v -> {
            int position = getRecordingPosition();
            // A negative position means the holder is no longer bound to an adapter row, so the
            // tap is ignored.
            if (position < 0) return;

            ((ChecklistFragment2) host).playRecording(position);
          });

      deleteButton.setOnClickListener(
          v -> {
            int position = getRecordingPosition();
            if (position < 0) return;

            ((ChecklistFragment2) host).deleteItem(position);
          });
    }

    public final int getRecordingPosition() {
      // Converts the RecyclerView adapter position to a position within this section through the
      // host's colorAdapter; returns -1 while the view has no adapter position.
      int recyclerViewPosition = ((ChecklistFragment2) host).recyclerView.getChildAdapterPosition(itemView);
      if (recyclerViewPosition < 0) return -1;

      return ((ChecklistFragment2) host).colorAdapter.getPositionInSection(recyclerViewPosition);
    }
  }
}
