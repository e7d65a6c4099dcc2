/*
 * Dagger members injector for AddressTextView. injectMembers takes a value from presenterProvider
 * and writes it into the view's presenter field. The constructor and create only store the
 * provider. The static injectPresenter does the field write itself and can be called directly with
 * any presenter.
 */
package com.jalberix.wialon.presentation.support.views;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AddressTextView_MembersInjector implements MembersInjector<AddressTextView> {
  private final Provider<AddressTextViewPresenter> presenterProvider;

  public AddressTextView_MembersInjector(
      Provider<AddressTextViewPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<AddressTextView> create(
      Provider<AddressTextViewPresenter> presenterProvider) {
    return new AddressTextView_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(AddressTextView instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(AddressTextView instance,
      AddressTextViewPresenter presenter) {
    instance.presenter = presenter;
  }
}
