package dao;

import java.util.Collections;
import java.util.List;

public final class AuxiliaryDao_Impl implements AuxiliaryDao {
  /**
   * Finds the list of @TypeConverters used by the DAO.
   */
  public static List<Class<?>> getRequiredConverters() {
    // Empty list: this DAO declares no type converters to register.
    return Collections.emptyList();
  }
}
