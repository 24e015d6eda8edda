/*
 * Stand-in for JSR-135's capture and playback players, which MicroEmulator 2.0.4 lacks. This
 * machine has no microphone, no speaker and no AMR codec: files stand in for the devices and the
 * bytes pass through as they are. The emulator's BasicPlayer keeps the state and the listeners.
 */
package javax.microedition.media;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.media.control.RecordControl;
import javax.microedition.media.control.VolumeControl;

import org.microemu.midp.media.BasicPlayer;

/**
 * A capture player, whose microphone is a file, or a playback player, whose speaker is a file.
 */
class StandInPlayer extends BasicPlayer implements RecordControl, VolumeControl {

    /**
     * The file that stands in for the microphone or the speaker.
     */
    private final String device;
    /**
     * What a playback player plays; null for a capture player.
     */
    private final InputStream playStream;
    private final String contentType;
    private OutputStream recordStream = null;
    private int level = 100;
    private boolean muted = false;

    StandInPlayer(String device, InputStream playStream, String contentType) {
        this.device = device;
        this.playStream = playStream;
        this.contentType = contentType;
    }

    public void realize() {
        setState(REALIZED);
    }

    public void prefetch() {
        setState(PREFETCHED);
    }

    /**
     * A playback player writes the whole stream it was given to the speaker.
     */
    public synchronized void start() throws MediaException {
        if (playStream != null) {
            try {
                OutputStream speaker = new FileOutputStream(device);
                try {
                    copy(playStream, speaker);
                } finally {
                    speaker.close();
                }
            } catch (IOException ex) {
                throw new MediaException(ex.toString());
            }
        }
        super.start();
    }

    public void close() {
        setState(CLOSED);
    }

    public String getContentType() {
        return contentType;
    }

    public Control[] getControls() {
        return new Control[] {this};
    }

    /**
     * A capture player has a RecordControl, and both kinds have a VolumeControl.
     */
    public Control getControl(String controlType) {
        if ("VolumeControl".equals(controlType)
                || ("RecordControl".equals(controlType) && playStream == null)) {
            return this;
        }
        return null;
    }

    public void setRecordStream(OutputStream stream) {
        recordStream = stream;
    }

    /* The microphone file is what the microphone hears during the take. */
    public void startRecord() {
    }

    public void stopRecord() {
    }

    /**
     * Writes what the microphone heard, the microphone file's bytes, to the record stream.
     */
    public void commit() throws IOException {
        InputStream microphone = new FileInputStream(device);
        try {
            copy(microphone, recordStream);
        } finally {
            microphone.close();
        }
    }

    /**
     * Keeps the level within 0 to 100 and returns it.
     */
    public int setLevel(int level) {
        this.level = Math.max(0, Math.min(100, level));
        return this.level;
    }

    public int getLevel() {
        return level;
    }

    public void setMute(boolean mute) {
        muted = mute;
    }

    public boolean isMuted() {
        return muted;
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }
}
