/*
 * Stand-in for JSR-135's RecordControl, which MicroEmulator 2.0.4 lacks: the members the MIDlet
 * calls.
 */
package javax.microedition.media.control;

import java.io.IOException;
import java.io.OutputStream;

import javax.microedition.media.Control;

public interface RecordControl extends Control {

    void setRecordStream(OutputStream stream);

    void startRecord();

    void stopRecord();

    /**
     * Writes what was recorded to the record stream.
     */
    void commit() throws IOException;
}
