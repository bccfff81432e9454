package by.zenvelia.uaround.interfaces;

/**
 * Callback pair reporting whether the basket is empty or not.
 */
public interface IBasketCallback {
    void onBasketEmpty();

    void onBasketNotEmpty();
}
