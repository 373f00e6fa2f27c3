/*
 * Six lifecycle stages, declared in the order an activity normally passes through them.
 */
package com.braberix.api.applicationprovider

/**
 * Enumeration of states fired by listeners
 */
enum class ActivityState {
    CREATE,
    START,
    RESUME,
    PAUSE,
    STOP,
    DESTROY
}
