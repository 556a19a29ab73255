package storage;

/**
 * One saved recording: the name shown in the list and the path of its file.
 */
public class Recording {
    private final String name;
    private final String path;

    /**
     * name is only shown; deleteRecording finds the row by path.
     */
    public Recording(String name, String path) {
        this.name = name;
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }
}
