/*
 * Supplies an InsertProgramsUseCase for injection: get() pulls a PatientProgramRepository from the
 * held provider and hands it to UseCaseModule's provideInsertProgramsUseCase, whose return value
 * must not be null.
 */
package com.fentarex.rehabease.di;

import com.fentarex.rehabease.data.repository.PatientProgramRepository;
import com.fentarex.rehabease.domain.usecase.InsertProgramsUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class UseCaseModule_ProvideInsertProgramsUseCaseFactory implements Factory<InsertProgramsUseCase> {
  private final Provider<PatientProgramRepository> repositoryProvider;

  public UseCaseModule_ProvideInsertProgramsUseCaseFactory(
      Provider<PatientProgramRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public InsertProgramsUseCase get() {
    // The repository is requested from the provider on every call, and the factory holds no
    // instance between calls.
    return provideInsertProgramsUseCase(repositoryProvider.get());
  }

  public static UseCaseModule_ProvideInsertProgramsUseCaseFactory create(
      Provider<PatientProgramRepository> repositoryProvider) {
    return new UseCaseModule_ProvideInsertProgramsUseCaseFactory(repositoryProvider);
  }

  public static InsertProgramsUseCase provideInsertProgramsUseCase(
      PatientProgramRepository repository) {
    // Static, so it can be used directly with a repository; a null return from the module throws a
    // NullPointerException.
    return Preconditions.checkNotNullFromProvides(UseCaseModule.INSTANCE.provideInsertProgramsUseCase(repository));
  }
}
