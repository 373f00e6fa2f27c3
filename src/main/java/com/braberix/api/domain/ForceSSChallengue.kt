/*
 * Mutable boolean holder, so one shared instance can be flipped in place.
 */
package com.braberix.api.domain

data class ForceSSChallengue(var value: Boolean)
