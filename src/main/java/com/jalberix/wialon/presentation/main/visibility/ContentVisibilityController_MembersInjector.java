package com.jalberix.wialon.presentation.main.visibility;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ContentVisibilityController_MembersInjector implements MembersInjector<ContentVisibilityController> {
  private final Provider<ContentVisibilityPresenter> visibilityPresenterProvider;

  public ContentVisibilityController_MembersInjector(
      Provider<ContentVisibilityPresenter> visibilityPresenterProvider) {
    this.visibilityPresenterProvider = visibilityPresenterProvider;
  }

  public static MembersInjector<ContentVisibilityController> create(
      Provider<ContentVisibilityPresenter> visibilityPresenterProvider) {
    return new ContentVisibilityController_MembersInjector(visibilityPresenterProvider);
  }

  @Override
  public void injectMembers(ContentVisibilityController instance) {
    injectVisibilityPresenter(instance, visibilityPresenterProvider.get());
  }

  public static void injectVisibilityPresenter(ContentVisibilityController instance,
      ContentVisibilityPresenter visibilityPresenter) {
    instance.visibilityPresenter = visibilityPresenter;
  }
}
