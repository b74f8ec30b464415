/*
 * The public fields are unsynchronized, and obj is untyped, so a reader must know from type what
 * obj holds.
 */
package common.event;

/**
 * An app-wide EventBus message: its type and one value. MessageEvent and EventMessage extend it,
 * so a subscriber of this class also gets those (EventBus delivers to super-class subscribers).
 */
public class PluginEvent {
    public int type;
    public Object obj;
}
