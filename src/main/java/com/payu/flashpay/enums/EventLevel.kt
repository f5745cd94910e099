/*
 * Level that EventLogger writes as an event's event_type.
 */
package com.payu.flashpay.enums

enum class EventLevel {
    Error,
    Info
}
