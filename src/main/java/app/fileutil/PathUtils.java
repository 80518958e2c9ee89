/*
 * Returns the extension of a file name or path, treating both slash characters as separators. When
 * the platform separator is a backslash, it also rejects a colon in the final name segment.
 */
package app.fileutil;

import java.io.File;
import java.util.regex.Pattern;

public class PathUtils {

    public static final char SEPARATOR_CHAR;

    /**
     * Holds whichever of '/' and '\' the platform does not use.
     */
    public static char ALTERNATE_SEPARATOR;

    static {
        Character.toString('.');
        SEPARATOR_CHAR = File.separatorChar;
        if (SEPARATOR_CHAR == '\\') {
            ALTERNATE_SEPARATOR = '/';
        } else {
            ALTERNATE_SEPARATOR = '\\';
        }

        Pattern.compile(
                "^(\\d{1,3})\\.(\\d{1,3})\\.(\\d{1,3})\\.(\\d{1,3})$");
        Pattern.compile("^[a-zA-Z0-9][a-zA-Z0-9-]*$");
    }

    public static String getExtension(String filename) {
        if (filename == null) {
            return null;
        }
        if (SEPARATOR_CHAR == '\\') {

            int ntfsSeparatorIndex = filename.lastIndexOf(SEPARATOR_CHAR);
            int ntfsAlternateIndex = filename.lastIndexOf(ALTERNATE_SEPARATOR);
            int ntfsFileIndex;
            // The final segment starts one past the later separator, or at 0 if there is none:
            // C:\a/b.txt gives max(2, 4) + 1 = 5, so the drive colon at 1 is allowed.
            if (ntfsSeparatorIndex == -1) {
                if (ntfsAlternateIndex == -1) {
                    ntfsFileIndex = 0;
                } else {
                    ntfsFileIndex = ntfsAlternateIndex + 1;
                }
            } else {
                if (ntfsAlternateIndex == -1) {
                    ntfsFileIndex = ntfsSeparatorIndex + 1;
                } else {
                    ntfsFileIndex = Math.max(ntfsSeparatorIndex, ntfsAlternateIndex) + 1;
                }
            }
            if (filename.indexOf(':', ntfsFileIndex) != -1) {
                throw new IllegalArgumentException("NTFS ADS separator (':') in file name is forbidden.");
            }
        }

        int index = filename.lastIndexOf('.');
        // A dot before the last separator belongs to a directory: dir.v2/readme has its dot at 3
        // and its slash at 6, so there is no extension.
        if (Math.max(filename.lastIndexOf('/'), filename.lastIndexOf('\\')) > index) {
            index = -1;
        }

        // A trailing dot, as in "file.", yields an empty string, not null.
        if (index == -1) {
            return "";
        } else {
            return filename.substring(index + 1);
        }
    }

}
