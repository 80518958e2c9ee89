/*
 * Holds a fixed table of web addresses keyed by an enum, plus a helper that performs an HTTP GET
 * with query parameters. When the class is first loaded, a static initializer fills an EnumMap
 * with one address per LinkKey constant, and getUrl reads from that map. The enum can be written
 * into an Android Parcel by its constant name and read back with valueOf. fetchWithParams appends
 * URL-encoded pairs to a base address, issues the request and returns the response body as text,
 * or null on a non-200 status or an exception inside the request. lookupKey passes a prefixed
 * string to Crypto and returns its result.
 */
package app.links;

import android.os.Parcel;
import android.os.Parcelable;

import app.options.AppUtils;
import app.lock.setup.Crypto;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.EnumMap;
import java.util.Map;

public class WebLinks {
    /**
     * Each constant names one entry in urls, and parceling carries constants by name, so their
     * declaration order does not affect parcels.
     */
    public static enum LinkKey implements Parcelable {
        EMAIL_SERVICE,
        TRELLO_BOARD,
        PRIVACY_POLICY,
        FAQ,
        RELIABLE_REMINDER,
        TRANSLATIONS,
        FACEBOOK_PAGE,
        RENVOVO_PLAY_STORE_PAGE,
        OTHER_APP_PLAY_STORE_PAGE,
        OTHER_APP2_PLAY_STORE_PAGE,
        RENVOVO_CLOUD_STORAGE_UPLOAD_FILE_API,
        RENVOVO_AFFILIATE,
        RENVOVO_AFFILIATE_SIGNUP_API,
        RENVOVO_AFFILIATE_CLAIM_API,
        RENVOVO_AFFILIATE_APP_ACCESS_API,
        RENVOVO_NOTIFICATION_SIGNUP_API,
        /** Demo image related */
        DEMO_COLOR_PRESETS,
        DEMO_COLOR_INPUT,
        DEMO_COLOR_CUSTOM,
        DEMO_WHITE,
        DEMO_PURPLE,
        DEMO_PURPLE_BLACK,
        DEMO_YELLOW,
        DEMO_YELLOW_BLACK,
        DEMO_RED,
        DEMO_BLUE,
        DEMO_GREEN,
        DEMO_PURE_DARK,
        DEMO_RECORDING_INPUT,
        DEMO_RECORDING_NOTE,
        DEMO_RECORDING_CHECKLIST,
        DEMO_NOTE_LIST_ALL,
        DEMO_NOTE_LIST_REMINDER,
        DEMO_CALENDAR_DARK,
        DEMO_CALENDAR_LIGHT,
        DEMO_STICK_ICON_6_ICON_PACKS,
        DEMO_STICK_ICON_STICK_TO_STATUS_BAR,
        DEMO_MULTI_SYNC,
        DEMO_UNDO_AND_REDO_NOTE,
        DEMO_UNDO_AND_REDO_TODO_LIST,
        DEMO_SEARCH_IN_A_NOTE,
        DEMO_SEARCH_IN_A_TODO_LIST,
        DEMO_ALL_DAY_REMINDER;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            // The name is written rather than the ordinal, so adding or reordering constants keeps
            // old parcels readable, but renaming a constant does not.
            out.writeString(name());
        }

