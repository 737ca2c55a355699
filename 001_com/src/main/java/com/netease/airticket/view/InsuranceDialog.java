/*
 * A centred dialog that lists insurance choices as checkable grid items and shows price totals.
 * The constructor sets the layout and reads the unit price and discount from the app rules.
 * setBuilder then looks up the views and fills them from an InsuranceChooser. After that, refresh
 * recomputes the two price lines from the chooser's checked array and redraws the grid.
 */
package com.netease.airticket.view;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.TextView;

import com.common.util.CommonUtil;
import com.netease.railwayticket.R;
import com.netease.railwayticket.context.AppContext;

/**
 * Dialog with a grid of checkable items and an insurance price summary.
 */
public class InsuranceDialog extends Dialog {

    /**
     * Kept so initViews can give CheckListAdapter the same context the dialog was built with.
     */
    private final Context context;
    /**
     * Package-private, so other classes in this package can reach the chooser. Its checkedItems
     * array is the check state that updateInsuranceText counts.
     */
    InsuranceChooser builder;
    private TextView titleView;
    private TextView contentView;
    private TextView cancelButton;
    private TextView okButton;
    private GridView itemGrid;
    private TextView savingsView;// Insurance savings tip
    private TextView insuranceDetailView;// Insurance price breakdown
    /**
     * Both amounts stay 0 unless the app rules exist when the dialog is constructed.
     */
    private float insurancePrice;
    private float insurancePreferentialAmount;//Insurance preferential amount

    public InsuranceDialog(Context context) {
        this(context, R.style.AlertDialog);
    }

    /**
     * The layout is set here, but views are only looked up in setBuilder. Until setBuilder runs,
     * refresh, setNoDiscount and updateInsuranceText find null fields.
     */
    public InsuranceDialog(Context context, int theme) {
        // The theme defaults to R.style.AlertDialog when the one-argument constructor is used.
        super(context, theme);
        this.context = context;
        // Init custom Dialog
        setContentView(R.layout.multicheck_dialog_custom);
        // Set the dialog alignment
        Window window = this.getWindow();
        // Only the gravity is changed; the other window attributes are written back as they were.
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.CENTER;
        window.setAttributes(wl);

        // The rates are read once per dialog, so a later change to the rules does not show in an
        // open dialog.
        loadInsuranceRates();
    }

    private void loadInsuranceRates() {
        if (AppContext.getInstance().getRules() != null) {
            insurancePrice = AppContext.getInstance().getRules().getInsurancePrice();
            insurancePreferentialAmount = AppContext.getInstance().getRules().getInsurancePreferentialAmount();
        }
    }

    /**
     * This must run before the dialog is used, because every view field is filled in initViews.
     * InsuranceChooser.show() calls it before show().
     */
    public void setBuilder(InsuranceChooser builder) {
        this.builder = builder;
        initViews();
    }

    /**
     * With no builder yet, the array is dropped. Otherwise refresh must follow so that the totals
     * and the grid reflect the new array.
     */
    public void setCheckedItems(boolean[] checkedItems) {
        if (builder != null) {
            builder.setCheckedItems(checkedItems);
        }
    }

    /**
     * Without a multi-choice listener the grid has no adapter, so only the text is updated.
     */
    public void refresh() {
        updateInsuranceText();
        if (itemGrid != null && itemGrid.getAdapter() != null) {
            ((CheckListAdapter) itemGrid.getAdapter()).notifyDataSetChanged();
        }
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.dialog_title);
        contentView = (TextView) findViewById(R.id.dialog_content);
        itemGrid = (GridView) findViewById(R.id.list_items);
        cancelButton = (TextView) findViewById(R.id.text_cancel);
        okButton = (TextView) findViewById(R.id.text_ok);
        savingsView = (TextView) findViewById(R.id.dialog_content0);
        insuranceDetailView = (TextView) findViewById(R.id.dialog_content00);

        titleView.setText(builder.getTitle());
        contentView.setText(builder.getMessage());
        // A spanned message, when present, replaces the plain text set just before it.
        if (builder.getSpannedMessage() != null) {
            contentView.setText(builder.getSpannedMessage());
        }
        cancelButton.setText(builder.getNegativeText());
        okButton.setText(builder.getPositiveText());
        this.setCancelable(builder.isCancelable());

