package app.remoteconfig;

import com.google.android.gms.tasks.OnCompleteListener;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.os.Build;

import com.google.firebase.FirebaseApp;
import com.xuxu.wdsbiji.R;

import g.g.b.b.j.a.kx1;
import g.g.b.b.n.f0;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import g.g.e.r.a;
import g.g.e.r.c;
import g.g.e.r.e_2;
import g.g.e.r.f_2;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import g.g.e.r.o_2;
import g.g.e.r.q.k_2;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Lazily builds one shared remote config instance: settings, XML defaults, then a fetch and
 * activate.
 */
public class RemoteConfigHelper
{
    public static FirebaseRemoteConfig remoteConfig;

    public static FirebaseRemoteConfig getRemoteConfig()
    {
        // On API 15 and below nothing is built, and callers get null.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            if (remoteConfig == null) {
                FirebaseApp firebaseApp = FirebaseApp.getInstance();
                firebaseApp.a();
                remoteConfig = firebaseApp.d_3.a(o_2.class).c();

                FirebaseRemoteConfigSettings.b settingsBuilder = new FirebaseRemoteConfigSettings.b();
                settingsBuilder.c = 43200L;
                FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings(settingsBuilder, null);
                kx1.k(remoteConfig.c, new f_2(remoteConfig, settings));

                // Defaults are read from <entry><key/><value/></entry> elements
                Context context = remoteConfig.a;
                // Each entry adds one pair; an entry lacking a key or value is dropped, and a
                // repeated key keeps the last value.
                HashMap<String, String> defaults = new HashMap<>();
                try {
                    Resources resources = context.getResources();
                    // Without resources the defaults map stays empty.
                    if (resources != null) {
                        XmlResourceParser parser = resources.getXml(R.xml.remote_config_defaults);
                        int eventType = parser.getEventType();
                        String tagName = null;
                        String key = null;
                        String value = null;
                        for (; eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {
                            if (eventType == XmlPullParser.START_TAG) {
                                tagName = parser.getName();
                            } else if (eventType == XmlPullParser.END_TAG) {
                                if (parser.getName().equals("entry")) {
                                    if (key != null && value != null) {
                                        defaults.put(key, value);
                                    }
                                    // Reset at each closing entry tag so a partial entry cannot
                                    // leak into the next one.
                                    key = null;
                                    value = null;
                                }
                                // Cleared on every end tag so whitespace between elements is not
                                // taken as a key or value.
                                tagName = null;
                            } else if (eventType == XmlPullParser.TEXT && tagName != null) {
                                switch (tagName) {
                                    case "key":
                                        key = parser.getText();
                                        break;
                                    case "value":
                                        value = parser.getText();
                                        break;
                                }
                            }
                        }
                    }
                } catch (XmlPullParserException | IOException e) {
                    // A broken defaults file is ignored
                }

                // Runs even after a parse error, with whatever entries were read before it.
                setDefaults:
                {
                    g.g.e.r.q.f_2 defaultsContainer;
                    try {
                        g.g.e.r.q.f_2.b containerBuilder = g.g.e.r.q.f_2.b();
                        containerBuilder.a = new JSONObject(defaults);
                        defaultsContainer = containerBuilder.a();
                    } catch (JSONException e) {
                        kx1.v0(null);
                        // If the defaults container cannot be built, defaults are skipped and the
                        // fetch below still runs.
                        break setDefaults;
                    }
                    Task<g.g.e.r.q.f_2> defaultsTask = remoteConfig.f.e(defaultsContainer);
                    ((f0) defaultsTask).l(TaskExecutors.a, a.a);
                }

                // Fetch with the stored minimum interval (none in developer mode), then activate
                FirebaseRemoteConfig config = remoteConfig;
                k_2 fetchHandler = config.g_4;
                // k_2.j is used only when no interval has been stored.
                long minimumFetchInterval = fetchHandler.h.a.getLong("minimum_fetch_interval_in_seconds", k_2.j);
                long fetchInterval = fetchHandler.h.a.getBoolean("is_developer_mode_enabled", false) ? 0L : minimumFetchInterval;
                Task fetchTask = fetchHandler.f.b().f(fetchHandler.c, task -> k_2.b(fetchHandler, fetchInterval, task));
                Task activateTask = ((f0) fetchTask).l(TaskExecutors.a, e_2.a).l(config.c, new c(config));
                OnCompleteListener completeListener = Task::k;
                ((f0) activateTask).b(TaskExecutors.a, completeListener);
            }
        }
        // Later calls return the same instance without waiting for the fetch started above.
        return remoteConfig;
    }
}
