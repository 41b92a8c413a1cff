// Stand-in for android.databinding.Observable of the Android data binding library
// (com.android.databinding:library, an AAR on Google Maven only, not served here): an object whose
// properties can be observed; the members BaseObservable and ViewDataBinding use.
package android.databinding;

public interface Observable {
    void addOnPropertyChangedCallback(OnPropertyChangedCallback callback);

    void removeOnPropertyChangedCallback(OnPropertyChangedCallback callback);

    abstract class OnPropertyChangedCallback {
        public abstract void onPropertyChanged(Observable sender, int propertyId);
    }
}
