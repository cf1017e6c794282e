/*
 * Tests the text-input box that DialogUtils.showInputBox raises from a background thread. Each
 * case opens the box from a worker thread and drains the main looper so the dialog appears. It
 * then drives the buttons, the keyboard action or the text, and checks the answer left in the
 * static DialogUtils.pendingResult or the speech output. The dialog field holds the latest box
 * between open and click, so click must follow an open.
 */
package com.valtavel.zerohourassault;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.io.File;
import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class DialogUtilsTest {

    private Activity activity;
    private AlertDialog dialog;

    @Before
    public void setUp() {
        // setup() runs the activity through to resumed, so a dialog has a live window to attach
        // to.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    // Opens a box from the game's own thread, then lets the UI thread show it.
    private EditText open(String defaultText) throws InterruptedException {
        Thread game = new Thread(() -> DialogUtils.showInputBox(activity, "Name", "Who are you?", defaultText));
        game.start();
        game.join();
        // join only proves showInputBox returned; idling runs the work it queued for the main
        // thread, without which getLatestAlertDialog would find no new box.
        shadowOf(Looper.getMainLooper()).idle();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The cast assumes the box's custom view is the EditText itself, not a layout holding it.
        return (EditText) shadowOf(dialog).getView();
    }

    private void click(int button) {
        dialog.getButton(button).performClick();
        // Idling lets anything the click posted run before the test reads pendingResult.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void okOrDoneReturnsTheTypedText() throws Exception {
        EditText edit = open("Ann");
        assertEquals("Name", shadowOf(dialog).getTitle().toString());
        assertEquals("Who are you?", shadowOf(dialog).getMessage().toString());
        assertEquals("Ann", edit.getText().toString());
        // Selection start 3 equals the length of "Ann", so the cursor sits after the default text.
        assertEquals(3, edit.getSelectionStart());
        // "\0" is the value while the box is still open, before any answer is chosen.
        assertEquals("\0", DialogUtils.pendingResult);
        edit.append("ie");
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Annie", DialogUtils.pendingResult);

        // A null default text gives an empty field.
        edit = open(null);
        assertEquals("", edit.getText().toString());
        edit.append("Bo");
        // The keyboard's Done action must finish the box with the typed text just as OK does.
        edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Bo", DialogUtils.pendingResult);
    }

    @Test
    public void cancelOrBackReturnsFF() throws Exception {
        open("x");
        click(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("\u00ff", DialogUtils.pendingResult);

        open("x");
        // cancel() is the path Back takes; it must leave the same value as the Cancel button.
        dialog.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("\u00ff", DialogUtils.pendingResult);
    }

    @Test
    public void nullArgumentsThrowOnTheCallersThread() {
        // Each null must throw at once on the test thread, so arguments are checked before any
        // work goes to the UI thread.
        assertThrows(NullPointerException.class, () -> DialogUtils.showInputBox(null, "c", "p", ""));
        assertThrows(NullPointerException.class, () -> DialogUtils.showInputBox(activity, null, "p", ""));
        assertThrows(NullPointerException.class, () -> DialogUtils.showInputBox(activity, "c", null, ""));
    }

    @Test
    public void typingIsSpokenOnlyWithSpeakcharsAfterTheEngineIsReady() throws Exception {
        File speakchars = new File(activity.getFilesDir(), "app/speakchars");
        speakchars.getParentFile().mkdirs();
        // An empty file is enough; only its presence turns spoken typing on.
        speakchars.createNewFile();
        EditText edit = open("");
        // DialogUtils keeps one engine for every box; the test plays its init callback.
        Field engine = DialogUtils.class.getDeclaredField("mTextToSpeech");
        engine.setAccessible(true);
        ShadowTextToSpeech tts = shadowOf((TextToSpeech) engine.get(null));
        edit.append("a");
        // Until onInit reports SUCCESS nothing is spoken, even with speakchars present.
        assertNull(tts.getLastSpokenText());

        tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        edit.append("b");
        assertEquals("b", tts.getLastSpokenText());
        edit.append("@");
        // '@' is spoken as the word "At", not as the raw symbol.
        assertEquals("At", tts.getLastSpokenText());
        edit.getText().delete(2, 3);
        // Deleting index 2 to 3 of "ab@" removes the '@', which is spoken again followed by
        // "deleted".
        assertEquals("At deleted", tts.getLastSpokenText());

        speakchars.delete();
        edit = open("");
        edit.append("c");
        // With speakchars gone, typing in the new box is silent, so the last spoken text is still
        // the earlier one.
        assertEquals("At deleted", tts.getLastSpokenText());
    }
}
