/*
 * Permission result callback: onAccess when granted, onDenied when refused.
 */
package by.zenvelia.uaround.interfaces;

public interface IOnPermission {
    void onAccess();

    void onDenied();
}
