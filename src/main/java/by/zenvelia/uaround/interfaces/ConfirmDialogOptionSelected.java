/*
 * Declares a two-way callback: onConfirm takes any number of objects, onCancel none.
 */
package by.zenvelia.uaround.interfaces;

public interface ConfirmDialogOptionSelected {
	void onConfirm(Object... objects);

	void onCancel();
}
