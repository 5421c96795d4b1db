package listeners;

/**
 * Marks the owner of the overlay items a touch listener moves.
 */
public interface OverlayItemListener {
}
