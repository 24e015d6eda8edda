/*
 * Stand-in for JSR-135's RecordControl, which MicroEmulator 2.0.4 lacks: only the members the
 * MIDlet calls. StandInPlayer implements it.
 */
package javax.microedition.media.control;

import java.io.IOException;
import java.io.OutputStream;

import javax.microedition.media.Control;

/**
 * Records what a capture player hears into a stream.
 */
public interface RecordControl extends Control {

    /**
     * Sets the stream that commit() writes the recording to.
     */
    void setRecordStream(OutputStream stream);

    void startRecord();

    void stopRecord();

    /**
     * Writes what was recorded to the record stream.
     */
    void commit() throws IOException;
}
