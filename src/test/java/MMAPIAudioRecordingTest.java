/*
 * Drives the audio recording MIDlet in MicroEmulator's headless host and checks the text on its
 * form after each command. Every test shares one running MIDlet, so the name-sorted order matters:
 * Start, Play with nothing recorded, Record with no microphone, a real take played twice, then
 * Exit. Commands are found by label on the current screen and fired through DisplayAccess, as a
 * user's press would be. The system properties "microphone" and "speaker" name the files that the
 * media Manager opens as those devices.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.midlet.MIDlet;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

/**
 * Presses the MIDlet's commands in MicroEmulator's headless host; Exit comes last.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MMAPIAudioRecordingTest {

    /**
     * Set once before the first test; the display helpers all reach the screen through this
     * MIDlet.
     */
    private static MIDlet midlet;

    @BeforeClass
    public static void startMIDlet() throws InterruptedException {
        // Set before launching so that AWT runs without a screen.
        System.setProperty("java.awt.headless", "true");
        Headless.main(new String[] {"--appclassloader", "system", "MMAPIAudioRecording_JavaME"});
        midlet = MIDletBridge.getCurrentMIDlet();
        // Polls for up to ten seconds (100 × 100 ms) for the first screen, without failing on
        // timeout; test1Start then reports it.
        for (int i = 0; i < 100 && display().getCurrent() == null; i++) {
            Thread.sleep(100);
        }
    }

    private static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
    }

    /**
     * Yields null when no command on the current screen carries the label.
     */
    private static Command command(String label) {
        Vector commands = display().getCurrentUI().getCommandsUI();
        for (int i = 0; i < commands.size(); i++) {
            Command command = ((CommandUI) commands.elementAt(i)).getCommand();
            if (command.getLabel().equals(label)) {
                return command;
            }
        }
        return null;
    }

    private static void press(String label) {
        display().commandAction(command(label), display().getCurrent());
    }

    private static String text() {
        // Expects a Form whose items are all StringItems, each ended by a newline; a single item
        // reading "Press Record to record the voice" gives that text plus "\n".
        Form form = (Form) display().getCurrent();
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < form.size(); i++) {
            text.append(((StringItem) form.get(i)).getText()).append('\n');
        }
        return text.toString();
    }

    /**
     * Waits up to ten seconds for the form's text to hold part.
     */
    private static String await(String part) throws InterruptedException {
        // The text is returned even after a timeout, so the caller's assertion shows what the form
        // held.
        for (int i = 0; i < 100 && text().indexOf(part) < 0; i++) {
            Thread.sleep(100);
        }
        return text();
    }

    @Test
    public void test1Start() {
        assertEquals("Audio Recording", display().getCurrent().getTitle());
        assertEquals("Press Record to record the voice\n", text());
        assertNotNull(command("Exit"));
        assertNotNull(command("Record"));
        assertNotNull(command("Play"));
    }

    @Test
    public void test2PlayBeforeRecordShowsTheException() throws Exception {
        // Nothing has been recorded yet, so the MIDlet reports a NullPointerException.
        press("Play");
        assertTrue(await("::>>").startsWith(
                "Press Record to record the voice\nException::>>java.lang.NullPointerException"));
    }

    @Test
    public void test3RecordWithoutMicrophoneShowsMediaException() throws Exception {
        // With no "microphone" property, Manager refuses the capture player with a MediaException.
        System.clearProperty("microphone");
        press("Record");
        assertTrue(await("MediaException::>>").startsWith("Recording...\nMediaException::>>"));
    }

    @Test
    public void test4RecordThenPlay() throws Exception {
        File microphone = File.createTempFile("voice", ".amr");
        // The speaker file is the microphone's path with ".played" appended.
        File speaker = new File(microphone.getPath() + ".played");
        microphone.deleteOnExit();
        speaker.deleteOnExit();
        byte[] voice = "#!AMR\n voice".getBytes("US-ASCII");
        Files.write(microphone.toPath(), voice);
        System.setProperty("microphone", microphone.getPath());
        System.setProperty("speaker", speaker.getPath());

        press("Record");
        assertEquals("Press Play to listen recorded voice\n", await("Press Play"));
        /* Each playback frees the speaker for the next. */
        for (int play = 0; play < 2; play++) {
            // Deleting it makes the length wait below see only this playback's bytes; the second
            // pass works only if the first player gave up the speaker.
            speaker.delete();
            press("Play");
            for (int i = 0; i < 100 && speaker.length() < voice.length; i++) {
                Thread.sleep(100);
            }
            assertEquals("Press Play to listen recorded voice\n", text());
            assertArrayEquals(voice, Files.readAllBytes(speaker.toPath()));
        }
    }

    @Test
    public void test5Exit() throws Exception {
        press("Exit");
        // Waits until the bridge no longer reports this MIDlet as current.
        for (int i = 0; i < 100 && MIDletBridge.getCurrentMIDlet() == midlet; i++) {
            Thread.sleep(100);
        }
        assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
    }
}
