/*
 * Severity that EventLogger writes as an event's event_severity.
 */
package com.payu.flashpay.enums

enum class EventPriority {
    High,
    Low
}
