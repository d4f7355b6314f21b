package android.databinding;

/**
 * Generated per app by data binding: the mapper DataBindingUtil creates at class load. It merges
 * the app module's mapper, which in turn brings in the base-adapters mapper as its dependency.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  /**
   * Package-private: DataBindingUtil creates it at class load, not app code.
   */
  DataBinderMapperImpl() {
    // Fully qualified, because the app module's mapper has the same simple name.
    addMapper(new com.syvatia.batterycalibration.DataBinderMapperImpl());
  }
}
