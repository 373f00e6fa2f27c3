package com.braberix.api.cloud.pushercommands

interface PusherCommandWithPayload<T> {
    var payload: T
}
