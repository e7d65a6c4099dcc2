/*
 * Produces NotificationPresenter objects through Dagger's Factory interface. It captures nine
 * providers: the event subscriber, the navigator, server time with zone, and six notification
 * interactor types. get() resolves each provider exactly once per call and hands the values to a
 * new presenter in a fixed order. As a result, no interactor instance is requested until a
 * presenter is actually needed. The factory keeps no state beyond these providers, so repeated
 * get() calls are independent of one another.
 */
package com.jalberix.wialon.presentation.notifications;

import com.jalberix.wialon.domain.event.EventSubscriber;
import com.jalberix.wialon.domain.interactor.GetServerTimeWithZone;
import com.jalberix.wialon.domain.interactor.notifications.GetAllNotificationNames;
import com.jalberix.wialon.domain.interactor.notifications.GetNewNotificationMessages;
import com.jalberix.wialon.domain.interactor.notifications.GetNextNotificationMessages;
import com.jalberix.wialon.domain.interactor.notifications.GetUnreadNotificationNames;
import com.jalberix.wialon.domain.interactor.notifications.MarkAllNotificationMessagesAsRead;
import com.jalberix.wialon.domain.interactor.notifications.RefreshNotificationMessages;
import com.jalberix.wialon.presentation.AppNavigator;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NotificationPresenter_Factory implements Factory<NotificationPresenter> {
  private final Provider<EventSubscriber> subscriberProvider;

  private final Provider<AppNavigator> navigatorProvider;

  private final Provider<RefreshNotificationMessages> refreshNotificationMessagesProvider;

  private final Provider<GetNextNotificationMessages> getNextNotificationMessagesProvider;

  private final Provider<GetServerTimeWithZone> getServerTimeWithZoneProvider;

  private final Provider<GetAllNotificationNames> getAllNotificationNamesProvider;

  private final Provider<GetNewNotificationMessages> getNewNotificationMessagesProvider;

  private final Provider<MarkAllNotificationMessagesAsRead> markAllNotificationMessagesAsReadProvider;

  private final Provider<GetUnreadNotificationNames> getUnreadNotificationNamesProvider;

  /**
   * This parameter order is shared with create. Every Provider type here is distinct, so swapping
   * two of the field assignments below would fail to compile rather than silently wiring the wrong
   * dependency.
   */
  public NotificationPresenter_Factory(Provider<EventSubscriber> subscriberProvider,
      Provider<AppNavigator> navigatorProvider,
      Provider<RefreshNotificationMessages> refreshNotificationMessagesProvider,
      Provider<GetNextNotificationMessages> getNextNotificationMessagesProvider,
      Provider<GetServerTimeWithZone> getServerTimeWithZoneProvider,
      Provider<GetAllNotificationNames> getAllNotificationNamesProvider,
      Provider<GetNewNotificationMessages> getNewNotificationMessagesProvider,
      Provider<MarkAllNotificationMessagesAsRead> markAllNotificationMessagesAsReadProvider,
      Provider<GetUnreadNotificationNames> getUnreadNotificationNamesProvider) {
    this.subscriberProvider = subscriberProvider;
    this.navigatorProvider = navigatorProvider;
    this.refreshNotificationMessagesProvider = refreshNotificationMessagesProvider;
    this.getNextNotificationMessagesProvider = getNextNotificationMessagesProvider;
    this.getServerTimeWithZoneProvider = getServerTimeWithZoneProvider;
    this.getAllNotificationNamesProvider = getAllNotificationNamesProvider;
    this.getNewNotificationMessagesProvider = getNewNotificationMessagesProvider;
    this.markAllNotificationMessagesAsReadProvider = markAllNotificationMessagesAsReadProvider;
    this.getUnreadNotificationNamesProvider = getUnreadNotificationNamesProvider;
  }

  /**
   * Arguments are evaluated left to right, so the subscriber provider is queried first and the
   * unread-names provider last. An exception from any provider aborts construction and skips the
   * providers after it. A fresh presenter is returned on every call.
   */
  @Override
  public NotificationPresenter get() {
    return new NotificationPresenter(
        subscriberProvider.get(), 
        navigatorProvider.get(), 
        refreshNotificationMessagesProvider.get(), 
        getNextNotificationMessagesProvider.get(), 
        getServerTimeWithZoneProvider.get(), 
        getAllNotificationNamesProvider.get(), 
        getNewNotificationMessagesProvider.get(), 
        markAllNotificationMessagesAsReadProvider.get(), 
        getUnreadNotificationNamesProvider.get());
  }

  /**
   * Forwards all nine providers unchanged to the constructor, with no checks or caching, so two
   * calls yield two independent factories over the same providers.
   */
  public static NotificationPresenter_Factory create(Provider<EventSubscriber> subscriberProvider,
      Provider<AppNavigator> navigatorProvider,
      Provider<RefreshNotificationMessages> refreshNotificationMessagesProvider,
      Provider<GetNextNotificationMessages> getNextNotificationMessagesProvider,
      Provider<GetServerTimeWithZone> getServerTimeWithZoneProvider,
      Provider<GetAllNotificationNames> getAllNotificationNamesProvider,
      Provider<GetNewNotificationMessages> getNewNotificationMessagesProvider,
      Provider<MarkAllNotificationMessagesAsRead> markAllNotificationMessagesAsReadProvider,
      Provider<GetUnreadNotificationNames> getUnreadNotificationNamesProvider) {
    return new NotificationPresenter_Factory(
    		subscriberProvider, 
    		navigatorProvider, 
    		refreshNotificationMessagesProvider, 
    		getNextNotificationMessagesProvider, 
    		getServerTimeWithZoneProvider, 
    		getAllNotificationNamesProvider, 
    		getNewNotificationMessagesProvider, 
    		markAllNotificationMessagesAsReadProvider, 
    		getUnreadNotificationNamesProvider);
  }
}
