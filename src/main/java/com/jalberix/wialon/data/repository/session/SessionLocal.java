/*
 * Declares the store behind a session: getters and setters for ids, time, formats and map options,
 * plus monitoring lists kept apart by a hosting flag. Monitoring changes are written through the
 * two updateMonitoringIds overloads. Pending changes are read and cleared through separate calls.
 * Registered mobile apps are added, removed and looked up by a token string. Several getters
 * return boxed types, so a null result is possible from them.
 */
package com.jalberix.wialon.data.repository.session;

import com.jalberix.wialon.data.model.SessionData;
import com.jalberix.wialon.data.model.UserData;
import com.jalberix.wialon.data.model.item.MobileAppData;
import com.jalberix.wialon.data.repository.reports.TemplateData;
import com.jalberix.wialon.data.utils.ServerTime;
import com.jalberix.wialon.data.wialon.ItemType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Locally stored session state: ids, user and map settings, monitoring lists and registered mobile
 * apps.
 */
public interface SessionLocal {

    long getServerTime();

    void setServerTime(long serverTime);

    int getFirstWeekDay();

    void setFirstWeekDay(int firstWeekDay);

    int getMeasureUser();

    long getUserId();

    String getSid();

    boolean isHostingMonitoringMode();

    int getZonesFlag();

    /**
     * The result depends on both the hosting flag and which tab asks, while the update overloads
     * take only the hosting flag.
     */
    List<Long> getMonitoringUnitIds(boolean isHosting, boolean isUnitsTab);

    List<Long> getGroupsIds(boolean isHosting);

    /**
     * Paired with setUseGroupUnits further down, despite the different name.
     */
    boolean isGroupUnits();

    String getServerUrl();

    int getTimeZone();

    int getTimeZoneInServerFormat();

    /**
     * Boxed Long, so this may return null, unlike primitive ids such as getUserId.
     */
    Long getResourceAccess();

    void setResourceAccess(Long resourceAccess);

    Long getCurrentUnitId();

    void setCurrentUnitId(Long currentUnitId);

    String getToken();

    void setToken(String token);

    int getRingtoneId();

    void setRingtoneId(int ringtoneId);

    /**
     * The repository reads sid before calling this, so an implementation may reset it here.
     */
    void logout();

    void updateUserFields(UserData user);

    void initSession(SessionData session);

    void addMobileApp(MobileAppData mobileAppData);

    void removeMobileApp(MobileAppData mobileAppData);

    /**
     * Finds a registered app by the token string, while addMobileApp and removeMobileApp take the
     * whole object.
     */
    MobileAppData getMobileApp(String fcmToken);

    /**
     * List overload: unit ids for the mode chosen by isHosting.
     */
    void updateMonitoringIds(List<Long> units, boolean isHosting);

    /**
     * Map overload: group ids as keys, each with its list of ids. Both overloads share a name, so
     * in Java a bare null argument must be cast to pick one.
     */
    void updateMonitoringIds(Map<Long, List<Long>> groups, boolean isHosting);

    /**
     * The address-format getters return boxed types, so each may be null.
     */
    Integer getAddressFormatFlags();

    Double getAddressFormatCityRadius();

    Double getAddressFormatDistFromUnit();

    String getDateTimeFormat();

    void setDateTimeFormat(String dateTimeFormat);

    long getResourceId();

    long getLastUserRefreshTime();

    void setLastUserRefreshTime(long lastUserRefreshTime);

    long getUserAccessLevel();

    String getUserName();

    String getUserEmail();

    int getMapLayer();

    void setMapLayer(int mapLayer);

    int getMapType();

    boolean isUseUnitIcon();

    void setUseUnitIcon(boolean value);

    boolean isUseUnitName();

    void setUseUnitName(boolean value);

    boolean isUseGeofencesInsteadAddress();

    void setUseGeofencesInsteadAddress(boolean value);

    boolean isUseGeofences();

    void setUseGeofences(boolean value);

    boolean isShowZoomButton();

    void setShowZoomButton(boolean value);

    boolean isSidChanged();

    void setSidChanged(boolean value);

    boolean isShowDirection();

    void setShowDirection(boolean value);

    boolean isUseGoogleTraffic();

    void setUseGoogleTraffic(boolean value);

    boolean isExpirationAlertFull();

    void setExpirationAlertFull(boolean value);

    List<String> getResources();

    void setResources(List<String> resources);

    List<TemplateData> getReportTemplates();

    void setReportTemplates(List<TemplateData> templates);

    /**
     * Setter paired with isHostingMonitoringMode.
     */
    void setMonitoringMode(boolean isHosting);

    boolean canChangeServer();

    void setUseGroupUnits(boolean value);

    /**
     * Paired with isUnitsMonitoringMode and set apart from the hosting flag.
     */
    void setIsUnitsMonitoringMode(boolean isUnits);

    boolean isUnitsMonitoringMode();

    /**
     * Keyed by ItemType; each set holds an id at most once per type.
     */
    Map<ItemType, Set<Long>> getAllSessionIds();

    boolean isParametersAvailable();

    boolean isLocatorAvailable();

    int getDeviceDensity();

    int getServerUrlHash();

    /**
     * Pending monitoring changes; null means none are waiting. The repository applies them only in
     * hosting mode and then clears them.
     */
    Map<Long, List<Long>> getUpdatedMonitoringGroupIds();

    /**
     * Unit counterpart of getUpdatedMonitoringGroupIds, cleared through
     * clearUpdatedMonitoringUnitIds.
     */
    List<Long> getUpdatedMonitoringUnitIds();

    List<MobileAppData> getMobileAppProperties();

    void clearUpdatedMonitoringGroupIds();

    void clearUpdatedMonitoringUnitIds();

    String getlang();

    /**
     * Read by the repository and converted to the domain ServerTime.
     */
    ServerTime getServerTimeWithZone();

    /**
     * Returns the concrete HashMap type rather than Map.
     */
    HashMap<Long, List<Long>> getMapZones();

    /**
     * Takes both bounds of the range in one call.
     */
    void setDst(long dstFrom, long dstTo);

    int getResourceMeasure();

    void setResourceMeasure(int resourceMeasure);
}
