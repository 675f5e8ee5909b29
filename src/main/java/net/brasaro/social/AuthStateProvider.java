package net.brasaro.social;

/**
 * Reads the session state at the time of each request.
 */
interface AuthStateProvider {
    SessionState2 currentState();
}
