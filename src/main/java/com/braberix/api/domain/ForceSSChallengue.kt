package com.braberix.api.domain

internal data class ForceSSChallengue(var value: Boolean)
