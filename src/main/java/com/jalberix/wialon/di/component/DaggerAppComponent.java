/*
 * Builds the application's object graph by hand: it wires data sources, repositories and event
 * plumbing into long-lived shared providers, then builds presenters and use cases from them on
 * request. DaggerAppComponent.Builder collects the modules, and initialize fills the provider
 * fields in an order where every provider exists before another provider is built from it.
 * ActivityComponentImpl and ServiceComponentImpl are inner classes, so each one reads the same
 * provider fields of the outer component. As a result, all screens and the push service share one
 * instance of each repository. Presenters and use cases, by contrast, are built new on every
 * request.
 */
package com.jalberix.wialon.di.component;

import android.content.Context;

import com.jalberix.wialon.data.repository.application.AppSettingsLocal;
import com.jalberix.wialon.data.repository.batch.BatchRemote;
import com.jalberix.wialon.data.repository.command.CommandLocal;
import com.jalberix.wialon.data.repository.command.CommandRemote;
import com.jalberix.wialon.data.repository.events.EventsRemote;
import com.jalberix.wialon.data.repository.expiration.ExpirationLocal;
import com.jalberix.wialon.data.repository.expiration.ExpirationRemote;
import com.jalberix.wialon.data.repository.gis.GisLocal;
import com.jalberix.wialon.data.repository.gis.GisRemote;
import com.jalberix.wialon.data.repository.item.ItemLocal;
import com.jalberix.wialon.data.repository.item.ItemRemote;
import com.jalberix.wialon.data.repository.location.LocationProvider;
import com.jalberix.wialon.data.repository.migration.MigrationLocal;
import com.jalberix.wialon.data.repository.notification.NotificationLocal;
import com.jalberix.wialon.data.repository.notification.NotificationRemote;
import com.jalberix.wialon.data.repository.reports.ReportsLocal;
import com.jalberix.wialon.data.repository.reports.ReportsRemote;
import com.jalberix.wialon.data.repository.session.SessionLocal;
import com.jalberix.wialon.data.repository.session.SessionRemote;
import com.jalberix.wialon.data.repository.usermessages.UserMessagesLocal;
import com.jalberix.wialon.data.repository.whatsnew.WhatsNewLocal;
import com.jalberix.wialon.data.updater.PeriodicWorker;
import com.jalberix.wialon.di.module.ActivityModule;
import com.jalberix.wialon.di.module.ActivityModule_ProvideAccountRepositoryFactory;
import com.jalberix.wialon.di.module.ActivityModule_ProvidesActivityFactory;
import com.jalberix.wialon.di.module.AppModule;
import com.jalberix.wialon.di.module.AppModule_ProvideContextFactory;
import com.jalberix.wialon.di.module.DataSourceModule;
import com.jalberix.wialon.di.module.DataSourceModule_ProvideAddressCacheFactory;
import com.jalberix.wialon.di.module.DataSourceModule_ProvideBatchRemoteFactory;
import com.jalberix.wialon.di.module.DataSourceModule_ProvideCommandLocalFactory;
import com.jalberix.wialon.di.module.DataSourceModule_ProvideCommandsRemoteFactory;
import com.jalberix.wialon.di.module.DataSourceModule_ProvideEventsRemoteFactory;
import com.jalberix.wialon.di.module.DataSourceModule_ProvideExpirationLocalFactory;
import com.jalberix.wialon.di.module.DataSourceModule_ProvideExpirationMessageRemoteFactory;
import com.jalberix.wialon.di.module.DataSourceModule_ProvideGisRemoteFactory;
import com.jalberix.wialon.di.module.DataSourceModule_ProvideItemLocalFactory;
import com.jalberix.wialon.di.module.DataSourceModule_ProvideItemRemoteFactory;
import com.jalberix.wialon.di.module.DataSourceModule_ProvideLocalCreatorFactory;
import com.jalberix.wialon.di.module.DataSourceModule_ProvideLocationProviderFactory;
import com.jalberix.wialon.di.module.DataSourceModule_ProvideMigrationLocalFactory;
import com.jalberix.wialon.di.module.DataSourceModule_ProvideNotificationLocalFactory;
import com.jalberix.wialon.di.module.DataSourceModule_ProvideNotificationRemoteFactory;
import com.jalberix.wialon.di.module.DataSourceModule_ProvideRemoteCreatorFactory;
import com.jalberix.wialon.di.module.DataSourceModule_ProvideReportsLocalFactory;
import com.jalberix.wialon.di.module.DataSourceModule_ProvideReportsRemoteFactory;
import com.jalberix.wialon.di.module.DataSourceModule_ProvideSessionLocalFactory;
import com.jalberix.wialon.di.module.DataSourceModule_ProvideSessionRemoteFactory;
import com.jalberix.wialon.di.module.DataSourceModule_ProvideUserMessagesLocalFactory;
import com.jalberix.wialon.di.module.DataSourceModule_ProvideWhatsNewLocalFactory;
import com.jalberix.wialon.di.module.DataSourceModule_ProvideappSettingsLocalFactory;
import com.jalberix.wialon.di.module.EventFactoryModule;
import com.jalberix.wialon.di.module.EventFactoryModule_ProvideEventFactoryFactory;
import com.jalberix.wialon.di.module.EventFactoryModule_ProvideEventObservableFactory;
import com.jalberix.wialon.di.module.EventFactoryModule_ProvideEventSubscriberFactory;
import com.jalberix.wialon.di.module.NavigatorModule;
import com.jalberix.wialon.di.module.NavigatorModule_ProvideAppNavigatorFactory;
import com.jalberix.wialon.di.module.NavigatorModule_ProvideIntentNavigatorFactory;
import com.jalberix.wialon.di.module.RepositoriesModule;
import com.jalberix.wialon.di.module.RepositoriesModule_ProvideAnalyticsRepositoryFactory;
import com.jalberix.wialon.di.module.RepositoriesModule_ProvideAppSettingsRepositoryFactory;
import com.jalberix.wialon.di.module.RepositoriesModule_ProvideAuthRepositoryFactory;
import com.jalberix.wialon.di.module.RepositoriesModule_ProvideBatchRepositoryFactory;
import com.jalberix.wialon.di.module.RepositoriesModule_ProvideCommandRepositoryFactory;
import com.jalberix.wialon.di.module.RepositoriesModule_ProvideEventsRepositoryFactory;
import com.jalberix.wialon.di.module.RepositoriesModule_ProvideExpirationMessageRepositoryFactory;
import com.jalberix.wialon.di.module.RepositoriesModule_ProvideGisRepositoryFactory;
import com.jalberix.wialon.di.module.RepositoriesModule_ProvideItemRepositoryFactory;
import com.jalberix.wialon.di.module.RepositoriesModule_ProvideItemStateFactory;
import com.jalberix.wialon.di.module.RepositoriesModule_ProvideLocationRepositoryFactory;
import com.jalberix.wialon.di.module.RepositoriesModule_ProvideMigrationRepositoryFactory;
import com.jalberix.wialon.di.module.RepositoriesModule_ProvideNotificationRepositoryFactory;
import com.jalberix.wialon.di.module.RepositoriesModule_ProvidePeriodicWorkerFactory;
import com.jalberix.wialon.di.module.RepositoriesModule_ProvideReportsRepositoryFactory;
import com.jalberix.wialon.di.module.RepositoriesModule_ProvideSettingsRepositoryFactory;
import com.jalberix.wialon.di.module.RepositoriesModule_ProvideUserMessageseRepositoryFactory;
import com.jalberix.wialon.di.module.RepositoriesModule_WhatsNewRepositoryFactory;
import com.jalberix.wialon.domain.event.EventFactory;
import com.jalberix.wialon.domain.event.EventObservable;
import com.jalberix.wialon.domain.event.EventSubscriber;
import com.jalberix.wialon.domain.interactor.AnalyticsPostEvent;
import com.jalberix.wialon.domain.interactor.ApplyAppSettings;
import com.jalberix.wialon.domain.interactor.CanChangeServer;
import com.jalberix.wialon.domain.interactor.CanCrudNotification;
import com.jalberix.wialon.domain.interactor.CheckAccountExpiration;
import com.jalberix.wialon.domain.interactor.CheckWhatsNew;
import com.jalberix.wialon.domain.interactor.CreateLocatorToken;
import com.jalberix.wialon.domain.interactor.GetAddress;
import com.jalberix.wialon.domain.interactor.GetAllUnits;
import com.jalberix.wialon.domain.interactor.GetAllUnitsWithState;
import com.jalberix.wialon.domain.interactor.GetGroupedUnitsWithState;
import com.jalberix.wialon.domain.interactor.GetHardwareType;
import com.jalberix.wialon.domain.interactor.GetParametersMessages;
import com.jalberix.wialon.domain.interactor.GetResourceMeasure;
import com.jalberix.wialon.domain.interactor.GetServerTimeWithZone;
import com.jalberix.wialon.domain.interactor.GetUnitInfoTab;
import com.jalberix.wialon.domain.interactor.GetUnitTrack;
import com.jalberix.wialon.domain.interactor.GetUnitWithState;
import com.jalberix.wialon.domain.interactor.GetUnitsWithStates;
import com.jalberix.wialon.domain.interactor.GetUser;
import com.jalberix.wialon.domain.interactor.IsFirstStart;
import com.jalberix.wialon.domain.interactor.IsLocatorAvailable;
import com.jalberix.wialon.domain.interactor.ListenEvents;
import com.jalberix.wialon.domain.interactor.LoadEvents;
import com.jalberix.wialon.domain.interactor.LoadSettings;
import com.jalberix.wialon.domain.interactor.PostInitialization;
import com.jalberix.wialon.domain.interactor.SearchGroups;
import com.jalberix.wialon.domain.interactor.SearchUnits;
import com.jalberix.wialon.domain.interactor.SetIsFirstStart;
import com.jalberix.wialon.domain.interactor.SetUnitInfoTab;
import com.jalberix.wialon.domain.interactor.UnitInfoInitialization;
import com.jalberix.wialon.domain.interactor.UpdateMonitoringGroups;
import com.jalberix.wialon.domain.interactor.UpdateMonitoringUnits;
import com.jalberix.wialon.domain.interactor.UpdateSensorsInfo;
import com.jalberix.wialon.domain.interactor.auth.AddAccount;
import com.jalberix.wialon.domain.interactor.auth.CheckSession;
import com.jalberix.wialon.domain.interactor.auth.GetAccountToken;
import com.jalberix.wialon.domain.interactor.auth.GetAccounts;
import com.jalberix.wialon.domain.interactor.auth.GetActiveAccount;
import com.jalberix.wialon.domain.interactor.auth.Login;
import com.jalberix.wialon.domain.interactor.auth.Logout;
import com.jalberix.wialon.domain.interactor.auth.RemoveAccount;
import com.jalberix.wialon.domain.interactor.auth.SetActiveAccount;
import com.jalberix.wialon.domain.interactor.auth.SetActiveAccount_Factory;
import com.jalberix.wialon.domain.interactor.auth.SetActiveAccount_MembersInjector;
import com.jalberix.wialon.domain.interactor.commands.ExecuteCommand;
import com.jalberix.wialon.domain.interactor.commands.GetCommand;
import com.jalberix.wialon.domain.interactor.commands.GetCommandsList;
import com.jalberix.wialon.domain.interactor.geofence.GetGeofences;
import com.jalberix.wialon.domain.interactor.location.GetLocation;
import com.jalberix.wialon.domain.interactor.location.ListenLocation;
import com.jalberix.wialon.domain.interactor.migration.IsMigrationNeeded;
import com.jalberix.wialon.domain.interactor.migration.MigrateSettingsIfNeeded;
import com.jalberix.wialon.domain.interactor.monitoring.GetMonitoringGroupIds;
import com.jalberix.wialon.domain.interactor.monitoring.GetMonitoringTab;
import com.jalberix.wialon.domain.interactor.monitoring.GetMonitoringUnitIds;
import com.jalberix.wialon.domain.interactor.monitoring.IsHostingMonitoringMode;
import com.jalberix.wialon.domain.interactor.monitoring.SetMonitoringTab;
import com.jalberix.wialon.domain.interactor.monitoring.UpdateSessionItems;
import com.jalberix.wialon.domain.interactor.notifications.CheckPushes;
import com.jalberix.wialon.domain.interactor.notifications.CreateNotification;
import com.jalberix.wialon.domain.interactor.notifications.DeleteNotification;
import com.jalberix.wialon.domain.interactor.notifications.EnableNotification;
import com.jalberix.wialon.domain.interactor.notifications.GetAccountBaseUrl;
import com.jalberix.wialon.domain.interactor.notifications.GetAllNotificationNames;
import com.jalberix.wialon.domain.interactor.notifications.GetNewNotificationMessages;
import com.jalberix.wialon.domain.interactor.notifications.GetNextNotificationMessages;
import com.jalberix.wialon.domain.interactor.notifications.GetNotificationsTemplates;
import com.jalberix.wialon.domain.interactor.notifications.GetUnreadNotificationNames;
import com.jalberix.wialon.domain.interactor.notifications.GetUnreadNotifications;
import com.jalberix.wialon.domain.interactor.notifications.MarkAllNotificationMessagesAsRead;
import com.jalberix.wialon.domain.interactor.notifications.RefreshNotificationMessages;
import com.jalberix.wialon.domain.interactor.notifications.RegisterPushes;
import com.jalberix.wialon.domain.interactor.notifications.UnregisterPushes;
import com.jalberix.wialon.domain.interactor.notifications.UpdateFcmMessage;
import com.jalberix.wialon.domain.interactor.notifications.UpdateFcmToken;
import com.jalberix.wialon.domain.interactor.notifications.UpdateNotification;
import com.jalberix.wialon.domain.interactor.notifications.UpdatePushes;
import com.jalberix.wialon.domain.interactor.reports.CheckReport;
import com.jalberix.wialon.domain.interactor.reports.GenerateReport;
import com.jalberix.wialon.domain.interactor.reports.GetReport;
import com.jalberix.wialon.domain.interactor.reports.GetTemplates;
import com.jalberix.wialon.domain.interactor.usermessages.GetUserMessages;
import com.jalberix.wialon.domain.interactor.usermessages.SetMessageRead;
import com.jalberix.wialon.domain.repository.AccountRepository;
import com.jalberix.wialon.domain.repository.AnalyticsRepository;
import com.jalberix.wialon.domain.repository.AppSettingsRepository;
import com.jalberix.wialon.domain.repository.BatchRepository;
import com.jalberix.wialon.domain.repository.CommandRepository;
import com.jalberix.wialon.domain.repository.EventsRepository;
import com.jalberix.wialon.domain.repository.ExpirationInfoRepository;
import com.jalberix.wialon.domain.repository.GisRepository;
import com.jalberix.wialon.domain.repository.ItemRepository;
import com.jalberix.wialon.domain.repository.ItemStateRepository;
import com.jalberix.wialon.domain.repository.LocationRepository;
import com.jalberix.wialon.domain.repository.MigrationRepository;
import com.jalberix.wialon.domain.repository.NotificationRepository;
import com.jalberix.wialon.domain.repository.ReportsRepository;
import com.jalberix.wialon.domain.repository.SessionRepository;
import com.jalberix.wialon.domain.repository.SettingsRepository;
import com.jalberix.wialon.domain.repository.UserMessagesRepository;
import com.jalberix.wialon.domain.repository.WhatsNewRepository;
import com.jalberix.wialon.fcm.PushService;
import com.jalberix.wialon.fcm.PushService_MembersInjector;
import com.jalberix.wialon.local.di.LocalCreator;
import com.jalberix.wialon.presentation.AppNavigator;
import com.jalberix.wialon.presentation.MainActivity;
import com.jalberix.wialon.presentation.MainPresenter;
import com.jalberix.wialon.presentation.commands.CommandPresenter;
import com.jalberix.wialon.presentation.commands.CommandsListPresenter;
import com.jalberix.wialon.presentation.login.CommonLoginPresenter;
import com.jalberix.wialon.presentation.login.SingleLoginController;
import com.jalberix.wialon.presentation.login.SingleLoginPresenter;
import com.jalberix.wialon.presentation.login.SplashPresenter;
import com.jalberix.wialon.presentation.login.account.AccountsListPresenter;
import com.jalberix.wialon.presentation.main.MainContentPresenter;
import com.jalberix.wialon.presentation.main.ShareLocationPresenter;
import com.jalberix.wialon.presentation.main.groups.GroupsPresenter;
import com.jalberix.wialon.presentation.main.units.UnitPresenter;
import com.jalberix.wialon.presentation.main.units.UnitView;
import com.jalberix.wialon.presentation.main.units.UnitViewPresenter;
import com.jalberix.wialon.presentation.main.units.UnitView_MembersInjector;
import com.jalberix.wialon.presentation.main.units.UnitsListPresenter;
import com.jalberix.wialon.presentation.main.units.history.UnitHistoryPresenter;
import com.jalberix.wialon.presentation.main.units.info.UnitInfoController;
import com.jalberix.wialon.presentation.main.units.info.UnitInfoPresenter;
import com.jalberix.wialon.presentation.main.visibility.ContentVisibilityController;
import com.jalberix.wialon.presentation.main.visibility.ContentVisibilityController_MembersInjector;
import com.jalberix.wialon.presentation.main.visibility.ContentVisibilityPresenter;
import com.jalberix.wialon.presentation.map.MapPresenter;
import com.jalberix.wialon.presentation.map.base.BaseMapPresenter;
import com.jalberix.wialon.presentation.notifications.NotificationPresenter;
import com.jalberix.wialon.presentation.notifications.notificationdetails.NotificationDetailsPresenter;
import com.jalberix.wialon.presentation.notifications.notificationdetailsmap.NotificationDetailsMapPresenter;
import com.jalberix.wialon.presentation.notifications.notificationsettings.NotificationSettingsPresenter;
import com.jalberix.wialon.presentation.notifications.notificationsettings.notificationedit.NotificationEditPresenter;
import com.jalberix.wialon.presentation.notifications.notificationsettings.notificationedit.NotificationsTriggerTypePresenter;
import com.jalberix.wialon.presentation.notifications.notificationsettings.notificationedit.SelectUnitsPresenter;
import com.jalberix.wialon.presentation.notifications.notificationsettings.notificationedit.TriggerTypeGeofencePresenter;
import com.jalberix.wialon.presentation.notifications.notificationsettings.notificationedit.TriggerTypeParamInMessagePresenter;
import com.jalberix.wialon.presentation.notifications.notificationsettings.notificationedit.TriggerTypeSettingsPresenter;
import com.jalberix.wialon.presentation.reports.ItemsPresenter;
import com.jalberix.wialon.presentation.reports.ReportViewerPresenter;
import com.jalberix.wialon.presentation.reports.ReportsPresenter;
import com.jalberix.wialon.presentation.reports.TemplatesPresenter;
import com.jalberix.wialon.presentation.root.RootPresenter;
import com.jalberix.wialon.presentation.settings.SettingsPresenter;
import com.jalberix.wialon.presentation.settings.activescreensettings.ActiveScreenSettingsPresenter;
import com.jalberix.wialon.presentation.settings.infomessages.InfoMessagesPresenter;
import com.jalberix.wialon.presentation.settings.infomessages.infomessagedetails.InfoMessageDetailsPresenter;
import com.jalberix.wialon.presentation.settings.logout.LogoutPresenter;
import com.jalberix.wialon.presentation.settings.navigationmenusettings.NavigationMenuSettingsPresenter;
import com.jalberix.wialon.presentation.settings.ringtones.RingtoneListPresenter;
import com.jalberix.wialon.presentation.support.views.AddressTextView;
import com.jalberix.wialon.presentation.support.views.AddressTextViewPresenter;
import com.jalberix.wialon.presentation.support.views.AddressTextView_MembersInjector;
import com.jalberix.wialon.presentation.whatsnew.WhatsNewPresenter;
import com.jalberix.wialon.remote.di.RemoteCreator;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Root container reached only through builder(). Each provider field is filled once, in
 * initialize, and is never reassigned. The activity and service sub-containers made later read
 * these same fields through DaggerAppComponent.this, so anything cached here is shared app-wide.
 */
