package piano;

/**
 * Told by PianoFullStripView which white key (0 to 42) the 10-key window now starts at.
 */
public interface PianoKeyListener {
    /**
     * Starting at 42, the 10-key window covers white keys 42 to 51, the last key.
     */
    void scrollToKey(int key);
}
