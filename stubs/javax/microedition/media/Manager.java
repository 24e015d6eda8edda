/*
 * Stand-in for JSR-135's Manager, in place of MicroEmulator 2.0.4's, which gives no capture and no
 * AMR player. The system properties "microphone" and "speaker" name the files that stand in for
 * those devices.
 */
package javax.microedition.media;

import java.io.IOException;
import java.io.InputStream;

public final class Manager {

    public static Player createPlayer(String locator) throws IOException, MediaException {
        if (!"capture://audio".equals(locator)) {
            throw new MediaException("Unsupported locator: " + locator);
        }
        return new StandInPlayer(device("microphone"), null, null);
    }

    public static Player createPlayer(InputStream stream, String type) throws IOException, MediaException {
        return new StandInPlayer(device("speaker"), stream, type);
    }

    /**
     * The file of the named device; with none set, the phone has no such device.
     */
    private static String device(String name) throws MediaException {
        String file = System.getProperty(name);
        if (file == null) {
            throw new MediaException("No " + name + " on this device");
        }
        return file;
    }
}
