/*
 * Handles a tap on a dialog row. In multi-choice mode it flips that position in the builder's
 * checkedItems and reports the new state to the multi-choice listener. It then refreshes the
 * dialog's insurance text and redraws the adapter so the check images match.
 */
package com.netease.airticket.view;

import android.view.View;
import android.widget.AdapterView;

/**
 * Item checks
 *
 */
class ItemCheckListener implements AdapterView.OnItemClickListener {
	final InsuranceDialog dialog;
	final CheckListAdapter adapter;

    ItemCheckListener(InsuranceDialog dialog, CheckListAdapter adapter) {
        this.dialog = dialog;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (dialog.builder.checkedItems != null && dialog.builder.checkedItems.length > 0) {
        	dialog.builder.checkedItems[position] = !dialog.builder.checkedItems[position];
        	dialog.builder.getMultiChoiceListener().onClick(dialog, position, dialog.builder.checkedItems[position]);
        }
        dialog.updateInsuranceText();
        adapter.notifyDataSetChanged();
    }
}
