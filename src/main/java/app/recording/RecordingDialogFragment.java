/*
 * Shows a dialog that plays a start sound, records microphone audio to a file, and shows the
 * elapsed time and an amplitude ripple. Recording stops on a tap, at the length limit, or on
 * dismissal. The fragment is retained, so the recorder, flags and start time survive a
 * configuration change; onPause then only halts the timer and ripple, and onCreateView restarts
 * them while recording is still true. stopRecording is the single teardown path: it notifies the
 * target fragment, plays a done sound, releases the recorder and resets the flags.
 */
package app.recording;

import androidx.fragment.app.DialogFragment;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.xuxu.wdsbiji.R;
import com.melsavo.renvovo.RenvoVoApplication;
import com.melsavo.renvovo.recording.RippleBackground;
import com.melsavo.renvovo.widget.RecordingLauncherFragmentActivity;

import app.sync.w;

import app.options.AppUtils;
import app.options.ThemeMode;
import app.display.ThemeHelper;

import java.io.IOException;

public class RecordingDialogFragment extends DialogFragment implements RecordingDialogTag {
  public final RecordingTimer timerUpdater = new RecordingTimer();

  public MediaRecorder recorder;
  public MediaPlayer player;
  public TextView timerTextView;
  public long startTimeMillis = 0;
  public volatile boolean timerRunning = false;
  public volatile boolean recording = false;
  public RippleBackground rippleBackground;
  public ImageView micImageView;
  public int micRedIconResId;
  public int micBorderIconResId;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The theme is set before super.onCreate and before the icon attributes below are resolved, so
    // those attributes come from the main theme when this is launched from that activity.
    if (getContext() instanceof RecordingLauncherFragmentActivity) {
      getContext().setTheme(ThemeHelper.getThemeStyle(ThemeMode.Main));
    }

    super.onCreate(savedInstanceState);

    // Retention keeps the live MediaRecorder and the recording flag across rotation instead of
    // starting a new session.
    setRetainInstance(true);
    Context context = getContext();

    TypedValue typedValue = new TypedValue();
    Resources.Theme theme = context.getTheme();
    theme.resolveAttribute(R.attr.micRedIcon, typedValue, true);
    micRedIconResId = typedValue.resourceId;

