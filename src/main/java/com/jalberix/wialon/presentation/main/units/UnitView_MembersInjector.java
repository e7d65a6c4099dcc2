/*
 * Fills the unitViewPresenter field of an existing UnitView. injectMembers takes a presenter from
 * the stored provider and hands it to the static injectUnitViewPresenter, which performs the
 * assignment.
 */
package com.jalberix.wialon.presentation.main.units;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UnitView_MembersInjector implements MembersInjector<UnitView> {
  private final Provider<UnitViewPresenter> unitViewPresenterProvider;

  public UnitView_MembersInjector(Provider<UnitViewPresenter> unitViewPresenterProvider) {
    this.unitViewPresenterProvider = unitViewPresenterProvider;
  }

  public static MembersInjector<UnitView> create(
      Provider<UnitViewPresenter> unitViewPresenterProvider) {
    return new UnitView_MembersInjector(unitViewPresenterProvider);
  }

  @Override
  public void injectMembers(UnitView instance) {
    // Calls the provider on every invocation. Injecting the same view twice replaces its presenter
    // with whatever the provider returns the second time.
    injectUnitViewPresenter(instance, unitViewPresenterProvider.get());
  }

  /**
   * Static so a caller can set a specific presenter without a provider. The field is assigned
   * directly, so it must stay visible from this package, and a null instance throws a
   * NullPointerException.
   */
  public static void injectUnitViewPresenter(UnitView instance,
      UnitViewPresenter unitViewPresenter) {
    instance.unitViewPresenter = unitViewPresenter;
  }
}
