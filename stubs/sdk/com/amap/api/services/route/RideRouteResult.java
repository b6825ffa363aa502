/*
 * Stand-in for the AMap search SDK (not served by any registry): the app searches walk routes only,
 * so this kind of result never comes.
 */
package com.amap.api.services.route;

public class RideRouteResult {
}
