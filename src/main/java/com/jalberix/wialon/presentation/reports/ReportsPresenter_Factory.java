/*
 * Builds ReportsPresenter instances from seven providers covering server time, report generation,
 * fetching and checking, navigation, and event subscription and observation. The constructor only
 * stores the providers. get() resolves each one in a fixed order and passes the results straight
 * to the presenter constructor, keeping no reference to the presenter it returns. create() offers
 * the same construction as a static call.
 */
package com.jalberix.wialon.presentation.reports;

import com.jalberix.wialon.domain.event.EventObservable;
import com.jalberix.wialon.domain.event.EventSubscriber;
import com.jalberix.wialon.domain.interactor.GetServerTimeWithZone;
import com.jalberix.wialon.domain.interactor.reports.CheckReport;
import com.jalberix.wialon.domain.interactor.reports.GenerateReport;
import com.jalberix.wialon.domain.interactor.reports.GetReport;
import com.jalberix.wialon.presentation.AppNavigator;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ReportsPresenter_Factory implements Factory<ReportsPresenter> {
  private final Provider<GetServerTimeWithZone> getServerTimeWithZoneProvider;

  private final Provider<GenerateReport> generateReportProvider;

  private final Provider<GetReport> getReportProvider;

  private final Provider<AppNavigator> navigatorProvider;

  private final Provider<CheckReport> checkReportProvider;

  private final Provider<EventSubscriber> subscriberProvider;

  private final Provider<EventObservable> eventObservableProvider;

  public ReportsPresenter_Factory(Provider<GetServerTimeWithZone> getServerTimeWithZoneProvider,
      Provider<GenerateReport> generateReportProvider, Provider<GetReport> getReportProvider,
      Provider<AppNavigator> navigatorProvider, Provider<CheckReport> checkReportProvider,
      Provider<EventSubscriber> subscriberProvider,
      Provider<EventObservable> eventObservableProvider) {
    // Nothing is validated here; each stored provider is first used inside get().
    this.getServerTimeWithZoneProvider = getServerTimeWithZoneProvider;
    this.generateReportProvider = generateReportProvider;
    this.getReportProvider = getReportProvider;
    this.navigatorProvider = navigatorProvider;
    this.checkReportProvider = checkReportProvider;
    this.subscriberProvider = subscriberProvider;
    this.eventObservableProvider = eventObservableProvider;
  }

  @Override
  public ReportsPresenter get() {
    // Seven get() calls run left to right, one per provider, so any work a provider does when
    // asked happens while this presenter is being built. The argument order must match the
    // ReportsPresenter constructor.
    return new ReportsPresenter(getServerTimeWithZoneProvider.get(), generateReportProvider.get(),
        getReportProvider.get(), navigatorProvider.get(), checkReportProvider.get(),
        subscriberProvider.get(), eventObservableProvider.get());
  }

  /**
   * Equivalent to the constructor: the arguments are forwarded unchanged and in the same order.
   */
  public static ReportsPresenter_Factory create(Provider<GetServerTimeWithZone> getServerTimeWithZoneProvider,
      Provider<GenerateReport> generateReportProvider, Provider<GetReport> getReportProvider,
      Provider<AppNavigator> navigatorProvider, Provider<CheckReport> checkReportProvider,
      Provider<EventSubscriber> subscriberProvider,
      Provider<EventObservable> eventObservableProvider) {
    return new ReportsPresenter_Factory(getServerTimeWithZoneProvider, generateReportProvider, getReportProvider, navigatorProvider, checkReportProvider, subscriberProvider, eventObservableProvider);
  }
}
