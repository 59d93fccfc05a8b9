package co.selbebex;

/**
 * Receives the reply of a request, on the main thread. The code says which request it answers.
 */
public interface AsyncTaskCompleteListener {
    void onTaskCompleted(String response, int code);

    void onTimeOut();
}
