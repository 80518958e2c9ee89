/*
 * Publishes the latest carousel state to observers; updateItem uses postValue, so it can be called
 * from background threads.
 */
package app.carousel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

/**
 * Handles Carousel's state.
 */
public class CarouselViewModel extends ViewModel {

    public final MutableLiveData<CarouselState> liveItem;

    public CarouselViewModel() {
        super();
        liveItem = new MutableLiveData<>();
    }

    public void updateItem(CarouselState state) {
        liveItem.postValue(state);
    }

}
