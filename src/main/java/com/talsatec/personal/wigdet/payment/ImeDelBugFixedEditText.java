/*
 * Wraps the IME connection so a backspace can go to a DeleteKeyListener instead of editing the
 * text. A delete key-down goes to the listener only while the text is non-empty and a listener is
 * set; any other event goes on to the EditText. A one-character deleteSurroundingText becomes a
 * down and up delete key pair so it takes the same path.
 */
package com.talsatec.personal.wigdet.payment;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;

/**
 * EditText that reports delete key presses to a listener, also when the IME
 * deletes through deleteSurroundingText instead of sending a key event.
 */
public class ImeDelBugFixedEditText extends EditText {

    private DeleteKeyListener deleteKeyListener;

    public ImeDelBugFixedEditText(Context context) {
        super(context);
    }

    public ImeDelBugFixedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImeDelBugFixedEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // Every connection handed to the IME is wrapped, so its delete requests pass through
        // DelKeyInputConnection.
        return new DelKeyInputConnection(super.onCreateInputConnection(outAttrs), true);
    }

    public void setDelKeyEventListener(DeleteKeyListener delKeyEventListener) {
        this.deleteKeyListener = delKeyEventListener;
    }

    private class DelKeyInputConnection extends InputConnectionWrapper {

        public DelKeyInputConnection(InputConnection target, boolean mutable) {
            super(target, mutable);
        }

        @Override
        public boolean sendKeyEvent(KeyEvent event) {
            // When all of these hold, the event is consumed: the listener runs and the text is
            // left unchanged. With empty text or no listener the key reaches the EditText as
            // usual, and key-up events always pass through.
            if (event.getAction() == KeyEvent.ACTION_DOWN
                    && event.getKeyCode() == KeyEvent.KEYCODE_DEL
                    && !TextUtils.isEmpty(getText().toString()) && deleteKeyListener != null) {
                deleteKeyListener.onDeleteClick();

                return true;
            }
            return super.sendKeyEvent(event);
        }

        @Override
        public boolean deleteSurroundingText(int beforeLength, int afterLength) {
            // One character before the cursor and none after is treated as a backspace; because of
            // the &&, the up event is sent only if the down event returned true.
            if (beforeLength == 1 && afterLength == 0) {

                return sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,
                        KeyEvent.KEYCODE_DEL))
                        && sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP,
                        KeyEvent.KEYCODE_DEL));
            }
            return super.deleteSurroundingText(beforeLength, afterLength);
        }
    }

    /**
     * Called on each delete key-down that is consumed while the field has text.
     */
    public interface DeleteKeyListener {

        void onDeleteClick();
    }
}
