package app.lock.setup;

import androidx.fragment.app.FragmentManager;
import android.app.Activity;
import android.os.Build;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.xuxu.wdsbiji.R;
import com.melsavo.renvovo.RenvoVoApplication;
import com.melsavo.renvovo.repository.RenvoVoRoomDatabase;

import g.g.b.b.j.a.kx1;

import app.backup.IdTextPair;
import app.backup.NoteActions;
import app.note.model.Note;
import app.note.model.NoteItem;
import app.note.model.Password;
import app.note.model.SettingsViewModel;
import app.options.DefaultTheme;
import app.options.AppUtils;

import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class Crypto {

    /**
     * A single thread runs the re-encryption jobs one at a time, in the order they are submitted.
     */
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Works in two stages: first it chooses the prompt string for the mode and type pair, then it
     * opens the dialog matching the type with that prompt.
     */
    public static void showLockDialog(@NonNull Password password,
                               @NonNull EditMode editMode,
                               @Nullable NoteItem note,
                               @NonNull Fragment fragment,
                               int dialogResult,
                               @NonNull Activity activity) {
        // Edit mode picks no prompt, so the dialog receives a null display text.
        String displayText = null;
        if (editMode == EditMode.Lock) {
            Password.PasswordType passwordType = password.type;
            if (passwordType == Password.PasswordType.Pin) {
                displayText = RenvoVoApplication.instance.getString(R.string.enter_pin_to_lock);
            } else if (passwordType == Password.PasswordType.Pattern) {
                displayText = RenvoVoApplication.instance.getString(R.string.enter_pattern_to_lock);
            } else if (passwordType == Password.PasswordType.Text) {
                displayText = RenvoVoApplication.instance.getString(R.string.enter_password_to_lock);
            } else {
                // Reached only for a password type other than Pin, Pattern or Text; every mode
                // branch below repeats this guard.
                AppUtils.checkState(false);
            }

        } else if (editMode == EditMode.Unlock) {
            Password.PasswordType passwordType = password.type;
            if (passwordType == Password.PasswordType.Pin) {
                displayText = RenvoVoApplication.instance.getString(R.string.enter_pin_to_unlock);
            } else if (passwordType == Password.PasswordType.Pattern) {
                displayText = RenvoVoApplication.instance.getString(R.string.enter_pattern_to_unlock);
            } else if (passwordType == Password.PasswordType.Text) {
                displayText = RenvoVoApplication.instance.getString(R.string.enter_password_to_unlock);
            } else {
                AppUtils.checkState(false);
            }

        } else if (editMode == EditMode.ChangePassword) {
            Password.PasswordType passwordType = password.type;
            if (passwordType == Password.PasswordType.Pin) {
                displayText = RenvoVoApplication.instance.getString(R.string.enter_pin_to_change_lock);
            } else if (passwordType == Password.PasswordType.Pattern) {
                displayText = RenvoVoApplication.instance.getString(R.string.enter_pattern_to_change_lock);
            } else if (passwordType == Password.PasswordType.Text) {
                displayText = RenvoVoApplication.instance.getString(R.string.enter_password_to_change_lock);
            } else {
                AppUtils.checkState(false);
            }

        } else if (editMode == EditMode.Share) {
            Password.PasswordType passwordType = password.type;
            if (passwordType == Password.PasswordType.Pin) {
                displayText = RenvoVoApplication.instance.getString(R.string.enter_pin_to_share_note);
            } else if (passwordType == Password.PasswordType.Pattern) {
                displayText = RenvoVoApplication.instance.getString(R.string.enter_pattern_to_share_note);
            } else if (passwordType == Password.PasswordType.Text) {
                displayText = RenvoVoApplication.instance.getString(R.string.enter_password_to_share_note);
            } else {
                AppUtils.checkState(false);
            }

        } else if (editMode == EditMode.RestoreBackup) {
            Password.PasswordType passwordType = password.type;
            if (passwordType == Password.PasswordType.Pin) {
                displayText = RenvoVoApplication.instance.getString(R.string.enter_pin_to_restore_backup);
            } else if (passwordType == Password.PasswordType.Pattern) {
                displayText = RenvoVoApplication.instance.getString(R.string.enter_pattern_to_restore_backup);
            } else if (passwordType == Password.PasswordType.Text) {
                displayText = RenvoVoApplication.instance.getString(R.string.enter_password_to_restore_backup);
            } else {
                AppUtils.checkState(false);
            }

        } else if (editMode == EditMode.Edit) {
            // Do nothing.

        } else {
            AppUtils.checkState(false);

        }

        // Each type uses its own fragment tag; if a dialog with that tag is already attached,
        // nothing new is shown, e.g. after a double tap.
        Password.PasswordType passwordType = password.type;
        if (passwordType == Password.PasswordType.Pin) {
            FragmentManager fragmentManager = fragment.getParentFragmentManager();
            Fragment existing = fragmentManager.findFragmentByTag("INPUT_PASSWORD_PINCODE_DIALOG_FRAGMENT");
            if (existing == null) {
                PinPasswordDialog freshDialog = PinPasswordDialog.newInstance(password, displayText, note, false);
                // The dialogResult value is passed as the request code, so the caller fragment can
                // tell which action the dialog was opened for.
                freshDialog.setTargetFragment(fragment, dialogResult);
                freshDialog.show(fragmentManager, "INPUT_PASSWORD_PINCODE_DIALOG_FRAGMENT");
            }

        } else if (passwordType == Password.PasswordType.Pattern) {
            FragmentManager fragmentManager = fragment.getParentFragmentManager();
            Fragment existing = fragmentManager.findFragmentByTag("INPUT_PASSWORD_PATTERN_DIALOG_FRAGMENT");
            if (existing == null) {
                PatternPasswordDialog freshDialog = PatternPasswordDialog.newInstance(password, displayText, note, false);
                freshDialog.setTargetFragment(fragment, dialogResult);
                freshDialog.show(fragmentManager, "INPUT_PASSWORD_PATTERN_DIALOG_FRAGMENT");
            }

        } else if (passwordType == Password.PasswordType.Text) {
            FragmentManager fragmentManager = fragment.getParentFragmentManager();
            Fragment existing = fragmentManager.findFragmentByTag("INPUT_PASSWORD_TEXT_DIALOG_FRAGMENT");
            if (existing == null) {
                TextPasswordDialog freshDialog = TextPasswordDialog.newInstance(password, displayText, note, false);
                freshDialog.setTargetFragment(fragment, dialogResult);
                freshDialog.show(fragmentManager, "INPUT_PASSWORD_TEXT_DIALOG_FRAGMENT");
            }

        } else {
            AppUtils.checkState(false);
        }
    }

    @Nullable
    public static String encodeObfuscated(@Nullable String string) {
        if (string == null) {
            return null;
        }
        if (string.equals("")) {
            return "";
        }
        byte[] base64EncodedStringBytes = string.getBytes(DefaultTheme.charset);
        base64EncodedStringBytes = Base64.encode(base64EncodedStringBytes, Base64.NO_WRAP);
        String base64EncodedString = new String(base64EncodedStringBytes, DefaultTheme.charset);
        return new StringBuffer(base64EncodedString).reverse().toString();
    }

    @Nullable
    public static String decodeObfuscated(@Nullable String base64EncodedString) {
        if (base64EncodedString == null) {
            return null;
        }
        if (base64EncodedString.equals("")) {
            return "";
        }
        base64EncodedString = new StringBuffer(base64EncodedString).reverse().toString();

        // Valid input: length a multiple of 4, Base64 characters only, and '=' padding
        // allowed only at the end of the last two bytes.
        byte[] bytes = base64EncodedString.getBytes(DefaultTheme.charset);
        boolean isValid = false;
        // Only whole 4-character groups pass. For example, "YQ=" fails on length, and "YQ=a" fails
        // because a non-'=' follows padding. The first loop only checks the characters before the
        // last two.
        if (bytes.length % 4 == 0) {
            int paddingStart = Math.max(0, bytes.length - 2);
            int index = 0;
            while (index < paddingStart && org.apache.commons.codec.binary.Base64.isBase64(bytes[index])) {
                index++;
            }
            if (index >= paddingStart) {
                isValid = true;
                boolean inPadding = false;
                for (int i = paddingStart; i < bytes.length; i++) {
                    byte b = bytes[i];
                    if (inPadding) {
                        if (b != '=') {
                            isValid = false;
                            break;
                        }
                    } else if (b == '=') {
                        inPadding = true;
                    } else if (!org.apache.commons.codec.binary.Base64.isBase64(b)) {
                        isValid = false;
                        break;
                    }
                }
            }
        }
        if (!isValid) {
            return null;
        }
        byte[] buffer = base64EncodedString.getBytes(DefaultTheme.charset);
        byte[] decodedBytes = null;
        // A decoder rejection leaves decodedBytes null, and that is turned into a null return
        // below.
        try {
            decodedBytes = Base64.decode(buffer, Base64.NO_WRAP);

        } catch (IllegalArgumentException e) {
            // Eat this exception.
        }
        // A zero-length decode also yields null, so callers see null and never an empty string for
        // bad input.
        if (decodedBytes == null || decodedBytes.length == 0) {
            return null;
        }
        return new String(decodedBytes, DefaultTheme.charset);
    }

    @Deprecated
    @Nullable
    public static String decryptWithDefaultKey(@Nullable String encryptedBase64Text) {
        try {
            byte[] keyBytes;
            // StandardCharsets exists only from API 19, so older devices fall back to
            // DefaultTheme.charset.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                keyBytes = "DEFAULT_KEY_PLACEHOLDER".getBytes(StandardCharsets.UTF_8);
            } else {
                keyBytes = "DEFAULT_KEY_PLACEHOLDER".getBytes(DefaultTheme.charset);
            }
            byte[] sha1 = MessageDigest.getInstance("SHA-1").digest(keyBytes);
            // Truncation to 16 bytes gives an AES-128 key, which is the exact length decryptAes
            // requires.
            sha1 = Arrays.copyOf(sha1, 16);
            return decryptAes(sha1, encryptedBase64Text);

        } catch (Exception e) {
            e.getMessage();
            return null;
        }
    }

    @Nullable
    public static String decryptAes(byte[] key, String base64EncodedCipherText)
        throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

        if (base64EncodedCipherText == null) { return null; }
        if (key == null || key.length != 16) {
            throw new IllegalArgumentException("Invalid key size.");
        }

        // All-zero IV.
        IvParameterSpec iv = new IvParameterSpec(new byte[16]);
        SecretKeySpec secretKey = new SecretKeySpec(key, "AES");

        // Decrypt.
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, secretKey, iv);
        byte[] decrypted =
            cipher.doFinal(Base64.decode(base64EncodedCipherText, Base64.NO_WRAP));
        return new String(decrypted, DefaultTheme.charset);
    }

    public static void startReencryptAll(@NonNull SettingsViewModel settingsViewModel) {
        // The flag is raised before queueing, so the UI shows loading even while an earlier job is
        // still running on the single thread.
        settingsViewModel.loading.postValue(true);
        executor.execute(() -> reencryptAllNotes(settingsViewModel));
    }

    /**
     * Reads every note, collects its id together with its display body and checklist text, and
     * hands the whole batch to NoteActions.updateNotesArchived with archived false and one shared
     * timestamp. Loading is cleared in finally, so it resets even when a step throws.
     */
    public static void reencryptAllNotes(@NonNull SettingsViewModel settingsViewModel) {
        try {
            ArrayList<Long> syncAddedIds = new ArrayList<>();
            List<NoteItem> noteItems = RenvoVoRoomDatabase.getInstance().noteDao().getNotesAll();
            ArrayList<IdTextPair> idTextPairArrayList = new ArrayList<>();
            // Captured once, so every note in the batch is written with the same time.
            long now = System.currentTimeMillis();
            for (NoteItem noteItem : noteItems) {
                Note note = noteItem.plainNote;

                String noteContent = note.getDisplayBody();

                long noteId = note.noteId;
                syncAddedIds.add(noteId);
                // Passing false alongside the note type turns the body into the checklist form
                // stored in the second text slot of IdTextPair.
                String cleanedText = AppUtils.checklistTextOf(note.noteType, false, noteContent);

                IdTextPair IdTextPair = new IdTextPair(noteId, noteContent, cleanedText);
                idTextPairArrayList.add(IdTextPair);
            }

            NoteActions.INSTANCE.updateNotesArchived(syncAddedIds, false, idTextPairArrayList, Collections.emptyList(), now);

            kx1.k2();

        } finally {
            settingsViewModel.loading.postValue(false);
        }
    }
}
