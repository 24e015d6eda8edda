/*
 * Stand-in for JSR-135's capture and playback players, which MicroEmulator 2.0.4 lacks. Files
 * stand in for the microphone and the speaker, and the bytes pass through without a codec.
 */
package javax.microedition.media;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.media.control.RecordControl;
import javax.microedition.media.control.VolumeControl;

import org.microemu.midp.media.BasicPlayer;

/**
 * A capture player, or a playback player when it has a stream to play.
 */
class StandInPlayer extends BasicPlayer implements RecordControl, VolumeControl {

    private final String device;
    private final InputStream playStream;
    private final String contentType;
    private OutputStream recordStream = null;
    private int level = 100;
    private boolean muted = false;
    /**
     * The devices of prefetched players: a device serves one player at a time.
     */
    private static final Vector held = new Vector();

    StandInPlayer(String device, InputStream playStream, String contentType) {
        this.device = device;
        this.playStream = playStream;
        this.contentType = contentType;
    }

    public void realize() {
        setState(REALIZED);
    }

    public void prefetch() throws MediaException {
        synchronized (held) {
            if (getState() < PREFETCHED) {
                if (held.contains(device)) {
                    throw new MediaException(device + " is in use");
                }
                held.addElement(device);
            }
        }
        setState(PREFETCHED);
    }

    /**
     * A playback player writes its whole stream to the speaker, and its media ends.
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
            Enumeration listeners = getListenersVector().elements();
            while (listeners.hasMoreElements()) {
                PlayerListener listener = (PlayerListener) listeners.nextElement();
                listener.playerUpdate(this, PlayerListener.END_OF_MEDIA, null);
            }
        } else {
            super.start();
        }
    }

    public void close() {
        if (getState() >= PREFETCHED) {
            held.removeElement(device);
        }
        setState(CLOSED);
    }

    public String getContentType() {
        return contentType;
    }

    public Control[] getControls() {
        return new Control[] {this};
    }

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

    public void commit() throws IOException {
        InputStream microphone = new FileInputStream(device);
        try {
            copy(microphone, recordStream);
        } finally {
            microphone.close();
        }
    }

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
