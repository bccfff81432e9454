/*
 * Single no-argument hook for handling a back press inside a fragment.
 */
package by.zenvelia.uaround.interfaces;

public interface IFragmentOnBackPressed {
    void onBackPressed();
}
