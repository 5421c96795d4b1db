package listeners;

/**
 * Marks the callback a touch listener tells about taps on its overlay item.
 */
public interface TextEditorCallback {
}
