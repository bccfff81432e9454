/*
 * Defines the Single and Multiple operation modes used by the swipe item manager.
 */
package by.zenvelia.uaround.view.swipe.util;

public class Attributes {
    public enum Mode {
        Single,
        Multiple
    }
}
