/*
 * Builds a themed dialog with a title, optional confirm and cancel buttons and a text field whose
 * text is captured when either button is clicked. Builder collects the title, button labels and
 * listeners through chained setters, each with a resource id overload and a String overload.
 * create() reads those fields once, inflates the layout, applies them and wires the clicks, so
 * every setter must be called before create(). Each click copies the field's text into
 * SubmitValues before calling the listener, so getEditTextValues() returns the current text from
 * inside that listener.
 */
package common.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pelnevel.android.lyyd.app.R;

/**
 * Dialog subclass whose content is built only by Builder.create(); both constructors just pass
 * through to Dialog.
 */
public class NewDialog extends Dialog {
	public NewDialog(Context context) {
		super(context);
	}

	public NewDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {
		private Context context;
		private String title;
		private String positiveButtonText;
		private String negativeButtonText;
		DialogInterface.OnClickListener positiveButtonClickListener;
		DialogInterface.OnClickListener negativeButtonClickListener;
		/**
		 * Shared by both click handlers and overwritten on every click; it stays null until a
		 * button that has a listener is clicked.
		 */
		String SubmitValues;

		public Builder(Context context) {
			this.context = context;
		}

		/**
		 * Resolves the string resource through context.getText and casts the result to String; the
		 * int overloads of the button setters do the same.
		 */
		public Builder setTitle(int title) {
			this.title = (String) context.getText(title);
			return this;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setPositiveButton(int positiveButtonText,
				DialogInterface.OnClickListener listener) {
			this.positiveButtonText = (String) context.getText(positiveButtonText);
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setPositiveButton(String positiveButtonText,
				DialogInterface.OnClickListener listener) {
			this.positiveButtonText = positiveButtonText;
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(int negativeButtonText,
				DialogInterface.OnClickListener listener) {
			this.negativeButtonText = (String) context.getText(negativeButtonText);
			this.negativeButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(String negativeButtonText,
				DialogInterface.OnClickListener listener) {
			this.negativeButtonText = negativeButtonText;
			this.negativeButtonClickListener = listener;
			return this;
		}
		
		/**
		 * Returns the text from the latest click; for example, if the user types "abc" and presses
		 * OK, it gives "abc" during the positive listener and after it.
		 */
		public String getEditTextValues(){
			return SubmitValues;
		}

		@SuppressLint("InflateParams")
		public NewDialog create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Declared final so the anonymous click handlers can pass this same dialog to the
			// listeners.
			final NewDialog dialog = new NewDialog(context, R.style.dialog);
			final View layout = inflater.inflate(R.layout.layout_newdialog, null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			// 设置提示框的标题
			((TextView) layout.findViewById(R.id.title_txt)).setText(title);
			// A null label hides the button with GONE so it takes no space; a label with a null
			// listener shows the button but this code attaches no click handler to it.
			if (positiveButtonText != null) {
				((Button) layout.findViewById(R.id.ok_btn)).setText(positiveButtonText);
				if (positiveButtonClickListener != null) {
					((Button) layout.findViewById(R.id.ok_btn))
							.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									// Captured before the listener runs so the listener can read
									// it through getEditTextValues().
									SubmitValues = ((EditText) layout.findViewById(R.id.confirm_txt)).getText().toString();
									// Nothing here dismisses the dialog; closing it is left to the
									// listener.
									positiveButtonClickListener.onClick(dialog,DialogInterface.BUTTON_POSITIVE);
								}
							});
				}
			} else {
				layout.findViewById(R.id.ok_btn).setVisibility(View.GONE);
			}
			if (negativeButtonText != null) {
				((Button) layout.findViewById(R.id.cancel_btn)).setText(negativeButtonText);
				if (negativeButtonClickListener != null) {
					((Button) layout.findViewById(R.id.cancel_btn))
							.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									SubmitValues = ((EditText) layout.findViewById(R.id.confirm_txt)).getText().toString();
									negativeButtonClickListener.onClick(dialog,DialogInterface.BUTTON_NEGATIVE);
								}
							});
				}
			} else {
				layout.findViewById(R.id.cancel_btn).setVisibility(View.GONE);
			}
			// The dialog is returned unshown, so the caller must call show().
			dialog.setContentView(layout);
			return dialog;
		}
	}
}