        public static final Parcelable.Creator<LinkKey> CREATOR = new Parcelable.Creator<LinkKey>() {
            @Override
            public LinkKey createFromParcel(Parcel in) {
                // valueOf throws IllegalArgumentException for a name with no matching constant and
                // NullPointerException if the parcel yields null, so what is read must match what
                // writeToParcel wrote.
                return LinkKey.valueOf(in.readString());
            }

            @Override
            public LinkKey[] newArray(int size) {
                return new LinkKey[size];
            }
        };
    }
    
    /**
     * EnumMap keeps entries in enum declaration order and rejects null keys on put. The static
     * block stores an address for each constant, but the map is public and mutable, so entries can
     * be changed at runtime.
     */
    public static final Map<LinkKey, String> urls = new EnumMap<LinkKey, String>(LinkKey.class);

    static {
        urls.put(LinkKey.EMAIL_SERVICE, "https://email.app.example/");
        urls.put(LinkKey.TRELLO_BOARD, "https://trello.com/b/AbCd1234/example-board");
        urls.put(LinkKey.PRIVACY_POLICY, "https://app.example/privacy");
        urls.put(LinkKey.FAQ, "https://app.example/faq");
        // Same page as FAQ, with a fragment pointing to a place within it.
        urls.put(LinkKey.RELIABLE_REMINDER, "https://app.example/faq#h.p_NpdSxR34YQaj");
        urls.put(LinkKey.TRANSLATIONS, "https://app.example/translations");

        urls.put(LinkKey.FACEBOOK_PAGE, "https://www.facebook.com/exampleapp");
        
        urls.put(LinkKey.RENVOVO_PLAY_STORE_PAGE, "https://play.google.com/store/apps/details?id=com.example.mainapp");

        
        urls.put(LinkKey.OTHER_APP_PLAY_STORE_PAGE, "https://play.google.com/store/apps/details?id=com.example.otherapp");
        urls.put(LinkKey.OTHER_APP2_PLAY_STORE_PAGE, "https://play.google.com/store/apps/details?id=com.example.otherapp2");

        /////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////    
        // Below links are service links.
        /////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
        
        urls.put(LinkKey.RENVOVO_CLOUD_STORAGE_UPLOAD_FILE_API, "https://cloud-storage.app.example:2083/upload_file");
        
        urls.put(LinkKey.RENVOVO_AFFILIATE, "https://affiliate.app.example/");
        urls.put(LinkKey.RENVOVO_AFFILIATE_SIGNUP_API, "https://affiliate.app.example/signup");
        urls.put(LinkKey.RENVOVO_AFFILIATE_CLAIM_API, "https://affiliate.app.example/claim");
        urls.put(LinkKey.RENVOVO_AFFILIATE_APP_ACCESS_API, "https://affiliate.app.example/app_access");
        
        urls.put(LinkKey.RENVOVO_NOTIFICATION_SIGNUP_API, "https://notification.app.example/signup");

        /////////////////////////////////////////////////////////
        // Below values are demo resource links. Demo images etc.
        /////////////////////////////////////////////////////////

        urls.put(LinkKey.DEMO_COLOR_PRESETS, "https://raw.githubusercontent.com/example-user/example-repo/master/drawable-nodpi/color_presets.png");
        // All demo entries share one base path and differ only in the image file name.
        urls.put(LinkKey.DEMO_COLOR_INPUT, "https://raw.githubusercontent.com/example-user/example-repo/master/drawable-nodpi/color_input.png");
        urls.put(LinkKey.DEMO_COLOR_CUSTOM, "https://raw.githubusercontent.com/example-user/example-repo/master/drawable-nodpi/color_custom.png");

        urls.put(LinkKey.DEMO_WHITE, "https://raw.githubusercontent.com/example-user/example-repo/master/drawable-nodpi/white.png");
        urls.put(LinkKey.DEMO_PURPLE, "https://raw.githubusercontent.com/example-user/example-repo/master/drawable-nodpi/purple.png");
        urls.put(LinkKey.DEMO_PURPLE_BLACK, "https://raw.githubusercontent.com/example-user/example-repo/master/drawable-nodpi/purple_black.png");

        urls.put(LinkKey.DEMO_YELLOW, "https://raw.githubusercontent.com/example-user/example-repo/master/drawable-nodpi/yellow.png");
        urls.put(LinkKey.DEMO_YELLOW_BLACK, "https://raw.githubusercontent.com/example-user/example-repo/master/drawable-nodpi/yellow_black.png");
        urls.put(LinkKey.DEMO_RED, "https://raw.githubusercontent.com/example-user/example-repo/master/drawable-nodpi/red.png");
        urls.put(LinkKey.DEMO_BLUE, "https://raw.githubusercontent.com/example-user/example-repo/master/drawable-nodpi/blue.png");
        urls.put(LinkKey.DEMO_GREEN, "https://raw.githubusercontent.com/example-user/example-repo/master/drawable-nodpi/green.png");
        urls.put(LinkKey.DEMO_PURE_DARK, "https://raw.githubusercontent.com/example-user/example-repo/master/drawable-nodpi/pure_dark.png");
        urls.put(LinkKey.DEMO_RECORDING_INPUT, "https://raw.githubusercontent.com/example-user/example-repo/master/drawable-nodpi/recording_input.png");
        urls.put(LinkKey.DEMO_RECORDING_NOTE, "https://raw.githubusercontent.com/example-user/example-repo/master/drawable-nodpi/recording_note.png");
        urls.put(LinkKey.DEMO_RECORDING_CHECKLIST, "https://raw.githubusercontent.com/example-user/example-repo/master/drawable-nodpi/recording_checklist.png");
        urls.put(LinkKey.DEMO_NOTE_LIST_ALL, "https://raw.githubusercontent.com/example-user/example-repo/master/drawable-nodpi/note_list_all.png");
        urls.put(LinkKey.DEMO_NOTE_LIST_REMINDER, "https://raw.githubusercontent.com/example-user/example-repo/master/drawable-nodpi/note_list_reminder.png");

        urls.put(LinkKey.DEMO_CALENDAR_DARK, "https://raw.githubusercontent.com/example-user/example-repo/master/drawable-nodpi/calendar_dark.png");
        urls.put(LinkKey.DEMO_CALENDAR_LIGHT, "https://raw.githubusercontent.com/example-user/example-repo/master/drawable-nodpi/calendar_light.png");
        urls.put(LinkKey.DEMO_STICK_ICON_6_ICON_PACKS, "https://raw.githubusercontent.com/example-user/example-repo/master/drawable-nodpi/stick_icon_6_icon_packs.png");
        urls.put(LinkKey.DEMO_STICK_ICON_STICK_TO_STATUS_BAR, "https://raw.githubusercontent.com/example-user/example-repo/master/drawable-nodpi/stick_icon_stick_to_status_bar.png");
        urls.put(LinkKey.DEMO_MULTI_SYNC, "https://raw.githubusercontent.com/example-user/example-repo/master/drawable-nodpi/multi_sync.png");
        urls.put(LinkKey.DEMO_UNDO_AND_REDO_NOTE, "https://raw.githubusercontent.com/example-user/example-repo/master/drawable-nodpi/undo_and_redo.png");
        urls.put(LinkKey.DEMO_UNDO_AND_REDO_TODO_LIST, "https://raw.githubusercontent.com/example-user/example-repo/master/drawable-nodpi/undo_and_redo_todo_list.png");
        urls.put(LinkKey.DEMO_SEARCH_IN_A_NOTE, "https://raw.githubusercontent.com/example-user/example-repo/master/drawable-nodpi/search_in_a_note.png");
        urls.put(LinkKey.DEMO_SEARCH_IN_A_TODO_LIST, "https://raw.githubusercontent.com/example-user/example-repo/master/drawable-nodpi/search_in_a_todo_list.png");
        urls.put(LinkKey.DEMO_ALL_DAY_REMINDER, "https://raw.githubusercontent.com/example-user/example-repo/master/drawable-nodpi/all_day_reminder.png");
    }
    
    // Fetch the URL and return the result as a String.
    // Return null if fail.
    public static String fetchWithParams(String url, Map<String, String> params) {
        url = url.trim();

        if (!url.endsWith("?")) {
            url = url + "?";
        }

        // size counts the entries still to be written, so "&" goes after every pair except the
        // last: with two entries it drops to 1 after the first pair ("&" added) and to 0 after the
        // second (none). A null params map throws NullPointerException here.
        int size = params.size();
        
        for (Map.Entry<String, String> entry : params.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            
            // URLEncoder applies form encoding: spaces become "+" and reserved characters such as
            // "&" and "=" become percent escapes, so they cannot split pairs. A null key or value
            // throws NullPointerException, which is not caught and leaves the method before any
            // connection opens. If the UTF-8 encoding throws, the raw text is kept.
            try {
                key = URLEncoder.encode(key, "UTF-8");
            } catch (UnsupportedEncodingException ex) {                
            }
            
            try {
                value = URLEncoder.encode(value, "UTF-8");
            } catch (UnsupportedEncodingException ex) {
            }            
        
            url = url + key + "=" + value;
            size = size - 1;
            
            if (size > 0) {
                url = url + "&";
            }
        }
        
        HttpURLConnection conn = null;
        BufferedReader rd = null;
        try {
            URL urlObj = new URL(url);

            conn = (HttpURLConnection) urlObj.openConnection();
            // The timeout is 10240 milliseconds and covers only connection setup, not reading the
            // body.
            conn.setConnectTimeout(10 * 1024);
            conn.setRequestMethod("GET");
            // getResponseCode sends the request. Any status other than exactly 200, including
            // other 2xx codes, returns null, and the finally block still disconnects.
            int responseCode = conn.getResponseCode();
            if (responseCode != 200) {
                return null;
            }

            StringBuilder input = new StringBuilder();
            // InputStreamReader without a charset decodes the body with the platform default.
            rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));

            String crlf = System.getProperty("line.separator");
            // In case above code failed.
            if (crlf == null) {
                crlf = "\n";
            }        
            String line;

            // readLine strips each line ending, whether "\n", "\r" or "\r\n", and the loop adds
            // the system separator back after every line.
            while ((line = rd.readLine()) != null) {
                input.append(line).append(crlf);
            }

            // Cutting the last separator removes the one added after the final line. Example: body
            // "a\nb\n" reads as "a" and "b", builds "a\nb\n" with a "\n" separator, and returns
            // "a\nb". An empty body has length 0, so max keeps the end at 0 and the result is an
            // empty string.
            return input.substring(0, Math.max(0, input.length() - crlf.length()));
            
        } catch (Exception exp) {
            // Any failure from URL parsing, connecting or reading lands here and falls through to
            // the final return null.
            exp.getMessage();
        } finally {
            // Runs on every exit from the try, including the early null return. The reader is
            // still null if the failure came before it was created, and conn is null only if
            // openConnection did not complete.
            AppUtils.closeQuietly(rd);
            if (conn != null) {
                conn.disconnect();
            }
        }
        return null;
    }
    
    /**
     * Returns null for a null key or for one with no entry in urls.
     */
    public static String getUrl(LinkKey key) {
        return urls.get(key);
    }

    // Prefixes the key before handing it to the decoder.
    public static String lookupKey(String key) {
        // Returns the Crypto result unchanged. The same fixed prefix goes before every key, and
        // string concatenation turns a null key into the text "null" after it.
        return Crypto.decodeObfuscated("#X(0" + key);
    }
}
