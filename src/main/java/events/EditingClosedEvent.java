package events;

/**
 * Posted when the photo editor closes, with the path it saved to.
 */
public class EditingClosedEvent {
    public String outputPath;

    public EditingClosedEvent(String outputPath) {
        this.outputPath = outputPath;
    }
}
