/*
 * Lazily creates and caches one FirebaseRemoteConfig instance, configuring it only on the call
 * that creates it. Setup sets a minimum fetch interval, loads in-app defaults from an XML
 * resource, then starts a fetch followed by activation. These steps are asynchronous, and
 * getRemoteConfig returns without waiting for them. On API levels up to ICE_CREAM_SANDWICH_MR1
 * nothing is created, and the static field is returned as it stands.
 */
package app.remoteconfig;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.os.Build;

import com.melsavo.renvovo.RenvoVoApplication;
import com.xuxu.wdsbiji.R;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class RemoteConfigHelper
{
    public static FirebaseRemoteConfig remoteConfig;

    public static FirebaseRemoteConfig getRemoteConfig()
    {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            if (remoteConfig == null) {
                remoteConfig = FirebaseRemoteConfig.getInstance();

                FirebaseRemoteConfigSettings.Builder settingsBuilder = new FirebaseRemoteConfigSettings.Builder();
                // 43200 seconds is 12 hours between network fetches.
                settingsBuilder.setMinimumFetchIntervalInSeconds(43200L);
                FirebaseRemoteConfigSettings settings = settingsBuilder.build();
                remoteConfig.setConfigSettingsAsync(settings);

                // Defaults are read from <entry><key/><value/></entry> elements
                Context context = RenvoVoApplication.instance;
                HashMap<String, String> defaults = new HashMap<>();
                try {
                    Resources resources = context.getResources();
                    if (resources != null) {
                        XmlResourceParser parser = resources.getXml(R.xml.remote_config_defaults);
                        int eventType = parser.getEventType();
                        String tagName = null;
                        String key = null;
                        String value = null;
                        // tagName holds the element whose text is being read, and key and value
                        // collect one entry's parts. Example: an entry with key k and value v puts
                        // k to v, and a later entry with the same key overwrites it.
                        for (; eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {
                            if (eventType == XmlPullParser.START_TAG) {
                                tagName = parser.getName();
                            } else if (eventType == XmlPullParser.END_TAG) {
                                if (parser.getName().equals("entry")) {
                                    if (key != null && value != null) {
                                        defaults.put(key, value);
                                    }
                                    // Reset after each entry so a part missing from the next entry
                                    // is not taken from this one.
                                    key = null;
                                    value = null;
                                }
                                // Cleared on every end tag so whitespace text between elements is
                                // not stored as a key or value.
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

                // Entries parsed before any parse error are still applied. The copy widens the map
                // to the value type that setDefaultsAsync takes.
                remoteConfig.setDefaultsAsync(new HashMap<String, Object>(defaults));

                // Fetch with the stored minimum interval, then activate
                remoteConfig.fetchAndActivate();
            }
        }
        return remoteConfig;
    }
}
