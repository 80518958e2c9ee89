/*
 * Exposes the stored password as LiveData observed from PasswordStore.INSTANCE, plus a loading
 * flag that starts with no value for the screen to set.
 */
package app.note.model;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.backup.PasswordStore;

public class SettingsViewModel extends ViewModel {
    public final MutableLiveData<Boolean> loading;
    public final LiveData<Password> settings;

    public SettingsViewModel() {
        this.loading = new MutableLiveData();
        this.settings = PasswordStore.INSTANCE.observePassword();
    }
}
