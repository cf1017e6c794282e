/*
 * Shows a modal text-input dialog on the UI thread and publishes the outcome through the static
 * pendingResult field, which is reset before the dialog is built and then overwritten when the
 * user confirms or cancels. A single TextToSpeech engine is shared across calls; if a speakchars
 * file exists, a text watcher announces each typed or deleted piece of text through inputBoxSpeak
 * and speak. Speech stays silent until the engine reports successful initialisation.
 */
package com.valtavel.zerohourassault;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.speech.tts.TextToSpeech;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import java.io.File;
import java.util.Objects;

public final class DialogUtils {

    //String value of the input box result.
    //Using volatile here as this value accessed from other thread which otherwise might get stale value.
    public static volatile String pendingResult = "\0";

    private static TextToSpeech mTextToSpeech = null;
    private static boolean mTTSInitDone = false;

    /**
     * Can be called from any thread: the null checks and reset run on the caller's thread, and all
     * view work is posted to the UI thread with runOnUiThread. defaultText may be null and then
     * starts the box empty.
     */
    public static void showInputBox(Activity activity, String caption, String prompt, String defaultText) {
        Objects.requireNonNull(activity, "activity cannot be null");
        Objects.requireNonNull(caption, "caption cannot be null");
        Objects.requireNonNull(prompt, "prompt cannot be null");

        //Set value as "\0" to indicate no result yet.
        pendingResult = "\0";

        if(mTextToSpeech == null){
            //Only created the first time; speak() checks that initialisation has finished.
            mTextToSpeech = new TextToSpeech(activity.getApplicationContext(), status -> {
                if (status == TextToSpeech.SUCCESS) {
                    mTTSInitDone = true;
                }
            });
        }

        activity.runOnUiThread(() -> {
            final EditText edit = new EditText(activity);
            edit.setSingleLine(true);
            // Caps the input at 100000 characters.
            edit.setFilters(new InputFilter[] {new InputFilter.LengthFilter(100000)});
            edit.setText(defaultText != null ? defaultText: "");
            // Places the cursor after the default text so typing appends to it.
            edit.setSelection(edit.getText().length());

            //Shows Done instead of return on the soft keyboard.
            edit.setImeOptions(EditorInfo.IME_ACTION_DONE);

            // Speaking characters is switched on only by the presence of this file under the app's
            // files directory plus "/app".
            File speakchars = new File(activity.getFilesDir().getAbsolutePath() + "/app", "speakchars");
            if (speakchars.exists()) {
                //Speak characters as they are typed or deleted.
                edit.addTextChangedListener(new TextWatcher() {
                    private String beforeText = "";

                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        // A snapshot is kept because deleted characters are no longer in s when
                        // onTextChanged runs.
                        beforeText = s.toString();
                    }

                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        String str = s.toString();
                        // Typing "." after "ab" gives start=2, before=0, count=1, so
                        // substring(2,3) is "." and "Dot" is spoken. Replacements where before
                        // equals count say nothing.
                        if(count > before){
                            //New text has been added.
                            int end = (start + count) > str.length() ? str.length() : (start + count);
                            String textAdded = str.substring(start, end);
                            DialogUtils.speak(inputBoxSpeak(textAdded));
                        }else if(before > count){
                            // Deleting the last character of "abc" gives start=2, before=1,
                            // count=0, so beforeText.substring(2,3) is "c" and "c deleted" is
                            // spoken.
                            if(beforeText.length() > str.length()){
                                //Some text has been deleted.
                                int end = (start + before) > beforeText.length() ? beforeText.length() : (start + before);
                                String deletedText = beforeText.substring(start, end);
                                DialogUtils.speak( inputBoxSpeak(deletedText) + " deleted");
                            }
                        }
                    }

                    public void afterTextChanged(Editable editable) {
                    }
                });
            }

            AlertDialog dialog = new AlertDialog.Builder(activity)
                    .setTitle(caption)
                    .setMessage(prompt)
                    .setView(edit)
                    .setCancelable(true)
                    .setOnCancelListener(cancelledDialog -> pendingResult = "\u00ff")
                    .setPositiveButton("OK", (okDialog, which) -> pendingResult = edit.getText().toString())
                    .setNegativeButton("Cancel", (cancelDialog, which) -> pendingResult = "\u00ff")
                    .create();

            //Allow the Done action to press the OK button.
            edit.setOnEditorActionListener((v, actionId, event) -> {
                if(actionId == EditorInfo.IME_ACTION_DONE){
                    // The null check guards the case where the dialog has no positive button to
                    // click.
                    Button okButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                    if(okButton != null)
                        okButton.performClick();
                    // Returning true consumes the Done action, so the IME does not handle it
                    // further.
                    return true;
                }
                return false;
            });

            // With this, only OK, Cancel or back can close the dialog and set a result.
            dialog.setCanceledOnTouchOutside(false);

            //Bring up soft keyboard.
            dialog.setOnShowListener(shownDialog -> {
                edit.requestFocus();
                // The keyboard request waits 100 ms after focus is requested, and is skipped if
                // the input service is unavailable.
                edit.postDelayed(() -> {
                    InputMethodManager imm =
                            (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.showSoftInput(edit, InputMethodManager.SHOW_IMPLICIT);
                    }
                }, 100);
            });
            dialog.show();
        });
    }

    //Converts a character into a string to speak
    private static String inputBoxSpeak(String text2speak) {
        // Only exact single-character matches are renamed; multi-character input, such as pasted
        // text, falls through unchanged.
        if (text2speak.equals(" "))
            return "Space";
        if (text2speak.equals("-"))
            return "Dash";
        if (text2speak.equals("."))
            return "Dot";
        if (text2speak.equals(","))
            return "Comma";
        if (text2speak.equals("@"))
            return "At";
        if (text2speak.equals(">"))
            return "Greater";
        if (text2speak.equals(";"))
            return "Semicolon";
        if (text2speak.equals(":"))
            return "Colon";
        if (text2speak.equals("\t"))
            return "Tab";
        if (text2speak.equals("'"))
            return "Apostrophe";
        if (text2speak.equals("<"))
            return "Less";
        if (text2speak.equals("_"))
            return "Underline";
        if (text2speak.equals("+"))
            return "Plus";
        if (text2speak.equals("="))
            return "Equals";
        if (text2speak.equals("!"))
            return "Exclamation Mark";
        if (text2speak.equals("\""))
            return "Quote";
        if (text2speak.equals("\\"))
            return "Backslash";
        if (text2speak.equals("/"))
            return "Slash";
        if (text2speak.equals("\u00a3"))
            return "Pounds";
        if (text2speak.equals("$"))
            return "Dollar";
        if (text2speak.equals("%"))
            return "Percent";
        if (text2speak.equals("^"))
            return "Carret";
        if (text2speak.equals("&"))
            return "And";
        if (text2speak.equals("*"))
            return "Star";
        if (text2speak.equals("("))
            return "Left Parenthesis";
        if (text2speak.equals(")"))
            return "Right Parenthesis";
        if (text2speak.equals("["))
            return "Left Bracket";
        if (text2speak.equals("]"))
            return "Right Bracket";
        if (text2speak.equals("{"))
            return "Left Brace";
        if (text2speak.equals("}"))
            return "Right Brace";
        if (text2speak.equals("|"))
            return "Bar";
        if (text2speak.equals("?"))
            return "Question Mark";
        if (text2speak.equals("`"))
            return "Grave";
        if (text2speak.equals("\u00ac"))
            return "Not";
        if (text2speak.equals("#"))
            return "Number";
        if (text2speak.equals("~"))
            return "Tilda";

        // Letters, digits and any unlisted symbols are spoken as they are.
        return text2speak;
    }

    private static void speak(String text2speak){
        // Calls made before the engine reports SUCCESS are dropped rather than queued.
        if(!mTTSInitDone){
            return;
        }
        if ((mTextToSpeech != null) && (text2speak != null) && !text2speak.isEmpty()) {
            // QUEUE_FLUSH cuts off any utterance still playing, so fast typing speaks only the
            // latest change.
            mTextToSpeech.speak(text2speak, TextToSpeech.QUEUE_FLUSH, null, null);
        }
    }
}
