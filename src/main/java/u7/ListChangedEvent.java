package u7;

/**
 * Tells the gallery lists that the media list changed.
 */
public class ListChangedEvent {
}
