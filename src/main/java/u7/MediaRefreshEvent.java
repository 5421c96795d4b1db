package u7;

/**
 * Asks the gallery lists to refresh.
 */
public class MediaRefreshEvent {
}
