/*
 * Outcome that EventLogger writes as an event's status.
 */
package com.payu.flashpay.enums

enum class EventStatus {
    Failed,
    Initiated,
    Success
}
