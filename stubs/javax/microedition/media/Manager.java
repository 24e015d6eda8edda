/*
 * Stand-in for JSR-135's Manager, in place of MicroEmulator 2.0.4's, whose createPlayer gives no
 * capture player and no AMR player. This machine has no microphone and no speaker: the system
 * properties "microphone" and "speaker" name the files that stand in for them.
 */
package javax.microedition.media;

import java.io.IOException;
import java.io.InputStream;

/**
 * Creates the MIDlet's players.
 */
public final class Manager {

    /**
     * Gives a capture player for "capture://audio"; its microphone is the file named by the
     * system property "microphone".
     */
    public static Player createPlayer(String locator) throws IOException, MediaException {
        if (!"capture://audio".equals(locator)) {
            throw new MediaException("Unsupported locator: " + locator);
        }
        return new StandInPlayer(device("microphone"), null, null);
    }

    /**
     * Gives a player of the given content type for the stream; its speaker is the file named by
     * the system property "speaker".
     */
    public static Player createPlayer(InputStream stream, String type) throws IOException, MediaException {
        return new StandInPlayer(device("speaker"), stream, type);
    }

    /**
     * The file that stands in for the named device, as on a phone without it when none is set.
     */
    private static String device(String name) throws MediaException {
        String file = System.getProperty(name);
        if (file == null) {
            throw new MediaException("No " + name + " on this device");
        }
        return file;
    }
}
