package printer2.response;

/** Progress of a queued send: the byte count written, or -1 when the write failed. */
public interface ResponseHandler {
    void onProgress(int sent);
}
