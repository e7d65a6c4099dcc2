package com.jalberix.wialon.presentation.support.views;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AddressTextView_MembersInjector implements MembersInjector<AddressTextView> {
  private final Provider<AddressTextViewPresenter> unitViewPresenterProvider;

  public AddressTextView_MembersInjector(
      Provider<AddressTextViewPresenter> unitViewPresenterProvider) {
    this.unitViewPresenterProvider = unitViewPresenterProvider;
  }

  public static MembersInjector<AddressTextView> create(
      Provider<AddressTextViewPresenter> unitViewPresenterProvider) {
    return new AddressTextView_MembersInjector(unitViewPresenterProvider);
  }

  @Override
  public void injectMembers(AddressTextView instance) {
    injectUnitViewPresenter(instance, unitViewPresenterProvider.get());
  }

  public static void injectUnitViewPresenter(AddressTextView instance,
      AddressTextViewPresenter unitViewPresenter) {
    instance.unitViewPresenter = unitViewPresenter;
  }
}
