// Stand-in for android.databinding.BaseObservable of the Android data binding library
// (com.android.databinding:library, an AAR on Google Maven only, not served here). The project's
// observable models only extend it and call none of its members, so it holds none.
package android.databinding;

public class BaseObservable {
}
