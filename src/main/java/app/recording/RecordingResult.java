/*
 * Holds a recorded file and a long size, both fixed at construction.
 */
package app.recording;

import java.io.File;

public class RecordingResult
{
    public final File file;
    public final long size;

    public RecordingResult(File file, long size)
    {
        this.file = file;
        this.size = size;
    }
}
