package app.ads;

import android.content.Context;
import android.os.RemoteException;

import com.melsavo.renvovo.RenvoVoApplication;

import com.google.android.gms.ads.RequestConfiguration;
import app.sync.w;
import com.google.android.gms.dynamic.ObjectWrapper;
import g.g.b.b.j.a.b9;
import g.g.b.b.j.a.g72;
import g.g.b.b.j.a.g9;
import g.g.b.b.j.a.i32;
import g.g.b.b.j.a.l62;
import g.g.b.b.j.a.n32;
import g.g.b.b.j.a.q42;
import g.g.b.b.j.a.u52;
import g.g.b.b.j.a.v52;

import java.util.ArrayList;
import java.util.List;

/**
 * One-time setup of the mobile ads service with a request configuration and an empty test-device
 * list.
 */
public class AdsInitializer
{
    public static void initialize()
    {
        // This flag is checked outside the lock. The null check on the service inside the lock is
        // what prevents a second creation.
        if (initialized)
        {
            return;
        }

        List<String> testDevices = new ArrayList<>();
        RequestConfiguration requestConfiguration = new RequestConfiguration(
                -1,
                -1,
                "T",
                testDevices,
                null);
        // The configuration is stored before the service exists, so it is pushed only further
        // down.
        setRequestConfiguration(requestConfiguration);

        Context context = RenvoVoApplication.instance;
        u52 mobileAdsService = u52.b();

        synchronized (u52.f)
        {
            if (mobileAdsService.a == null)
            {
                // Context comes from the application instance. If it is not set yet, this throws
                // and initialized stays false.
                if (context == null)
                {
                    throw new IllegalArgumentException("Context cannot be null.");
                }

                try
                {
                    if (b9.b == null)
                    {
                        b9.b = new b9();
                    }
                    b9.b.b(context, "ca-app-pub-0000000000000000~0000000000");
                    mobileAdsService.a = (q42) new i32(n32.j.b, context).b(context, false);
                    mobileAdsService.a.v5(new g9());
                    mobileAdsService.a.W();
                    Runnable runnable = () -> mobileAdsService.a(context);
                    mobileAdsService.a.d7("ca-app-pub-0000000000000000~0000000000", new ObjectWrapper<>(runnable));

                    // Push a non-default request configuration to the newly created service.
                    if (mobileAdsService.c.a != -1 || mobileAdsService.c.b != -1)
                    {
                        try
                        {
                            mobileAdsService.a.g3(new l62(mobileAdsService.c));
                        }
                        catch (RemoteException e)
                        {
                        }
                    }

                    g72.a(context);
                    if (!n32.j.f.a(g72.j2).booleanValue())
                    {
                        // Defaults to true, so a failed remote call leaves mobileAdsService.d
                        // unset.
                        boolean isGmsCoreEnabled = true;
                        try
                        {
                            isGmsCoreEnabled = mobileAdsService.a.T6().endsWith("0");
                        }
                        catch (RemoteException e)
                        {
                        }

                        if (!isGmsCoreEnabled)
                        {
                            mobileAdsService.d = new v52(mobileAdsService);
                        }
                    }
                }
                catch (RemoteException e)
                {
                }
            }
        }

        initialized = true;
    }

    /**
     * Stores the new configuration. It is pushed to an existing service only when field a or b
     * differs from the old configuration.
     */
    private static void setRequestConfiguration(RequestConfiguration requestConfiguration)
    {
        u52 mobileAdsService = u52.b();
        w.h(requestConfiguration != null, "Null passed to setRequestConfiguration.");

        u52 mobileAdsService1 = mobileAdsService;
        RequestConfiguration oldConfiguration = mobileAdsService1.c;
        mobileAdsService1.c = requestConfiguration;
        if (mobileAdsService1.a != null)
        {
            // Only a and b are compared, so a change in any other field is stored but not pushed.
            if (oldConfiguration.a != requestConfiguration.a ||
                oldConfiguration.b != requestConfiguration.b)
            {
                try
                {
                    mobileAdsService1.a.g3(new l62(requestConfiguration));
                }
                catch (RemoteException remoteException)
                {
                }
            }
        }
    }

    public static boolean initialized;
}
