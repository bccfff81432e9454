/*
 * Event payload telling subscribers that the connection was established or lost.
 */
package by.zenvelia.uaround.entity.eventbus;

public class ConnectionEventBus {
    public ConnectionEventBus(CONNECTION state) {
        this.state = state;
    }

    public CONNECTION state;

    public enum CONNECTION {
        ESTABLISHED,
        LOST
    }
}
