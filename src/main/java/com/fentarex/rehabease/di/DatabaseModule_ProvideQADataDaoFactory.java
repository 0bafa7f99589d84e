/*
 * Supplies a QADataDao for injection: get() takes an AppDatabase from the held provider and passes
 * it to DatabaseModule's provideQADataDao, and a null result is rejected.
 */
package com.fentarex.rehabease.di;

import com.fentarex.rehabease.data.local.AppDatabase;
import com.fentarex.rehabease.data.local.dao.QADataDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class DatabaseModule_ProvideQADataDaoFactory implements Factory<QADataDao> {
  private final Provider<AppDatabase> databaseProvider;

  public DatabaseModule_ProvideQADataDaoFactory(Provider<AppDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public QADataDao get() {
    // The provider is asked for a database on every call and nothing is cached here, so whether
    // instances are reused depends on how that provider is scoped.
    return provideQADataDao(databaseProvider.get());
  }

  public static DatabaseModule_ProvideQADataDaoFactory create(Provider<AppDatabase> databaseProvider) {
    return new DatabaseModule_ProvideQADataDaoFactory(databaseProvider);
  }

  public static QADataDao provideQADataDao(AppDatabase database) {
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideQADataDao(database));
  }
}
