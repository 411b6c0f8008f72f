package androidx.databinding;

/**
 * The app-level mapper that DataBindingUtil loads by this name: it hands every layout to the app's own
 * mapper, com.solbevia.fespli.DataBinderMapperImpl (which adds the library's mapper in turn).
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.solbevia.fespli.DataBinderMapperImpl());
  }
}
