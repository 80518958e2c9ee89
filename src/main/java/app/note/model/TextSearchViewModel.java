/*
 * Holds only a loading flag and a message event, both created empty; nothing here sets them, so
 * every value comes from the code that posts to and observes them.
 */
package app.note.model;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.options.SingleLiveEvent;

public class TextSearchViewModel extends ViewModel {
    public final MutableLiveData<Boolean> loading;
    public final SingleLiveEvent<String> message;

    public TextSearchViewModel() {
        this.loading = new MutableLiveData();
        this.message = new SingleLiveEvent();
    }
}
