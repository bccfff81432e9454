/*
 * Callback with two numbered no-argument action methods plus a cancel method.
 */
package by.zenvelia.uaround.interfaces;

public interface ConfirmDialogOptionSelectedThree {

    void onAction1();

    void onAction2();

    void onCancel();
}
