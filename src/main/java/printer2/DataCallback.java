/*
 * Callback that receives a result code, a message and a value string.
 */
package printer2;

public interface DataCallback {
    void onResult(int code, String msg, String value);
}
