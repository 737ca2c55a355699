/*
 * A full-width PopupWindow gives one EditText a keypad with keys 0 to 9, X and delete. The
 * constructor inflates the keyboard layout and wires each button to a small listener class that
 * holds this popup. Every listener funnels into inputKey, passing either a character code or one
 * of two control codes: 1000 deletes one character and 1001 clears the text. The popup is its own
 * dismiss listener, so onDismiss can scroll the activity's content view back by any pending
 * amount. The context passed in must be an Activity, because the constructor casts it to reach the
 * window.
 */
package com.netease.airticket.view;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.netease.railwayticket.R;

/**
 * Popup keyboard with digit, X and delete keys
 *
 */
public class KeyboardPopup extends PopupWindow implements PopupWindow.OnDismissListener {

    private EditText inputField;// Popup keyboard text box
    private Context context;
    private Button keyOneButton;
    private Button keyTwoButton;
    private Button keyThreeButton;
    private Button keyFourButton;
    private Button keyFiveButton;
    private Button keySixButton;
    private Button keySevenButton;
    private Button keyEightButton;
    private Button keyNineButton;
    private Button keyZeroButton;
    private Button keyXButton;
    private Button keyDeleteButton;
    /**
     * Held per instance, so each KeyboardPopup keeps only its own view.
     */
    private View keyboardView;// Inflated keyboard layout
    private View rootView;

    /**
     * This constructor leaves context, inputField and the buttons null, so inputKey must not run
     * on an instance built this way.
     */
    public KeyboardPopup() {
        super();
    }

    /**
     * Pixels by which the content view is taken to be scrolled up; onDismiss scrolls back by this
     * amount and resets it to 0.
     */
    private int pendingScroll = 0;

    public KeyboardPopup(Context context, EditText text) {
        this.context = context;
        this.inputField = text;
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The cast requires an Activity; any other kind of Context throws ClassCastException here.
        rootView = ((Activity) this.context).getWindow().getDecorView().findViewById(android.R.id.content);
        keyboardView = LayoutInflater.from(this.context).inflate(R.layout.popup_keyboard, null);
        keyOneButton = (Button) keyboardView.findViewById(R.id.bt_1);
        keyTwoButton = (Button) keyboardView.findViewById(R.id.bt_2);
        keyThreeButton = (Button) keyboardView.findViewById(R.id.bt_3);
        keyFourButton = (Button) keyboardView.findViewById(R.id.bt_4);
        keyFiveButton = (Button) keyboardView.findViewById(R.id.bt_5);
        keySixButton = (Button) keyboardView.findViewById(R.id.bt_6);
        keySevenButton = (Button) keyboardView.findViewById(R.id.bt_7);
        keyEightButton = (Button) keyboardView.findViewById(R.id.bt_8);
        keyNineButton = (Button) keyboardView.findViewById(R.id.bt_9);
        keyZeroButton = (Button) keyboardView.findViewById(R.id.bt_0);
        keyXButton = (Button) keyboardView.findViewById(R.id.bt_X);
        keyDeleteButton = (Button) keyboardView.findViewById(R.id.bt_del);
        keyOneButton.setOnClickListener(new KeyOneListener(this));
        keyTwoButton.setOnClickListener(new KeyTwoListener(this));
        keyThreeButton.setOnClickListener(new KeyThreeListener(this));
        keyFourButton.setOnClickListener(new KeyFourListener(this));
        keyFiveButton.setOnClickListener(new KeyFiveListener(this));
        keySixButton.setOnClickListener(new KeySixListener(this));
        keySevenButton.setOnClickListener(new KeySevenListener(this));
        keyEightButton.setOnClickListener(new KeyEightListener(this));
        keyNineButton.setOnClickListener(new KeyNineListener(this));
        keyXButton.setOnClickListener(new KeyXListener(this));
        keyZeroButton.setOnClickListener(new KeyZeroListener(this));
        keyDeleteButton.setOnClickListener(new KeyDeleteListener(this));
        // The delete key has two actions: a click removes one character and a long press clears
        // the field.
        keyDeleteButton.setOnLongClickListener(new KeyClearListener(this));
        this.setOutsideTouchable(false);
        this.update();
        this.setContentView(keyboardView);
        setOnDismissListener(this);
    }

    final void inputKey(int keyCode) {
        inputField.setCursorVisible(true);
        // Edits happen at the selection start. For example, with text "123" and the cursor at 2,
        // delete gives "13" and key 5 gives "1253".
        int index = inputField.getSelectionStart();
        Editable editable = inputField.getEditableText();
        if (keyCode == (int) (1000)) {
            // With the cursor at index 0 or an empty field there is nothing before the cursor, so
            // delete does nothing.
            if (inputField.length() > 0 && index > 0) {
                editable.delete(index - 1, index);
            }
        } else if (keyCode == (int) (1001)) {
            inputField.setText("");
        } else {
            // Any other code is taken as a character code and inserted as that single character.
            String inputChar = Character.toString((char) keyCode);
            editable.insert(index, inputChar);
        }
    }

    @Override
    public void onDismiss() {
        if (pendingScroll > 0) {
            int scroll = pendingScroll;
            // Resetting before the scroll means a repeated dismiss cannot scroll the view back a
            // second time.
            pendingScroll = 0;
            if (rootView != null) rootView.scrollBy(0, -scroll);
        }
    }
}
