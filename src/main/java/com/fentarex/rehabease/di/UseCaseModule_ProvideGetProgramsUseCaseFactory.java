/*
 * Supplies a GetProgramsUseCase for injection by taking a PatientProgramRepository from the held
 * provider and passing it to UseCaseModule's provideGetProgramsUseCase, with a null result
 * rejected.
 */
package com.fentarex.rehabease.di;

import com.fentarex.rehabease.data.repository.PatientProgramRepository;
import com.fentarex.rehabease.domain.usecase.GetProgramsUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class UseCaseModule_ProvideGetProgramsUseCaseFactory implements Factory<GetProgramsUseCase> {
  private final Provider<PatientProgramRepository> repositoryProvider;

  public UseCaseModule_ProvideGetProgramsUseCaseFactory(
      Provider<PatientProgramRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public GetProgramsUseCase get() {
    // Each call fetches a fresh reference from the provider and builds a new result through the
    // module; nothing is stored in this factory.
    return provideGetProgramsUseCase(repositoryProvider.get());
  }

  public static UseCaseModule_ProvideGetProgramsUseCaseFactory create(
      Provider<PatientProgramRepository> repositoryProvider) {
    return new UseCaseModule_ProvideGetProgramsUseCaseFactory(repositoryProvider);
  }

  public static GetProgramsUseCase provideGetProgramsUseCase(PatientProgramRepository repository) {
    // A null from the module method becomes a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(UseCaseModule.INSTANCE.provideGetProgramsUseCase(repository));
  }
}
