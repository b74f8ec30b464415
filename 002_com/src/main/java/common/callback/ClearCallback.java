/*
 * A one-method listener; each implementer decides what clearing means for it.
 */
package common.callback;

/**
 * Told to clear what it shows when the screen's overlays are cleared.
 */
public interface ClearCallback {
    void onClear();
}
