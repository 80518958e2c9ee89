package app.billing;

import f.q.t;

/**
 * Exposes the points live data made by BusinessUtils.
 */
public class PointsViewModel extends f.q.e0 {
    public final t<PointsInfo> pointsLiveData;

    public PointsViewModel() {
        this.pointsLiveData = BusinessUtils.newPointsLiveData();
    }
}