public final class DaggerAppComponent implements AppComponent {

  /**
   * Every provider field below is wrapped by DoubleCheck in initialize, so its first get() creates
   * the object and later get() calls return that same object. The fields are declared in a
   * different order from the one initialize assigns them in, and only the assignment order
   * matters.
   */
  private Provider<LocalCreator> provideLocalCreatorProvider;

  /**
   * Settings store built on the shared LocalCreator. Besides feeding several repositories,
   * RootPresenter reads it directly instead of going through AppSettingsRepository.
   */
  private Provider<AppSettingsLocal> provideappSettingsLocalProvider;

  private Provider<AppSettingsRepository> provideAppSettingsRepositoryProvider;

  private Provider<NotificationLocal> provideNotificationLocalProvider;

  /**
   * One EventObservable instance passed to most repositories and to a few presenters. Together
   * with provideEventSubscriberProvider it is built from the same provideEventFactoryProvider
   * instance.
   */
  private Provider<EventObservable> provideEventObservableProvider;

  private Provider<EventSubscriber> provideEventSubscriberProvider;

  /**
   * Source of the Android Context taken from the AppModule supplied by the caller. The analytics,
   * LocalCreator and settings providers depend on it.
   */
  private Provider<Context> provideContextProvider;

  private Provider<ItemLocal> provideItemLocalProvider;

