package com.jalberix.wialon.data;

/**
 * Server base URLs the remote services build requests on.
 */
public interface UrlHelper {

    String getApiUrl();

    String getAuthUrl();

    String getGisGeocodeUrl();
}
