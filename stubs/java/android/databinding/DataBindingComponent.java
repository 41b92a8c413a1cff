// Stand-in for android.databinding.DataBindingComponent of the Android data binding library
// (generated per app by the data binding compiler, which this build does not run). The project
// has no instance binding adapters, so it holds no getters.
package android.databinding;

public interface DataBindingComponent {
}