  private Provider<ItemRemote> provideItemRemoteProvider;

  private Provider<SessionLocal> provideSessionLocalProvider;

  private Provider<SessionRemote> provideSessionRemoteProvider;

  /**
   * Single RemoteCreator that every remote data source in initialize is built from. Its factory
   * takes nothing but the DataSourceModule.
   */
  private Provider<RemoteCreator> provideRemoteCreatorProvider;

  private Provider<NotificationRemote> provideNotificationRemoteProvider;

  private Provider<BatchRemote> provideBatchRemoteProvider;

  private Provider<NotificationRepository> provideNotificationRepositoryProvider;

  private Provider<GisLocal> provideAddressCacheProvider;

  private Provider<GisRemote> provideGisRemoteProvider;

  private Provider<ReportsLocal> provideReportsLocalProvider;

  /**
   * Named for auth but typed as SessionRepository. Most session, login and account-state use cases
   * in the activity component read from this one provider.
   */
  private Provider<SessionRepository> provideAuthRepositoryProvider;

  private Provider<BatchRepository> provideBatchRepositoryProvider;

  private Provider<SettingsRepository> provideSettingsRepositoryProvider;

  private Provider<GisRepository> provideGisRepositoryProvider;

  private Provider<UserMessagesLocal> provideUserMessagesLocalProvider;

  private Provider<ItemRepository> provideItemRepositoryProvider;

  private Provider<EventFactory> provideEventFactoryProvider;

  /**
   * Unlike the other location-named fields, this holds the data-source LocationProvider. It is
   * built from LocalCreator and then consumed by provideLocationRepositoryProvider.
   */
  private Provider<LocationProvider> provideLocationProvider;

  private Provider<ItemStateRepository> provideItemStateProvider;

  private Provider<WhatsNewLocal> provideWhatsNewLocalProvider;

  private Provider<WhatsNewRepository> whatsNewRepositoryProvider;

  private Provider<ExpirationLocal> provideExpirationLocalProvider;

  private Provider<ExpirationRemote> provideExpirationMessageRemoteProvider;

  private Provider<ExpirationInfoRepository> provideExpirationMessageRepositoryProvider;

  private Provider<UserMessagesRepository> provideUserMessageseRepositoryProvider;

  private Provider<MigrationLocal> provideMigrationLocalProvider;

  private Provider<MigrationRepository> provideMigrationRepositoryProvider;

  private Provider<CommandRemote> provideCommandsRemoteProvider;

  private Provider<CommandLocal> provideCommandLocalProvider;

  private Provider<CommandRepository> provideCommandRepositoryProvider;

  private Provider<EventsRemote> provideEventsRemoteProvider;

  private Provider<EventsRepository> provideEventsRepositoryProvider;

  private Provider<LocationRepository> provideLocationRepositoryProvider;

  private Provider<ReportsRemote> provideReportsRemoteProvider;

  private Provider<ReportsRepository> provideReportsRepositoryProvider;

  private Provider<AnalyticsRepository> provideAnalyticsRepositoryProvider;

  private Provider<PeriodicWorker> providePeriodicWorkerProvider;

  /**
   * Private, so instances come only from Builder.build, which has already checked or defaulted
   * every module before this runs.
   */
  private DaggerAppComponent(Builder builder) {
    initialize(builder);
  }

