package app.filter;

/**
 * What a filter run reports back: the progress ends, a preview arrives, or an error.
 */
public interface FilterResultHandler {
    void dismissProgress() throws Exception;

    void updatePreview(Object result) throws Exception;

    void showSaveError(Object throwable) throws Exception;
}
