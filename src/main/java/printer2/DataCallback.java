package printer2;

public interface DataCallback {
    void onResult(int code1, String msg, String value);
}
