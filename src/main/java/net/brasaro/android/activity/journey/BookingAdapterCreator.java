package net.brasaro.android.activity.journey;

/**
 * The source of the agents the booking adapters show. BookingAgentAdapterFactory keeps it but
 * reads nothing from it.
 */
interface BookingAdapterCreator {
}
