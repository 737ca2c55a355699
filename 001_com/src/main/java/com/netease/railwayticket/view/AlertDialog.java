/*
 * Builds and shows a centered custom dialog whose title, message, two text buttons, optional phone
 * input and optional single- or multi-choice list are all configured through the nested Builder.
 * Builder.create(), show() and showWithEditText() each construct the dialog, which inflates
 * dialog_custom in its constructor, and then pass the Builder to setBuilder(). setBuilder() runs
 * initViews(), which looks up every view and applies the Builder's values. The dialog keeps the
 * Builder itself rather than copying it, so the list adapter and click handlers read its listeners
 * and selected array at the moment of each click or redraw.
 */
package com.netease.railwayticket.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.railwayticket.R;

import unnamed.CommonUtils;
import unnamed.ViewFinder;

/**
 * Every view field below is assigned in initViews(), so getBottomView() and getEditTextContent()
 * need setBuilder() to have run first; before that they see null.
 */
public class AlertDialog extends Dialog {
	private final Context context;
	private Builder builder;
	private ListView listItems; // 列表
	private TextView txtTitle, txtContent;
	private TextView txtBtnPos, txtBtnNeg;
	private EditText edit_text_phone;
	private TextView error_phone_no;
	private LinearLayout edit_text_phone_layout;
	private LinearLayout linBottom;
	private View layout_title, mLineAboveBottom, mLineBetweenNegAndPos,
			mLineAboveList;

	/**
	 * Serves both list modes; it is an inner, non-static class so getView() can read the enclosing
	 * dialog's builder for the multi-choice marks, while selector is the single row that gets the
	 * single-choice mark.
	 */
	class ListAdapter extends BaseAdapter {
		private final String[] strItems;
		private final Context context;
		private final int selector;

		private ListAdapter(Context context, String[] strItems, int selector) {
			super();
			this.strItems = strItems;
			this.context = context;
			this.selector = selector;
		}

		@Override
		public int getCount() {
			return strItems.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled, so the single-choice mark is set on both branches below to keep a
			// reused row from showing a previous row's mark.
			if (convertView == null)
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_list_text, parent, false);
			TextView txt = (TextView) ViewFinder.findViewCached(convertView,
					R.id.text_item);
			ImageView singleSelectView = (ImageView) ViewFinder.findViewCached(convertView,
					R.id.selector);
			ImageView multiSelectView = (ImageView) ViewFinder.findViewCached(convertView,
					R.id.selector_check);
			txt.setText(strItems[position]);
			// With the default selector of -1 no row matches, so every single-choice mark is
			// INVISIBLE, which keeps its space, unlike GONE.
			if (position == selector)
				singleSelectView.setVisibility(View.VISIBLE);
			else
				singleSelectView.setVisibility(View.INVISIBLE);

