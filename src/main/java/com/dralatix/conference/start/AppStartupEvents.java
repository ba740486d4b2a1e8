package com.dralatix.conference.start;

/**
 * The startup steps, in the order the app runs them.
 */
public enum AppStartupEvents {
    CheckRootedDevice,
    ForceUpgradeCheck,
    AppContainer,
    ContainerLoginStartup,
    QuickEventSplash
}