  /**
   * Entry point. The caller must set appModule on the returned builder before build, or build
   * throws.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Wires every shared provider from the builder's modules. Each field is assigned before any
   * later create call reads it, because create receives the field's current value: if a line were
   * moved above the assignment of a provider it uses, that dependency would be captured as null.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // Must come first, because the analytics repository, LocalCreator and settings repository all
    // take the context provider.
    this.provideContextProvider = DoubleCheck.provider(AppModule_ProvideContextFactory.create(builder.appModule));

    // Its only dependency is the context, which is why it can be wired this early.
    // getAnalyticsRepository and AnalyticsPostEvent both return this one cached instance.
    this.provideAnalyticsRepositoryProvider =
        DoubleCheck.provider(
            RepositoriesModule_ProvideAnalyticsRepositoryFactory.create(
                builder.repositoriesModule, provideContextProvider));

    // LocalCreator is the base for every Local data source below, for example the app settings,
    // session, items, reports and migration stores. Each of those then wraps its own DoubleCheck
    // on top.
    this.provideLocalCreatorProvider =
        DoubleCheck.provider(
            DataSourceModule_ProvideLocalCreatorFactory.create(
                builder.dataSourceModule, provideContextProvider));

    // Depends on provideLocalCreatorProvider, so it has to follow that assignment. The next line
    // in turn consumes it.
    this.provideappSettingsLocalProvider =
        DoubleCheck.provider(
            DataSourceModule_ProvideappSettingsLocalFactory.create(
                builder.dataSourceModule, provideLocalCreatorProvider));

    this.provideAppSettingsRepositoryProvider =
        DoubleCheck.provider(
            RepositoriesModule_ProvideAppSettingsRepositoryFactory.create(
                builder.repositoriesModule, provideappSettingsLocalProvider));

    // No provider inputs, only the module. Every Remote data source below is created from the
    // instance it caches.
    this.provideRemoteCreatorProvider =
        DoubleCheck.provider(
            DataSourceModule_ProvideRemoteCreatorFactory.create(builder.dataSourceModule));

    // Notification, item, session, batch, gis, expiration, command, events and reports remotes all
    // follow this pattern: module plus the shared RemoteCreator provider.
    this.provideNotificationRemoteProvider =
        DoubleCheck.provider(
            DataSourceModule_ProvideNotificationRemoteFactory.create(
                builder.dataSourceModule, provideRemoteCreatorProvider));

    this.provideItemRemoteProvider =
        DoubleCheck.provider(
            DataSourceModule_ProvideItemRemoteFactory.create(
                builder.dataSourceModule, provideRemoteCreatorProvider));

    this.provideSessionLocalProvider =
        DoubleCheck.provider(
            DataSourceModule_ProvideSessionLocalFactory.create(
                builder.dataSourceModule, provideLocalCreatorProvider));

    this.provideNotificationLocalProvider =
        DoubleCheck.provider(
            DataSourceModule_ProvideNotificationLocalFactory.create(
                builder.dataSourceModule, provideLocalCreatorProvider));

    // Event factory cached once. Both the observable and the subscriber wired from it therefore
    // sit on top of the same factory object.
    this.provideEventFactoryProvider =
        DoubleCheck.provider(
            EventFactoryModule_ProvideEventFactoryFactory.create(builder.eventFactoryModule));

    this.provideEventObservableProvider =
        DoubleCheck.provider(
            EventFactoryModule_ProvideEventObservableFactory.create(
                builder.eventFactoryModule, provideEventFactoryProvider));

    this.provideItemLocalProvider =
        DoubleCheck.provider(
            DataSourceModule_ProvideItemLocalFactory.create(
                builder.dataSourceModule, provideLocalCreatorProvider));

    // First repository that needs many sources at once. Every provider it receives has already
    // been assigned above, including the event observable and item local that were set just before
    // it.
    this.provideNotificationRepositoryProvider =
        DoubleCheck.provider(
            RepositoriesModule_ProvideNotificationRepositoryFactory.create(
                builder.repositoriesModule,
                provideNotificationRemoteProvider,
                provideItemRemoteProvider,
                provideSessionLocalProvider,
                provideappSettingsLocalProvider,
                provideNotificationLocalProvider,
                provideEventObservableProvider,
                provideItemLocalProvider));

    // Session remote is wired here, after the notification repository, because no earlier provider
    // needs it. The auth repository that follows does need it.
    this.provideSessionRemoteProvider =
        DoubleCheck.provider(
            DataSourceModule_ProvideSessionRemoteFactory.create(
                builder.dataSourceModule, provideRemoteCreatorProvider));

    this.provideAddressCacheProvider =
        DoubleCheck.provider(
            DataSourceModule_ProvideAddressCacheFactory.create(
                builder.dataSourceModule, provideLocalCreatorProvider));

    this.provideReportsLocalProvider =
        DoubleCheck.provider(
            DataSourceModule_ProvideReportsLocalFactory.create(
                builder.dataSourceModule, provideLocalCreatorProvider));

    // Combines the session stores with the app settings store, the address cache and the reports
    // local store. Because each input is cached, it shares those very instances with the GIS, item
    // and reports repositories.
    this.provideAuthRepositoryProvider =
        DoubleCheck.provider(
            RepositoriesModule_ProvideAuthRepositoryFactory.create(
                builder.repositoriesModule,
                provideSessionLocalProvider,
                provideSessionRemoteProvider,
                provideappSettingsLocalProvider,
                provideAddressCacheProvider,
                provideReportsLocalProvider));

    this.provideBatchRemoteProvider =
        DoubleCheck.provider(
            DataSourceModule_ProvideBatchRemoteFactory.create(
                builder.dataSourceModule, provideRemoteCreatorProvider));

    // Also takes the Context and the batch remote directly. PushService gets GetAccountBaseUrl and
    // CanChangeServer from this repository, and CanCrudNotification and MigrateSettingsIfNeeded
    // use it too.
    this.provideSettingsRepositoryProvider =
        DoubleCheck.provider(
            RepositoriesModule_ProvideSettingsRepositoryFactory.create(
                builder.repositoriesModule,
                provideContextProvider,
                provideSessionLocalProvider,
                provideappSettingsLocalProvider,
                provideEventObservableProvider,
                provideBatchRemoteProvider));

    this.provideGisRemoteProvider =
        DoubleCheck.provider(
            DataSourceModule_ProvideGisRemoteFactory.create(
                builder.dataSourceModule, provideRemoteCreatorProvider));

    // Reads through the same address cache (provideAddressCacheProvider) that the auth and item
    // repositories receive.
    this.provideGisRepositoryProvider =
        DoubleCheck.provider(
            RepositoriesModule_ProvideGisRepositoryFactory.create(
                builder.repositoriesModule,
                provideAddressCacheProvider,
                provideGisRemoteProvider,
                provideSessionLocalProvider,
                provideEventObservableProvider));

    this.provideUserMessagesLocalProvider =
        DoubleCheck.provider(
            DataSourceModule_ProvideUserMessagesLocalFactory.create(
                builder.dataSourceModule, provideLocalCreatorProvider));

    // Widest repository here, with ten inputs. Any new source it needs has to be assigned in
    // initialize above this statement.
    this.provideItemRepositoryProvider =
        DoubleCheck.provider(
            RepositoriesModule_ProvideItemRepositoryFactory.create(
                builder.repositoriesModule,
                provideItemLocalProvider,
                provideItemRemoteProvider,
                provideSessionLocalProvider,
                provideappSettingsLocalProvider,
                provideBatchRemoteProvider,
                provideSessionRemoteProvider,
                provideUserMessagesLocalProvider,
                provideGisRemoteProvider,
                provideAddressCacheProvider,
                provideEventObservableProvider));

    this.provideEventSubscriberProvider =
        DoubleCheck.provider(
            EventFactoryModule_ProvideEventSubscriberFactory.create(
                builder.eventFactoryModule, provideEventFactoryProvider));

    // Wires the batch remote together with the item, session and notification sources.
    // PostInitialization and the monitoring update use cases consume it.
    this.provideBatchRepositoryProvider =
        DoubleCheck.provider(
            RepositoriesModule_ProvideBatchRepositoryFactory.create(
                builder.repositoriesModule,
                provideBatchRemoteProvider,
                provideItemLocalProvider,
                provideItemRemoteProvider,
                provideSessionLocalProvider,
                provideappSettingsLocalProvider,
                provideSessionRemoteProvider,
                provideUserMessagesLocalProvider,
                provideNotificationRemoteProvider,
                provideEventObservableProvider));

    // Periodic worker built from the module alone. It is assigned just before
    // provideItemStateProvider, which is the only provider here that takes it.
    this.providePeriodicWorkerProvider =
        DoubleCheck.provider(
            RepositoriesModule_ProvidePeriodicWorkerFactory.create(
                builder.repositoriesModule));

    // Item-state repository that combines the periodic worker with session, item, batch and
    // user-message sources. ListenEvents and UpdateSessionItems read it.
    this.provideItemStateProvider =
        DoubleCheck.provider(
            RepositoriesModule_ProvideItemStateFactory.create(
                builder.repositoriesModule,
                providePeriodicWorkerProvider,
                provideSessionLocalProvider,
                provideUserMessagesLocalProvider,
                provideSessionRemoteProvider,
                provideappSettingsLocalProvider,
                provideItemLocalProvider,
                provideItemRemoteProvider,
                provideBatchRemoteProvider,
                provideEventObservableProvider));

    this.provideWhatsNewLocalProvider =
        DoubleCheck.provider(
            DataSourceModule_ProvideWhatsNewLocalFactory.create(
                builder.dataSourceModule, provideLocalCreatorProvider));

    // The one field without the provide prefix, mirroring its factory's name. CheckWhatsNew reads
    // it together with the app settings repository.
    this.whatsNewRepositoryProvider =
        DoubleCheck.provider(
            RepositoriesModule_WhatsNewRepositoryFactory.create(
                builder.repositoriesModule, provideWhatsNewLocalProvider));

    this.provideExpirationLocalProvider =
        DoubleCheck.provider(
            DataSourceModule_ProvideExpirationLocalFactory.create(
                builder.dataSourceModule, provideLocalCreatorProvider));

    this.provideExpirationMessageRemoteProvider =
        DoubleCheck.provider(
            DataSourceModule_ProvideExpirationMessageRemoteFactory.create(
                builder.dataSourceModule, provideRemoteCreatorProvider));

    // Joins a local and a remote expiration source with the session store and the event
    // observable. CheckAccountExpiration is the only consumer shown.
    this.provideExpirationMessageRepositoryProvider =
        DoubleCheck.provider(
            RepositoriesModule_ProvideExpirationMessageRepositoryFactory.create(
                builder.repositoriesModule,
                provideSessionLocalProvider,
                provideExpirationLocalProvider,
                provideExpirationMessageRemoteProvider,
                provideEventObservableProvider));

    this.provideUserMessageseRepositoryProvider =
        DoubleCheck.provider(
            RepositoriesModule_ProvideUserMessageseRepositoryFactory.create(
                builder.repositoriesModule,
                provideUserMessagesLocalProvider,
                provideEventObservableProvider));

    this.provideMigrationLocalProvider =
        DoubleCheck.provider(
            DataSourceModule_ProvideMigrationLocalFactory.create(
                builder.dataSourceModule, provideLocalCreatorProvider));

    // Reads the migration store and the notification local store. IsMigrationNeeded and
    // MigrateSettingsIfNeeded both use this cached repository.
    this.provideMigrationRepositoryProvider =
        DoubleCheck.provider(
            RepositoriesModule_ProvideMigrationRepositoryFactory.create(
                builder.repositoriesModule,
                provideMigrationLocalProvider,
                provideNotificationLocalProvider));

    this.provideCommandsRemoteProvider =
        DoubleCheck.provider(
            DataSourceModule_ProvideCommandsRemoteFactory.create(
                builder.dataSourceModule, provideRemoteCreatorProvider));

    this.provideCommandLocalProvider =
        DoubleCheck.provider(
            DataSourceModule_ProvideCommandLocalFactory.create(
                builder.dataSourceModule, provideLocalCreatorProvider));

    // Command repository built from the command remote and local stores plus the session store.
    // Several unit-list use cases take it alongside the item repository.
    this.provideCommandRepositoryProvider =
        DoubleCheck.provider(
            RepositoriesModule_ProvideCommandRepositoryFactory.create(
                builder.repositoriesModule,
                provideCommandsRemoteProvider,
                provideCommandLocalProvider,
                provideSessionLocalProvider));

    this.provideEventsRemoteProvider =
        DoubleCheck.provider(
            DataSourceModule_ProvideEventsRemoteFactory.create(
                builder.dataSourceModule, provideRemoteCreatorProvider));

    // Events repository, used by the history, track, sensor and unit-info use cases. It shares the
    // batch remote and the item local store with other repositories.
    this.provideEventsRepositoryProvider =
        DoubleCheck.provider(
            RepositoriesModule_ProvideEventsRepositoryFactory.create(
                builder.repositoriesModule,
                provideEventsRemoteProvider,
                provideBatchRemoteProvider,
                provideItemLocalProvider,
                provideSessionLocalProvider));

    this.provideLocationProvider =
        DoubleCheck.provider(
            DataSourceModule_ProvideLocationProviderFactory.create(
                builder.dataSourceModule, provideLocalCreatorProvider));

    // Repository over the location provider wired just above. ListenLocation and GetLocation draw
    // from it.
    this.provideLocationRepositoryProvider =
        DoubleCheck.provider(
            RepositoriesModule_ProvideLocationRepositoryFactory.create(
                builder.repositoriesModule,
                provideLocationProvider,
                provideEventObservableProvider));

    this.provideReportsRemoteProvider =
        DoubleCheck.provider(
            DataSourceModule_ProvideReportsRemoteFactory.create(
                builder.dataSourceModule, provideRemoteCreatorProvider));

    // Last assignment, and no other provider here takes it as input. Only the report use cases in
    // the activity component read it.
    this.provideReportsRepositoryProvider =
        DoubleCheck.provider(
            RepositoriesModule_ProvideReportsRepositoryFactory.create(
                builder.repositoriesModule,
                provideReportsRemoteProvider,
                provideReportsLocalProvider,
                provideSessionLocalProvider,
                provideItemLocalProvider,
                provideBatchRemoteProvider,
                provideEventObservableProvider));
  }

  /**
   * Returns the cached analytics repository. The first call creates it, and every later call
   * returns the same object.
   */
  @Override
  public AnalyticsRepository getAnalyticsRepository() {
    return provideAnalyticsRepositoryProvider.get();
  }

  /**
   * Each call returns a new, empty builder. Callers must supply both modules before build.
   */
  @Override
  public ActivityComponent.Builder createActivityComponent() {
    return new ActivityComponentBuilder();
  }

  /**
   * Its builder takes no modules: the service sub-container needs only the shared providers of
   * this component.
   */
  @Override
  public ServiceComponent.Builder createServiceComponent() {
    return new ServiceComponentBuilder();
  }

  /**
   * Non-static, so the component it builds can reach the outer providers. Both setters reject null
   * through Preconditions.checkNotNull, which throws NullPointerException.
   */
  private final class ActivityComponentBuilder implements ActivityComponent.Builder {
    private NavigatorModule navigatorModule;

    private ActivityModule activityModule;

    /**
     * Stores the module and returns the builder so calls can be chained. Calling it twice keeps
     * the last value.
     */
    @Override
    public ActivityComponentBuilder navigatorModule(NavigatorModule navigatorModule) {
      this.navigatorModule = Preconditions.checkNotNull(navigatorModule);
      return this;
    }

    @Override
    public ActivityComponentBuilder activityModule(ActivityModule activityModule) {
      this.activityModule = Preconditions.checkNotNull(activityModule);
      return this;
    }

    /**
     * Neither module has a default here, unlike the root Builder. If either one is missing, build
     * throws IllegalStateException naming that module's canonical class name, and no component is
     * created.
     */
    @Override
    public ActivityComponent build() {
      if (navigatorModule == null) {
        throw new IllegalStateException(
            NavigatorModule.class.getCanonicalName() + " must be set");
      }
      if (activityModule == null) {
        throw new IllegalStateException(
            ActivityModule.class.getCanonicalName() + " must be set");
      }
      return new ActivityComponentImpl(this);
    }
  }

  /**
   * Per-activity container. It keeps only the two modules and caches no object of its own, so
   * every presenter and use case it hands out is new on each call. Repositories still come from
   * the shared outer providers.
   */
  private final class ActivityComponentImpl implements ActivityComponent {
    private NavigatorModule navigatorModule;

    private ActivityModule activityModule;

    /**
     * Delegates to initialize, which only copies the two module references from the builder.
     */
    private ActivityComponentImpl(ActivityComponentBuilder builder) {
      initialize(builder);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final ActivityComponentBuilder builder) {
      this.navigatorModule = builder.navigatorModule;
      this.activityModule = builder.activityModule;
    }

    /**
     * Returns a new presenter on each call. All nine use cases are built new for it, and the
     * AppNavigator is asked of the navigator module afresh rather than taken from a cache.
     */
    @Override
    public SplashPresenter splashPresenter() {
      return new SplashPresenter(
          getGetAccounts(),
          getGetActiveAccount(),
          getGetAccountToken(),
          getCheckSession(),
          getPostInitialization(),
          getIsFirstStart(),
          getLogin(),
          getLogout(),
          getIsMigrationNeeded(),
          NavigatorModule_ProvideAppNavigatorFactory.proxyProvideAppNavigator(navigatorModule));
    }

