package com.baidu.location;

import java.util.Map;

/**
 * Stand-in for Baidu's location SDK listener (not on Maven Central): a position arrives as a map
 * with "X" = latitude and "Y" = longitude, both Double.
 */
public interface LocationListener {
    void onReceiveLocation(Map<String, Object> map);
}
