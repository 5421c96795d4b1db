package callbacks;

/** Told by the trimmer view how a trim ended. */
public interface TrimListener {
    void onFinishTrim(String outputPath);

    void onCancel();
}