    private GetAccounts getGetAccounts() {
      return new GetAccounts(getAccountRepository());
    }

    /**
     * Built from the activity module and the activity it provides, and requested again on every
     * call. Whether separate calls return the same object is up to ActivityModule.
     */
    private AccountRepository getAccountRepository() {
      return ActivityModule_ProvideAccountRepositoryFactory.proxyProvideAccountRepository(
          activityModule,
          ActivityModule_ProvidesActivityFactory.proxyProvidesActivity(activityModule));
    }

    private GetActiveAccount getGetActiveAccount() {
      return new GetActiveAccount(getAccountRepository());
    }

    private GetAccountToken getGetAccountToken() {
      return new GetAccountToken(getAccountRepository());
    }

    /**
     * Pattern used by most helpers below: a new use case each time, wrapping the one shared
     * repository taken from the outer component's provider.
     */
    private CheckSession getCheckSession() {
      return new CheckSession(
          DaggerAppComponent.this.provideAuthRepositoryProvider.get());
    }

    /**
     * Combines the auth and batch repositories, so the splash and accounts-list screens receive
     * separate PostInitialization objects that still share those two repositories.
     */
    private PostInitialization getPostInitialization() {
      return new PostInitialization(
          DaggerAppComponent.this.provideAuthRepositoryProvider.get(),
          DaggerAppComponent.this.provideBatchRepositoryProvider.get());
    }

    private IsFirstStart getIsFirstStart() {
      return new IsFirstStart(
          DaggerAppComponent.this.provideAppSettingsRepositoryProvider.get());
    }

    private Login getLogin() {
      return new Login(DaggerAppComponent.this.provideAuthRepositoryProvider.get());
    }

    /**
     * Needs the shared auth repository and also a per-call account repository from the activity
     * module.
     */
    private Logout getLogout() {
      return new Logout(
          DaggerAppComponent.this.provideAuthRepositoryProvider.get(),
          getAccountRepository());
    }

    private IsMigrationNeeded getIsMigrationNeeded() {
      return new IsMigrationNeeded(
          DaggerAppComponent.this.provideMigrationRepositoryProvider.get());
    }

    /**
     * Built with no dependencies at all.
     */
    @Override
    public CommonLoginPresenter commonLoginPresenter() {
      return new CommonLoginPresenter();
    }

    /**
     * Eleven arguments in the order the constructor expects. Several, such as GetAccounts and
     * SetActiveAccount, each obtain their own account repository call.
     */
    @Override
    public AccountsListPresenter accountsListPresenter() {
      return new AccountsListPresenter(
          getPostInitialization(),
          getGetAccounts(),
          getAddAccount(),
          getLogin(),
          getGetActiveAccount(),
          getRemoveAccount(),
          getGetAccountToken(),
          getSetActiveAccount(),
          getLogout(),
          getIsFirstStart(),
          NavigatorModule_ProvideAppNavigatorFactory.proxyProvideAppNavigator(navigatorModule));
    }

    private AddAccount getAddAccount() {
      return new AddAccount(getAccountRepository());
    }

    private RemoveAccount getRemoveAccount() {
      return new RemoveAccount(
          DaggerAppComponent.this.provideAuthRepositoryProvider.get(),
          getAccountRepository());
    }

    /**
     * Unlike the other use cases, SetActiveAccount is created without arguments and gets its
     * account repository through field injection straight after.
     */
    private SetActiveAccount getSetActiveAccount() {
      return injectSetActiveAccount(SetActiveAccount_Factory.newSetActiveAccount());
    }

    /**
     * Sets the account repository field on the given instance and returns that same instance, so
     * the caller receives an object that is ready to use.
     */
    private SetActiveAccount injectSetActiveAccount(SetActiveAccount instance) {
      SetActiveAccount_MembersInjector.injectAccountRepository(
          instance, getAccountRepository());
      return instance;
    }

    /**
     * Accepts the activity but sets none of its members.
     */
    @Override
    public void inject(MainActivity activity) {}

    /**
     * Combines settings, push and user-message use cases with both navigators and the shared event
     * subscriber. The intent navigator is requested from the module before the app navigator.
     */
    @Override
    public SettingsPresenter settingsPresenter() {
      return new SettingsPresenter(
          getLoadSettings(),
          getGetUser(),
          getCheckAccountExpiration(),
          getRegisterPushes(),
          getUpdatePushes(),
          getUnregisterPushes(),
          getUpdateFcmToken(),
          getCheckPushes(),
          getGetUserMessages(),
          getApplyAppSettings(),
          NavigatorModule_ProvideIntentNavigatorFactory.proxyProvideIntentNavigator(
              navigatorModule),
          NavigatorModule_ProvideAppNavigatorFactory.proxyProvideAppNavigator(navigatorModule),
          DaggerAppComponent.this.provideEventSubscriberProvider.get());
    }

    private LoadSettings getLoadSettings() {
      return new LoadSettings(
          DaggerAppComponent.this.provideAuthRepositoryProvider.get());
    }

    private GetUser getGetUser() {
      return new GetUser(
          DaggerAppComponent.this.provideAuthRepositoryProvider.get());
    }

    private CheckAccountExpiration getCheckAccountExpiration() {
      return new CheckAccountExpiration(
          DaggerAppComponent.this.provideExpirationMessageRepositoryProvider.get());
    }

    private RegisterPushes getRegisterPushes() {
      return new RegisterPushes(
          DaggerAppComponent.this.provideNotificationRepositoryProvider.get());
    }

    private UpdatePushes getUpdatePushes() {
      return new UpdatePushes(
          DaggerAppComponent.this.provideNotificationRepositoryProvider.get());
    }

    private UnregisterPushes getUnregisterPushes() {
      return new UnregisterPushes(
          DaggerAppComponent.this.provideNotificationRepositoryProvider.get());
    }

    private UpdateFcmToken getUpdateFcmToken() {
      return new UpdateFcmToken(
          DaggerAppComponent.this.provideAppSettingsRepositoryProvider.get());
    }

    /**
     * Reads three shared repositories: app settings, auth and notification. The settings, root and
     * notification-settings screens each receive their own CheckPushes object built this way.
     */
    private CheckPushes getCheckPushes() {
      return new CheckPushes(
          DaggerAppComponent.this.provideAppSettingsRepositoryProvider.get(),
          DaggerAppComponent.this.provideAuthRepositoryProvider.get(),
          DaggerAppComponent.this.provideNotificationRepositoryProvider.get());
    }

    private GetUserMessages getGetUserMessages() {
      return new GetUserMessages(
          DaggerAppComponent.this.provideAuthRepositoryProvider.get(),
          DaggerAppComponent.this.provideUserMessageseRepositoryProvider.get());
    }

    private ApplyAppSettings getApplyAppSettings() {
      return new ApplyAppSettings(
          DaggerAppComponent.this.provideSettingsRepositoryProvider.get());
    }

    /**
     * Receives the item repository itself as well as use cases wrapping it, so the presenter and
     * those use cases hold the same cached item repository.
     */
    @Override
    public UnitsListPresenter unitsListPresenter() {
      return new UnitsListPresenter(
          getGetUnitsWithStates(),
          getUpdateSessionItems(),
          DaggerAppComponent.this.provideEventSubscriberProvider.get(),
          DaggerAppComponent.this.provideItemRepositoryProvider.get(),
          NavigatorModule_ProvideAppNavigatorFactory.proxyProvideAppNavigator(navigatorModule),
          NavigatorModule_ProvideIntentNavigatorFactory.proxyProvideIntentNavigator(
              navigatorModule),
          getListenEvents(),
          getIsLocatorAvailable(),
          getAnalyticsPostEvent());
    }

    private GetUnitsWithStates getGetUnitsWithStates() {
      return new GetUnitsWithStates(
          DaggerAppComponent.this.provideItemRepositoryProvider.get(),
          DaggerAppComponent.this.provideAuthRepositoryProvider.get(),
          DaggerAppComponent.this.provideCommandRepositoryProvider.get());
    }

    /**
     * Joins the item, auth and item-state repositories. The units list, map and groups screens
     * each build one.
     */
    private UpdateSessionItems getUpdateSessionItems() {
      return new UpdateSessionItems(
          DaggerAppComponent.this.provideItemRepositoryProvider.get(),
          DaggerAppComponent.this.provideAuthRepositoryProvider.get(),
          DaggerAppComponent.this.provideItemStateProvider.get());
    }

    private ListenEvents getListenEvents() {
      return new ListenEvents(
          DaggerAppComponent.this.provideItemStateProvider.get());
    }

    private IsLocatorAvailable getIsLocatorAvailable() {
      return new IsLocatorAvailable(
          DaggerAppComponent.this.provideAuthRepositoryProvider.get());
    }

    private AnalyticsPostEvent getAnalyticsPostEvent() {
      return new AnalyticsPostEvent(
          DaggerAppComponent.this.provideAnalyticsRepositoryProvider.get());
    }

    /**
     * History screen built from event loading, event listening and server-time use cases plus the
     * app navigator.
     */
    @Override
    public UnitHistoryPresenter unitHistoryPresenter() {
      return new UnitHistoryPresenter(
          getLoadEvents(),
          getListenEvents(),
          NavigatorModule_ProvideAppNavigatorFactory.proxyProvideAppNavigator(navigatorModule),
          getGetServerTimeWithZone());
    }

    private LoadEvents getLoadEvents() {
      return new LoadEvents(
          DaggerAppComponent.this.provideEventsRepositoryProvider.get());
    }

    private GetServerTimeWithZone getGetServerTimeWithZone() {
      return new GetServerTimeWithZone(
          DaggerAppComponent.this.provideAuthRepositoryProvider.get());
    }

    /**
     * Command screen built from one command lookup, one execution use case and an analytics event
     * poster.
     */
    @Override
    public CommandPresenter commandsPresenter() {
      return new CommandPresenter(
          getGetCommand(),
          getExecuteCommand(),
          getAnalyticsPostEvent());
    }

    private GetCommand getGetCommand() {
      return new GetCommand(
          DaggerAppComponent.this.provideCommandRepositoryProvider.get(),
          DaggerAppComponent.this.provideItemRepositoryProvider.get());
    }

    private ExecuteCommand getExecuteCommand() {
      return new ExecuteCommand(
          DaggerAppComponent.this.provideCommandRepositoryProvider.get());
    }

