/*
 * Abstract contract for the password row with one-shot and observable reads; getPasswordLiveData
 * just forwards to observePassword.
 */
package app.backup;

import androidx.lifecycle.LiveData;

import app.note.model.Password;

/**
 * Data access for the stored password row.
 */
public abstract class PasswordDao {
    public abstract Password getPassword();

    public abstract LiveData<Password> observePassword();

    public LiveData<Password> getPasswordLiveData() {
        return observePassword();
    }

    public abstract long insertPassword(Password password);

    public abstract void deleteAll();
}
