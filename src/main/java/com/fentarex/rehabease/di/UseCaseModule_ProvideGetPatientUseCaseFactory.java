/*
 * Supplies a GetPatientUseCase for injection: get() obtains a PatientProgramRepository from the
 * held provider and passes it to UseCaseModule's provideGetPatientUseCase, whose result is checked
 * for null.
 */
package com.fentarex.rehabease.di;

import com.fentarex.rehabease.data.repository.PatientProgramRepository;
import com.fentarex.rehabease.domain.usecase.GetPatientUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class UseCaseModule_ProvideGetPatientUseCaseFactory implements Factory<GetPatientUseCase> {
  private final Provider<PatientProgramRepository> repositoryProvider;

  public UseCaseModule_ProvideGetPatientUseCaseFactory(
      Provider<PatientProgramRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public GetPatientUseCase get() {
    // A repository is requested on each call, and this factory keeps neither it nor the use case
    // it builds.
    return provideGetPatientUseCase(repositoryProvider.get());
  }

  public static UseCaseModule_ProvideGetPatientUseCaseFactory create(
      Provider<PatientProgramRepository> repositoryProvider) {
    return new UseCaseModule_ProvideGetPatientUseCaseFactory(repositoryProvider);
  }

  public static GetPatientUseCase provideGetPatientUseCase(PatientProgramRepository repository) {
    // Throws a NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(UseCaseModule.INSTANCE.provideGetPatientUseCase(repository));
  }
}
