/*
 * Produces a TemplatesPresenter on each get() by reading the single template-fetching provider at
 * that moment and passing its value to the presenter constructor.
 */
package com.jalberix.wialon.presentation.reports;

import com.jalberix.wialon.domain.interactor.reports.GetTemplates;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TemplatesPresenter_Factory implements Factory<TemplatesPresenter> {
  private final Provider<GetTemplates> getTemplatesProvider;

  public TemplatesPresenter_Factory(Provider<GetTemplates> getTemplatesProvider) {
    this.getTemplatesProvider = getTemplatesProvider;
  }

  @Override
  public TemplatesPresenter get() {
    return new TemplatesPresenter(getTemplatesProvider.get());
  }

  /**
   * Static counterpart of the constructor, with identical behavior.
   */
  public static TemplatesPresenter_Factory create(Provider<GetTemplates> getTemplatesProvider) {
    return new TemplatesPresenter_Factory(getTemplatesProvider);
  }
}
