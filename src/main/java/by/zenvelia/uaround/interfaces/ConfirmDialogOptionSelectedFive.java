/*
 * Callback with four numbered no-argument action methods plus a cancel method.
 */
package by.zenvelia.uaround.interfaces;

public interface ConfirmDialogOptionSelectedFive {

    void onAction1();
    void onAction2();
    void onAction3();
    void onAction4();

    void onCancel();
}
