import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.RecordControl;
import javax.microedition.media.control.VolumeControl;
import javax.microedition.midlet.MIDlet;

/**
 * JavaME sample for audio recording using MMAPI API. 
 */
public class MMAPIAudioRecording_JavaME extends MIDlet implements CommandListener {

    private final Command cmdExit = new Command("Exit", Command.EXIT, 1);
    private final Command cmdRecordVoice = new Command("Record", Command.ITEM, 1);
    private final Command cmdPlay = new Command("Play", Command.ITEM, 2);
    private final String sRecord = "Press Record to record the voice";
    private final String sVoice = "Press Play to listen recorded voice";
    private final String sVoiceRecording = "Recording...";
    /**
     * The playback player is told the recorded bytes are of this type.
     */
    private final String sMediaType = "audio/amr";
    /**
     * Recording length in milliseconds.
     */
    private final long delay = 3000;
    private Display display = null;
    private Form form = null;
    private byte[] bVoiceArray = null;

    public MMAPIAudioRecording_JavaME() {
        super();
        display = Display.getDisplay(this);

        form = new Form("Audio Recording");
        form.append(sRecord);
        form.addCommand(cmdExit);
        form.addCommand(cmdRecordVoice);
        form.addCommand(cmdPlay);
        form.setCommandListener(this);
    }

    public void startApp() {
        display.setCurrent(form);
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
        // Tells the application manager the MIDlet has ended; it is reached from the Exit command.
        notifyDestroyed();
    }

    /**
     * Using MMAPI API for Recording Audio
     */
    private void recordAudio() {
        // Recording runs on its own thread because it sleeps for the whole take, and blocking here
        // would stall the thread that delivers commandAction, so no other command would be handled
        // meanwhile.
        Thread recordThread = new Thread(new Runnable() {

            public void run() {
                form.deleteAll();
                form.append(sVoiceRecording);
                Player player = null;
                try {
                    /* Create audio player as capturing device. */
                    player = Manager.createPlayer("capture://audio");

                    /* Realize the audio recording player.*/
                    player.realize();

                    /* Get the record control of the player. */
                    RecordControl rc = (RecordControl) player.getControl("RecordControl");

                    /* Prefetch the player before recording. */
                    player.prefetch();

                    /* To allow direct access of recorded data, using ByteArrayOutputStream. */
                    ByteArrayOutputStream byteArrayOut = new ByteArrayOutputStream();

                    /* Set the record stream parameter of RecordControl object. */
                    rc.setRecordStream(byteArrayOut);

                    /* Start recording the byte data to the associated ByteArrayOutputStream. */
                    rc.startRecord();

                    /* Leaving the recording player recording for "delay" milliseconds. */
                    player.start();
                    // The take lasts delay milliseconds, so 3000 gives about three seconds of
                    // audio.
                    Thread.sleep(delay);

                    /* Close the recording process. */
                    rc.stopRecord();
                    // commit() finishes writing the recorded data into byteArrayOut, so the array
                    // is only read after both stopRecord() and commit().
                    rc.commit();

                    /* Store the recoded byte array to an internal byte array variable */
                    bVoiceArray = byteArrayOut.toByteArray();

                    /* Free the resources. */
                    byteArrayOut.close();
                    player.close();
                    // Replaces the "Recording..." text only after the bytes are stored, so Play is
                    // suggested only once data exists.
                    form.deleteAll();
                    form.append(sVoice);
                } catch (IOException ex) {
                    // On failure the "Recording..." text stays on the form and the error is
                    // appended below it.
                    form.append("IOException::>>" + ex);
                    ex.printStackTrace();
                } catch (MediaException ex) {
                    form.append("MediaException::>>" + ex);
                    ex.printStackTrace();
                } catch (Exception ex) {
                    form.append("Exception::>>" + ex);
                    ex.printStackTrace();
                } finally {
                    /* A failed take frees the microphone too. */
                    if (player != null) {
                        player.close();
                    }
                }
            }
        });

        recordThread.start();
    }

    /**
     * Using MMAPI API for playing Recorded Audio 
     */
    private void playRecording() {
        Thread playThread = new Thread(new Runnable() {

            public void run() {
                Player player = null;
                // If Play is pressed before any recording has completed, bVoiceArray is still
                // null, and the resulting exception is shown by the last catch block.
                try {
                    /* Converting byte array into InputStream. */
                    ByteArrayInputStream byteArrayInput = new ByteArrayInputStream(bVoiceArray);

                    /* Create player to play back byte array (Recored byte array). */
                    player = Manager.createPlayer(byteArrayInput, sMediaType);

                    /* Realize the player for playing back the recorded voice. */
                    player.realize();

                    /* Prefetch the player before playing. */
                    player.prefetch();

                    /* Set volume to full. */
                    VolumeControl vo = (VolumeControl) player.getControl("VolumeControl");
                    // VolumeControl levels run from 0 to 100, so 100 is the loudest setting.
                    vo.setLevel(100);

                    /* Close the player once the voice has played out or failed. */
                    player.addPlayerListener(new PlayerListener() {

                        public void playerUpdate(Player p, String event, Object data) {
                            if (END_OF_MEDIA.equals(event) || ERROR.equals(event)) {
                                p.close();
                            }
                        }
                    });

                    /* Start playing recorded voice. */
                    player.start();

                    /* Free the resources. */
                    byteArrayInput.close();
                } catch (IOException ex) {
                    form.append("IOException::>>" + ex);
                    ex.printStackTrace();
                } catch (MediaException ex) {
                    form.append("MediaException::>>" + ex);
                    ex.printStackTrace();
                } catch (Exception ex) {
                    form.append("Exception::>>" + ex);
                    ex.printStackTrace();
                } finally {
                    /* A player that is not playing is closed here. */
                    if (player != null && player.getState() != Player.STARTED) {
                        player.close();
                    }
                }
            }
        });

        playThread.start();
    }

    public void commandAction(Command cmd, Displayable dis) {
        if (cmd.equals(cmdExit)) {
            destroyApp(true);
        } else if (cmd.equals(cmdRecordVoice)) {
            recordAudio();
        } else if (cmd.equals(cmdPlay)) {
            playRecording();
        }
    }
}
