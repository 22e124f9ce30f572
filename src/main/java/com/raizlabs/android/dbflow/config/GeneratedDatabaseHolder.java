package com.raizlabs.android.dbflow.config;

/**
 * The app's databases (DBFlow's generated code), loaded by FlowManager.init().
 */
public final class GeneratedDatabaseHolder extends DatabaseHolder {
  public GeneratedDatabaseHolder() {
    new AppDatabase_Database(this);
  }
}