			// The check mark is shown only in multi-choice mode; builder.selected needs at least
			// as many entries as strItems, which setMultiChoiceItems guarantees by sizing it to
			// the items, though setSelected can replace it with any array.
			if (builder != null && builder.selected != null
					&& builder.onMultiChoiceClickListener != null) {
				if (builder.selected[position]) {
					multiSelectView.setBackgroundResource(R.drawable.check);
				} else {
					multiSelectView.setBackgroundResource(R.drawable.uncheck);
				}
				multiSelectView.setVisibility(View.VISIBLE);
			}
			return convertView;
		}
	}

	public AlertDialog(Context context) {
		this(context, R.style.AlertDialog);
	}

	/**
	 * The content view is set here, before any Builder exists, so initViews() can find its views
	 * later; the dialog starts cancelable by back key and by outside touches, and initViews() then
	 * applies the Builder's cancelable flag.
	 */
	public AlertDialog(Context context, int resStyle) {
		super(context, resStyle);
		this.context = context;
		this.setContentView(R.layout.dialog_custom);
		Window win = this.getWindow();
		WindowManager.LayoutParams params = win.getAttributes();
		params.gravity = Gravity.CENTER;
		win.setAttributes(params);
		this.setCancelable(true);
		this.setCanceledOnTouchOutside(true);
	}

	/**
	 * Needs a non-null Builder before the dialog is shown, because initViews() dereferences it at
	 * once and binds every view from its current values.
	 */
	public void setBuilder(Builder builder) {
		this.builder = builder;
		initViews();
	}

	public LinearLayout getBottomView() {
		return linBottom;
	}

	/**
	 * Reads the phone field, which exists, shown or hidden, once setBuilder() has run; before that
	 * the field is null.
	 */
	public String getEditTextContent() {
		return edit_text_phone.getText().toString();
	}

	/**
	 * Before setBuilder() the null check makes this a no-op, since initViews() is what finds the
	 * error text.
	 */
	public void setErrorPhoneNoTipVisible(boolean show) {
		if (error_phone_no != null) {
			if (show) {
				error_phone_no.setVisibility(View.VISIBLE);
			} else {
				error_phone_no.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Collects the settings for one dialog and is handed over by reference, so changing listeners
	 * or selected after create() affects later clicks, while texts already set stay as they were.
	 * Both button labels default to non-empty text, so both buttons are made visible unless their
	 * labels are replaced.
	 */
	public static class Builder {
		private Context context;
		private String strTitle = "温馨提示";
		private String strContent = "";
		private Spanned sp = null;
		private String strPos = "确定";
		private String strNeg = "取消";
		private String[] strListItems;
		private boolean isCancelable = true;
		/**
		 * Index of the row given the single-choice mark; -1 marks none.
		 */
		private int selectorInt = -1;
		private boolean withEditText = false;

		/**
		 * Package-private so the dialog's adapter and multi-choice handler read and toggle it
		 * directly; one entry per list item.
		 */
		boolean[] selected;

		public Builder(Context context) {
			this.context = context;
		}

		private boolean isWithEditText() {
			return withEditText;
		}

		public void setWithEditText(boolean withEditText) {
			this.withEditText = withEditText;
		}

		private DialogInterface.OnClickListener onClickListenerPos = null;
		private DialogInterface.OnClickListener onClickListenerNeg = null;
		private DialogInterface.OnClickListener onClickListenerListItem = null;
		private DialogInterface.OnMultiChoiceClickListener onMultiChoiceClickListener = null;

		private int getSelectorInt() {
			return selectorInt;
		}

		public void setSelectorInt(int selectorInt) {
			this.selectorInt = selectorInt;
		}

		public boolean[] getSelected() {
			return selected;
		}

		public void setSelected(boolean[] selected) {
			this.selected = selected;
		}

		public Builder setPositiveButton(String strPos,
				DialogInterface.OnClickListener onClickListenerPos) {
			this.onClickListenerPos = onClickListenerPos;
			this.strPos = strPos;
			return this;
		}

		public Builder setPositiveButton(int resStrIdPos,
				DialogInterface.OnClickListener onClickListenerPos) {
			this.onClickListenerPos = onClickListenerPos;
			this.strPos = context.getResources().getString(resStrIdPos);
			return this;
		}

		public Builder setNegativeButton(String strNeg,
				DialogInterface.OnClickListener onClickListenerNeg) {
			this.onClickListenerNeg = onClickListenerNeg;
			this.strNeg = strNeg;
			return this;
		}

		public Builder setNegativeButton(int resStrIdNeg,
				DialogInterface.OnClickListener onClickListenerNeg) {
			this.onClickListenerNeg = onClickListenerNeg;
			this.strNeg = context.getResources().getString(resStrIdNeg);
			return this;
		}
		
		public Builder setMultiChoiceItems(String[] strListItems,
				boolean[] checkedItems, OnMultiChoiceClickListener l) {
			this.strListItems = strListItems;
			// The selection array is sized to the items and starts from checkedItems, or all
			// false when that is null; strListItems must not be null here.
			selected = new boolean[this.strListItems.length];
			// Example: three items with checkedItems {true, false} copy two values and leave the
			// third false; a longer checkedItems is cut to three entries.
			if (checkedItems != null)
				System.arraycopy(checkedItems, 0, selected, 0,
						Math.min(checkedItems.length, selected.length));
			this.onMultiChoiceClickListener = l;
			return this;
		}

		/**
		 * Setting an item listener switches the dialog to single-choice list mode, which hides the
		 * message and the bottom buttons.
		 */
		public Builder setItems(String[] strListItems,
				DialogInterface.OnClickListener onClickItemListener) {
			this.onClickListenerListItem = onClickItemListener;
			this.strListItems = strListItems;
			return this;
		}

		public Builder setSelector(int index) {
			this.selectorInt = index;
			return this;
		}

		/**
		 * Builds without showing; withEditText keeps whatever was last set, while show() and
		 * showWithEditText() each set it themselves.
		 */
		public AlertDialog create() {
			AlertDialog alertDialog = new AlertDialog(context);
			alertDialog.setBuilder(this);
			return alertDialog;
		}

		/**
		 * The unqualified OnClickListener and OnMultiChoiceClickListener here resolve to
		 * DialogInterface's nested types, inherited through Dialog.
		 */
		public OnClickListener getOnClickListenerPos() {
			return onClickListenerPos;
		}

		public OnClickListener getOnClickListenerNeg() {
			return onClickListenerNeg;
		}

		public AlertDialog show() {
			setWithEditText(false);
			AlertDialog dialog = new AlertDialog(context);
			if (dialog != null) {
				dialog.setBuilder(this);
				// When the context is an Activity that is finishing, the dialog is built and
				// returned but not shown; any other context shows it directly.
				if (context != null && context instanceof Activity) {
					if (!((Activity) context).isFinishing()) {
						dialog.show();
					}
				} else {
					dialog.show();
				}
			}
			return dialog;
		}

		/**
		 * Reveals the phone input and shows at once, without the finishing-Activity check that
		 * show() makes.
		 */
		public AlertDialog showWithEditText() {
			setWithEditText(true);
			AlertDialog dialog = new AlertDialog(context);
			dialog.setBuilder(this);
			dialog.show();
			return dialog;
		}

		public Builder setTitle(String title) {
			strTitle = title;
			return this;
		}

		public Builder setTitle(int resStrIdTitle) {
			strTitle = context.getResources().getString(resStrIdTitle);
			return this;
		}

		public Builder setMessage(String strContent) {
			this.strContent = strContent;
			return this;
		}

		/**
		 * initViews() applies this Spanned after the plain string, so it replaces the string
		 * message whenever it is non-null.
		 */
		public Builder setMessage(Spanned sp) {
			this.sp = sp;
			return this;
		}

		public Builder setMessage(int resStrIdContent) {
			this.strContent = context.getResources()
					.getString(resStrIdContent);
			return this;
		}

		public Builder setCancelable(boolean isCancelable) {
			this.isCancelable = isCancelable;
			return this;
		}

		private boolean getCancelable() {
			return isCancelable;
		}

		public Context getContext() {
			return context;
		}

		public String getTitle() {
			return strTitle;
		}

		public String getContent() {
			return strContent;
		}

		private Spanned getContentSp() {
			return sp;
		}

		private String getNeg() {
			return strNeg;
		}

		private String getPos() {
			return strPos;
		}

		private String[] getStrListItems() {
			return strListItems;
		}

		private OnClickListener getOnClickListenerListItem() {
			return onClickListenerListItem;
		}

		public void setOnClickListenerListItem(
				OnClickListener onClickListenerListItem) {
			this.onClickListenerListItem = onClickListenerListItem;
		}

		private OnMultiChoiceClickListener getOnMultiChoiceClickListener() {
			return onMultiChoiceClickListener;
		}

		public void setOnMultiChoiceClickListener(
				OnMultiChoiceClickListener onMultiChoiceClickListener) {
			this.onMultiChoiceClickListener = onMultiChoiceClickListener;
		}

		public String getStrTitle() {
			return strTitle;
		}

		public void setStrTitle(String strTitle) {
			this.strTitle = strTitle;
		}

		public String getStrContent() {
			return strContent;
		}

		public void setStrContent(String strContent) {
			this.strContent = strContent;
		}

		public String getStrPos() {
			return strPos;
		}

		public void setStrPos(String strPos) {
			this.strPos = strPos;
		}

		public String getStrNeg() {
			return strNeg;
		}

		public void setStrNeg(String strNeg) {
			this.strNeg = strNeg;
		}

		public void setStrListItems(String[] strListItems) {
			this.strListItems = strListItems;
		}

		public boolean isCancelable() {
			return isCancelable;
		}

		public void setContext(Context context) {
			this.context = context;
		}

		public void setOnClickListenerPos(OnClickListener onClickListenerPos) {
			this.onClickListenerPos = onClickListenerPos;
		}

		public void setOnClickListenerNeg(OnClickListener onClickListenerNeg) {
			this.onClickListenerNeg = onClickListenerNeg;
		}

	}

	/**
	 * Order matters because later steps overwrite earlier ones: the Spanned message replaces the
	 * plain text, and the list blocks at the end hide the message text set above.
	 */
	private void initViews() {
		layout_title = this.findViewById(R.id.layout_title);
		txtTitle = (TextView) findViewById(R.id.dialog_title);
		txtContent = (TextView) findViewById(R.id.dialog_content);
		mLineAboveList = findViewById(R.id.line_above_list);
		listItems = (ListView) findViewById(R.id.list_items);
		txtBtnNeg = (TextView) findViewById(R.id.text_cancel);
		mLineBetweenNegAndPos = findViewById(R.id.line_between_neg_and_pos);
		txtBtnPos = (TextView) findViewById(R.id.text_ok);
		linBottom = (LinearLayout) findViewById(R.id.linBottom);

		// title
		layout_title.setVisibility(CommonUtils.isEmpty(builder
				.getTitle()) ? View.GONE : View.VISIBLE);
		txtTitle.setText(builder.getTitle());
		// content
		txtContent.setText(builder.getContent());
		mLineAboveBottom = this.findViewById(R.id.line_above_bottom_button);

		edit_text_phone = (EditText) findViewById(R.id.edit_text_phone);
		edit_text_phone_layout = (LinearLayout) findViewById(R.id.edit_text_phone_layout);
		error_phone_no = (TextView) findViewById(R.id.error_phone_no);
		// The error tip always starts hidden; setErrorPhoneNoTipVisible() shows it later.
		error_phone_no.setVisibility(View.GONE);
		if (builder.isWithEditText()) {
			edit_text_phone_layout.setVisibility(View.VISIBLE);
		} else {
			edit_text_phone_layout.setVisibility(View.GONE);
		}

		if (builder.getContentSp() != null)
			txtContent.setText(builder.getContentSp());
		// 确定及取消按钮
		txtBtnNeg.setText(builder.getNeg());
		txtBtnPos.setText(builder.getPos());
		this.setCancelable(builder.getCancelable());

		// Buttons are only ever switched to VISIBLE here, never GONE, so an empty label keeps
		// whatever visibility the layout gives it; the divider appears only when both labels are
		// non-empty.
		if (!TextUtils.isEmpty(builder.getNeg())) {
			txtBtnNeg.setVisibility(View.VISIBLE);
		}

		if (!TextUtils.isEmpty(builder.getPos())) {
			txtBtnPos.setVisibility(View.VISIBLE);
		}

		if (!TextUtils.isEmpty(builder.getPos())
				&& !TextUtils.isEmpty(builder.getNeg())) {
			mLineBetweenNegAndPos.setVisibility(View.VISIBLE);
		}

		// Each button dismisses the dialog before calling its listener; the listener receives 0
		// from this button and 1 from the positive one below.
		txtBtnNeg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isShowing()) {
					dismiss();
				}
				if (builder.getOnClickListenerNeg() != null) {
					builder.getOnClickListenerNeg().onClick(AlertDialog.this,
							0);
				}
			}

		});
		txtBtnPos.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isShowing()) {
					dismiss();
				}
				if (builder.getOnClickListenerPos() != null) {
					builder.getOnClickListenerPos().onClick(AlertDialog.this,
							1);
				}
			}
		});
		// 列表项
		if (builder.onClickListenerListItem != null) {
			// Single-choice mode: a tap reports the row position to the listener and then closes
			// the dialog, so no confirm button is needed.
			mLineAboveList.setVisibility(View.VISIBLE);
			listItems.setVisibility(View.VISIBLE);
			mLineAboveBottom.setVisibility(View.GONE);
			linBottom.setVisibility(View.GONE);
			txtContent.setVisibility(View.GONE);
			// strListItems must be non-null here, because the adapter's getCount() reads its
			// length.
			final ListAdapter adapter = new ListAdapter(context,
					builder.getStrListItems(), builder.getSelectorInt());
			listItems.setAdapter(adapter);
			listItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					builder.getOnClickListenerListItem().onClick(
							AlertDialog.this, position);
					if (isShowing()) {
						dismiss();
					}
				}
			});
		}
		
		// Multi-choice mode keeps the bottom buttons for confirming; if both list listeners are
		// set, this block runs last and its adapter and click handler replace the single-choice
		// ones.
		if(builder.onMultiChoiceClickListener != null){
			mLineAboveList.setVisibility(View.VISIBLE);
			listItems.setVisibility(View.VISIBLE);
			txtContent.setVisibility(View.GONE);
			final ListAdapter listAdapter = new ListAdapter(context, builder.getStrListItems(), builder.getSelectorInt());
			listItems.setAdapter(listAdapter);
			listItems.setOnItemClickListener(new AdapterView.OnItemClickListener(){

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Each tap flips the stored state, reports the new value, then redraws so the
					// check mark follows; with a null or empty selected array the tap only
					// refreshes the list.
					if(builder.selected!= null && builder.selected.length >0){
						builder.selected[position] = !builder.selected[position];
						builder.getOnMultiChoiceClickListener().onClick(AlertDialog.this, position,
								builder.selected[position] );
					}
					listAdapter.notifyDataSetChanged();
				}
				
			});
		}
	}
}
