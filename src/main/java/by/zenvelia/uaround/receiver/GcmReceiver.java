/*
 * Declares an empty public class with no fields, no methods and no receiver behavior.
 */
package by.zenvelia.uaround.receiver;

public class GcmReceiver {
}
