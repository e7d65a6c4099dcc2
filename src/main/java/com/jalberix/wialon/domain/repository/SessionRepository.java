package com.jalberix.wialon.domain.repository;

import com.jalberix.wialon.domain.entities.AppUser;
import com.jalberix.wialon.domain.entities.ServerTime;

import java.util.List;
import java.util.Map;

import kotlin.Pair;

public interface SessionRepository {

    String getToken();

    void setToken(String token);

    long getServerTime();

    void setServerTime(long serverTime);

    AppUser getUser();

    int getMeasureSystem();

    int getResourceMeasureSystem();

    String getSid();

    long getUserId();

    ServerTime getServerTimeWithZone();

    boolean isUnitsMonitoringMode();

    void setIsUnitsMonitoringMode(boolean isUnits);

    boolean isHostingMonitoringMode();

    Pair<Integer, Integer> getUnitInfoTab();

    void setUnitInfoTab(Pair<Integer, Integer> unitInfoTab);

    void setMonitoringMode(boolean isHosting);

    boolean isSameFcmTokens();

    /**
     * Both flags together select which id list is returned.
     */
    List<Long> getMonitoringUnitIds(boolean isHosting, boolean isUnitsTab);

    List<Long> getGroupsIds(boolean isHosting);

    boolean isLocatorAvailable();

    void logout();

    void login(String token);

    /**
     * Unit ids come as a LongArray, not a List.
     */
    String createLocatorToken(long time, long[] unitsIds);

    /**
     * Overloaded: a nullable map of group ids to unit lists selects this version, and a plain unit
     * list selects the next.
     */
    void updateMonitoringIds(Map<Long, List<Long>> groups, boolean isHosting);

    void updateMonitoringIds(List<Long> units, boolean isHosting);

    boolean isSameMobileAppProperties(String currentAppName, String currentAppId, String currentDevice);

    void checkSession(String sid);
}
