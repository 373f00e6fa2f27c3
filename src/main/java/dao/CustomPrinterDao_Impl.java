package dao;

import java.util.Collections;
import java.util.List;

public final class CustomPrinterDao_Impl implements CustomPrinterDao {
  /**
   * Finds the list of @TypeConverters used by the DAO.
   */
  public static List<Class<?>> getRequiredConverters() {
    // Empty list: this DAO declares no type converters to register.
    return Collections.emptyList();
  }
}