    @Override
    public CommandsListPresenter getCommandsListPresenter() {
      return new CommandsListPresenter(
          getGetCommandsList(),
          getExecuteCommand(),
          getAnalyticsPostEvent(),
          NavigatorModule_ProvideAppNavigatorFactory.proxyProvideAppNavigator(navigatorModule));
    }

    private GetCommandsList getGetCommandsList() {
      return new GetCommandsList(
          DaggerAppComponent.this.provideCommandRepositoryProvider.get(),
          DaggerAppComponent.this.provideItemRepositoryProvider.get());
    }

    @Override
    public ShareLocationPresenter getShareLocationPresenter() {
      return new ShareLocationPresenter(
          getCreateLocatorToken(),
          getAnalyticsPostEvent());
    }

    private CreateLocatorToken getCreateLocatorToken() {
      return new CreateLocatorToken(
          DaggerAppComponent.this.provideAuthRepositoryProvider.get());
    }

    /**
     * Passes the shared subscriber and the shared observable, so this presenter can both listen
     * for and emit app events.
     */
    @Override
    public ReportsPresenter getReportsPresenter() {
      return new ReportsPresenter(
          getGetServerTimeWithZone(),
          getGenerateReport(),
          getGetReport(),
          NavigatorModule_ProvideAppNavigatorFactory.proxyProvideAppNavigator(navigatorModule),
          getCheckReport(),
          DaggerAppComponent.this.provideEventSubscriberProvider.get(),
          DaggerAppComponent.this.provideEventObservableProvider.get());
    }

    private GenerateReport getGenerateReport() {
      return new GenerateReport(
          DaggerAppComponent.this.provideReportsRepositoryProvider.get());
    }

    private GetReport getGetReport() {
      return new GetReport(
          DaggerAppComponent.this.provideReportsRepositoryProvider.get());
    }

    private CheckReport getCheckReport() {
      return new CheckReport(
          DaggerAppComponent.this.provideReportsRepositoryProvider.get());
    }

    @Override
    public TemplatesPresenter getTemplatesPresenter() {
      return new TemplatesPresenter(
          getGetTemplates());
    }

    private GetTemplates getGetTemplates() {
      return new GetTemplates(
          DaggerAppComponent.this.provideItemRepositoryProvider.get());
    }

    @Override
    public ItemsPresenter getItemsPresenter() {
      return new ItemsPresenter(
          getSearchUnits(), getSearchGroups());
    }

    private SearchUnits getSearchUnits() {
      return new SearchUnits(
          DaggerAppComponent.this.provideItemRepositoryProvider.get());
    }

    private SearchGroups getSearchGroups() {
      return new SearchGroups(
          DaggerAppComponent.this.provideItemRepositoryProvider.get());
    }

    /**
     * Tab-state use cases (get and set) plus the app navigator.
     */
    @Override
    public MainContentPresenter getMainContentPresenter() {
      return new MainContentPresenter(
          getGetMonitoringTab(),
          getSetMonitoringTab(),
          NavigatorModule_ProvideAppNavigatorFactory.proxyProvideAppNavigator(navigatorModule));
    }

    /**
     * Private: this presenter is reached only through inject(ContentVisibilityController) and is
     * never returned by an interface method.
     */
    private ContentVisibilityPresenter getContentVisibilityPresenter() {
      return new ContentVisibilityPresenter(
          getSearchUnits(),
          getSearchGroups(),
          getIsHostingMonitoringMode(),
          getGetMonitoringUnitIds(),
          getGetMonitoringGroupIds(),
          getUpdateMonitoringUnits(),
          getUpdateMonitoringGroups());
    }

    private IsHostingMonitoringMode getIsHostingMonitoringMode() {
      return new IsHostingMonitoringMode(
          DaggerAppComponent.this.provideAuthRepositoryProvider.get());
    }

    private GetMonitoringUnitIds getGetMonitoringUnitIds() {
      return new GetMonitoringUnitIds(
          DaggerAppComponent.this.provideAuthRepositoryProvider.get());
    }

    private GetMonitoringGroupIds getGetMonitoringGroupIds() {
      return new GetMonitoringGroupIds(
          DaggerAppComponent.this.provideAuthRepositoryProvider.get());
    }

    private UpdateMonitoringUnits getUpdateMonitoringUnits() {
      return new UpdateMonitoringUnits(
          DaggerAppComponent.this.provideItemRepositoryProvider.get(),
          DaggerAppComponent.this.provideBatchRepositoryProvider.get(),
          DaggerAppComponent.this.provideAuthRepositoryProvider.get());
    }

    private UpdateMonitoringGroups getUpdateMonitoringGroups() {
      return new UpdateMonitoringGroups(
          DaggerAppComponent.this.provideItemRepositoryProvider.get(),
          DaggerAppComponent.this.provideBatchRepositoryProvider.get(),
          DaggerAppComponent.this.provideAuthRepositoryProvider.get());
    }

    /**
     * Ten arguments, including both navigators and the tab get/set pair that read the auth
     * repository.
     */
    @Override
    public UnitPresenter getUnitPresenter() {
      return new UnitPresenter(
          getGetAllUnitsWithState(),
          DaggerAppComponent.this.provideEventSubscriberProvider.get(),
          getGetUnitTrack(),
          getGetUnitWithState(),
          getIsLocatorAvailable(),
          NavigatorModule_ProvideIntentNavigatorFactory.proxyProvideIntentNavigator(
              navigatorModule),
          getAnalyticsPostEvent(),
          getGetUnitInfoTab(),
          getSetUnitInfoTab(),
          NavigatorModule_ProvideAppNavigatorFactory.proxyProvideAppNavigator(navigatorModule));
    }

    private GetAllUnitsWithState getGetAllUnitsWithState() {
      return new GetAllUnitsWithState(
          DaggerAppComponent.this.provideItemRepositoryProvider.get(),
          DaggerAppComponent.this.provideCommandRepositoryProvider.get());
    }

    private GetUnitTrack getGetUnitTrack() {
      return new GetUnitTrack(
          DaggerAppComponent.this.provideEventsRepositoryProvider.get());
    }

    private GetUnitWithState getGetUnitWithState() {
      return new GetUnitWithState(
          DaggerAppComponent.this.provideItemRepositoryProvider.get());
    }

    private GetUnitInfoTab getGetUnitInfoTab() {
      return new GetUnitInfoTab(
          DaggerAppComponent.this.provideAuthRepositoryProvider.get());
    }

    private SetUnitInfoTab getSetUnitInfoTab() {
      return new SetUnitInfoTab(
          DaggerAppComponent.this.provideAuthRepositoryProvider.get());
    }

    /**
     * Builds GetAllUnits twice, so the presenter gets two distinct use case objects in the first
     * and fourth positions, both over the same shared repositories.
     */
    @Override
    public MapPresenter getMapPresenter() {
      return new MapPresenter(
          getGetAllUnits(),
          NavigatorModule_ProvideAppNavigatorFactory.proxyProvideAppNavigator(navigatorModule),
          DaggerAppComponent.this.provideEventSubscriberProvider.get(),
          getGetAllUnits(),
          getListenLocation(),
          getGetLocation(),
          NavigatorModule_ProvideIntentNavigatorFactory.proxyProvideIntentNavigator(
              navigatorModule),
          getUpdateSessionItems(),
          getGetMonitoringTab());
    }

    private GetAllUnits getGetAllUnits() {
      return new GetAllUnits(
          DaggerAppComponent.this.provideItemRepositoryProvider.get(),
          DaggerAppComponent.this.provideAuthRepositoryProvider.get());
    }

    private ListenLocation getListenLocation() {
      return new ListenLocation(
          DaggerAppComponent.this.provideLocationRepositoryProvider.get());
    }

    private GetLocation getGetLocation() {
      return new GetLocation(
          DaggerAppComponent.this.provideLocationRepositoryProvider.get());
    }

    private GetMonitoringTab getGetMonitoringTab() {
      return new GetMonitoringTab(
          DaggerAppComponent.this.provideAuthRepositoryProvider.get());
    }

    private SetMonitoringTab getSetMonitoringTab() {
      return new SetMonitoringTab(
          DaggerAppComponent.this.provideAuthRepositoryProvider.get());
    }

    /**
     * Same dependency mix as the units list, but it starts from grouped units instead of a flat
     * list.
     */
    @Override
    public GroupsPresenter groupsPresenter() {
      return new GroupsPresenter(
          getGetGroupedUnitsWithState(),
          getUpdateSessionItems(),
          DaggerAppComponent.this.provideEventSubscriberProvider.get(),
          getListenEvents(),
          NavigatorModule_ProvideAppNavigatorFactory.proxyProvideAppNavigator(navigatorModule),
          getAnalyticsPostEvent(),
          getIsLocatorAvailable(),
          NavigatorModule_ProvideIntentNavigatorFactory.proxyProvideIntentNavigator(
              navigatorModule));
    }

    private GetGroupedUnitsWithState getGetGroupedUnitsWithState() {
      return new GetGroupedUnitsWithState(
          DaggerAppComponent.this.provideItemRepositoryProvider.get(),
          DaggerAppComponent.this.provideAuthRepositoryProvider.get(),
          DaggerAppComponent.this.provideCommandRepositoryProvider.get());
    }

    /**
     * Largest presenter here, with seventeen arguments. It alone receives the app settings local
     * store directly instead of a repository wrapping it.
     */
    @Override
    public RootPresenter getRootPresenter() {
      return new RootPresenter(
          getListenEvents(),
          getIsFirstStart(),
          getCheckWhatsNew(),
          getSetIsFirstStart(),
          DaggerAppComponent.this.provideEventSubscriberProvider.get(),
          getCheckAccountExpiration(),
          getLoadSettings(),
          getGetUserMessages(),
          NavigatorModule_ProvideAppNavigatorFactory.proxyProvideAppNavigator(navigatorModule),
          DaggerAppComponent.this.provideappSettingsLocalProvider.get(),
          getSetMessageRead(),
          getCheckPushes(),
          getRegisterPushes(),
          getUpdatePushes(),
          getUpdateFcmToken(),
          getGetUnreadNotifications(),
          getMigrateSettingsIfNeeded());
    }

    /**
     * Compares app settings with the what's-new repository, so it depends on both.
     */
    private CheckWhatsNew getCheckWhatsNew() {
      return new CheckWhatsNew(
          DaggerAppComponent.this.provideAppSettingsRepositoryProvider.get(),
          DaggerAppComponent.this.whatsNewRepositoryProvider.get());
    }

    private SetIsFirstStart getSetIsFirstStart() {
      return new SetIsFirstStart(
          DaggerAppComponent.this.provideAppSettingsRepositoryProvider.get());
    }

