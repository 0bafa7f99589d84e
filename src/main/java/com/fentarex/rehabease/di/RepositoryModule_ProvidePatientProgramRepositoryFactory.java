/*
 * Builds a PatientProgramRepository for injection from two DAOs. get() pulls a PatientDao and a
 * ProgramDao from their providers and hands both, in that order, to RepositoryModule's
 * providePatientProgramRepository. A null result from that method is not passed on.
 */
package com.fentarex.rehabease.di;

import com.fentarex.rehabease.data.local.dao.PatientDao;
import com.fentarex.rehabease.data.local.dao.ProgramDao;
import com.fentarex.rehabease.data.repository.PatientProgramRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class RepositoryModule_ProvidePatientProgramRepositoryFactory implements Factory<PatientProgramRepository> {
  private final Provider<PatientDao> patientDaoProvider;

  private final Provider<ProgramDao> programDaoProvider;

  public RepositoryModule_ProvidePatientProgramRepositoryFactory(
      Provider<PatientDao> patientDaoProvider, Provider<ProgramDao> programDaoProvider) {
    this.patientDaoProvider = patientDaoProvider;
    this.programDaoProvider = programDaoProvider;
  }

  @Override
  public PatientProgramRepository get() {
    // Both providers are queried on each call and neither the DAOs nor the repository are stored,
    // so any sharing of instances comes from how the providers themselves are scoped.
    return providePatientProgramRepository(patientDaoProvider.get(), programDaoProvider.get());
  }

  public static RepositoryModule_ProvidePatientProgramRepositoryFactory create(
      Provider<PatientDao> patientDaoProvider, Provider<ProgramDao> programDaoProvider) {
    return new RepositoryModule_ProvidePatientProgramRepositoryFactory(patientDaoProvider, programDaoProvider);
  }

  public static PatientProgramRepository providePatientProgramRepository(PatientDao patientDao,
      ProgramDao programDao) {
    // checkNotNullFromProvides throws a NullPointerException when the module method returns null,
    // so callers never receive a null repository.
    return Preconditions.checkNotNullFromProvides(RepositoryModule.INSTANCE.providePatientProgramRepository(patientDao, programDao));
  }
}
