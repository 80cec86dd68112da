package androidx.databinding;

/**
 * DataBinderMapperImpl is a support file for data binding: the merged mapper that DataBindingUtil
 * loads, holding the app's own mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    // Registers the app's own mapper so that DataBindingUtil can resolve the app's layouts.
    addMapper(new com.talririo.navigator.DataBinderMapperImpl());
  }
}
