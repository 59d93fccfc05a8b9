package co.selbebex.FRAGMENT_UTAMA.DATA_TAMPILAN;

/**
 * Gets a flash sale's countdown each second and its end.
 */
public interface onTickFlashHappend {
    void onTick(String countdown);

    void onFinised();
}
