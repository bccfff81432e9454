/*
 * Empty marker event that subscribers react to by its type alone, since it carries no data.
 */
package by.zenvelia.uaround.entity.eventbus;

public class NoConnectionEvent {
}
