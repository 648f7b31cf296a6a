// Stand-in for FlycoTabLayout's tab entity: title and icons (0 for none) of one tab.
package com.flyco.tablayout.listener;

public interface CustomTabEntity {
    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