    private SetMessageRead getSetMessageRead() {
      return new SetMessageRead(
          DaggerAppComponent.this.provideAuthRepositoryProvider.get(),
          DaggerAppComponent.this.provideUserMessageseRepositoryProvider.get());
    }

    private GetUnreadNotifications getGetUnreadNotifications() {
      return new GetUnreadNotifications(
          DaggerAppComponent.this.provideNotificationRepositoryProvider.get());
    }

    private MigrateSettingsIfNeeded getMigrateSettingsIfNeeded() {
      return new MigrateSettingsIfNeeded(
          DaggerAppComponent.this.provideMigrationRepositoryProvider.get(),
          DaggerAppComponent.this.provideSettingsRepositoryProvider.get(),
          DaggerAppComponent.this.provideAppSettingsRepositoryProvider.get());
    }

    /**
     * Built with no dependencies.
     */
    @Override
    public LogoutPresenter logoutPresenter() {
      return new LogoutPresenter();
    }

    /**
     * Private, like getAddressTextViewPresenter: both exist only for the view injection methods at
     * the end of this class.
     */
    private UnitViewPresenter getUnitViewPresenter() {
      return new UnitViewPresenter(
          getGetAddress(),
          DaggerAppComponent.this.provideEventSubscriberProvider.get());
    }

    /**
     * Address lookup that combines the GIS, item and auth repositories.
     */
    private GetAddress getGetAddress() {
      return new GetAddress(
          DaggerAppComponent.this.provideGisRepositoryProvider.get(),
          DaggerAppComponent.this.provideItemRepositoryProvider.get(),
          DaggerAppComponent.this.provideAuthRepositoryProvider.get());
    }

    /**
     * Uses both the item repository, through GetUnitWithState, and the events repository, through
     * the sensor and initialization use cases.
     */
    @Override
    public UnitInfoPresenter getUnitInfoPresenter() {
      return new UnitInfoPresenter(
          DaggerAppComponent.this.provideEventSubscriberProvider.get(),
          getGetUnitWithState(),
          getUpdateSensorsInfo(),
          getGetHardwareType(),
          getUnitInfoInitialization(),
          NavigatorModule_ProvideAppNavigatorFactory.proxyProvideAppNavigator(navigatorModule));
    }

    private UpdateSensorsInfo getUpdateSensorsInfo() {
      return new UpdateSensorsInfo(
          DaggerAppComponent.this.provideEventsRepositoryProvider.get());
    }

    private GetHardwareType getGetHardwareType() {
      return new GetHardwareType(
          DaggerAppComponent.this.provideItemRepositoryProvider.get(),
          DaggerAppComponent.this.provideAuthRepositoryProvider.get());
    }

    private UnitInfoInitialization getUnitInfoInitialization() {
      return new UnitInfoInitialization(
          DaggerAppComponent.this.provideEventsRepositoryProvider.get());
    }

    private AddressTextViewPresenter getAddressTextViewPresenter() {
      return new AddressTextViewPresenter(
          getGetAddress(),
          DaggerAppComponent.this.provideEventSubscriberProvider.get());
    }

    /**
     * Base map needs only settings, location and event listening. It takes no unit use cases.
     */
    @Override
    public BaseMapPresenter baseMapPresenter() {
      return new BaseMapPresenter(
          getLoadSettings(),
          DaggerAppComponent.this.provideEventSubscriberProvider.get(),
          getListenLocation(),
          getGetLocation());
    }

    /**
     * Login screen gets AddAccount, which takes its account repository from the activity module,
     * plus the app navigator.
     */
    @Override
    public SingleLoginPresenter getLoginPresenter() {
      return new SingleLoginPresenter(
          getAddAccount(),
          NavigatorModule_ProvideAppNavigatorFactory.proxyProvideAppNavigator(navigatorModule));
    }

    /**
     * Accepts the controller but sets none of its members.
     */
    @Override
    public void inject(SingleLoginController controller) {}

    /**
     * Six of its use cases wrap the same cached notification repository, and the presenter also
     * gets server time and the shared subscriber.
     */
    @Override
    public NotificationPresenter getNotificationPresenter() {
      return new NotificationPresenter(
          DaggerAppComponent.this.provideEventSubscriberProvider.get(),
          NavigatorModule_ProvideAppNavigatorFactory.proxyProvideAppNavigator(navigatorModule),
          getRefreshNotificationMessages(),
          getGetNextNotificationMessages(),
          getGetServerTimeWithZone(),
          getGetAllNotificationNames(),
          getGetNewNotificationMessages(),
          getMarkAllNotificationMessagesAsRead(),
          getGetUnreadNotificationNames());
    }

    private RefreshNotificationMessages getRefreshNotificationMessages() {
      return new RefreshNotificationMessages(
          DaggerAppComponent.this.provideNotificationRepositoryProvider.get());
    }

    private GetNextNotificationMessages getGetNextNotificationMessages() {
      return new GetNextNotificationMessages(
          DaggerAppComponent.this.provideNotificationRepositoryProvider.get());
    }

    private GetAllNotificationNames getGetAllNotificationNames() {
      return new GetAllNotificationNames(
          DaggerAppComponent.this.provideNotificationRepositoryProvider.get());
    }

    private GetNewNotificationMessages getGetNewNotificationMessages() {
      return new GetNewNotificationMessages(
          DaggerAppComponent.this.provideNotificationRepositoryProvider.get());
    }

    private MarkAllNotificationMessagesAsRead getMarkAllNotificationMessagesAsRead() {
      return new MarkAllNotificationMessagesAsRead(
          DaggerAppComponent.this.provideNotificationRepositoryProvider.get());
    }

    private GetUnreadNotificationNames getGetUnreadNotificationNames() {
      return new GetUnreadNotificationNames(
          DaggerAppComponent.this.provideNotificationRepositoryProvider.get());
    }

    /**
     * Mixes notification, GIS, settings and auth repositories through its use cases.
     * CanCrudNotification reads the settings repository.
     */
    @Override
    public NotificationSettingsPresenter getNotificationSettingsPresenter() {
      return new NotificationSettingsPresenter(
          getGetNotificationsTemplates(),
          getEnableNotification(),
          getCreateNotification(),
          getGetGeofences(),
          NavigatorModule_ProvideAppNavigatorFactory.proxyProvideAppNavigator(navigatorModule),
          getCheckPushes(),
          getCanCrudNotification(),
          getGetResourceMeasure(),
          DaggerAppComponent.this.provideEventSubscriberProvider.get());
    }

    private GetNotificationsTemplates getGetNotificationsTemplates() {
      return new GetNotificationsTemplates(
          DaggerAppComponent.this.provideNotificationRepositoryProvider.get());
    }

    private EnableNotification getEnableNotification() {
      return new EnableNotification(
          DaggerAppComponent.this.provideNotificationRepositoryProvider.get());
    }

    private CreateNotification getCreateNotification() {
      return new CreateNotification(
          DaggerAppComponent.this.provideNotificationRepositoryProvider.get());
    }

    private GetGeofences getGetGeofences() {
      return new GetGeofences(
          DaggerAppComponent.this.provideGisRepositoryProvider.get(),
          DaggerAppComponent.this.provideItemRepositoryProvider.get(),
          DaggerAppComponent.this.provideAuthRepositoryProvider.get());
    }

    private CanCrudNotification getCanCrudNotification() {
      return new CanCrudNotification(
          DaggerAppComponent.this.provideSettingsRepositoryProvider.get());
    }

    private GetResourceMeasure getGetResourceMeasure() {
      return new GetResourceMeasure(
          DaggerAppComponent.this.provideAuthRepositoryProvider.get());
    }

    /**
     * Reuses the user-message use cases also given to the settings and root screens, but as new
     * objects.
     */
    @Override
    public InfoMessagesPresenter infoMessagesPresenter() {
      return new InfoMessagesPresenter(
          getGetUserMessages(),
          getSetMessageRead(),
          getGetServerTimeWithZone(),
          NavigatorModule_ProvideAppNavigatorFactory.proxyProvideAppNavigator(navigatorModule),
          DaggerAppComponent.this.provideEventSubscriberProvider.get());
    }

    /**
     * Takes only the server-time use case.
     */
    @Override
    public InfoMessageDetailsPresenter infoMessageDetailsPresenter() {
      return new InfoMessageDetailsPresenter(
          getGetServerTimeWithZone());
    }

    /**
     * Built with no dependencies.
     */
    @Override
    public NavigationMenuSettingsPresenter navigationMenuSettingsPresenter() {
      return new NavigationMenuSettingsPresenter();
    }

    /**
     * Edit screen gets delete and update use cases over the notification repository, plus geofence
     * lookup.
     */
    @Override
    public NotificationEditPresenter getNotificationEditPresenter() {
      return new NotificationEditPresenter(
          getDeleteNotification(),
          getUpdateNotification(),
          getGetGeofences(),
          NavigatorModule_ProvideAppNavigatorFactory.proxyProvideAppNavigator(navigatorModule));
    }

    private DeleteNotification getDeleteNotification() {
      return new DeleteNotification(
          DaggerAppComponent.this.provideNotificationRepositoryProvider.get());
    }

    private UpdateNotification getUpdateNotification() {
      return new UpdateNotification(
          DaggerAppComponent.this.provideNotificationRepositoryProvider.get());
    }

    /**
     * Accepts the controller but sets none of its members.
     */
    @Override
    public void inject(UnitInfoController controller) {}

    /**
     * Same unit and group search pair that ItemsPresenter gets.
     */
    @Override
    public SelectUnitsPresenter getSelectUnitsPresenter() {
      return new SelectUnitsPresenter(
          getSearchUnits(), getSearchGroups());
    }

    /**
     * This presenter and the four that follow it take only the app navigator.
     */
    @Override
    public NotificationsTriggerTypePresenter getNotificationsTriggerTypePresenter() {
      return new NotificationsTriggerTypePresenter(
          NavigatorModule_ProvideAppNavigatorFactory.proxyProvideAppNavigator(navigatorModule));
    }

    @Override
    public TriggerTypeSettingsPresenter getTriggerTypeSettingsPresenter() {
      return new TriggerTypeSettingsPresenter(
          NavigatorModule_ProvideAppNavigatorFactory.proxyProvideAppNavigator(navigatorModule));
    }

    @Override
    public RingtoneListPresenter getRingtoneListPresenter() {
      return new RingtoneListPresenter(
          NavigatorModule_ProvideAppNavigatorFactory.proxyProvideAppNavigator(navigatorModule));
    }

