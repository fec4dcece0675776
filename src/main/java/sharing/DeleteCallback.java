package sharing;

/**
 * Told how a delete of a saved image ended.
 */
public interface DeleteCallback {
    void onDeleted();

    void onDeleteFailed(String msg);
}
