/*
 * Holds the settings for an insurance dialog behind chained setters and hands them to
 * InsuranceDialog through its getters. show() creates the dialog and passes this object to
 * setBuilder, where the views are read and filled. The checkedItems array is kept by reference and
 * shared with the dialog, whose updateInsuranceText counts its true entries. The caller changes
 * that state by calling setMultiChoiceItems or setCheckedItems.
 */
package com.netease.airticket.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Spanned;

/**
 * Collects title, message, buttons and items. show() builds a InsuranceDialog from them and
 * shows it.
 */
public class InsuranceChooser {

    /**
     * The title and both button texts keep these defaults unless setTitle, setPositiveButton or
     * setNegativeButton replace them.
     */
    private String title = "温馨提示";
    private String message = "";
    /**
     * No method in this class assigns spannedMessage or message, so the dialog falls back to the
     * empty message.
     */
    private Spanned spannedMessage = null;
    private String positiveText = "确定";
    private String negativeText = "取消";
    private String[] items;
    /**
     * No setter here changes cancelable, so isCancelable always reports true.
     */
    private boolean cancelable = true;
    private Context context;

    public int getCheckedIndex() {
        return checkedIndex;
    }

    /**
     * Nothing in this class assigns checkedIndex, so CheckListAdapter always gets -1 from
     * getCheckedIndex.
     */
    private int checkedIndex = -1;

    private DialogInterface.OnClickListener positiveListener = null;
    private DialogInterface.OnClickListener negativeListener = null;
    private DialogInterface.OnClickListener neutralListener = null;
    /**
     * Package-private because InsuranceDialog reads it directly. When it is non-null, the item
     * grid is shown in place of the message text.
     */
    DialogInterface.OnMultiChoiceClickListener multiChoiceListener = null;
    /**
     * Set up a check box array, save the current state
     */
    boolean[] checkedItems;

    /**
     * This replaces the shared array by reference. The dialog's totals change only when its
     * refresh or updateInsuranceText runs again.
     */
    public void setCheckedItems(boolean[] checkedItems) {
        this.checkedItems = checkedItems;
    }

    public InsuranceChooser(Context context) {
        this.context = context;
    }

    public InsuranceChooser setPositiveButton(String text, DialogInterface.OnClickListener listener) {
        positiveListener = listener;
        positiveText = text;
        return this;
    }

    public InsuranceChooser setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        negativeListener = listener;
        negativeText = text;
        return this;
    }

    /**
     * The state kept is the passed array, or a new all-false array with one entry per item when
     * none is passed. items must not be null.
     */
    public InsuranceChooser setMultiChoiceItems(String[] items, boolean[] checkedItems, DialogInterface.OnMultiChoiceClickListener listener) {
        this.items = items;
        // For example, three items and a null array give {false, false, false}. A passed array is
        // kept as given, even when its length differs from items.
        this.checkedItems = checkedItems != null ? checkedItems : new boolean[this.items.length];
        multiChoiceListener = listener;
        return this;
    }

    public DialogInterface.OnClickListener getPositiveListener() {
        return positiveListener;
    }

    public DialogInterface.OnClickListener getNegativeListener() {
        return negativeListener;
    }

    /**
     * The dialog is built and bound even when it is not shown. It is returned so the caller can
     * still call refresh or setNoDiscount on it.
     */
    public InsuranceDialog show() {
        InsuranceDialog dialog = new InsuranceDialog(this.context);
        if (dialog != null) {
            dialog.setBuilder(this);
            // Showing a dialog for an Activity that is finishing fails with a bad window token. In
            // that case the dialog is returned without being shown, while a context that is not an
            // Activity shows it at once.
            if (context != null && context instanceof Activity) {
                if (!((Activity) context).isFinishing())
                    dialog.show();
            } else
                dialog.show();
        }
        return dialog;
    }

    public InsuranceChooser setTitle(String s) {
        this.title = s;
        return this;
    }

    public boolean isCancelable() {
        return cancelable;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public Spanned getSpannedMessage() {
        return spannedMessage;
    }

    public String getNegativeText() {
        return negativeText;
    }

    public String getPositiveText() {
        return positiveText;
    }

    public DialogInterface.OnMultiChoiceClickListener getMultiChoiceListener() {
        return multiChoiceListener;
    }

    public String[] getItems() {
        return items;
    }
}
