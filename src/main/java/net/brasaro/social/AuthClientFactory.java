/*
 * Produces an AuthClient for a given method string.
 */
package net.brasaro.social;

import unnamed.AuthClient;

interface AuthClientFactory {
    AuthClient create(final String method);
}
