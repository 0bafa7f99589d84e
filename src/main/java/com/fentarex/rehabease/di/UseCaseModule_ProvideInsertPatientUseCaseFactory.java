/*
 * Supplies an InsertPatientUseCase for injection: get() pulls a PatientProgramRepository from the
 * held provider and hands it to UseCaseModule's provideInsertPatientUseCase, whose return value
 * must not be null.
 */
package com.fentarex.rehabease.di;

import com.fentarex.rehabease.data.repository.PatientProgramRepository;
import com.fentarex.rehabease.domain.usecase.InsertPatientUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class UseCaseModule_ProvideInsertPatientUseCaseFactory implements Factory<InsertPatientUseCase> {
  private final Provider<PatientProgramRepository> repositoryProvider;

  public UseCaseModule_ProvideInsertPatientUseCaseFactory(
      Provider<PatientProgramRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public InsertPatientUseCase get() {
    // Nothing is cached, so every call asks the provider again and goes back through the module
    // method.
    return provideInsertPatientUseCase(repositoryProvider.get());
  }

  public static UseCaseModule_ProvideInsertPatientUseCaseFactory create(
      Provider<PatientProgramRepository> repositoryProvider) {
    return new UseCaseModule_ProvideInsertPatientUseCaseFactory(repositoryProvider);
  }

  public static InsertPatientUseCase provideInsertPatientUseCase(
      PatientProgramRepository repository) {
    // Being static, this can build the use case straight from a repository without a factory
    // instance; a null result throws a NullPointerException.
    return Preconditions.checkNotNullFromProvides(UseCaseModule.INSTANCE.provideInsertPatientUseCase(repository));
  }
}