        // Each button is made visible only when its listener exists; otherwise it keeps the
        // visibility the layout gives it.
        if (builder.getNegativeListener() != null) {
            cancelButton.setVisibility(View.VISIBLE);
            cancelButton.setOnClickListener(new NegativeClickListener(this));
        }
        if (builder.getPositiveListener() != null) {
            okButton.setVisibility(View.VISIBLE);
            okButton.setOnClickListener(new PositiveClickListener(this));
        }
        if (builder.multiChoiceListener != null) {
            itemGrid.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.GONE);
            CheckListAdapter adapter = new CheckListAdapter(this, context,
                    builder.getItems(), builder.getCheckedIndex());
            itemGrid.setAdapter(adapter);
            itemGrid.setOnItemClickListener(new ItemCheckListener(this, adapter));
        }

        // This fills the price lines once at bind time, from whatever checked array the chooser
        // holds.
        updateInsuranceText();
    }

    /**
     * Hides the insurance savings tip and its divider when requested
     */
    public void setNoDiscount(boolean hide) {
        // Passing false changes nothing; it does not show a tip that an earlier call hid.
        if (hide) {
            savingsView.setVisibility(View.GONE);
            findViewById(R.id.view_devide).setVisibility(View.GONE);
        }
    }

    /**
     * Counts the checked entries and writes two lines. The savings line shows the discount times
     * the count. The detail line shows unit price × count = total. For example, a price of 30, a
     * discount of 20 and 2 checked items give a saving of formatAmount(40) and a detail of
     * formatAmount(30) x2 = formatAmount(60).
     */
    public void updateInsuranceText() {
        // The array is null until the chooser gets one, and then both lines show zero totals.
        if (builder.checkedItems == null) {
            savingsView.setText(Html.fromHtml("\u8d2d\u4e70\u822a\u7a7a\u610f\u5916\u9669\uff0c\u60a8\u7684\u673a\u7968\u5171\u8282\u7701<font color=\"#ff6530\" >\u00a50</font>\uff0c\u51fa\u884c\u6709\u4fdd\u969c\uff0c\u6700\u9ad8\u8d54\u507f100\u4e07/\u4efd"));
            // This branch casts the price to int, so 29.9 shows as 29, while the other branches
            // pass it through formatAmount.
            insuranceDetailView.setText(Html.fromHtml("\u4ee5\u4e0b\u4e58\u5ba2\u8d2d\u4e70\u822a\u7a7a\u610f\u5916\u9669<font color=\"#ff6530\" > \u00a5"+(int)insurancePrice+"/\u4efdx0=\u00a50"));
            return;
        }
        int checkedCount = 0;
        for (int i = 0; i < builder.checkedItems.length; i++) {
            if (builder.checkedItems[i])
                checkedCount++;
        }
        // With no item checked, the totals show 0 while the unit price is still listed.
        if (checkedCount > 0) {
            savingsView.setText(Html.fromHtml("\u8d2d\u4e70\u822a\u7a7a\u610f\u5916\u9669\uff0c\u60a8\u7684\u673a\u7968\u5171\u8282\u7701<font color=\"#ff6530\" > \u00a5" + CommonUtil.formatAmount((insurancePreferentialAmount * checkedCount)) + "</font>\uff0c\u51fa\u884c\u6709\u4fdd\u969c\uff0c\u6700\u9ad8\u8d54\u507f100\u4e07/\u4efd"));
            insuranceDetailView.setText(Html.fromHtml("\u4ee5\u4e0b\u4e58\u5ba2\u8d2d\u4e70\u822a\u7a7a\u610f\u5916\u9669<font color=\"#ff6530\" > \u00a5" + CommonUtil.formatAmount((insurancePrice)) + "/\u4efdx" + checkedCount + "=\u00a5" + CommonUtil.formatAmount((checkedCount * insurancePrice))));
        } else {
            savingsView.setText(Html.fromHtml("\u8d2d\u4e70\u822a\u7a7a\u610f\u5916\u9669\uff0c\u60a8\u7684\u673a\u7968\u5171\u8282\u7701<font color=\"#ff6530\" >\u00a50</font>\uff0c\u51fa\u884c\u6709\u4fdd\u969c\uff0c\u6700\u9ad8\u8d54\u507f100\u4e07/\u4efd"));
            insuranceDetailView.setText(Html.fromHtml("\u4ee5\u4e0b\u4e58\u5ba2\u8d2d\u4e70\u822a\u7a7a\u610f\u5916\u9669<font color=\"#ff6530\" > \u00a5" + CommonUtil.formatAmount((insurancePrice)) + "/\u4efdx0=\u00a50"));
        }
    }
}
