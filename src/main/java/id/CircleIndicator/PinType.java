package id.CircleIndicator;

/**
 * What the PIN dialog asks for: the PIN that unlocks the app, or a new one.
 */
public enum PinType {
    UNLOCK, SET_NEW
}
