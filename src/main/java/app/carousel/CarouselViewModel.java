package app.carousel;

import f.q.e0;
import f.q.t;

/**
 * Handles Carousel's state.
 */
public class CarouselViewModel extends e0 {

    public final t<CarouselState> liveItem;

    public CarouselViewModel() {
        super();
        liveItem = new t<>();
    }

    /**
     * Replaces the held state; observers of liveItem receive the new instance.
     */
    public void updateItem(CarouselState state) {
        liveItem.i(state);
    }

}
