// Stand-in for androidx.databinding's ObservableField (its runtime AAR is not served on Maven Central):
// holds one value; the app only reads and writes it.
package androidx.databinding;

public class ObservableField<T> {
    private T value;

    public ObservableField(T value) {
        this.value = value;
    }

    public T get() {
        return value;
    }

    public void set(T value) {
        this.value = value;
    }
}
