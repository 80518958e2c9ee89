/*
 * Configures the mobile ads service and then starts it, once per process. A request configuration
 * is handed over first, with a maximum content rating of "T" and an empty test-device list. The
 * service is then initialized with the application context. The static flag is set only after a
 * run completes, so later calls return at once and a run that threw is repeated in full.
 */
package app.ads;

import android.content.Context;
import android.os.RemoteException;

import com.melsavo.renvovo.RenvoVoApplication;

import com.google.android.gms.ads.RequestConfiguration;
import app.sync.w;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.List;

public class AdsInitializer
{
    public static void initialize()
    {
        // Set once the service has been initialized, so later calls return at once.
        if (initialized)
        {
            return;
        }

        // The list is created empty, so no device is registered as a test device.
        List<String> testDevices = new ArrayList<>();
        RequestConfiguration requestConfiguration = new RequestConfiguration.Builder()
                .setMaxAdContentRating("T")
                .setTestDeviceIds(testDevices)
                .build();
        // The configuration is applied before MobileAds.initialize is called.
        setRequestConfiguration(requestConfiguration);

        Context context = RenvoVoApplication.instance;
        if (context == null)
        {
            // Thrown before the flag is set, so the next call repeats the whole sequence,
            // configuration included.
            throw new IllegalArgumentException("Context cannot be null.");
        }
        MobileAds.initialize(context, "ca-app-pub-0000000000000000~0000000000");

        initialized = true;
    }

    /**
     * Hands the configuration to the ads service.
     */
    private static void setRequestConfiguration(RequestConfiguration requestConfiguration)
    {
        w.checkArgument(requestConfiguration != null, "Null passed to setRequestConfiguration.");
        MobileAds.setRequestConfiguration(requestConfiguration);
    }

    public static boolean initialized;
}
