package net.brasaro.android.utility;

/**
 * What a social log-in button's feedback is told through: the messages shown to the user.
 */
public interface AnalyticsTracker extends ToastPresenter {
}