    theme.resolveAttribute(R.attr.micBorderIcon, typedValue, true);
    micBorderIconResId = typedValue.resourceId;
  }

  @Override
  public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle bundle) {

    View view = layoutInflater.inflate(R.layout.recording_dialog_fragment, container, false);
    timerTextView = view.findViewById(R.id.timer_text_view);
    rippleBackground = view.findViewById(R.id.ripple_background);
    micImageView = view.findViewById(R.id.image_view);

    // font
    AppUtils.applyTypeface(timerTextView, AppUtils.Font.robotoMonoRegular);

    // A retained instance is recreating its view mid-recording: it reuses the running recorder and
    // only reattaches the icon, timer and ripple.
    if (recording) {
      micImageView.setImageResource(micRedIconResId);

      timerRunning = true;
      timerTextView.post(timerUpdater);
      startRippleAnimation();
    } else {
      micImageView.setImageResource(micBorderIconResId);

      // In a fresh session, startRecording runs from the start sound's completion listener, not
      // from here.
      player = MediaPlayer.create(getContext(), R.raw.cortana_start);
      player.setOnCompletionListener(mp -> startRecording());
      player.start();
    }

    return view;
  }

  public final void startRippleAnimation() {
    micImageView.setImageResource(micRedIconResId);
    micImageView.setOnClickListener(v -> stopRecording());
    RippleBackground rippleBackground = this.rippleBackground;
    rippleBackground.rippleState = this;
    if (!rippleBackground.isRippling) {
      // getMaxAmplitude reports the peak since its previous call; ripplePosition keeps the largest
      // peak seen this session, and the scale is computed from the current peak relative to it.
      // This needs a non-null recorder, which holds after a successful startRecording and on a
      // retained instance.
      int maxAmplitude = recorder.getMaxAmplitude();
      rippleBackground.ripplePosition = Math.max(rippleBackground.ripplePosition, maxAmplitude);
      float scale =
          RippleBackground.computeRippleScale(
              maxAmplitude, rippleBackground.ripplePosition, rippleBackground.rippleCount);
      rippleBackground.animatorSet.playTogether(
          RippleBackground.createScaleAnimators(
              rippleBackground.rippleView,
              rippleBackground.startScale,
              scale,
              rippleBackground.duration));
      rippleBackground.startScale = scale;
      rippleBackground.rippleView.setVisibility(View.VISIBLE);
      rippleBackground.animatorSet.start();
      rippleBackground.isRippling = true;
    }
  }

  @Override
  public void onDestroyView() {
    // Clear the dismiss message of the retained dialog.
    final Dialog dialog = getDialog();
    // With no dismiss message, tearing down the view does not pass the dialog's dismissal to its
    // listener, which would reach onDismiss and stop the recording.
    if (dialog != null && getRetainInstance()) {
      dialog.setDismissMessage(null);
    }

    super.onDestroyView();
  }

  public final void startRecording() {
    // Guards against a second start, for example the start sound completing on an instance that is
    // already recording.
    if (recording) {
      return;
    }

    recorder = new MediaRecorder();
    recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
    recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
    recorder.setAudioChannels(1);
    // Records mono AAC at 8000 Hz and 32000 bit/s; setMaxDuration caps a take at 120000 ms, two
    // minutes, after which the info listener stops it.
    recorder.setAudioSamplingRate(8000);
    recorder.setAudioEncodingBitRate(32000);
    recorder.setMaxDuration(120000);
    recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
    recorder.setOutputFile(w.getMicRecordingFilePath());
    recorder.setOnInfoListener(
        (mediaRecorder, what, extra) -> {
          if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
            stopRecording();
          }
        });

    try {
      recorder.prepare();
      recorder.start();
    } catch (IOException | IllegalStateException e) {
      AppUtils.postLongToastRes(R.string.recording_failed);
      recorder.release();
      recorder = null;
      return;
    }

    // recording is set last, so the flag only becomes true once the recorder, timer and ripple are
    // all running.
    startTimeMillis = System.currentTimeMillis();
    timerRunning = true;
    timerTextView.post(timerUpdater);
    startRippleAnimation();
    recording = true;
  }

  public final void stopRippleAnimation() {
    RippleBackground rippleBackground = this.rippleBackground;
    if (rippleBackground.isRippling) {
      rippleBackground.isRippling = false;
      rippleBackground.animatorSet.end();
      rippleBackground.rippleView.setVisibility(View.INVISIBLE);
      // Resetting the scale and the running peak makes the next session's ripple start from rest.
      rippleBackground.startScale = 1.0F;
      rippleBackground.ripplePosition = 0;
    }
    rippleBackground.rippleState = null;
    micImageView.setImageResource(micBorderIconResId);
  }

  public final void stopRecording() {
    if (recording) {
      Fragment targetFragment = getTargetFragment();
      if (targetFragment instanceof RecordingCallbacks) {
        ((RecordingCallbacks) targetFragment).onRecordingStopped();
      }

      // This local player shadows the field: the done sound releases itself on completion, while
      // the start-sound player held in the field is released after this block.
      MediaPlayer player =
          MediaPlayer.create(RenvoVoApplication.instance, R.raw.cortana_done);
      player.setOnCompletionListener(
          mp -> {
            mp.stop();
            mp.release();
          });
      player.start();
      stopRippleAnimation();
      timerRunning = false;
      timerTextView.removeCallbacks(timerUpdater);

      if (recorder != null) {
        // stop() may throw, for example when no audio has been captured yet; release runs either
        // way.
        try {
          recorder.stop();
        } catch (RuntimeException stopException) {
          // Ignore a failed stop; the recorder is released below.
        } finally {
          recorder.release();
        }
        recorder = null;
      }
    }

    if (player != null) {
      player.stop();
      player.release();
      player = null;
    }

    recording = false;
  }

  @Override
  public void onPause() {
    super.onPause();
    // A real pause ends the session through dismiss and onDismiss. During a configuration change
    // only the view-bound timer and ripple stop, and the recorder keeps running for the recreated
    // view.
    if (!getActivity().isChangingConfigurations()) {
      dismiss();
    } else {
      timerRunning = false;
      timerTextView.removeCallbacks(timerUpdater);
      stopRippleAnimation();
    }
  }

  @Override
  public void onCancel(DialogInterface dialog) {
    // Calling stopRecording here and again from onDismiss is harmless, because the second call
    // finds recording false.
    stopRecording();
    dismiss();
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    stopRecording();
    super.onDismiss(dialog);
  }

  @Override
  public Dialog onCreateDialog(Bundle bundle) {
    final Dialog dialog = super.onCreateDialog(bundle);
    // The no-title feature must be requested before the dialog's content is set.
    dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    return dialog;
  }

  public class RecordingTimer implements Runnable {
    @Override
    public void run() {
      // Shows the time elapsed since startTimeMillis and reposts itself every 1000 ms while
      // timerRunning. After the flag is cleared, one more run may update the text but does not
      // reschedule.
      timerTextView.setText(
          w.formatDuration(System.currentTimeMillis() - startTimeMillis));
      if (timerRunning) {
        timerTextView.postDelayed(this, 1000);
      }
    }
  }
}