    @Override
    public ActiveScreenSettingsPresenter getActiveScreenSettingsPresenter() {
      return new ActiveScreenSettingsPresenter(
          NavigatorModule_ProvideAppNavigatorFactory.proxyProvideAppNavigator(navigatorModule));
    }

    @Override
    public TriggerTypeGeofencePresenter getTriggerTypeGeofencePresenter() {
      return new TriggerTypeGeofencePresenter(
          getGetGeofences());
    }

    /**
     * Parameter trigger screen that reads message parameters through the item and auth
     * repositories.
     */
    @Override
    public TriggerTypeParamInMessagePresenter getTriggerTypeMessageInParamPresenter() {
      return new TriggerTypeParamInMessagePresenter(
          getGetParametersMessages());
    }

    private GetParametersMessages getGetParametersMessages() {
      return new GetParametersMessages(
          DaggerAppComponent.this.provideItemRepositoryProvider.get(),
          DaggerAppComponent.this.provideAuthRepositoryProvider.get());
    }

    @Override
    public WhatsNewPresenter getWhatsNewPresenter() {
      return new WhatsNewPresenter(
          NavigatorModule_ProvideAppNavigatorFactory.proxyProvideAppNavigator(navigatorModule));
    }

    /**
     * Gets the shared observable, the shared subscriber and one settings loader.
     */
    @Override
    public MainPresenter getMainPresenter() {
      return new MainPresenter(
          DaggerAppComponent.this.provideEventObservableProvider.get(),
          DaggerAppComponent.this.provideEventSubscriberProvider.get(),
          getLoadSettings());
    }

    /**
     * Gets the report generation use case and the intent navigator.
     */
    @Override
    public ReportViewerPresenter getReportViewerPresenter() {
      return new ReportViewerPresenter(
          getGenerateReport(),
          NavigatorModule_ProvideIntentNavigatorFactory.proxyProvideIntentNavigator(
              navigatorModule));
    }

    /**
     * Takes the shared subscriber and both navigators, but no use cases.
     */
    @Override
    public NotificationDetailsMapPresenter getNotificationDetailsMapPresenter() {
      return new NotificationDetailsMapPresenter(
          DaggerAppComponent.this.provideEventSubscriberProvider.get(),
          NavigatorModule_ProvideAppNavigatorFactory.proxyProvideAppNavigator(navigatorModule),
          NavigatorModule_ProvideIntentNavigatorFactory.proxyProvideIntentNavigator(
              navigatorModule));
    }

    @Override
    public NotificationDetailsPresenter getNotificationDetailsPresenter() {
      return new NotificationDetailsPresenter(
          NavigatorModule_ProvideAppNavigatorFactory.proxyProvideAppNavigator(navigatorModule));
    }

    /**
     * Sets the controller's visibility presenter field to a new ContentVisibilityPresenter on
     * every call.
     */
    @Override
    public void inject(ContentVisibilityController controller) {
      injectContentVisibilityController(controller);
    }

    /**
     * Returns the same controller it was given, after the single field has been set.
     */
    private ContentVisibilityController injectContentVisibilityController(ContentVisibilityController instance) {
      ContentVisibilityController_MembersInjector.injectVisibilityPresenter(
          instance, getContentVisibilityPresenter());
      return instance;
    }

    /**
     * Asks the navigator module each time, with no caching in this class, so whether callers share
     * one navigator depends on NavigatorModule.
     */
    @Override
    public AppNavigator appNavigator() {
      return NavigatorModule_ProvideAppNavigatorFactory.proxyProvideAppNavigator(navigatorModule);
    }

    /**
     * PushService can be injected from here or from ServiceComponentImpl. Both paths set the same
     * eight members from the same shared repositories.
     */
    @Override
    public void inject(PushService pushService) {
      injectPushService(pushService);
    }

    /**
     * Each member gets a new use case or, for the event observable, the shared cached instance.
     * The statements are independent of each other, so their order carries no meaning.
     */
    private PushService injectPushService(PushService instance) {
      PushService_MembersInjector.injectUpdateFcmToken(instance, getUpdateFcmToken());
      PushService_MembersInjector.injectUpdateFcmMessage(instance, getUpdateFcmMessage());
      PushService_MembersInjector.injectLoadSettings(instance, getLoadSettings());
      PushService_MembersInjector.injectGetUnreadNotifications(
          instance, getGetUnreadNotifications());
      PushService_MembersInjector.injectGetUser(instance, getGetUser());
      PushService_MembersInjector.injectEventObservable(
          instance, DaggerAppComponent.this.provideEventObservableProvider.get());
      PushService_MembersInjector.injectGetAccountBaseUrl(
          instance, getGetAccountBaseUrl());
      PushService_MembersInjector.injectCanChangeServer(
          instance, getCanChangeServer());
      return instance;
    }

    private UpdateFcmMessage getUpdateFcmMessage() {
      return new UpdateFcmMessage(
          DaggerAppComponent.this.provideNotificationRepositoryProvider.get());
    }

    private GetAccountBaseUrl getGetAccountBaseUrl() {
      return new GetAccountBaseUrl(
          DaggerAppComponent.this.provideSettingsRepositoryProvider.get());
    }

    private CanChangeServer getCanChangeServer() {
      return new CanChangeServer(
          DaggerAppComponent.this.provideSettingsRepositoryProvider.get());
    }

    /**
     * Gives the view a new UnitViewPresenter each time it is injected.
     */
    @Override
    public void inject(UnitView unitView) {
      injectUnitView(unitView);
    }

    private UnitView injectUnitView(UnitView instance) {
      UnitView_MembersInjector.injectUnitViewPresenter(
          instance, getUnitViewPresenter());
      return instance;
    }

    /**
     * Gives the view a new AddressTextViewPresenter each time it is injected.
     */
    @Override
    public void inject(AddressTextView addressTextView) {
      injectAddressTextView(addressTextView);
    }

    private AddressTextView injectAddressTextView(AddressTextView instance) {
      AddressTextView_MembersInjector.injectPresenter(
          instance, getAddressTextViewPresenter());
      return instance;
    }
  }

  /**
   * Holds no state, so build can never fail and always returns a new ServiceComponentImpl.
   */
  private final class ServiceComponentBuilder implements ServiceComponent.Builder {
    @Override
    public ServiceComponent build() {
      return new ServiceComponentImpl(this);
    }
  }

  /**
   * Container for the push service outside any activity. It needs no navigator or activity module,
   * because every PushService dependency comes from the outer shared providers.
   */
  private final class ServiceComponentImpl implements ServiceComponent {
    private ServiceComponentImpl(ServiceComponentBuilder builder) {}

    /**
     * Injects the same eight PushService members as the activity component does.
     */
    @Override
    public void inject(PushService pushService) {
      injectPushService(pushService);
    }

    private PushService injectPushService(PushService instance) {
      PushService_MembersInjector.injectUpdateFcmToken(instance, getUpdateFcmToken());
      PushService_MembersInjector.injectUpdateFcmMessage(instance, getUpdateFcmMessage());
      PushService_MembersInjector.injectLoadSettings(instance, getLoadSettings());
      PushService_MembersInjector.injectGetUnreadNotifications(
          instance, getGetUnreadNotifications());
      PushService_MembersInjector.injectGetUser(instance, getGetUser());
      PushService_MembersInjector.injectEventObservable(
          instance, DaggerAppComponent.this.provideEventObservableProvider.get());
      PushService_MembersInjector.injectGetAccountBaseUrl(
          instance, getGetAccountBaseUrl());
      PushService_MembersInjector.injectCanChangeServer(
          instance, getCanChangeServer());
      return instance;
    }

    /**
     * These helpers repeat the ones in ActivityComponentImpl, because that class's methods are
     * private to it. A change to how a use case is built must be made in both places.
     */
    private UpdateFcmToken getUpdateFcmToken() {
      return new UpdateFcmToken(
          DaggerAppComponent.this.provideAppSettingsRepositoryProvider.get());
    }

    private UpdateFcmMessage getUpdateFcmMessage() {
      return new UpdateFcmMessage(
          DaggerAppComponent.this.provideNotificationRepositoryProvider.get());
    }

    private LoadSettings getLoadSettings() {
      return new LoadSettings(
          DaggerAppComponent.this.provideAuthRepositoryProvider.get());
    }

    private GetUnreadNotifications getGetUnreadNotifications() {
      return new GetUnreadNotifications(
          DaggerAppComponent.this.provideNotificationRepositoryProvider.get());
    }

    private GetUser getGetUser() {
      return new GetUser(
          DaggerAppComponent.this.provideAuthRepositoryProvider.get());
    }

    private GetAccountBaseUrl getGetAccountBaseUrl() {
      return new GetAccountBaseUrl(
          DaggerAppComponent.this.provideSettingsRepositoryProvider.get());
    }

    private CanChangeServer getCanChangeServer() {
      return new CanChangeServer(
          DaggerAppComponent.this.provideSettingsRepositoryProvider.get());
    }
  }

  /**
   * Collects the four modules. Only AppModule must be supplied, and the other three fall back to
   * new no-argument instances when left unset.
   */
  public static final class Builder {
    private AppModule appModule;

    private RepositoriesModule repositoriesModule;

    private DataSourceModule dataSourceModule;

    private EventFactoryModule eventFactoryModule;

    private Builder() {}

    /**
     * The check and the defaults all run before the constructor, so initialize can read every
     * builder module without null checks.
     */
    public AppComponent build() {
      // No default exists for AppModule, since the Context comes from it. A missing one stops the
      // build with IllegalStateException.
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      // A module supplied earlier through its setter is kept. Otherwise a new default module is
      // created here, and the same holds for the next two.
      if (repositoriesModule == null) {
        this.repositoriesModule = new RepositoriesModule();
      }
      if (dataSourceModule == null) {
        this.dataSourceModule = new DataSourceModule();
      }
      if (eventFactoryModule == null) {
        this.eventFactoryModule = new EventFactoryModule();
      }
      return new DaggerAppComponent(this);
    }

    /**
     * Rejects null with NullPointerException through Preconditions.checkNotNull, and returns this
     * builder for chaining. The remaining three setters behave the same way.
     */
    public Builder appModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public Builder eventFactoryModule(EventFactoryModule eventFactoryModule) {
      this.eventFactoryModule = Preconditions.checkNotNull(eventFactoryModule);
      return this;
    }

    public Builder repositoriesModule(RepositoriesModule repositoriesModule) {
      this.repositoriesModule = Preconditions.checkNotNull(repositoriesModule);
      return this;
    }

    public Builder dataSourceModule(DataSourceModule dataSourceModule) {
      this.dataSourceModule = Preconditions.checkNotNull(dataSourceModule);
      return this;
    }
  }
}
