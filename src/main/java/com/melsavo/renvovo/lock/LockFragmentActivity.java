/*
 * Shows an unlock screen for a stored password. It reads a Password from the launching intent,
 * picks a pattern, PIN or text dialog fragment by its type, and places that fragment in the
 * content container. When the dialog reports through onLockSet, the activity returns RESULT_OK and
 * closes with a slide animation. Other dialog results are passed on through
 * CallbackUtils.notifyListener. The fragment is added only on a fresh start, so a recreated
 * activity keeps the one it restored.
 */
package com.melsavo.renvovo.lock;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.widget.Toolbar;

import com.xuxu.wdsbiji.R;
import com.melsavo.renvovo.RenvoVoApplication;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import app.lock.setup.CallbackUtils;
import app.lock.setup.NoteActionListener;
import app.lock.setup.PatternPasswordDialog;
import app.lock.setup.PinPasswordDialog;
import app.lock.setup.TextPasswordDialog;
import app.note.model.NoteItem;
import app.note.model.Password;
import app.options.AppUtils;
import app.display.ThemeHelper;
import app.options.ThemeMode;

public class LockFragmentActivity extends AppCompatActivity implements NoteActionListener {

    @Override
    public void onDialogResult(int requestCode) {
        // Passes the request code on with this activity as the listener argument; no result is set
        // and the activity stays open.
        CallbackUtils.notifyListener(this, requestCode);
    }

    @Override
    public void onLockSet(int requestCode, NoteItem newNoteItem) {
        // Success is reported to the caller before finishing; the newNoteItem argument is not used
        // here.
        setResult(RESULT_OK);
        finish();
        // Uses no enter animation and slide_discard for the screen that leaves; it comes after
        // finish() so it applies to this exit.
        overridePendingTransition(0, R.anim.slide_discard);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so the views inflated afterwards use it.
        setTheme(ThemeHelper.getThemeStyle(ThemeMode.Main));
        super.onCreate(savedInstanceState);

        Bundle extras = getIntent().getExtras();
        // The intent must carry a Password under this key, because lockInfo.type is read below
        // without a null check.
        Password lockInfo = extras.getParcelable("INTENT_EXTRA_PASSWORD");

        setContentView(R.layout.lock_fragment_activity);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle(R.string.we_note);

        // After a configuration change the fragment manager restores the existing dialog, so
        // adding another here would stack a second one.
        if (savedInstanceState == null) {
            DialogFragment unlockFragment;
            Password.PasswordType passwordType = lockInfo.type;
            if (passwordType == Password.PasswordType.Pattern) {
                unlockFragment = PatternPasswordDialog.newInstance(
                        lockInfo,
                        RenvoVoApplication.instance.getString(R.string.enter_pattern_to_unlock_renvovo),
                        null,
                        true);
            } else if (passwordType == Password.PasswordType.Pin) {
                unlockFragment = PinPasswordDialog.newInstance(
                        lockInfo,
                        RenvoVoApplication.instance.getString(R.string.enter_pin_to_unlock_renvovo),
                        null,
                        true);
            } else {
                // Any type that is neither Pattern nor Pin reaches this branch, where it is
                // checked to be Text.
                AppUtils.checkState(passwordType == Password.PasswordType.Text);
                unlockFragment = TextPasswordDialog.newInstance(
                        lockInfo,
                        RenvoVoApplication.instance.getString(R.string.enter_password_to_unlock_renvovo),
                        null,
                        true);
                // Only text entry needs the keyboard, so this branch alone asks for the soft
                // keyboard to be shown.
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            }

            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.content, unlockFragment);
            fragmentTransaction.commit();
        }
    }
}
